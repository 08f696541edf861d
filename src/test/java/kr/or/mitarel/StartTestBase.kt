package kr.or.mitarel

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import kr.or.mitarel.host.Screen
import kr.or.mitarel.utils.SharedUtil
import kr.or.mitarel.viewmodel.StartViewModel.StartPage
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.AppServer

/**
 * Shared set-up of the start tests: host stand-ins, the server stand-in with fresh data, and
 * StartActivity helpers. The integrity gate runs in onResume and refuses (the client has no package
 * licence), so the wizard's tests begin behind it: they bring StartActivity up to started and
 * visible without resuming it. Only the gate's own test resumes.
 */
@RunWith(RobolectricTestRunner::class)
abstract class StartTestBase {
    lateinit var activity: StartActivity

    val page: StartPage? get() = activity.viewModel.currentPage.value
    val shown: Fragment? get() = activity.supportFragmentManager.findFragmentById(R.id.layout_start_main)
    val prefs: SharedUtil get() = SharedUtil(RuntimeEnvironment.getApplication())

    @Before
    fun setUpHost() {
        Screen.installHost()
        AppServer.data.keys.removeAll { it == "version" || it.startsWith("noti.") || it.startsWith("terms.") }
        Const.CHECK = ""
    }

    fun launch(resume: Boolean = false): StartActivity {
        val controller = Robolectric.buildActivity(StartActivity::class.java).create().start().postCreate(null)
        activity = (if (resume) controller.resume().visible() else controller.visible()).get()
        return activity
    }

    /** Runs the main looper, without moving the clock, until the condition holds (server answers). */
    fun waitFor(condition: () -> Boolean) {
        val end = System.nanoTime() + 10_000_000_000L
        while (!condition()) {
            assertTrue("timed out", System.nanoTime() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Launches and waits through the splash timer onto the mode choice. */
    fun launchToSelectMode() {
        launch()
        waitFor { page == StartPage.SPLASH }
        Screen.settle(2500)
    }

    fun show(target: StartPage) {
        activity.viewModel.currentPage.value = target
        idle()
    }

    fun click(id: Int, root: View = activity.window.decorView) {
        root.findViewById<View>(id).performClick()
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun nextActivity(): String? = shadowOf(activity).nextStartedActivity?.component?.className
}
