/*
 * Checks which page LoginActivityCorp shows first, based on the saved institution login type, and
 * how back behaves on that page, including after the activity is rebuilt. setUp prepares the host,
 * grants camera and notification permissions, and marks the user as an institution. Each test
 * saves the login type before it builds an activity, because the first page is chosen when the
 * activity is created.
 */
package kr.or.mitarel.login

import android.Manifest
import kr.or.mitarel.Const
import kr.or.mitarel.LoginActivityCorp
import kr.or.mitarel.R
import kr.or.mitarel.host.Screen
import kr.or.mitarel.ui.login.LoginCorpIdFragment
import kr.or.mitarel.ui.login.LoginMainFragment
import kr.or.mitarel.utils.SharedUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** LoginActivityCorp opens the last used login method, or the main page the first time. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityCorpTest {
    @Before
    fun setUp() {
        Screen.installHost()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS)
        // The user type is saved here, before any activity in the class is built.
        SharedUtil(app).saveUserType(Const.MODE.USER_CORP)
    }

    /**
     * setup() takes the activity through create, start and resume. The 500 ms settle lets the page
     * transaction commit before the login frame is read.
     */
    private fun firstPage(): Any? {
        val activity = Robolectric.buildActivity(LoginActivityCorp::class.java).setup().get()
        Screen.settle(500)
        return activity.supportFragmentManager.findFragmentById(R.id.layout_login_frame)
    }

    @Test
    fun firstLoginOpensMainPage() {
        // An empty login type stands for no previous login, which leads to the main page.
        SharedUtil(RuntimeEnvironment.getApplication()).saveCorpLoginType("")
        assertTrue(firstPage() is LoginMainFragment)
    }

    @Test
    fun lastIdLoginOpensIdPage() {
        // "LOGIN_ID_PASS" is the saved type that leads to the ID/password page.
        SharedUtil(RuntimeEnvironment.getApplication()).saveCorpLoginType("LOGIN_ID_PASS")
        assertTrue(firstPage() is LoginCorpIdFragment)
    }

    /** Back on the page the last login mode opens is back on a first page: a toast, then exit. */
    @Test
    fun backOnLastModePageExits() {
        val app = RuntimeEnvironment.getApplication()
        SharedUtil(app).saveCorpLoginType("LOGIN_ID_PASS")
        val activity = Robolectric.buildActivity(LoginActivityCorp::class.java).setup().get()
        Screen.settle(500)
        // The first back press only shows the exit toast and keeps the activity open; the second
        // one finishes it.
        activity.onBackPressed()
        Screen.settle(300)
        assertEquals(app.getString(R.string.common_end_check), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    /** A rebuild (font size, dark mode) starts the pages afresh: back on its main page is the exit toast. */
    @Test
    fun rebuiltActivityStartsItsPagesAfresh() {
        val app = RuntimeEnvironment.getApplication()
        SharedUtil(app).saveCorpLoginType("")
        val controller = Robolectric.buildActivity(LoginActivityCorp::class.java).setup()
        Screen.settle(500)
        // Moves one page forward before the rebuild, so ending up on the main page shows that the
        // rebuilt activity did not keep that page.
        controller.get().viewModel.nextFragment()
        controller.recreate()
        Screen.settle(500)
        controller.get().onBackPressed()
        Screen.settle(300)
        assertEquals(app.getString(R.string.common_end_check), ShadowToast.getTextOfLatestToast())
        // The page is read again after the back press, so it is the rebuilt activity's own main
        // page.
        assertTrue(controller.get().supportFragmentManager.findFragmentById(R.id.layout_login_frame) is LoginMainFragment)
    }
}
