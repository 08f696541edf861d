package capture;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

/**
 * Watches Bluetooth: a connected device is a leak (1051 BLUETOOTH_LEAK_APPEARED), its
 * disconnection ends it (1053), Bluetooth off sends 1052.
 */
public class BluetoothBlocker extends BroadcastReceiver {
    private Context context;
    private Handler handler;
    private boolean running;
    private boolean leakDetected;

    public boolean start(Context context, Handler handler) {
        if (context == null || handler == null) return false;
        if (running) return true;
        this.context = context;
        this.handler = handler;
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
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

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_OFF) {
                leakDetected = false;
                SaferUtils.sendEvent(handler, 1052, null);
            }
            return;
        }
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_DISCONNECTED);
        boolean leak = state == BluetoothAdapter.STATE_CONNECTED;
        if (leak != leakDetected) {
            leakDetected = leak;
            SaferUtils.sendEvent(handler, leak ? 1051 : 1053, null);
        }
    }
}
