package kr.or.mitarel.login

import android.app.Application
import android.os.Looper
import kr.or.mitarel.host.Screen
import kr.or.mitarel.magic.DidDoc
import kr.or.mitarel.repository.LoginRepository
import kr.or.mitarel.utils.SharedUtil
import kr.or.mitarel.viewmodel.LoginViewModel
import kr.or.mitarel.viewmodel.LoginViewModel.DidStep
import kr.or.mitarel.viewmodel.LoginViewModel.LoginPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
    private lateinit var app: Application

    @Before
    fun setUp() {
        Screen.installHost()
        app = RuntimeEnvironment.getApplication()
    }

    private fun until(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(cond())
    }

    private fun newVm() = LoginViewModel(LoginRepository(app), app)

    /** Phone check -> PIN made -> DID registered, VC issued, linked, backed up -> VP login; then a PIN login. */
    @Test
    fun phoneCheckMakesDidAndPinLoginOpensMain() {
        val vm = newVm()
        vm.setPassData("CI-1000000001", "DI", "홍길동", "01012345678")
        until { vm.didStep.value == DidStep.MAKE_NUM_PASS }

        SharedUtil(app).saveSimplePass("2580")
        vm.checkSvrCert()
        until { vm.currentPage.value == LoginPage.FINGER_GUIDE_USER_CHECK }
        assertEquals("1000000001", vm.getUserInfo().hmoNo)
        assertTrue(DidDoc(app).haveVcData())
        assertTrue(vm.getUserInfo().vp.contains("VerifiablePresentation"))

        val next = newVm()
        next.didVerifyVP()
        until { next.currentPage.value == LoginPage.LOGIN_SUCCESS }
        assertEquals("A00012345", next.getUserInfo().alna)
    }
}
