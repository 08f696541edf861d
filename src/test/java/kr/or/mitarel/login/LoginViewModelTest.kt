/*
 * Runs LoginViewModel end to end under Robolectric, with no activity, against the server data the
 * tests read back. One test covers a phone check, PIN creation and DID enrolment, then VP logins
 * before and after a PIN change. The other covers financial-certificate sign-up and a later
 * certificate login. Each step is started on a view model and awaited through the until helper,
 * which polls that model's LiveData. A fresh view model for each login shows that stored state,
 * not in-memory state, carries the login.
 */
package kr.or.mitarel.login

import android.app.Application
import android.os.Looper
import kr.or.mitarel.base.App
import kr.or.mitarel.host.Screen
import kr.or.mitarel.magic.DidDoc
import kr.or.mitarel.repository.LoginRepository
import kr.or.mitarel.utils.SharedUtil
import kr.or.mitarel.utils.Utils
import kr.or.mitarel.viewmodel.LoginViewModel
import kr.or.mitarel.viewmodel.LoginViewModel.DidStep
import kr.or.mitarel.viewmodel.LoginViewModel.LoginPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The personal login view model against the server stand-in (DID registry, portal, app server). */
@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {
    /**
     * lateinit, because the application exists only once Robolectric has started the test, and
     * setUp assigns it.
     */
    private lateinit var app: Application

    @Before
    fun setUp() {
        Screen.installHost()
        app = RuntimeEnvironment.getApplication()
    }

    /**
     * Drains the main looper between checks, because LiveData values posted from background work
     * arrive there. It sleeps 10 ms per turn, gives up after 20 seconds, and then fails on the
     * assertion.
     */
    private fun until(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(cond())
    }

    /**
     * Each call builds a new repository and view model, so nothing is shared between them but what
     * the app has stored.
     */
    private fun newVm() = LoginViewModel(LoginRepository(app), app)

    /** Phone check -> PIN made -> DID registered, VC issued, linked, backed up -> VP login; then a PIN login. */
    @Test
    fun phoneCheckMakesDidAndPinLoginOpensMain() {
        val vm = newVm()
        vm.setPassData("CI-1234567890", "DI", "Hong Gildong", "01012345678")
        // setPassData starts the phone-check flow; reaching MAKE_NUM_PASS means the flow now waits
        // for a PIN.
        until { vm.didStep.value == DidStep.MAKE_NUM_PASS }

        // The PIN is stored before checkSvrCert, which continues enrolment. The key made there is
        // tied to this PIN, as the change test below shows.
        SharedUtil(app).saveSimplePass("2580")
        vm.checkSvrCert()
        // FINGER_GUIDE_USER_CHECK is the page after enrolment; by then the member number, VC and
        // VP must all be filled in.
        until { vm.currentPage.value == LoginPage.FINGER_GUIDE_USER_CHECK }
        assertEquals("1234567890", vm.getUserInfo().hmoNo)
        assertTrue(DidDoc(app).haveVcData())
        assertTrue(vm.getUserInfo().vp.contains("VerifiablePresentation"))

        val next = newVm()
        // A new view model logs in from the stored DID and VC alone, through didVerifyVP.
        next.didVerifyVP()
        until { next.currentPage.value == LoginPage.LOGIN_SUCCESS }
        assertEquals("1234567890", next.getUserInfo().hmoNo)

        // PIN change re-encrypts the key: the old PIN must be the stored one
        SharedUtil(app).saveSimplePass("0000")
        // With 0000 stored in place of the real 2580, didChangePass returns 2 for the mismatched
        // old PIN.
        assertEquals(2, next.didChangePass("1470"))
        SharedUtil(app).saveSimplePass("2580")
        // With the real PIN restored, the change succeeds and returns 0.
        assertEquals(0, next.didChangePass("1470"))
        // The test stores 1470 itself, so the third login runs with the new PIN in preferences.
        // That login succeeding shows the key now opens with 1470.
        SharedUtil(app).saveSimplePass("1470")
        val third = newVm()
        third.didVerifyVP()
        until { third.currentPage.value == LoginPage.LOGIN_SUCCESS }
    }

    /** Financial-certificate sign-up sends the resident number sealed; the certificate then logs in. */
    @Test
    fun financialCertificateSignUpThenLogin() {
        val vm = newVm()
        vm.setJumin("8001011234567")
        // The certificate DN and signature are set directly on fideCertData, in place of a
        // certificate chosen on a real device.
        vm.fideCertData.certDn = "cn=Hong Gildong,ou=personal,o=bank,c=kr"
        vm.fideCertData.certSigned = "c2lnbmVk"
        // requestServerCert sends the resident number set by setJumin along with the certificate
        // data. Success ends at the make-PIN step, with the member number filled in.
        vm.requestServerCert()
        until { vm.didStep.value == DidStep.MAKE_NUM_PASS }
        assertEquals("1234567890", vm.getUserInfo().hmoNo)
        // the session key sent is not the phone's fixed id
        assertNotEquals(Utils.getDeviceId(app), Utils.getSe2DecString(app, App.INSTANCE.encSessionKey))

        // The login view model gets the same DN as the sign-up, so the server finds the member
        // signed up above.
        val login = newVm()
        login.fideCertData.certDn = vm.fideCertData.certDn
        login.fideCertData.certSigned = "c2lnbmVk"
        login.requestCertLoginData()
        until { login.currentPage.value == LoginPage.LOGIN_SUCCESS }
        assertEquals("1234567890", login.getUserInfo().hmoNo)
    }
}
