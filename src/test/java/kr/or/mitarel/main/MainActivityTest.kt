/*
 * Opens MainActivity under Robolectric with the intent extras a login would pass, then checks
 * tabs, full-screen pages, back navigation, dialogs, logout paths and QR scanning. open returns
 * the ActivityController rather than the activity, so tests can recreate the screen and check that
 * dialogs survive. Server answers come from data read by the app, and AppServer.data entries are
 * added and then removed around a test. Preferences written before open, such as the read notice
 * overlay or PC mode, decide what the screen shows on start.
 */
package kr.or.mitarel.main

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kr.or.mitarel.Const
import kr.or.mitarel.LoginActivity
import kr.or.mitarel.LoginActivityCorp
import kr.or.mitarel.StartActivity
import kr.or.mitarel.MainActivity
import kr.or.mitarel.R
import kr.or.mitarel.dialogs.CommonDialog
import kr.or.mitarel.dialogs.CorpWrongDialog
import kr.or.mitarel.dialogs.FnqDetailFragment
import kr.or.mitarel.dialogs.LoginNotiDialog
import kr.or.mitarel.dialogs.NoticeDetailFragment
import kr.or.mitarel.dialogs.PassNumDialog
import kr.or.mitarel.dialogs.PrivateInfoDialog
import kr.or.mitarel.dialogs.PrivateInfoSelectDialog
import kr.or.mitarel.dialogs.QrLoadInfoDialog
import kr.or.mitarel.dialogs.RemakeCertDialog
import kr.or.mitarel.dialogs.SelectProtectBirthDialog
import kr.or.mitarel.dialogs.SystemNotiDialog
import kr.or.mitarel.dialogs.SystemVersionCheckDialog
import kr.or.mitarel.dialogs.TermsDetailDialog
import kr.or.mitarel.host.Screen
import kr.or.mitarel.repository.MainRepository
import kr.or.mitarel.server.dataset.NotiDetailsData
import kr.or.mitarel.server.dataset.QrCodeUserData
import kr.or.mitarel.server.dataset.SystemAosVersion
import kr.or.mitarel.server.dataset.SystemNoti
import kr.or.mitarel.ui.main.CorpMainFragment
import kr.or.mitarel.ui.main.CorpScanQrFragment
import kr.or.mitarel.ui.main.MoreFragment
import kr.or.mitarel.ui.main.NoticeListFragment
import kr.or.mitarel.ui.main.PrivateInfoFragment
import kr.or.mitarel.ui.main.PrivateMainFragment
import kr.or.mitarel.ui.main.PrivateMakeQrFragment
import kr.or.mitarel.utils.SharedUtil
import kr.or.mitarel.viewmodel.MainViewModel
import kr.or.mitarel.viewmodel.MainViewModel.Full
import kr.or.mitarel.viewmodel.MainViewModel.Tab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.server.AppServer

/** The main screen: tabs, full-screen pages and back, popup notices, auto logout. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Before
    fun setUp() {
        // The installed host is what Screen.settle and Screen.visibleTexts work on in every test.
        Screen.installHost()
        // the notice overlay was read before
        SharedUtil(RuntimeEnvironment.getApplication()).saveNoticeEmphasize(true)
    }

    /**
     * Each pair becomes a string extra. setup takes the activity through create, start and resume,
     * and the 1.5 second settle lets start-up requests finish before the test looks at the screen.
     */
    private fun open(vararg extras: Pair<String, String>): ActivityController<MainActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        Screen.settle(1500)
        return controller
    }

    /**
     * The tab fragment lives in layout_main_fragment, while full-screen pages are found by tag
     * instead.
     */
    private fun MainActivity.tabFragment() = supportFragmentManager.findFragmentById(R.id.layout_main_fragment)

    @Test
    fun privateMainShowsCardTabsStackAndBack() {
        // LOGIN_DATA carries the member number that a personal login hands to the main screen.
        val controller = open("USER_MODE" to "USER_PRIVATE", "LOGIN_DATA" to "1234567890")
        val activity = controller.get()
        assertTrue(activity.tabFragment() is PrivateMainFragment)
        assertTrue(Screen.visibleTexts().contains("Hong Gildong"))
        // the popup notice of the server stand-in
        assertTrue(activity.supportFragmentManager.findFragmentByTag("noti") is LoginNotiDialog)

        // In personal mode the centre tab is the QR maker.
        activity.binding.bottomTabCenter.performClick()
        Screen.settle(300)
        assertTrue(activity.tabFragment() is PrivateMakeQrFragment)

        // showFull adds the page under its enum name as tag and records it on fullFragmentStack.
        activity.viewModel.showFull(true, Full.NOTICE)
        Screen.settle(300)
        assertTrue(activity.supportFragmentManager.findFragmentByTag(Full.NOTICE.name) is NoticeListFragment)

        // The first back press closes the full page only, leaving the stack empty and the QR tab
        // selected.
        activity.onBackPressed()
        Screen.settle(300)
        assertNull(activity.supportFragmentManager.findFragmentByTag(Full.NOTICE.name))
        assertTrue(activity.viewModel.fullFragmentStack.isEmpty())
        assertEquals(Tab.PRI_QR, activity.viewModel.currentTab.value)

        // With no full page open, back moves from the QR tab to the main tab instead of leaving
        // the activity.
        activity.onBackPressed()
        Screen.settle(300)
        assertTrue(activity.tabFragment() is PrivateMainFragment)

        // the notice, still open, comes back when the screen is made again
        val again = controller.recreate().get()
        // recreate builds a new activity instance, so the dialog must be found again through the
        // new fragment manager.
        Screen.settle(300)
        assertTrue(again.supportFragmentManager.findFragmentByTag("noti") is LoginNotiDialog)
    }

    @Test
    fun dialogsComeBackWithTheirContentWhenTheScreenIsMadeAgain() {
        val controller = open("USER_MODE" to "USER_PRIVATE", "LOGIN_DATA" to "1234567890")
        val activity = controller.get()
        val notice = NotiDetailsData("Notice title", "Notice body", "20261218", "20261218")
        val dialogs = listOf(PassNumDialog(PassNumDialog.DialogOption.SUCCESS_CHANGE_PASS),
            QrLoadInfoDialog(QrCodeUserData("Kim Scanned", "19900101", "1", "20261218", "Y", "")),
            FnqDetailFragment(notice), NoticeDetailFragment(notice),
            PrivateInfoSelectDialog(), PrivateInfoDialog(activity.viewModel.loginUser),
            RemakeCertDialog(RemakeCertDialog.Option.PRI), CorpWrongDialog(CorpWrongDialog.DialogOption.CERT_VID),
            SystemNotiDialog(SystemNoti("Outage title", "Outage body", "202612180100", "202612180200", "check", "all")),
            SystemVersionCheckDialog(SystemAosVersion("3.0.0")), TermsDetailDialog(1),
            CommonDialog(CommonDialog.DialogOption.MORE_PASS_CHANGE))
        // Each dialog is shown under its index as tag, d0 to d11 for the twelve dialogs, so each
        // can be matched to its class after recreation.
        dialogs.forEachIndexed { i, dialog -> dialog.show(activity.supportFragmentManager, "d$i") }
        Screen.settle(300)

        val again = controller.recreate().get()
        Screen.settle(300)
        // The safe call yields null for a missing tag, so a dialog that did not come back fails
        // the equality against its class.
        dialogs.forEachIndexed { i, dialog ->
            assertEquals(dialog.javaClass, again.supportFragmentManager.findFragmentByTag("d$i")?.javaClass)
        }
        val texts = Screen.visibleTexts()
        // These texts come from the dialogs' constructor data: the scanned member's name, the
        // notice body and the outage title. The Korean string is the heading the version dialog
        // shows. Finding them shows that content, not only the dialog type, is restored.
        listOf("Kim Scanned", "Notice body", "Outage title", "필수 업데이트 안내").forEach { assertTrue(it, texts.contains(it)) }
    }

    @Test
    fun mandatoryUpdateSendsToTheStoreAndDoesNotGoOn() {
        val activity = open("USER_MODE" to "USER_PRIVATE", "LOGIN_DATA" to "1234567890").get()
        var goOn: Boolean? = null
        // The listener records the flag the dialog reports when dismissed, so the test can check
        // that the app is told not to continue.
        val dialog = SystemVersionCheckDialog(SystemAosVersion("3.0.0")).apply {
            setListener(object : SystemVersionCheckDialog.OnDisMissListener {
                override fun disMissListener(check: Boolean) { goOn = check }
            })
        }
        dialog.show(activity.supportFragmentManager, "version")
        Screen.settle(300)
        dialog.getBinding().dialogLoginNotiOkBtn.performClick()
        Screen.settle(300)
        assertEquals(false, goOn)
        // The update button starts an ACTION_VIEW intent, which opens the store page.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun institutionMainShowsItsName() {
        // Institution mode needs all four extras; with them the main tab is CorpMainFragment and
        // the institution's name is shown.
        val activity = open("USER_MODE" to "USER_CORP", "USER_ID" to "corpuser", "YKIHO" to "12345678",
            "REG_NO" to "1234567890").get()
        assertTrue(activity.tabFragment() is CorpMainFragment)
        assertTrue(Screen.visibleTexts().any { it.contains("미타렐요양병원") })
    }

    @Test
    fun autoLogoutDialogLeadsToLogin() {
        val activity = open("USER_MODE" to "USER_CORP", "USER_ID" to "corpuser", "YKIHO" to "12345678",
            "REG_NO" to "1234567890").get()
        // Setting the LiveData from the test thread works because Robolectric runs tests on the
        // main thread. The observer shows the logout dialog.
        activity.viewModel.autoLogout.value = true
        Screen.settle(300)
        val dialog = activity.supportFragmentManager.findFragmentByTag("dialog")!!
        dialog.requireView().findViewById<View>(R.id.dialog_common_ok_btn).performClick()
        // Idling the main looper runs whatever the OK click queued before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LoginActivityCorp::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The activity finishes as it starts the institution login, so back cannot return to the
        // main screen.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun staleLoginIsLoggedOut() {
        // a presentation the portal has not accepted last for its member (a later login elsewhere)
        val activity = open("USER_MODE" to "USER_PRIVATE", "LOGIN_DATA" to "1234567890",
            "USER_VP" to "{\"holder\":\"did:stale\"}", "CERT_REV_TIME" to "30").get()
        // A USER_VP whose holder the server does not accept for this member gives the VP check
        // result "9", which leads to the logout dialog.
        assertEquals("9", activity.viewModel.vpCheckResult.value)
        val dialog = activity.supportFragmentManager.findFragmentByTag("dialog")!!
        dialog.requireView().findViewById<View>(R.id.dialog_common_ok_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A personal-mode logout goes to LoginActivity, not the institution login.
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    private fun openCorpScanner(): MainActivity {
        // CAMERA is granted before the activity opens, so switching to the scanner tab needs no
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA)
        val activity = open("USER_MODE" to "USER_CORP", "USER_ID" to "corpuser", "YKIHO" to "12345678",
            "REG_NO" to "1234567890").get()
        activity.binding.bottomTabCenter.performClick()
        Screen.settle(300)
        return activity
    }

    /** What the camera would hand over for a frame showing this text as a QR code. */
    private fun scanned(text: String) = BarcodeResult(Result(text, null, null, BarcodeFormat.QR_CODE), null)

    @Test
    fun pcModeScanGoesToThePcNotTheServer() {
        // With PC mode on, scanned codes are meant for the PC link, so no server check of the QR
        // is expected.
        SharedUtil(RuntimeEnvironment.getApplication()).saveUsePc(true)
        val activity = openCorpScanner()
        (activity.tabFragment() as CorpScanQrFragment).onBarcodeScanned(scanned("ANY"))
        Screen.settle(300)
        assertEquals("OCS연결이 되어 있지 않습니다.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        // The same code held in front of the camera within a second is sent only once.
        (activity.tabFragment() as CorpScanQrFragment).onBarcodeScanned(scanned("ANY"))
        Screen.settle(300)
        // The second scan of the same text within a second is dropped, so the toast count stays at
        // 1.
        assertEquals(1, org.robolectric.shadows.ShadowToast.shownToastCount())
        // qrUserInfo stays null because neither scan went to the server.
        assertNull(activity.viewModel.qrUserInfo.value)
        activity.viewModel.udpDisConnect()
    }

    @Test
    fun settingsRowOpensNotices() {
        val activity = open("USER_MODE" to "USER_PRIVATE", "LOGIN_DATA" to "1234567890").get()
        // The right tab is MoreFragment in personal mode.
        activity.binding.bottomTabRight.performClick()
        Screen.settle(300)
        val more = activity.tabFragment() as MoreFragment
        more.binding.moreItemNotice.performClick()
        Screen.settle(500)
        assertTrue(activity.supportFragmentManager.findFragmentByTag(Full.NOTICE.name) is NoticeListFragment)
        // The notice list loaded from the server has an entry mentioning QR.
        assertTrue(Screen.visibleTexts().any { it.contains("QR") })
    }

    /** A family member chosen from the family list gets the QR: the institution's check names that member. */
    @Test
    fun familyMemberChosenGetsTheirQr() {
        val activity = open("USER_MODE" to "USER_PRIVATE", "LOGIN_DATA" to "1234567890").get()
        // The left tab holds PrivateInfoFragment, whose title opens the family selection dialog.
        activity.binding.bottomTabLeft.performClick()
        Screen.settle(300)
        (activity.tabFragment() as PrivateInfoFragment).binding.priInfoTitle.performClick()
        Screen.settle(300)
        // The selection dialog is a child of the tab fragment, not of the activity, tagged
        // "dialog".
        val family = activity.tabFragment()!!.childFragmentManager.findFragmentByTag("dialog")!!.requireView()
        // The first row is the first family member, and choosing it switches to the QR maker for
        // that member.
        family.findViewById<RecyclerView>(R.id.info_select_list).getChildAt(0).performClick()
        Screen.settle(500)
        assertTrue(activity.tabFragment() is PrivateMakeQrFragment)
        // A second MainViewModel in institution mode checks the QR string the personal side made,
        // as an institution's scanner would.
        val corp = MainViewModel(MainRepository(activity), activity.application)
        corp.selectUserType(Const.MODE.USER_CORP)
        corp.defaultCropData("corpuser", "12345678", "1234567890")
        corp.requestQrChk(activity.viewModel.makeQrString.value!!)
        Screen.settle(500)
        // The check names the chosen family member, not the logged-in member.
        assertEquals("Hong Minsu", corp.qrUserInfo.value!!.fnm)
    }

    /** A member with a protected birth date chooses it at the start; the card is asked for with that choice. */
    @Test
    fun protectedBirthChoiceGoesToTheCardRequest() {
        // This entry gives member 1234567890 a protected birth value. It is removed in finally, so
        // a failing assertion does not leave it for later tests.
        AppServer.data["member.1234567890.alna"] = "PB-0001"
        try {
            val activity = open("USER_MODE" to "USER_PRIVATE", "LOGIN_DATA" to "1234567890", "PROTECTED_BIRTH_YN" to "Y").get()
            // With PROTECTED_BIRTH_YN set to Y, the choice dialog appears on start, before the
            // main card is requested.
            val choice = activity.supportFragmentManager.findFragmentByTag("dialog") as SelectProtectBirthDialog
            choice.requireView().findViewById<View>(R.id.select_protected_btn).performClick()
            Screen.settle(500)
            assertTrue(activity.tabFragment() is PrivateMainFragment)
            // Choosing the protected option makes the card request use the server's protected
            // value as the member's birthday, while family members keep their dates.
            assertEquals("PB-0001", activity.viewModel.loginUser.birthday)
            assertEquals("2010.05.05.", activity.viewModel.familyList[0].birthday)
        } finally {
            AppServer.data.remove("member.1234567890.alna")
        }
    }

    @Test
    fun resetClearsDataAndRestartsTheApp() {
        val app = RuntimeEnvironment.getApplication()
        val activity = open("USER_MODE" to "USER_PRIVATE", "LOGIN_DATA" to "1234567890").get()
        // PC mode is turned on first, so the reset has a stored preference whose removal can be
        // checked.
        SharedUtil(app).saveUsePc(true)
        activity.binding.bottomTabRight.performClick()
        Screen.settle(300)
        assertTrue(Screen.visibleTexts().contains(app.getString(R.string.more_item_reset)))
        (activity.tabFragment() as MoreFragment).binding.moreItemReset.performClick()
        Screen.settle(300)
        val reset = activity.supportFragmentManager.findFragmentByTag(Full.RESET_ALL.name)!!
        // The first OK press wipes stored data, so PC mode reads as off right away.
        reset.requireView().findViewById<View>(R.id.login_reset_all_ok_btn).performClick()
        assertTrue(!SharedUtil(app).loadUsePc())
        // The second press on the same button restarts the app at StartActivity.
        reset.requireView().findViewById<View>(R.id.login_reset_all_ok_btn).performClick()
        Screen.settle(300)
        assertEquals(StartActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
