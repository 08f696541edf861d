package app.capture;

import android.os.Build;

public class SdkModelChecks {
    /**
     * FLAG_SECURE keeps a window out of screenshots from API 11 (Honeycomb) on.
     */
    public static boolean isSdkAboveLimit() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
