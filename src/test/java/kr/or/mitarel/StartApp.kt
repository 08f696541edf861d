package kr.or.mitarel

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import java.io.File
import kr.or.mitarel.host.Screen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import standin.server.AppServer

/**
 * The start command (not a test; surefire runs it only when named):
 *   mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 *       [-Dstart.activity=kr.or.mitarel.StartActivity] [-Dstart.extras=KEY=VALUE,...]
 *       [-Dstart.server=KEY=VALUE,...]   (the server stand-in's data, e.g. version=3.0.0)
 *       [-Dstart.permissions=deny]   (else the manifest's permissions are granted, as a user taps "allow")
 *       [-Dstart.gate=behind]   (start without resuming: behind StartActivity's integrity gate)
 *       [-Dmaven.test.redirectTestOutputToFile=false]   (to see the print on the console)
 * Launches the activity on Robolectric against the local server stand-in, lets it settle, writes
 * target/start-<Activity>.png and prints the visible texts (also kept in target/start-<Activity>.txt).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val url = Screen.installHost()
        System.getProperty("start.server").orEmpty().split(",").filter { "=" in it }.forEach {
            val (key, value) = it.split("=", limit = 2)
            AppServer.data[key.trim()] = value
        }
        if (System.getProperty("start.permissions") != "deny") {
            val app = RuntimeEnvironment.getApplication()
            val requested = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
            shadowOf(app).grantPermissions(*requested.orEmpty())
        }
        val name = System.getProperty("start.activity")?.takeIf { it.isNotBlank() } ?: "kr.or.mitarel.StartActivity"
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(name) as Class<out Activity>
        val intent = Intent(RuntimeEnvironment.getApplication(), cls)
        System.getProperty("start.extras").orEmpty().split(",").filter { "=" in it }.forEach {
            val (key, value) = it.split("=", limit = 2)
            intent.putExtra(key.trim(), value)
        }
        // StartActivity's integrity gate runs in onResume and refuses; -Dstart.gate=behind tries
        // what lies behind it: the activity is started and shown without being resumed.
        val built = Robolectric.buildActivity(cls, intent)
        val controller = if (System.getProperty("start.gate") == "behind") {
            built.create().start().postCreate(null).visible()
        } else {
            built.setup()
        }
        Screen.settle(3000)

        val png = File("target/start-${cls.simpleName}.png")
        Screen.writePng(png)
        val report = buildString {
            appendLine("activity: $name (server stand-in $url)")
            appendLine("finishing: ${controller.get().isFinishing}")
            ShadowToast.getTextOfLatestToast()?.let { appendLine("toast: $it") }
            appendLine("screenshot: ${png.absolutePath}")
            appendLine("visible texts:")
            Screen.visibleTexts().forEach { appendLine("  $it") }
        }
        File("target/start-${cls.simpleName}.txt").writeText(report)
        println(report)
    }
}
