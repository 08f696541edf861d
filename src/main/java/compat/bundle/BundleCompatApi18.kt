/*
 * Wraps Bundle.putBinder, an API 18 call, in its own object that DoNotInline keeps from being
 * inlined into callers.
 */
package compat.bundle

import android.os.Bundle
import android.os.IBinder
import androidx.annotation.DoNotInline
import androidx.annotation.RequiresApi

@RequiresApi(18)
internal object BundleCompatApi18 {
    @JvmStatic
    @DoNotInline
    fun putBinder(bundle: Bundle, key: String, binder: IBinder?) {
        bundle.putBinder(key, binder)
    }
}
