package kr.or.mitarel

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kr.or.mitarel.dialogs.SystemNotiDialog
import kr.or.mitarel.dialogs.TermsDetailDialog
import kr.or.mitarel.host.Screen
import kr.or.mitarel.server.dataset.SystemNoti
import kr.or.mitarel.ui.start.SplashFragment
import kr.or.mitarel.ui.start.TermsFragment
import kr.or.mitarel.viewmodel.StartViewModel
import kr.or.mitarel.viewmodel.StartViewModel.StartPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import standin.server.AppServer

class StartActivityTest : StartTestBase() {

    @Test
    fun startsOnTheSplashPage() {
        launch()
        // The page is set only after the looper has run, so the test waits for it; idle then lets
        // the fragment transaction finish before shown is read.
        waitFor { page == StartPage.SPLASH }
        idle()
        assertTrue(shown is SplashFragment)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun privateUserWalksThePagesToLoginActivity() {
        launchToSelectMode()
        assertEquals(StartPage.SELECT_MODE, page)
        click(R.id.select_private_user)
        assertEquals(StartPage.SELECT_MODE_CHECK, page)
        click(R.id.select_mode_yes)
        click(R.id.lang_ok_btn)                 // Korean needs no confirm page
        assertEquals(StartPage.GUIDE, page)
        click(R.id.app_guide_button_left)       // skip the guide
        assertEquals(StartPage.PERMISSION, page)
        click(R.id.access_ok_btn)
        assertEquals(StartPage.TERMS, page)
        // The terms button stays disabled until the all-agree box is ticked on the next line.
        assertFalse(activity.findViewById<View>(R.id.terms_ok_btn).isEnabled)
        click(R.id.terms_all_check)
        click(R.id.terms_ok_btn)

        // The class of the next started intent shows where the wizard sent the user; the private
        // path ends at LoginActivity.
        assertEquals(LoginActivity::class.java.name, nextActivity())
        assertTrue(activity.isFinishing)
        // The choices made on the way are read back from SharedUtil, where a later start would
        // find them.
        assertTrue(prefs.loadInstallGuideEnd())
        assertEquals(Const.MODE.USER_PRIVATE, prefs.loadUserType())
    }

    @Test
    fun returningCorporateUserGoesFromSplashToLoginActivityCorp() {
        // Saved before launch, a finished guide and a corporate user type send the start past the
        // wizard to LoginActivityCorp.
        prefs.saveInstallGuideEnd(true)
        prefs.saveUserType(Const.MODE.USER_CORP)
        launchToSelectMode()
        assertEquals(LoginActivityCorp::class.java.name, nextActivity())
    }

    @Test
    fun majorVersionAsksForAnUpdateThatCannotBeSkipped() {
        AppServer.data["version"] = "3.0.0"
        launch()
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // setUpHost resets Const.CHECK to an empty string, so this value comes from this launch's
        // check of server version 3.0.0.
        assertEquals("MAJOR", Const.CHECK)
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable)
        // A null page means no start page was set while the update dialog stands.
        assertNull(page)
    }

    @Test
    fun minorVersionUpdateCanBePutOff() {
        AppServer.data["version"] = "2.9.0"
        launch()
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("MINOR", Const.CHECK)
        // The positive button puts the minor update off, and the start goes on to the splash page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(StartPage.SPLASH, page)
    }

    @Test
    fun emergencyNoticeInForceClosesTheApp() {
        // The notice runs from an hour before now to an hour after (3,600,000 ms each way), in the
        // same yyyyMMddHHmm form as the notice times, so it is in force whenever the test runs.
        val fmt = SimpleDateFormat("yyyyMMddHHmm", Locale.KOREA)
        AppServer.data["noti.title"] = "Maintenance"
        AppServer.data["noti.from"] = fmt.format(Date(System.currentTimeMillis() - 3_600_000))
        AppServer.data["noti.to"] = fmt.format(Date(System.currentTimeMillis() + 3_600_000))
        launch()
        // The notice is a DialogFragment tagged dialog, added only once the server's data is in,
        // hence the wait.
        waitFor { activity.supportFragmentManager.findFragmentByTag("dialog") is SystemNotiDialog }
        val dialog = activity.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment
        assertEquals("Maintenance", dialog.requireView().findViewById<TextView>(R.id.dialog_login_noti_title).text)
        // The OK button is looked up in the dialog's own view, not in the activity window.
        click(R.id.dialog_login_noti_ok_btn, dialog.requireView())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun termsDetailShowsTheServersText() {
        AppServer.data["terms.1"] = "First terms text"
        launchToSelectMode()
        // show sets the page on the view model directly, skipping every step in between.
        show(StartPage.TERMS)
        // Item 0 opens a detail dialog whose text is the server's terms.1, shown once the answer
        // arrives.
        click(R.id.terms_item0)
        val terms = shown as TermsFragment
        val detail = terms.childFragmentManager.findFragmentByTag("termDetail") as TermsDetailDialog
        waitFor { detail.view?.findViewById<TextView>(R.id.terms_detail_str)?.text == "First terms text" }
        // Opening the detail also ticks that item's box.
        assertTrue(activity.findViewById<CheckBox>(R.id.terms_item0_check).isChecked)
    }

    @Test
    fun choosingEnglishConfirmsAndSwitchesTheLanguage() {
        launchToSelectMode()
        show(StartPage.SELECT_LANG)
        val list = activity.findViewById<RecyclerView>(R.id.lang_recycler)
        // LANG_EN.no serves both as the adapter position here and as the saved value checked
        // below, so the list order must follow those numbers.
        list.findViewHolderForAdapterPosition(Const.LanData.LANG_EN.no)!!.itemView.performClick()
        click(R.id.lang_ok_btn)
        assertEquals(StartPage.SELECT_LANG_CHECK, page)
        click(R.id.select_mode_yes)

        assertEquals(StartPage.GUIDE, page)
        assertEquals(Const.LanData.LANG_EN.no, prefs.loadLang())
        // The activity's configuration now carries English as its first locale.
        assertEquals("en", activity.resources.configuration.locales[0].language)
    }

    @Test
    fun integrityRefusalClosesTheApp() {
        // Only this test resumes, so the integrity gate in onResume runs, refuses, shows the
        // trust_error toast and finishes the activity.
        launch(resume = true)
        waitFor { activity.isFinishing }
        assertEquals(activity.getString(R.string.trust_error), ShadowToast.getTextOfLatestToast())
    }

    // rules

    @Test
    fun versionRule() {
        // Each server version maps to the CHECK value compareVersion must give (MAJOR, MINOR or
        // empty); text that is not a plain version gives empty.
        val cases = mapOf(
            "2.8.0" to "", "2.8.2" to "", "2.8.3" to "MINOR", "2.7.0" to "MINOR",
            "2.11.0" to "MAJOR", "1.9.9" to "MAJOR", "bad" to "", "2.x.9.0" to "",
        )
        // The server string is passed as the failure message, so a failing case names its version.
        cases.forEach { (server, check) -> assertEquals(server, check, StartViewModel.compareVersion(server)) }
    }

    @Test
    fun noticeIsInForceOnlyBetweenItsTimes() {
        // The notice runs from 09:00 to 18:00 on one day: noon lies inside, 18:01 is one minute
        // past the end.
        val noti = SystemNoti("t", "c", "202601010900", "202601011800", "r", "s")
        val fmt = SimpleDateFormat("yyyyMMddHHmm", Locale.KOREA)
        assertTrue(StartViewModel.isNotiInForce(noti, fmt.parse("202601011200")!!))
        assertFalse(StartViewModel.isNotiInForce(noti, fmt.parse("202601011801")!!))
        // An empty start time, or times that do not parse, leave the notice out of force rather
        // than throwing.
        assertFalse(StartViewModel.isNotiInForce(noti.copy(fromTime = ""), fmt.parse("202601011200")!!))
        assertFalse(StartViewModel.isNotiInForce(noti.copy(fromTime = "----/--/----", toTime = "2099/99/9999"), fmt.parse("202601011200")!!))
    }

    @Test
    fun backOnTheFirstPageExitsOnlyOnASecondPressWithinTwoSeconds() {
        // The notice flag is saved before launch, so the first back press goes to the exit check
        // rather than to a notice overlay as in the next test.
        prefs.saveNoticeEmphasize(true)
        launchToSelectMode()
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        assertEquals(activity.getString(R.string.common_end_check), ShadowToast.getTextOfLatestToast())
        // Sleeps just past the two-second window.
        Thread.sleep(2100)
        activity.onBackPressed()                // too late: counts as a first press again
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backClosesTheNoticeFirstThenStepsBackAcrossPages() {
        launchToSelectMode()
        val overlay = activity.findViewById<View>(R.id.start_view_background)
        // Without the saved flag, the notice overlay covers the first page.
        assertEquals(View.VISIBLE, overlay.visibility)
        click(R.id.select_private_user)
        click(R.id.select_mode_yes)
        show(StartPage.GUIDE)
        // The first back press only hides the overlay; the page stays where it was.
        activity.onBackPressed()
        assertEquals(View.GONE, overlay.visibility)
        assertEquals(StartPage.GUIDE, page)
        activity.onBackPressed()
        assertEquals(StartPage.SELECT_LANG, page)   // Korean: the confirm page is skipped
        activity.onBackPressed()
        assertEquals(StartPage.SELECT_MODE_CHECK, page)
        activity.onBackPressed()
        assertEquals(StartPage.SELECT_MODE, page)
    }

    @Test
    fun neverShowKeepsTheNoticeAway() {
        launchToSelectMode()
        // The never-show link hides the overlay and saves the flag in prefs.
        click(R.id.start_txt_never)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.start_view_background).visibility)
        assertTrue(prefs.loadNoticeEmphasize())
    }
}
