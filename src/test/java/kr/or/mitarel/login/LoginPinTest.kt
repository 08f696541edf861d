/*
 * Drives LoginActivity's PIN pad under Robolectric in three tests: wrong PINs at login, the rules
 * for a new PIN, and biometric registration followed by a biometric login. The helpers build state
 * in order. enrol runs the first login on a bare LoginViewModel so that a PIN and a credential are
 * stored. loginPad and makePad then open a LoginActivity and return the fragment in its login
 * frame, and type presses pad buttons by their labels. AppServer.data is written before each
 * activity opens, and each step reads the preferences, DID document and key store that the step
 * before it wrote.
 */
package kr.or.mitarel.login

import android.Manifest
import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import android.view.View
import androidx.biometric.BiometricManager
import java.security.KeyStore
import kr.or.mitarel.LoginActivity
import kr.or.mitarel.MainActivity
import kr.or.mitarel.dialogs.LoginFingerRegResultFragment
import kr.or.mitarel.ui.login.LoginFingerGuideFragment
import kr.or.mitarel.R
import kr.or.mitarel.host.Screen
import kr.or.mitarel.magic.DidDoc
import kr.or.mitarel.repository.LoginRepository
import kr.or.mitarel.ui.login.LoginNumFragment
import kr.or.mitarel.utils.SharedUtil
import kr.or.mitarel.viewmodel.LoginViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowToast
import standin.server.AppServer

/** The PIN pad as LoginActivity opens it: wrong PINs at login, the rules when making one, biometrics. */
@RunWith(RobolectricTestRunner::class)
class LoginPinTest {
    /**
     * A getter rather than a stored value, so each use fetches the application Robolectric built
     * for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Screen.installHost()
        // These permissions are granted before any activity opens, so the phone-state and
        // notification checks in the login screens pass without a permission prompt.
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.POST_NOTIFICATIONS)
    }

    /**
     * Polls the condition, calling Screen.settle(100) between checks, for up to 20 seconds. The
     * final assertTrue turns a timeout into a test failure instead of a silent return.
     */
    private fun until(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!cond() && System.currentTimeMillis() < end) Screen.settle(100)
        assertTrue(cond())
    }

    /** First login (phone check, PIN 2580, DID and credential), as LoginViewModelTest runs it. */
    private fun enrol() {
        // Drives the view model directly, with no activity, so the stored PIN and credential exist
        // before loginPad opens LoginActivity.
        val vm = LoginViewModel(LoginRepository(app), app)
        vm.setPassData("CI-1234567890", "DI", "Hong Gildong", "01012345678")
        until { vm.didStep.value == LoginViewModel.DidStep.MAKE_NUM_PASS }
        // The PIN 2580 is written straight to preferences rather than typed, and it must be saved
        // before checkSvrCert, which runs the rest of the enrolment.
        SharedUtil(app).saveSimplePass("2580")
        vm.checkSvrCert()
        until { vm.currentPage.value == LoginViewModel.LoginPage.FINGER_GUIDE_USER_CHECK }
    }

    /** LoginActivity opened: with a stored credential it shows the PIN pad itself (PASS_LOGIN). */
    private fun loginPad(): Pair<LoginActivity, LoginNumFragment> {
        // Sets the bc.status entry of AppServer's shared data map before the activity starts, so
        // the screen reads "0" for it on start-up.
        AppServer.data["bc.status"] = "0"
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        Screen.settle(1500)
        // The cast also asserts the page: if the login frame holds anything other than a
        // LoginNumFragment, this throws a ClassCastException.
        return activity to activity.supportFragmentManager.findFragmentById(R.id.layout_login_frame) as LoginNumFragment
    }

    /** LoginActivity at its PIN page for making a PIN (DID step MAKE_NUM_PASS gives PASS_MAKE). */
    private fun makePad(): LoginNumFragment {
        AppServer.data["bc.status"] = "0"
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        Screen.settle(1000)
        // ViewModelProvider hands back the activity's own LoginViewModel. Setting the DID step
        // before the page means the pad opens in its make-PIN mode.
        val vm = ViewModelProvider(activity)[LoginViewModel::class.java]
        vm.setDidStep(LoginViewModel.DidStep.MAKE_NUM_PASS)
        vm.setCurrentPage(LoginViewModel.LoginPage.CALL_NUM_PAD)
        Screen.settle(500)
        return activity.supportFragmentManager.findFragmentById(R.id.layout_login_frame) as LoginNumFragment
    }

    /** Presses the shuffled pad's buttons by their labels. */
    private fun type(page: LoginNumFragment, pin: String) {
        // The digit labels are shuffled across the buttons, so a button's field name says nothing
        // about the digit it enters.
        val pad = page.binding.loginNumPadLayout
        val buttons = listOf(pad.btnDigit0, pad.btnDigit1, pad.btnDigit2, pad.btnDigit3, pad.btnDigit4,
            pad.btnDigit5, pad.btnDigit6, pad.btnDigit7, pad.btnDigit8, pad.btnDigit9)
        // Each digit picks the button whose text equals it. first throws if no button shows that
        // digit, so a pad without the digit fails loudly.
        pin.forEach { d -> buttons.first { it.text == d.toString() }.performClick() }
        Screen.settle(300)
    }

    /**
     * Returns null when no dialog tagged numDialog is attached to the page's child fragment
     * manager, which lets the test assert that no dialog is showing.
     */
    private fun dialog(page: LoginNumFragment) = page.childFragmentManager.findFragmentByTag("numDialog") as DialogFragment?

    private fun dialogTitle(page: LoginNumFragment) =
        dialog(page)!!.requireView().findViewById<TextView>(R.id.login_num_dialog_title).text.toString()

    /** 3 wrong PINs bring the warning; the 5th wipes the app data and restarts the app. */
    @Test
    fun wrongPinWarnsAtThreeAndResetsAtFive() {
        enrol()
        val (activity, page) = loginPad()
        // Two wrong entries leave the count at 2, below the warning threshold, so no dialog may
        // appear yet.
        repeat(2) { type(page, "1111") }
        assertNull(dialog(page))
        type(page, "1111")
        // The third wrong entry shows the warning, its title built from the format string with the
        // count 3.
        assertEquals(app.getString(R.string.num_pad_dialog_wrong_title, 3), dialogTitle(page))
        // The warning is dismissed before more PINs are typed, so the later numDialog lookup finds
        // the reset dialog rather than this one.
        dialog(page)!!.dismiss()
        Screen.settle(300)

        // Two more wrong entries bring the total to 5, which triggers the reset: the title changes
        // and the stored PIN and VC data are gone.
        repeat(2) { type(page, "1111") }
        assertEquals(app.getString(R.string.reset_end_title), dialogTitle(page))
        assertEquals("", SharedUtil(app).loadSimplePass())
        assertFalse(DidDoc(app).haveVcData())

        // Closing the dialog restarts the app and ends the process: the exit is caught here.
        val exits = ExitTrap()
        // The security manager is installed only around the dismiss, and finally removes it, so
        // later code in the JVM can exit normally.
        System.setSecurityManager(exits)
        try {
            dialog(page)!!.dismiss()
            Screen.settle(300)
        } catch (e: SecurityException) {
        } finally {
            // Reached whether or not the SecurityException from ExitTrap propagated out of
            // dismiss. The catch above swallows it, because the exit being blocked is the expected
            // outcome.
            System.setSecurityManager(null)
        }
        // Exactly one exit with status 0 was attempted: the restart ends the process once.
        assertEquals(listOf(0), exits.statuses)
        // nextStartedActivity takes the intent that was started before the exit was blocked; a
        // missing restart gives null and fails the next assertion.
        val restart = shadowOf(activity).nextStartedActivity
        assertNotNull(restart)
        // FLAG_ACTIVITY_CLEAR_TASK must be set, so the restart drops the old task instead of
        // stacking on top of it.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, restart.component)
    }

    /** Making a PIN refuses the birthday, repeated digits, runs and the old PIN; a good one goes on to the check. */
    @Test
    fun makingPinFollowsTheRules() {
        // The saved birthday 800214 ends in 0214, the first PIN tried. The saved PIN 2580 is the
        // last PIN tried.
        SharedUtil(app).saveUserBDay("800214")
        SharedUtil(app).saveSimplePass("2580")
        val page = makePad()
        // Each refused PIN is paired with the string of the rule it breaks: 0214 against the
        // birthday, 7771 and 3777 for a digit repeated three times, 4567 and 9654 for a run of
        // consecutive digits, and 2580 for the old PIN.
        mapOf("0214" to R.string.num_pad_validation0, "7771" to R.string.num_pad_validation1,
            "3777" to R.string.num_pad_validation1, "4567" to R.string.num_pad_validation2,
            "9654" to R.string.num_pad_validation2, "2580" to R.string.num_pad_validation3).forEach { (pin, rule) ->
            type(page, pin)
            // The PIN is the assertion message, so a failure names the PIN whose toast was wrong.
            assertEquals(pin, app.getString(rule), ShadowToast.getTextOfLatestToast())
            // After each refusal the title must still be the make title, showing that the pad
            // stayed on the first entry step.
            assertEquals(app.getString(R.string.num_pad_make_title), page.binding.loginNumTitle.text.toString())
        }
        // 1470 breaks none of the rules, so the pad moves on to the confirmation step and its
        // title changes.
        type(page, "1470")
        assertEquals(app.getString(R.string.num_pad_make_check_title), page.binding.loginNumTitle.text.toString())
    }

    /**
     * First login through LoginActivity: PIN made on the pad, the finger guide registers the
     * biometric (the device's prompt answered by Robolectric's BiometricPrompt shadow, the key kept
     * by the AndroidKeyStore stand-in); the next opening checks it instead of the PIN.
     */
    @Test
    fun biometricRegisteredAtFirstLoginThenLogsIn() {
        // The BiometricManager shadow is set before the activity is built, so the app sees a
        // strong biometric as available when it decides to offer registration.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(android.hardware.biometrics.BiometricManager::class.java)).apply {
            setCanAuthenticate(true)
            setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        }
        AppServer.data["bc.status"] = "0"
        val first = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        Screen.settle(1000)
        val vm = ViewModelProvider(first)[LoginViewModel::class.java]
        vm.setPassData("CI-1234567890", "DI", "Hong Gildong", "01012345678")
        // Waits for the phone check to reach the make-PIN step before switching the page to the
        // pad; setting the page earlier would open the pad in another mode.
        until { vm.didStep.value == LoginViewModel.DidStep.MAKE_NUM_PASS }
        vm.setCurrentPage(LoginViewModel.LoginPage.CALL_NUM_PAD)
        Screen.settle(500)
        val pad = first.supportFragmentManager.findFragmentById(R.id.layout_login_frame) as LoginNumFragment
        // The first 1470 makes the PIN and the second confirms it. Only a matching pair leads on
        // to the finger guide.
        type(pad, "1470")
        type(pad, "1470")
        until { first.supportFragmentManager.findFragmentById(R.id.layout_login_frame) is LoginFingerGuideFragment }

        val guide = first.supportFragmentManager.findFragmentById(R.id.layout_login_frame) as LoginFingerGuideFragment
        // Pressing the guide's use button opens a BiometricPrompt. The shadow then completes the
        // current session as a success.
        guide.binding.fingerGuideUseBtn.performClick()
        Screen.settle(500)
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        Screen.settle(500)
        // A successful prompt must both save the use-biometric flag and create a key in
        // AndroidKeyStore under the user's DID as its alias.
        assertTrue(SharedUtil(app).loadUseBio())
        val did = DidDoc(app).getUserDid()
        assertNotNull(KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.getKey(did, null))
        // The registration result dialog is tagged "dialog" in the guide's child fragment manager.
        // Its OK button is what starts MainActivity.
        val done = guide.childFragmentManager.findFragmentByTag("dialog") as LoginFingerRegResultFragment
        done.requireView().findViewById<View>(R.id.finger_result_ok_btn).performClick()
        Screen.settle(500)
        assertEquals(MainActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)

        // A second LoginActivity opens on the stored credential. The prompt it shows is answered
        // at once, so no PIN is typed.
        val (next, _) = loginPad()
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        var started: Intent? = null
        // nextStartedActivity removes the intent it returns, so the elvis keeps the first non-null
        // result while until keeps polling.
        until { started = started ?: shadowOf(next).nextStartedActivity; started != null }
        assertEquals(MainActivity::class.java.name, started!!.component!!.className)
    }

    /**
     * Blocks only process exits. The two checkPermission overrides do nothing, so every other
     * check passes, while checkExit records the status and throws to stop the exit.
     */
    private class ExitTrap : SecurityManager() {
        val statuses = ArrayList<Int>()
        override fun checkPermission(perm: java.security.Permission?) {}
        override fun checkPermission(perm: java.security.Permission?, context: Any?) {}
        override fun checkExit(status: Int) {
            statuses += status
            throw SecurityException("exit $status")
        }
    }
}
