/*
 * Detects external presentation displays through DisplayManager and posts an event only when their
 * presence changes. start registers the listener on the handler's thread and checks once at once,
 * every display callback re-runs that check, and stop unregisters and resets the state.
 */
package capture;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;

/**
 * Watches the displays: a presentation display (cast, HDMI, Miracast) is a mirroring leak
 * (1021 MIRRORING_LEAK_APPEARED), its removal ends it (1022).
 */
public class MirroringBlocker implements DisplayManager.DisplayListener {
    private DisplayManager displayManager;
    private Handler handler;
    private boolean running;
    private boolean leakDetected;

    public boolean start(Context context, Handler handler) {
        if (context == null || handler == null) return false;
        // A second start keeps the first handler and does not check again.
        if (running) return true;
        displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        if (displayManager == null) return false;
        this.handler = handler;
        displayManager.registerDisplayListener(this, handler);
        running = true;
        // Since leakDetected starts false, this posts 1021 if a presentation display already
        // exists and posts nothing otherwise.
        check();
        return true;
    }

    public void stop() {
        if (!running) return;
        displayManager.unregisterDisplayListener(this);
        running = false;
        // After this reset, a restart with a display still attached reports the leak again.
        leakDetected = false;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isLeakDetected() {
        return running && leakDetected;
    }

    private void check() {
        boolean leak = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION).length > 0;
        if (leak != leakDetected) {
            leakDetected = leak;
            SaferUtils.sendEvent(handler, leak ? 1021 : 1022, null);
        }
    }

    @Override
    public void onDisplayAdded(int displayId) {
        check();
    }

    @Override
    public void onDisplayRemoved(int displayId) {
        check();
    }

    @Override
    public void onDisplayChanged(int displayId) {
        check();
    }
}
