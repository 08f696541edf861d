package kr.co.zenvenix.vguard2;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;

/**
 * Bound service answering IRTCheckService.check(): true when a su binary or a Magisk trace is
 * found on the device.
 */
public class RTCheckService extends Service {
    private static final String[] TRACES = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su",
            "/sbin/.magisk", "/data/adb/magisk", "/cache/.disable_magisk"
    };

    private final IRTCheckService.Stub binder = new IRTCheckService.Stub() {
        @Override
        public boolean check() {
            for (String trace : TRACES) {
                if (new File(trace).exists()) return true;
            }
            return false;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
