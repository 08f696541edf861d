/*
 * Watches Wi-Fi Direct (P2P) broadcasts and peer lists to detect a connection to a display,
 * multimedia or blacklisted peer, and reports changes to a Handler. register gets the
 * WifiP2pManager, opens a channel on the main looper, registers for four P2P actions and requests
 * the peer list; every later broadcast requests the list again. P2pListener.onPeersAvailable scans
 * the peers and sets connected. It uses alerted so that event 1021 is posted once on the first
 * match and 1022 once when no match remains. release unregisters, closes the channel where the SDK
 * supports it and resets every flag.
 */
package app.capture;

import capture.SaferUtils;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

@TargetApi(14)
public class WifiDirectReceiver extends BroadcastReceiver {

	/**
	 * A connected peer matches if its name contains one of these fragments, ignoring case.
	 */
	public static final ArrayList<String> blacklist = new ArrayList<>(Arrays.asList("push2tv"));
	/**
	 * connected holds the result of the last peer scan. alerted records whether 1021 has been
	 * sent, so the alert is not repeated.
	 */
	public boolean connected, registered, alerted;
	public Context context;
	public Handler handler;

	public WifiP2pManager manager;
	public WifiP2pManager.Channel channel;
	public P2pListener listener;
	public Collection<WifiP2pDevice> peers;

	public WifiDirectReceiver() throws UnsupportedClassVersionError {
		context = null;
		handler = null;
		channel = null;
		manager = null;
		connected = false;
		registered = false;
		alerted = false;

		listener = new WifiDirectReceiver.P2pListener();
	}

	public static ArrayList getBlacklist() {
		return blacklist;
	}

	public boolean isRegistered() {
		return registered;
	}

	/**
	 * Reports false while unregistered, whatever value connected holds.
	 */
	public boolean isConnected() {

		boolean rt = false;
		if (registered)
		{
			rt = connected;
		}

		return rt;
	}

	public boolean register(Context context, Handler handler) {
		boolean rt;
		if (context == null) {
			rt = false;
		}
		else if(handler == null) {
			rt = false;
		}
		else {

			// The same Context again returns true without registering again. A different Context
			// while already registered is refused.
			if (this.context == context) {
				rt = true;
			}
			else if (registered) {
				rt = false;
			}
			else {
				this.context = context;
				this.handler = handler;

				manager = (WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE);
				// The channel delivers its callbacks on the main looper, so P2pListener callbacks
				// run on the main thread.
				channel = manager.initialize(this.context, this.context.getMainLooper(), null);
				peers = new ArrayList<>();

				IntentFilter filter = new IntentFilter();
				filter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
				filter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
				filter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
				filter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);

				try {
					if (null == this.context.registerReceiver(this, filter)) {
						this.context.getPackageName();
					}
				}
				catch (IllegalArgumentException e) {
					e.getMessage();
					this.context.getPackageName();
					e.getMessage();

					// Returns before registered is set, so context and handler are cleared again.
					this.context = null;
					this.handler = null;
					return false;
				}

				// Peers are requested only after registered is true, because onPeersAvailable
				// ignores results while it is false.
				registered = true;
				if (null != manager) {
					manager.requestPeers(channel, listener);
				}

				rt = true;
			}
		}

		return rt;
	}

	public void release() {
		// Returns at once when the receiver was never registered or has already been released.
		if (context == null) {
			return;
		}
		try {
			context.unregisterReceiver(this);
			context = null;
			handler = null;
			// Channel.close exists only from API 27 (O_MR1). On older SDKs the channel reference
			// is just dropped.
			if (channel != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
				channel.close();
			}
			channel = null;
			manager = null;
			registered = false;
			connected = false;
			alerted = false;
		}
		catch (IllegalArgumentException e) {
			// If unregistering fails, every reference and flag keeps its current value.
			e.getMessage();
			context.getPackageName();
			e.getMessage();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Every P2P broadcast asks for a fresh peer list, so the connection state is worked out in
		// onPeersAvailable, not in this method.
		if (null != manager) {
			manager.requestPeers(channel, listener);
		}

		if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {
			Log.i("SAFER", "STATE_CHANGED_ACTION ");

			int state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1);
			// State 2 maps to event 1021. Any other state, including the -1 default, maps to 1022.
			SaferUtils.sendEvent(handler, 2 == state ? 1021 : 1022, null);
		}
		else if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(action)) {
			Log.i("SAFER", "PEERS_CHANGED_ACTION ");
		}
		else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {
			Log.i("SAFER", "CONNECTION_CHANGED_ACTION ");

			if (null == manager) {
				return;
			}

			NetworkInfo networkInfo = intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
			// This is only logged; connected is not changed here.
			if (networkInfo.isConnected()) {
				Log.i("SAFER", "networkInfo is Connected");
			}
			else {
				Log.i("SAFER", "networkInfo is disconnected");
			}

		}
		else if (WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION.equals(action)) {
			Log.i("SAFER", "THIS_DEVICE_CHANGED_ACTION ");
		}
	}

	public class P2pListener implements WifiP2pManager.ConnectionInfoListener, WifiP2pManager.PeerListListener {

		public P2pListener() {
		}

		public void onConnectionInfoAvailable(WifiP2pInfo info) {
			Log.d("LOGGER", "Connected! Host addr: " + info.groupOwnerAddress.getHostAddress());
		}

		public void onPeersAvailable(WifiP2pDeviceList newPeers) {
			if (!registered) {
				return;
			}

			peers.clear();
			peers.addAll(newPeers.getDeviceList());

			for (WifiP2pDevice device : peers) {
				Log.d("LOGGER", "deviceName: " + device.deviceName + ", deviceAddress: " + device.deviceAddress);
				Log.d("LOGGER", "primary device type: " + device.primaryDeviceType + ", secondary device type: " + device.secondaryDeviceType + ", deviceStatus: " + device.status);

				// device_type - ex) 1-0050F204-2 (=> 1[deviceType] - 0050F204[oui] - 2[subCategory])
				int deviceType = 0;
				// Example: 1-0050F204-2 splits on hyphens into 1, 0050F204 and 2, and the first
				// part gives deviceType 1. A non-numeric first part leaves deviceType at 0, which
				// matches neither 7 nor 8.
				String[] splitType = device.primaryDeviceType.split("\\-");

				try {
					deviceType = Integer.parseInt(splitType[0]);
				}
				catch (NumberFormatException e) {
					e.getMessage();
					context.getPackageName();
					e.getMessage();
				}

				// Type 7 or 8 is not enough on its own; the peer must also have CONNECTED status.
				// The first match returns at once, and later peers are not checked.
				if ((7 == deviceType || 8 == deviceType) && WifiP2pDevice.CONNECTED == device.status) {
					connected = true;
					if (!alerted) {
						Log.e("LOGGER", "Connected to Displays/Multimedia devices...");

						alerted = true;
						SaferUtils.sendEvent(handler, 1021, null);
					}

					return;
				}
				else {
					Iterator iterator = getBlacklist().iterator();

					boolean found = false;
					while(iterator.hasNext()) {
						String name = (String)iterator.next();
						// The blacklist is checked only for peers that did not match by type.
						if(device.deviceName.toLowerCase(Locale.ENGLISH).contains(name.toLowerCase(Locale.ENGLISH)) && WifiP2pDevice.CONNECTED == device.status) {
							found = true;
							break;
						}
					}

					if (found) {
						connected = true;
						if (!alerted) {
							Log.e("LOGGER", "Connected to blacklist device!!!");

							alerted = true;
							SaferUtils.sendEvent(handler, 1021, null);
						}

						return;
					}
				}
			}

			// Reached only when no peer matched, including an empty list. 1022 is sent only if a
			// 1021 alert is still outstanding.
			connected = false;
			if (alerted) {
				Log.e("LOGGER", "Disconnected from blacklist device!!!");

				alerted = false;
				SaferUtils.sendEvent(handler, 1022, null);
			}
		}
	}
}
