/*
 * Creates PersistableBundles and stores an untyped value under a key. It tests the value's runtime
 * type in turn and calls the matching typed putter, sending Boolean values to the API 22 helper
 * after a version check.
 */
package compat.bundle

import android.os.Build
import android.os.PersistableBundle
import androidx.annotation.DoNotInline
import androidx.annotation.RequiresApi

@RequiresApi(21)
internal object PersistableBundleCompatApi21 {
    @JvmStatic
    @DoNotInline
    fun createPersistableBundle(capacity: Int): PersistableBundle {
        return PersistableBundle(capacity)
    }

    /**
     * Accepts null, Boolean, Double, Int, Long, String, their primitive arrays and String arrays.
     * Any other type throws IllegalArgumentException, as do Boolean and BooleanArray below API 22.
     */
    @JvmStatic
    @DoNotInline
    fun putValue(bundle: PersistableBundle, key: String?, value: Any?) {
        if (value == null) {
            // A null value is stored as a null String, so the key is present but reads back as
            // null.
            bundle.putString(key, null as String?)
        } else if (value is Boolean) {
            // The version check has to run before the call, because the API 22 helper must not be
            // reached on API 21.
            if (Build.VERSION.SDK_INT < 22) throw IllegalArgumentException("Illegal value type boolean for key \"" + key + "\"")
            PersistableBundleCompatApi22.putBoolean(bundle, key, value)
        } else if (value is Double) {
            bundle.putDouble(key, value)
        } else if (value is Int) {
            bundle.putInt(key, value)
        } else if (value is Long) {
            bundle.putLong(key, value)
        } else if (value is String) {
            bundle.putString(key, value)
        } else if (value is BooleanArray) {
            if (Build.VERSION.SDK_INT < 22) throw IllegalArgumentException("Illegal value type boolean[] for key \"" + key + "\"")
            PersistableBundleCompatApi22.putBooleanArray(bundle, key, value)
        } else if (value is DoubleArray) {
            bundle.putDoubleArray(key, value)
        } else if (value is IntArray) {
            bundle.putIntArray(key, value)
        } else if (value is LongArray) {
            bundle.putLongArray(key, value)
        } else {
            // Any value left here that is not an object array, such as a Float or a List, is
            // rejected with its class name.
            if (value !is Array<*>) {
                val valueClass = value.javaClass
                val valueTypeName = valueClass.canonicalName
                throw IllegalArgumentException("Illegal value type " + valueTypeName + " for key \"" + key + "\"")
            }

            // Only String arrays can be stored
            val componentType = value.javaClass.componentType!!
            // The check uses the array's declared component type and not its contents, so an
            // Array<Any> holding only strings is still rejected.
            if (!String::class.java.isAssignableFrom(componentType)) {
                val componentTypeName = componentType.canonicalName
                throw IllegalArgumentException("Illegal value array type " + componentTypeName + " for key \"" + key + "\"")
            }

            // The unchecked cast matches what the component-type check above has already
            // confirmed.
            bundle.putStringArray(key, value as Array<String>)
        }
    }
}
