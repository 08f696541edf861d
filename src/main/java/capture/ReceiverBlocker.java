package capture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

/**
 * The part of SAFER's broadcast-driven guards (Wi-Fi, Bluetooth) they share: registering for
 * their actions, and reporting a leak when it appears (appeared) or ends (ended).
 */
public abstract class ReceiverBlocker extends BroadcastReceiver {
    protected Handler handler;
    protected boolean leakDetected;
    private Context context;
    private boolean running;

    protected abstract String[] actions();

    public boolean start(Context context, Handler handler) {
        if (context == null || handler == null) return false;
        if (running) return true;
        this.context = context;
        this.handler = handler;
        IntentFilter filter = new IntentFilter();
        for (String action : actions()) filter.addAction(action);
        try {
            context.registerReceiver(this, filter);
        } catch (Exception e) {
            return false;
        }
        running = true;
        return true;
    }

    public void stop() {
        if (!running) return;
        try {
            context.unregisterReceiver(this);
        } catch (Exception e) {
            // not registered
        }
        running = false;
        leakDetected = false;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isLeakDetected() {
        return running && leakDetected;
    }

    /** Sends appeared or ended when the leak state changes. */
    protected void report(boolean leak, int appeared, int ended, Object obj) {
        if (leak != leakDetected) {
            leakDetected = leak;
            SaferUtils.sendEvent(handler, leak ? appeared : ended, obj);
        }
    }
}
