/*
 * Exercises LoginActivityCorp's limits through its real pages: wrong ID/password, import code,
 * certificate password and registration number each lead to the RESET_DATA page once they reach
 * their limit. It also covers how expired certificates show in the list and what a successful
 * login passes on to the main screen. open() saves the last login mode, builds and settles the
 * activity, and can jump to a page. until() waits for server answers that arrive on other threads.
 * Each test waits for a counter to reach n before acting again, so clicks never overlap.
 */
package kr.or.mitarel.login

import android.Manifest
import android.os.Looper
import android.widget.TextView
import com.soltato.magicmrs.MagicMRS
import java.util.Calendar
import java.util.Date
import kr.or.mitarel.Const
import kr.or.mitarel.LoginActivityCorp
import kr.or.mitarel.MainActivity
import kr.or.mitarel.R
import kr.or.mitarel.StartActivity
import kr.or.mitarel.dialogs.CorpWrongDialog
import kr.or.mitarel.host.IssuedCert
import kr.or.mitarel.host.Screen
import kr.or.mitarel.ui.login.LoginCorpCertListFragment
import kr.or.mitarel.ui.login.LoginCorpCertPassFragment
import kr.or.mitarel.ui.login.LoginCorpIdFragment
import kr.or.mitarel.ui.login.LoginCorpImportFragment
import kr.or.mitarel.ui.login.LoginCorpInputFragment
import kr.or.mitarel.utils.SharedUtil
import kr.or.mitarel.viewmodel.LoginCorpViewModel.LoginPage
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

/** The institution login's rules: error limits and resets, expired certificates. */
@RunWith(RobolectricTestRunner::class)
class LoginCorpRulesTest {
    /**
     * A getter, so each use reads the application Robolectric has set up for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Screen.installHost()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS)
        SharedUtil(app).saveUserType(Const.MODE.USER_CORP)
        // MagicMRS keeps its engine and callback in statics; a run left by another test would take our results
        MagicMRS(app, null).finalizeMagicMRS()
    }

    /**
     * Polls for up to 15 s, idling the main looper between 10 ms sleeps so answers from server
     * threads are delivered. After the loop it idles once more and asserts, so a condition that
     * never comes true fails the test instead of hanging it.
     */
    private fun until(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(cond())
    }

    /**
     * The last mode is saved before the build because it decides the first page. The page, if
     * given, is set only after that first page has settled.
     */
    private fun open(lastMode: String, page: LoginPage? = null): LoginActivityCorp {
        SharedUtil(app).saveCorpLoginType(lastMode)
        val activity = Robolectric.buildActivity(LoginActivityCorp::class.java).setup().get()
        Screen.settle(300)
        if (page != null) {
            activity.viewModel.setCurrentPage(page)
            Screen.settle(300)
        }
        return activity
    }

    /**
     * Reads the fragment currently shown in the activity's login frame.
     */
    private fun page(activity: LoginActivityCorp): Any? = activity.supportFragmentManager.findFragmentById(R.id.layout_login_frame)

    /** The 3rd wrong ID/password warns, the 5th wipes the app and, once the notice closes, starts over. */
    @Test
    fun fiveWrongPasswordsResetTheApp() {
        val activity = open("LOGIN_ID_PASS")
        val id = page(activity) as LoginCorpIdFragment
        id.binding.loginCorpIdInputId.setText("corpuser")
        id.binding.loginCorpIdInputPass.setText("wrong")
        for (n in 1..5) {
            id.binding.loginCorpIdOkBtn.performClick()
            // Waiting for the count to reach n keeps each click's answer from overlapping the next
            // one.
            until { activity.viewModel.getIdPassErrorCnt() == n }
            // The warning after the third error appears in the ID page's child fragment manager
            // under the tag "dialog".
            if (n == 3) assertTrue(id.childFragmentManager.findFragmentByTag("dialog") is CorpWrongDialog)
        }
        Screen.settle(300)
        // After the fifth error the activity's page is RESET_DATA.
        assertEquals(LoginPage.RESET_DATA, activity.viewModel.currentPage.value)
        // The wipe also clears the saved login type, so the next start has no last mode.
        assertEquals("", SharedUtil(app).loadCorpLoginType())
        (activity.supportFragmentManager.findFragmentByTag("dialog") as CorpWrongDialog).dismiss()
        // After the notice is dismissed, the next started activity must be StartActivity.
        Screen.settle(300)
        assertEquals(StartActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    /** The 5th wrong import code resets as well. */
    @Test
    fun fifthWrongImportCodeResets() {
        // An empty last mode plus an explicit jump opens the import page directly.
        val activity = open("", LoginPage.LOGIN_CERT_IMPORT)
        val import = page(activity) as LoginCorpImportFragment
        // The second half of the code changes each round, from "0001" to "0005", so every try
        // sends a different code.
        for (n in 1..5) {
            import.binding.loginCorpImportNum0.setText("0000")
            import.binding.loginCorpImportNum1.setText("000" + n)
            import.binding.loginCorpImportBtn.performClick()
            until { activity.viewModel.importCertErrorCnt == n }
        }
        // A separate wait, because the reset may be reported after the fifth count.
        until { activity.viewModel.currentPage.value == LoginPage.RESET_DATA }
    }

    /** The 5th wrong certificate password resets as well (the keypad, refused its licence, is passed by). */
    @Test
    fun fifthWrongCertificatePasswordResets() {
        // A certificate valid for one more day, stored with password "pw1234", so only the
        // password can be wrong.
        storeCert("corpuser", Date(System.currentTimeMillis() + 86_400_000L))
        val activity = open("", LoginPage.LOGIN_CERT_PASS)
        // Selects the first stored certificate, at index 0, before any login attempt.
        activity.viewModel.setCert(activity.viewModel.loadCertList()[0], 0)
        for (n in 1..4) {
            assertFalse(activity.viewModel.certLogin("wrong".toByteArray()))
            Screen.settle(100)
        }
        // After four wrong passwords the page is still the certificate password page.
        assertTrue(page(activity) is LoginCorpCertPassFragment)
        activity.viewModel.certLogin("wrong".toByteArray())
        Screen.settle(100)
        // The fifth wrong password moves the page to RESET_DATA.
        assertEquals(LoginPage.RESET_DATA, activity.viewModel.currentPage.value)
    }

    /** The 10th registration number with no user resets. */
    @Test
    fun tenthWrongRegistrationNumberResets() {
        // "LOGIN_CERT" as the last mode opens the registration number input page.
        val activity = open("LOGIN_CERT")
        val input = page(activity) as LoginCorpInputFragment
        // 999-99-99999 is split 3/2/5 across the three fields and matches no user at the server.
        input.binding.loginCorpInputNum0.setText("999")
        input.binding.loginCorpInputNum1.setText("99")
        input.binding.loginCorpInputNum2.setText("99999")
        for (n in 1..9) {
            input.binding.loginCorpInputBtn.performClick()
            until { activity.viewModel.numErrorCnt == n }
        }
        // Nine errors leave the input page in place; only the tenth call resets.
        assertTrue(page(activity) is LoginCorpInputFragment)
        input.binding.loginCorpInputBtn.performClick()
        until { activity.viewModel.currentPage.value == LoginPage.RESET_DATA }
    }

    /**
     * Every stored certificate gets registration number "1234567890" and password "pw1234"; only
     * the name and end date vary.
     */
    private fun storeCert(cn: String, notAfter: Date) = IssuedCert.store(app, cn, "1234567890", notAfter, "pw1234")

    /** An expired certificate is dimmed and can't be chosen; one that ends today still can. */
    @Test
    fun expiredCertificateCannotBeChosen() {
        // Today at 23:59:00 local time, so this certificate is still valid when the test runs.
        val endOfToday = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 23); set(Calendar.MINUTE, 59); set(Calendar.SECOND, 0) }.time
        // Ended two days ago, so its whole 30-day validity lies in the past.
        storeCert("expired", Date(System.currentTimeMillis() - 2 * 86_400_000L))
        storeCert("valid", endOfToday)
        val activity = open("", LoginPage.LOGIN_CERT_LIST)
        val list = page(activity) as LoginCorpCertListFragment
        val recycler = list.binding.loginCorpCertListRecycler
        // Maps each laid-out row to the name shown in it, which assumes both rows are on screen.
        val rows = (0 until recycler.childCount).map { recycler.getChildAt(it) }
            .associateBy { it.findViewById<TextView>(R.id.corp_cert_item_name).text.toString() }
        assertEquals(setOf("expired", "valid"), rows.keys)

        assertFalse(list.binding.loginCorpCertListBtn.isEnabled)
        rows.getValue("expired").performClick()
        // The expired row has no click listener, so the click above did nothing and the button
        // stays off.
        assertFalse(rows.getValue("expired").hasOnClickListeners())
        assertFalse(list.binding.loginCorpCertListBtn.isEnabled)
        rows.getValue("valid").performClick()
        assertTrue(list.binding.loginCorpCertListBtn.isEnabled)
        // The fragment records the adapter position of the row that was chosen.
        assertEquals(recycler.getChildAdapterPosition(rows.getValue("valid")), list.selectedPos)
        list.binding.loginCorpCertListBtn.performClick()
        assertEquals(LoginPage.LOGIN_CERT_PASS, activity.viewModel.currentPage.value)

        // A text that cannot be read as a date counts as expired.
        assertTrue(list.isExpired("not a date"))
    }

    /** A successful login opens the main screen as the institution, with its ID, ykiho and number. */
    @Test
    fun loginSuccessOpensMainAsInstitution() {
        val activity = open("LOGIN_ID_PASS")
        val id = page(activity) as LoginCorpIdFragment
        id.binding.loginCorpIdInputId.setText("corpuser")
        id.binding.loginCorpIdInputPass.setText("pass1234!")
        id.binding.loginCorpIdOkBtn.performClick()
        // The login counts as done once the activity finishes, after which the started intent is
        // read.
        until { activity.isFinishing }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        // The extras carry the mode, ID, ykiho and number the server holds for corpuser.
        assertEquals("USER_CORP", intent.getStringExtra("USER_MODE"))
        assertEquals("corpuser", intent.getStringExtra("USER_ID"))
        assertEquals("12345678", intent.getStringExtra("YKIHO"))
        assertEquals("1234567890", intent.getStringExtra("REG_NO"))
    }
}
