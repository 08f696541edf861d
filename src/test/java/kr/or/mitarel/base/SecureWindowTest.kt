package kr.or.mitarel.base

import android.view.WindowManager
import kr.or.mitarel.StartActivity
import kr.or.mitarel.StartTestBase
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.robolectric.Robolectric

/** From API 34 BaseActivity protects the screen with FLAG_SECURE from resume on, kept through pause for the recents snapshot (SAFER below). */
class SecureWindowTest : StartTestBase() {
    @Test
    fun screenIsSecureWhileResumed() {
        val controller = Robolectric.buildActivity(StartActivity::class.java).setup()
        val secure = { controller.get().window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE }
        assertNotEquals(0, secure())
        controller.pause()
        assertNotEquals(0, secure())
    }
}
