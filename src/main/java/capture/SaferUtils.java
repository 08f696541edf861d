package capture;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

/**
 * Event sending for SAFER and the app.capture receivers, and the emulator check.
 */
public class SaferUtils {
    /**
     * Posts what/obj to the handler; a null handler drops the event.
     */
    public static void sendEvent(Handler handler, int what, Object obj) {
        if (handler == null) {
            return;
        }
        handler.sendMessage(Message.obtain(handler, what, obj));
    }

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.PRODUCT.contains("sdk_gphone")
                || Build.MANUFACTURER.contains("Genymotion");
    }
}
