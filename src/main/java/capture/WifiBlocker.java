/*
 * Checks each Wi-Fi broadcast against an SSID whitelist and reports leak changes through
 * ReceiverBlocker. On a network-state broadcast for a connected network, the SSID is read from
 * WifiManager and its quotes are removed. It counts as a leak unless it is whitelisted; a
 * disconnected network or an unreadable SSID counts as no leak. A Wi-Fi-disabled broadcast clears
 * the flag and posts its own event directly.
 */
package capture;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;

/**
 * Watches the Wi-Fi connection: a connection to an SSID outside the whitelist is a leak
 * (1001 WIFI_LEAK_APPEARED), leaving it ends the leak (1003), Wi-Fi off sends 1002.
 */
public class WifiBlocker extends ReceiverBlocker {
    private final ArrayList<String> ssidWhitelist;

    public WifiBlocker(ArrayList<String> ssidWhitelist) {
        // A null whitelist becomes empty, so any readable connected SSID is a leak.
        this.ssidWhitelist = ssidWhitelist == null ? new ArrayList<String>() : ssidWhitelist;
    }

    @Override
    protected String[] actions() {
        return new String[] {WifiManager.NETWORK_STATE_CHANGED_ACTION, WifiManager.WIFI_STATE_CHANGED_ACTION};
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // Other Wi-Fi states, such as enabling or enabled, are ignored.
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
            // getSSID can return the name in double quotes, so "Office" becomes Office and matches
            // a plain whitelist entry.
            if (ssid != null) ssid = ssid.replace("\"", "");
            leak = ssid != null && !ssidWhitelist.contains(ssid);
        }
        // The SSID is the event's obj. With 1003 it is null or the whitelisted SSID now connected.
        report(leak, 1001, 1003, ssid);
    }
}
