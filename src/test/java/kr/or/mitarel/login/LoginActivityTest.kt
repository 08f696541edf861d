package kr.or.mitarel.login

import android.Manifest
import kr.or.mitarel.LoginActivity
import kr.or.mitarel.R
import kr.or.mitarel.host.Screen
import androidx.lifecycle.ViewModelProvider
import kr.or.mitarel.ui.login.CertSelectFragment
import kr.or.mitarel.ui.login.FinCertJuminAcpt
import kr.or.mitarel.viewmodel.LoginViewModel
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

/** LoginActivity's first page follows the blockchain check. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @Before
    fun setUp() {
        Screen.installHost()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.POST_NOTIFICATIONS)
    }

    private fun start(bcStatus: String): LoginActivity {
        AppServer.data["bc.status"] = bcStatus
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        Screen.settle(2000)
        return activity
    }

    private fun firstPage(bcStatus: String): Any? =
        start(bcStatus).supportFragmentManager.findFragmentById(R.id.layout_login_frame)

    @Test
    fun availableBlockchainWithoutCredentialOpensLoginMain() {
        assertTrue(firstPage("0") is LoginMainFragment)
    }

    @Test
    fun unavailableBlockchainOpensLoginMethodList() {
        assertTrue(firstPage("9") is CertSelectFragment)
    }

    /** The resident-number page needs the secure keypad, whose licence check refuses: its code is shown. */
    @Test
    fun residentNumberPageShowsKeypadRefusal() {
        val activity = start("0")
        ViewModelProvider(activity)[LoginViewModel::class.java].setCurrentPage(LoginViewModel.LoginPage.INPUT_RR_NUM)
        Screen.settle(500)
        val page = activity.supportFragmentManager.findFragmentById(R.id.layout_login_frame) as FinCertJuminAcpt
        assertTrue(page.binding.loginRrNumberSubTitle.text.startsWith("보안 키패드 초기화 오류"))
        assertFalse(page.binding.loginRrNumberBtn.isEnabled)
    }
}
