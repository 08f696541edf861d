/*
 * Drives LoginActivity against the AppServer. Its data map holds the blockchain status that the
 * first page depends on: "0" leads to the login main page and "9" to the method list. start() sets
 * that status before building the activity and settles for 2 s so the answer arrives. pageAt()
 * then moves the activity's LoginViewModel to a chosen page. The phone-check test plays the web
 * page's part itself over HTTP and hands the result to the JavaScript bridge, while the last test
 * calls the bridge directly with a short result.
 */
package kr.or.mitarel.login

import android.Manifest
import android.telephony.TelephonyManager
import kr.or.mitarel.LoginActivity
import kr.or.mitarel.R
import kr.or.mitarel.host.Screen
import androidx.lifecycle.ViewModelProvider
import kr.or.mitarel.repository.LoginRepository
import kr.or.mitarel.server.ServerConst
import kr.or.mitarel.server.webinterface.JavaScriptInterface
import kr.or.mitarel.ui.login.CertSelectFragment
import kr.or.mitarel.ui.login.ConnectWebPassFragment
import kr.or.mitarel.ui.login.FinCertJuminAcpt
import kr.or.mitarel.viewmodel.LoginViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import kr.or.mitarel.ui.login.LoginMainFragment
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.AppServer
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** LoginActivity's first page follows the blockchain check. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @Before
    fun setUp() {
        Screen.installHost()
        // These permissions are granted once, before any activity in the class is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.POST_NOTIFICATIONS)
    }

    private fun start(bcStatus: String): LoginActivity {
        // Set before the build, since the status is asked for as the activity starts.
        AppServer.data["bc.status"] = bcStatus
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // 2000 ms gives the server's answer time to arrive from another thread and be delivered on
        // the main looper.
        Screen.settle(2000)
        return activity
    }

    private fun firstPage(bcStatus: String): Any? =
        start(bcStatus).supportFragmentManager.findFragmentById(R.id.layout_login_frame)

    /** LoginActivity moved on to the given page; returns the page's fragment. */
    private fun pageAt(page: LoginViewModel.LoginPage): Any? {
        val activity = start("0")
        // ViewModelProvider(activity) returns the activity's own LoginViewModel, so setting the
        // page here moves the activity's screen.
        ViewModelProvider(activity)[LoginViewModel::class.java].setCurrentPage(page)
        Screen.settle(500)
        return activity.supportFragmentManager.findFragmentById(R.id.layout_login_frame)
    }

    @Test
    fun availableBlockchainWithoutCredentialOpensLoginMain() {
        assertTrue(firstPage("0") is LoginMainFragment)
    }

    /** A SIM that reports an empty line number leaves the number unformatted; the login still opens. */
    @Test
    fun emptySimLineNumberStillOpensLogin() {
        AppServer.data["bc.status"] = "0"
        // The activity is built without setup(), so the TelephonyManager shadow can be given an
        // empty number before setup() creates the activity.
        val login = Robolectric.buildActivity(LoginActivity::class.java)
        shadowOf(login.get().getSystemService(TelephonyManager::class.java)).setLine1Number("")
        login.setup()
        Screen.settle(2000)
        assertTrue(login.get().supportFragmentManager.findFragmentById(R.id.layout_login_frame) is LoginMainFragment)
    }

    @Test
    fun unavailableBlockchainOpensLoginMethodList() {
        assertTrue(firstPage("9") is CertSelectFragment)
    }

    /** The certificate page's OK stays off until a way is chosen; the chosen row's page follows. */
    @Test
    fun certificateListWaitsForAChoice() {
        // The blockchain status is "0" here, and the page is then set to the certificate list
        // directly.
        val page = pageAt(LoginViewModel.LoginPage.SELECT_CERT_LIST) as CertSelectFragment
        // The manager is taken before the OK click, while this fragment is still attached to it.
        val pages = page.parentFragmentManager
        assertFalse(page.binding.certListOkBtn.isEnabled)
        // Choosing the first row is what enables OK; before that the button stays off.
        page.binding.certListItem0Layout.performClick()
        assertTrue(page.binding.certListOkBtn.isEnabled)
        page.binding.certListOkBtn.performClick()
        Screen.settle(500)
        assertTrue(pages.findFragmentById(R.id.layout_login_frame) is ConnectWebPassFragment)
    }

    /** The resident-number page needs the secure keypad, whose licence check refuses: its code is shown. */
    @Test
    fun residentNumberPageShowsKeypadRefusal() {
        val page = pageAt(LoginViewModel.LoginPage.INPUT_RR_NUM) as FinCertJuminAcpt
        assertTrue(page.binding.loginRrNumberSubTitle.text.startsWith("보안 키패드 초기화 오류"))
        assertFalse(page.binding.loginRrNumberBtn.isEnabled)
    }

    /**
     * With no form this is a GET. A form sets doOutput, which makes HttpURLConnection send a POST
     * with the urlencoded body. The whole reply body is returned as a string.
     */
    private fun http(url: String, form: String? = null): String {
        val c = URL(url).openConnection() as HttpURLConnection
        if (form != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(form.toByteArray()) }
        }
        return c.inputStream.use { String(it.readBytes()) }
    }

    /** Phone check: the page's form goes to the identity service, whose script hands the result to the bridge. */
    @Test
    fun phoneCheckPageFindsMember() {
        val activity = start("0")
        val vm = ViewModelProvider(activity)[LoginViewModel::class.java]
        vm.setCurrentPage(LoginViewModel.LoginPage.WEB_CERT_PHONE)
        Screen.settle(500)
        val page = activity.supportFragmentManager.findFragmentById(R.id.layout_login_frame) as ConnectWebPassFragment
        val web = shadowOf(page.binding.connectWebView)
        // The web view must have loaded the identity service's URL before the test can fetch the
        // same form.
        assertEquals(ServerConst.URL_PASS_WEB, web.lastLoadedUrl)

        val form = http(web.lastLoadedUrl)
        // Collects every name="…" attribute in the form's HTML, in order, as the fields to send
        // back.
        val fields = Regex("name=\"(\\w+)\"").findAll(form).map { it.groupValues[1] }.toList()
        val values = mapOf("name" to "Hong Gildong", "birth" to "19800101", "phone" to "01012345678")
        // Each field found in the form is posted with the value of the same name from values.
        val answer = http(web.lastLoadedUrl, fields.joinToString("&") { "$it=" + URLEncoder.encode(values[it], "UTF-8") })
        // Takes the quoted argument of passResult('…') from the service's reply script; !! fails
        // the test if there is none.
        val result = Regex("passResult\\('([^']*)'\\)").find(answer)!!.groupValues[1]
        (web.getJavascriptInterface("yeskeyAndroid") as JavaScriptInterface).passResult(result)
        Screen.settle(2000)
        // The member number comes from the server after the bridge has passed the result on.
        assertEquals("1234567890", vm.getUserInfo().hmoNo)
        assertEquals(LoginViewModel.LoginPage.CALL_NUM_PAD, vm.currentPage.value)
    }

    /** A result with fewer than five fields is refused: no pass data, and the page stays. */
    @Test
    fun malformedPassResultIsRefused() {
        val app = RuntimeEnvironment.getApplication()
        val vm = LoginViewModel(LoginRepository(app), app)
        // Three &-separated fields, which is below the five that a result needs.
        JavaScriptInterface(vm).passResult("Q0k=&REk=&SUCCESS")
        // Idling the main looper delivers the view model's posted updates before the checks run.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("PASS 인증 데이터 오류", vm.toastMsg)
        assertFalse(vm.hasPassData())
        // passEnd must still be false, meaning the page did not move on.
        assertFalse(vm.passEnd.value!!)
    }
}
