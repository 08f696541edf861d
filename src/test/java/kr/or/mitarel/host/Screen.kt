package kr.or.mitarel.host

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import standin.server.AppServer

/**
 * Host side of a run: installs the device stand-ins and the server stand-in, lets the screen
 * settle, and reads what the windows show.
 */
object Screen {
    fun installHost(): String {
        AndroidKeyStoreStandIn.install()
        // the device's ANDROID_ID (Utils.getDeviceId), which Robolectric leaves unset
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().contentResolver, android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        // Retrofit picks its platform once, from java.vm.name: as on a device, answers are then
        // delivered on the main looper.
        val vmName = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            Class.forName("retrofit2.Platform", true, Screen::class.java.classLoader)
        } finally {
            System.setProperty("java.vm.name", vmName)
        }
        return AppServer.start()
    }

    /** Runs the main looper for the given time; server answers arrive on other threads meanwhile. */
    fun settle(millis: Long = 3000) {
        val looper = shadowOf(Looper.getMainLooper())
        var left = millis
        while (left > 0) {
            looper.idle()
            Thread.sleep(50)
            looper.idleFor(Duration.ofMillis(100))
            left -= 100
        }
        looper.idle()
    }

    /** The window roots, bottom first (the activity, then dialogs). */
    fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return ArrayList(field.get(instance) as List<View>)
    }

    fun visibleTexts(): List<String> {
        val texts = ArrayList<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) texts += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        windows().forEach { walk(it) }
        return texts
    }

    /** Draws every window, dialogs centred over the activity, into one PNG. */
    fun writePng(file: File) {
        val roots = windows().filter { it.width > 0 && it.height > 0 }
        if (roots.isEmpty()) return
        val base = roots.first()
        val bitmap = Bitmap.createBitmap(base.width, base.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        roots.forEach { v ->
            canvas.save()
            canvas.translate(((base.width - v.width) / 2).toFloat(), ((base.height - v.height) / 2).toFloat())
            v.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
