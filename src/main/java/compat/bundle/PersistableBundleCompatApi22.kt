/*
 * Isolates the PersistableBundle Boolean and BooleanArray putters, added in API 22, in their own
 * object that the API 21 helper calls after a version check.
 */
package compat.bundle

import android.os.PersistableBundle
import androidx.annotation.DoNotInline
import androidx.annotation.RequiresApi

@RequiresApi(22)
internal object PersistableBundleCompatApi22 {
    @JvmStatic
    @DoNotInline
    fun putBoolean(bundle: PersistableBundle, key: String?, value: Boolean) {
        bundle.putBoolean(key, value)
    }

    @JvmStatic
    @DoNotInline
    fun putBooleanArray(bundle: PersistableBundle, key: String?, value: BooleanArray) {
        bundle.putBooleanArray(key, value)
    }
}
