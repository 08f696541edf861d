// Host-side stand-in for the device camera: Robolectric's ShadowCamera plays the hardware that
// zxing-android-embedded opens; this fits it out like a phone (a back and a front camera), gives
// the preview its surface as a window would, and feeds preview frames showing a QR code made here.
package kr.or.mitarel.host

import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.view.TextureView
import android.view.ViewGroup
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.journeyapps.barcodescanner.CameraPreview
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera

object CameraStandIn {
    /** Camera 0 faces back, camera 1 faces front, mounted as on a phone. */
    fun install() {
        ShadowCamera.clearCameraInfo()
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
        ShadowCamera.addCameraInfo(1, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT; orientation = 270 })
    }

    /** Makes the preview's TextureView available, which on a device follows its first draw. */
    fun surfaceReady(preview: CameraPreview) {
        val view = (0 until preview.childCount).map { preview.getChildAt(it) }.filterIsInstance<TextureView>().first()
        val texture = SurfaceTexture(0)
        view.setSurfaceTexture(texture)
        view.surfaceTextureListener!!.onSurfaceTextureAvailable(texture, view.width, view.height)
    }

    /** The camera the preview has open, or null. */
    fun camera(preview: CameraPreview): Camera? {
        val instance = preview.cameraInstance ?: return null
        val field = instance.javaClass.getDeclaredField("cameraManager").apply { isAccessible = true }
        return (field.get(instance) as? com.journeyapps.barcodescanner.camera.CameraManager)?.camera
    }

    /** An NV21 frame of the camera's preview size, white, with [text] as a QR code in its middle. */
    fun frame(camera: Camera, text: String): ByteArray {
        val size = camera.parameters.previewSize
        val w = size.width
        val h = size.height
        val side = minOf(w, h) / 2
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side)
        val data = ByteArray(w * h * 3 / 2) { if (it < w * h) 255.toByte() else 128.toByte() }
        val left = (w - matrix.width) / 2
        val top = (h - matrix.height) / 2
        for (y in 0 until matrix.height) for (x in 0 until matrix.width) {
            if (matrix[x, y]) data[(top + y) * w + left + x] = 0
        }
        return data
    }

    /** Holds [text] before the camera, a frame every 100 ms, until [seen] or about 8 s pass. */
    fun show(preview: CameraPreview, text: String, seen: () -> Boolean): Boolean {
        repeat(80) {
            val camera = camera(preview)
            if (camera != null && shadowOf(camera).isPreviewing) shadowOf(camera).invokePreviewCallback(frame(camera, text))
            Screen.settle(100)
            if (seen()) return true
        }
        return false
    }
}
