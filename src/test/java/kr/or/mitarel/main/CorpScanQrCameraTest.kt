/*
 * Tests the institution's QR scanner tab in MainActivity, with CameraStandIn feeding the camera
 * path and ShadowCamera recording which camera opens. setUp installs the host and camera, marks
 * the notice overlay as read and grants CAMERA before any activity starts. openScanner opens
 * MainActivity in institution mode, switches to the centre tab and tells the barcode view its
 * surface is ready. The tests then show a member QR to the camera, or switch to the front camera.
 */
package kr.or.mitarel.main

import android.content.Intent
import android.widget.ImageView
import kr.or.mitarel.MainActivity
import kr.or.mitarel.R
import kr.or.mitarel.dialogs.QrLoadInfoDialog
import kr.or.mitarel.host.CameraStandIn
import kr.or.mitarel.host.Screen
import kr.or.mitarel.repository.MainRepository
import kr.or.mitarel.ui.main.CorpScanQrFragment
import kr.or.mitarel.utils.SharedUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera

/** The institution's QR tab through zxing's own camera path, the camera a host-side stand-in. */
@RunWith(RobolectricTestRunner::class)
class CorpScanQrCameraTest {
    @Before
    fun setUp() {
        Screen.installHost()
        // The camera must be installed before MainActivity is built, because the scanner opens its
        // camera as soon as the tab is shown.
        CameraStandIn.install()
        val app = RuntimeEnvironment.getApplication()
        // Marks the notice overlay as already read, so it does not cover the tab buttons the tests
        // click.
        SharedUtil(app).saveNoticeEmphasize(true)
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
    }

    /** Opens the QR tab as LoginActivityCorp's main screen and lets its camera start. */
    private fun openScanner(): MainActivity {
        // These extras put MainActivity in institution mode with the user ID, institution code and
        // registration number it expects from the institution login.
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("USER_MODE", "USER_CORP").putExtra("USER_ID", "corpuser")
            .putExtra("YKIHO", "12345678").putExtra("REG_NO", "1234567890")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        Screen.settle(1500)
        // The centre tab in institution mode is the QR scanner, and CorpScanQrFragment takes the
        // main fragment slot.
        activity.binding.bottomTabCenter.performClick()
        Screen.settle(500)
        // The preview starts only after its surface is reported ready, so this call follows the
        // tab switch.
        CameraStandIn.surfaceReady(scanner(activity).binding.corpQrCameraLayout.barcodeView)
        Screen.settle(500)
        return activity
    }

    private fun scanner(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.layout_main_fragment) as CorpScanQrFragment

    @Test
    fun scannedMemberQrShowsTheMember() {
        // Retrofit's execute runs the make-QR request synchronously on the test thread. The
        // returned ssKey is the content the scanner should read, and the double-bang fails the
        // test if the body or key is missing.
        val key = MainRepository(RuntimeEnvironment.getApplication()).requestMakeQr("1234567890", "N").execute().body()!!.ssKey!!
        val activity = openScanner()
        // the chosen tab shows its checked icon
        assertEquals(activity.getDrawable(R.drawable.ic_tab_corp_qr_f)!!.constantState,
            activity.binding.bottomTabCenter.findViewById<ImageView>(R.id.tab_item_img).drawable.constantState)
        // Looked up after openScanner, so the reference is the fragment now in the main slot.
        val fragment = scanner(activity)
        // show presents the key to the barcode view and returns whether the condition became true,
        // here whether a QrLoadInfoDialog was attached under the tag "dialog".
        assertTrue(CameraStandIn.show(fragment.binding.corpQrCameraLayout.barcodeView, key) {
            fragment.childFragmentManager.findFragmentByTag("dialog") is QrLoadInfoDialog
        })
        Screen.settle(500)
        assertTrue(Screen.visibleTexts().contains("Hong Gildong"))
    }

    @Test
    fun cameraSwitchOpensTheFrontCamera() {
        val activity = openScanner()
        // The back camera, ID 0, opens first when no camera position has been saved.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId())
        // Switching the camera reopens the preview, so the surface has to be reported ready again
        // before the new camera opens.
        scanner(activity).binding.corpQrCameraChange.performClick()
        Screen.settle(500)
        CameraStandIn.surfaceReady(scanner(activity).binding.corpQrCameraLayout.barcodeView)
        Screen.settle(500)
        assertEquals(1, ShadowCamera.getLastOpenedCameraId())
        // The chosen position is saved as 1, so the scanner reopens on the front camera next time.
        assertEquals(1, SharedUtil(activity).loadCorpCameraPos())
    }
}
