/*
 * Scans the package manager for the packages in SAFER.instance's app blacklist on each start call
 * and posts a leak event naming the first one installed. Nothing listens for later installs or
 * removals, so a change is only seen when start is called again.
 */
package capture;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.talsara.safer.SAFER;

import java.util.ArrayList;

/**
 * Checks on start whether an app of SAFER's app blacklist (config "determined_app_blacklist")
 * is installed: that is a leak (1041 SCREENCAPTUREAPP_LEAK_APPEARED), otherwise 1042.
 */
public class ScreenCaptureAppBlocker {
    private final Context context;
    private boolean running;
    private boolean leakDetected;

    public ScreenCaptureAppBlocker(Context context) {
        this.context = context;
    }

    /**
     * The context argument is only null-checked; the package manager comes from the constructor's
     * context.
     */
    public boolean start(Context context, Handler handler) {
        if (context == null || handler == null) return false;
        running = true;
        boolean leak = false;
        String found = null;
        SAFER safer = SAFER.instance;
        ArrayList<String> blacklist = safer == null ? null : safer.appBlacklist;
        if (blacklist != null) {
            PackageManager pm = this.context.getPackageManager();
            for (String pkg : blacklist) {
                try {
                    // getPackageInfo throws NameNotFoundException for a missing package, so
                    // reaching the next line means it is installed; the loop stops at the first
                    // hit.
                    pm.getPackageInfo(pkg, 0);
                    leak = true;
                    found = pkg;
                    break;
                } catch (PackageManager.NameNotFoundException e) {
                    // not installed
                }
            }
        }
        // With leakDetected false after construction or stop, a clean scan posts nothing. 1042 is
        // sent only when an app found earlier is gone on a later start.
        if (leak != leakDetected) {
            leakDetected = leak;
            SaferUtils.sendEvent(handler, leak ? 1041 : 1042, found);
        }
        return true;
    }

    public void stop() {
        running = false;
        leakDetected = false;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isLeakDetected() {
        return running && leakDetected;
    }
}
