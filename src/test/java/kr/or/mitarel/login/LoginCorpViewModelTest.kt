/*
 * Tests LoginCorpViewModel directly against the AppServer, with no login activity. It covers
 * ID/password login, lookup by registration number, certificate import with an auth code, and
 * certificate login. Each test gets a new view model, so every error counter starts at zero. The
 * server's data map and RelayEndpoints supply the users, codes and certificates the calls find.
 * until() waits for answers delivered on the main looper.
 */
package kr.or.mitarel.login

import android.app.Activity
import android.app.Application
import android.os.Looper
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.util.Date
import kr.or.mitarel.base.App
import kr.or.mitarel.host.IssuedCert
import kr.or.mitarel.host.Screen
import kr.or.mitarel.repository.LoginRepository
import kr.or.mitarel.utils.Utils
import kr.or.mitarel.viewmodel.LoginCorpViewModel
import kr.or.mitarel.viewmodel.LoginCorpViewModel.CertImportError
import kr.or.mitarel.viewmodel.LoginCorpViewModel.CertLoginMode
import kr.or.mitarel.viewmodel.LoginCorpViewModel.IdPassLoginMode
import kr.or.mitarel.viewmodel.LoginCorpViewModel.LoginPage
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.spongycastle.asn1.x500.X500Name
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.AppServer
import standin.server.RelayEndpoints

/** The institution login view model against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginCorpViewModelTest {
    private lateinit var app: Application
    private lateinit var vm: LoginCorpViewModel

    @Before
    fun setUp() {
        Screen.installHost()
        app = RuntimeEnvironment.getApplication()
        // A new view model per test, so the error counters begin at zero.
        vm = LoginCorpViewModel(LoginRepository(app), app)
    }

    /**
     * Polls for up to 10 s, idling the main looper between 10 ms sleeps, then asserts the
     * condition.
     */
    private fun until(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(cond())
    }

    /** The password travels sealed; a wrong one counts, the right one opens the institution. */
    @Test
    fun idPasswordLogin() {
        vm.tryIdLogin("corpuser", "wrong")
        until { vm.idPassResponse.value == IdPassLoginMode.ERROR_PASS }
        assertEquals(1, vm.getIdPassErrorCnt())
        // The session key from the first login, decrypted, to compare with the one the next login
        // sends.
        val firstSessionKey = Utils.getSe2DecString(app, App.INSTANCE.encSessionKey)

        vm.tryIdLogin("corpuser", "pass1234!")
        until { vm.currentPage.value == LoginPage.LOGIN_SUCCESS }
        // each login sends a session key of its own
        assertNotEquals(firstSessionKey, Utils.getSe2DecString(app, App.INSTANCE.encSessionKey))
        // These values match the ykiho and number the server holds for corpuser.
        assertEquals("12345678", vm.corpInfo.ykiho)
        assertEquals("1234567890", vm.corpInfo.regNo)
    }

    @Test
    fun unknownIdIsAnIdError() {
        vm.tryIdLogin("nobody", "x")
        until { vm.idPassResponse.value == IdPassLoginMode.ERROR_ID }
    }

    /** A number with no user is an input error; one user goes to the list; several ask for the ID. */
    @Test
    fun registrationNumberCheck() {
        // A number that matches no user at the server.
        vm.setInputData("9999999999", "")
        vm.requestCropId()
        until { vm.importCertError.value == true }
        assertEquals(CertImportError.ERROR_INPUT_NUM, vm.importCertErrorInfo)
        // The error is counted in numErrorCnt.
        assertEquals(1, vm.numErrorCnt)

        // With exactly one user for this number, the page goes straight to the certificate list.
        vm.setInputData("1234567890", "")
        vm.requestCropId()
        until { vm.currentPage.value == LoginPage.LOGIN_CERT_LIST }

        // Adds a second user with the same ykiho and number, so the lookup finds several users. It
        // is removed in finally so later tests find only corpuser.
        AppServer.data["corpid.corpuser2"] = "pw|12345678|1234567890"
        try {
            // Reuses the number set above, which now matches two users.
            vm.requestCropId()
            until { vm.loginMode.value == CertLoginMode.INPUT_ID }
            vm.setInputData("1234567890", "someone")
            vm.requestRegNoUserId()
            // "someone" is not among the users for that number, so the ID error count becomes 1.
            until { vm.idErrorCnt == 1 }
        } finally {
            AppServer.data.remove("corpid.corpuser2")
        }
    }

    /**
     * A wrong code counts; a right one brings the certificate, which the store, refused its licence,
     * does not keep: the older certificate already stored doesn't make it a success.
     */
    @Test
    fun certificateImportByAuthCode() {
        // Stored first, so the store already holds one certificate before the import.
        IssuedCert.store(app, "older", "1234567890", Date(System.currentTimeMillis() + 86_400_000L), "pw1234")
        // A plain Activity, given to copyCertToLocal as its activity.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        val name = X500Name("CN=corpuser,O=test,C=KR")
        val cert = JcaX509v3CertificateBuilder(name, BigInteger.ONE, Date(), Date(System.currentTimeMillis() + 86_400_000L), name, keys.public)
            .build(JcaContentSignerBuilder("SHA256withRSA").build(keys.private)).encoded
        // RelayEndpoints.hold keeps the certificate and key and returns the code that fetches
        // them.
        val code = RelayEndpoints.hold(cert, keys.private.encoded, null, null)
        // Chooses a wrong code that always differs from the real one.
        val wrong = if (code == "00000000") "00000001" else "00000000"
        vm.copyCertToLocal(activity, wrong)
        until { vm.importCertError.value == true }
        assertEquals(CertImportError.ERROR_INPUT_NUM_CERT, vm.importCertErrorInfo)
        assertEquals(1, vm.importCertErrorCnt)

        // Resets the flag so the next wait sees a new error instead of the old true.
        vm.importCertError.value = false
        vm.copyCertToLocal(activity, code)
        until { vm.importCertError.value == true }
        assertEquals(CertImportError.ERROR_CERT_SAVE, vm.importCertErrorInfo)
        // The right code clears the count, even though saving failed.
        assertEquals(0, vm.importCertErrorCnt)
        // The list still holds only the older certificate, so the imported one was not kept.
        assertEquals(1, vm.loadCertList().size)
    }

    /**
     * On a device whose store already holds the certificate: a wrong password counts, the right one
     * signs in, the server checking the signature and the certificate's VID against the random sent.
     */
    @Test
    fun certificateLogin() {
        // The certificate is stored on the device with password "pw1234" and is also returned for
        // the server.
        val cert = IssuedCert.store(app, "corpuser", "1234567890", Date(System.currentTimeMillis() + 86_400_000L), "pw1234")
        // Gives the server the same certificate, Base64-encoded under the registration number, for
        // it to check the VID against.
        AppServer.data["corpcert.1234567890"] = Base64.getEncoder().encodeToString(cert)

        vm.setInputData("1234567890", "")
        vm.setCert(vm.loadCertList()[0], 0)
        // A wrong password returns false and is counted in certPassErrorCnt.
        assertFalse(vm.certLogin("wrong".toByteArray()))
        assertEquals(1, vm.certPassErrorCnt)
        // The right password returns true at once, while the page moves to LOGIN_SUCCESS only
        // after the server answers.
        assertTrue(vm.certLogin("pw1234".toByteArray()))
        until { vm.currentPage.value == LoginPage.LOGIN_SUCCESS }
        assertEquals("corpuser", vm.corpInfo.userId)
    }
}
