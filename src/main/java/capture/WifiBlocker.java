package capture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import java.util.ArrayList;

/**
 * Watches the Wi-Fi connection: a connection to an SSID outside the whitelist is a leak
 * (1001 WIFI_LEAK_APPEARED), leaving it ends the leak (1003), Wi-Fi off sends 1002.
 */
public class WifiBlocker extends BroadcastReceiver {
    private final ArrayList<String> ssidWhitelist;
    private Context context;
    private Handler handler;
    private boolean running;
    private boolean leakDetected;

    public WifiBlocker(ArrayList<String> ssidWhitelist) {
        this.ssidWhitelist = ssidWhitelist == null ? new ArrayList<String>() : ssidWhitelist;
    }

    public boolean start(Context context, Handler handler) {
        if (context == null || handler == null) return false;
        if (running) return true;
        this.context = context;
        this.handler = handler;
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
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
        String action = intent.getAction();
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN) == WifiManager.WIFI_STATE_DISABLED) {
                leakDetected = false;
                SaferUtils.sendEvent(handler, 1002, null);
            }
            return;
        }
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        boolean leak = false;
        String ssid = null;
        if (info != null && info.isConnected()) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
            ssid = wifiInfo == null ? null : wifiInfo.getSSID();
            if (ssid != null) ssid = ssid.replace("\"", "");
            leak = ssid != null && !ssidWhitelist.contains(ssid);
        }
        if (leak != leakDetected) {
            leakDetected = leak;
            SaferUtils.sendEvent(handler, leak ? 1001 : 1003, ssid);
        }
    }
}
