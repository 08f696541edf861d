/*
 * Maps Bluetooth broadcasts to leak events on the handler, relying on ReceiverBlocker for
 * registration and change-only reporting. A connection-state broadcast goes through report, so an
 * event is posted only when the connected state flips. An adapter-off broadcast bypasses report.
 */
package capture;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

/**
 * Watches Bluetooth: a connected device is a leak (1051 BLUETOOTH_LEAK_APPEARED), its
 * disconnection ends it (1053), Bluetooth off sends 1052.
 */
public class BluetoothBlocker extends ReceiverBlocker {
    @Override
    protected String[] actions() {
        return new String[] {BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED, BluetoothAdapter.ACTION_STATE_CHANGED};
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_OFF) {
                // Clearing the flag lets the next connection be reported as a new leak, even
                // though no 1053 was sent.
                leakDetected = false;
                SaferUtils.sendEvent(handler, 1052, null);
            }
            return;
        }
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_DISCONNECTED);
        report(state == BluetoothAdapter.STATE_CONNECTED, 1051, 1053, null);
    }
}
