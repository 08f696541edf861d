/*
 * Tracks whether a wired headset or Bluetooth device is connected and publishes the result through
 * the static earphoneConnected flag, which BluetoothProfileListener also writes. register and
 * unregister pair the system receiver with a context, and the companion overridden flag turns both
 * into no-ops. Each broadcast first updates the flag from its own action, then requests profile
 * proxies for every bonded device, and their listeners may change the flag again later.
 */
package com.soltato.magicvkeypad

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat

class HeadsetReceiver : BroadcastReceiver() {
    /**
     * Compared with the HEADSET_PLUG "state" extra: 0 means unplugged and statePlugged (1) means
     * plugged.
     */
    private var stateUnplugged: Int = 0
    private var registered = false
    private val statePlugged = 1

    fun register(ctx: Context) {
        // The registered guard stops a second register call from registering this receiver twice.
        if (!overridden && !registered) {
            val filter = IntentFilter()
            filter.addAction("android.intent.action.HEADSET_PLUG")
            filter.addAction("android.bluetooth.device.action.ACL_CONNECTED")
            filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED")
            val sb = StringBuilder()
            sb.append("register context: ")
            sb.append(ctx)
            Logger.debug("MagicVKeypad", sb.toString())
            ctx.registerReceiver(this, filter)
            registered = true
        }
    }

    fun unregister(ctx: Context) {
        if (!overridden && registered) {
            val sb = StringBuilder()
            sb.append("unregister context: ")
            sb.append(ctx)
            Logger.debug("MagicVKeypad", sb.toString())
            ctx.unregisterReceiver(this)
            registered = false
        }
        // The flag is cleared even when nothing was unregistered, including when overridden is
        // true.
        earphoneConnected = false
    }

    private fun connectBondedDevices(context: Context) {
        val bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
        bluetoothAdapter?.let {
            if (it.isEnabled) {
                // 0 is PackageManager.PERMISSION_GRANTED; without that permission no proxies are
                // requested.
                if (ContextCompat.checkSelfPermission(
                        context,
                        "android.permission.BLUETOOTH_CONNECT"
                    ) == 0
                ) {
                    for (device in it.bondedDevices) {
                        // Each bonded device gets its own listener, and each result arrives later
                        // in onServiceConnected.
                        it.getProfileProxy(
                            context,
                            BluetoothProfileListener(
                                device
                            ),
                            2
                        )
                    }
                } else {
                    Logger.debug("MagicVKeypad", "Bluetooth Permission is Denied")
                }
            }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if ("android.bluetooth.device.action.ACL_CONNECTED" == intent?.action) {
            Logger.debug("MagicVKeypad", "onReceive() state: ACTION_ACL_CONNECTED")
            earphoneConnected = true
        } else if ("android.bluetooth.device.action.ACL_DISCONNECTED" == intent?.action) {
            Logger.debug("MagicVKeypad", "onReceive() state: ACTION_ACL_DISCONNECTED")
            earphoneConnected = false
        }
        if (intent != null && Intent.ACTION_HEADSET_PLUG == intent.action) {
            // The -1 default matches neither state, so a plug intent without the extra leaves the
            // flag unchanged.
            if (intent.getIntExtra("state", -1) == stateUnplugged) {
                Logger.debug("MagicVKeypad", "onReceive() state: NOT_USE_EARPHONE")
                earphoneConnected = false
            } else if (intent.getIntExtra("state", -1) == statePlugged) {
                Logger.debug("MagicVKeypad", "onReceive() state: USE_EARPHONE")
                earphoneConnected = true
            }
        }
        if (context != null) {
            // This runs on every broadcast, so a later proxy callback can overwrite the value just
            // set; for example, ACL_DISCONNECTED followed by a still-connected bonded device sets
            // the flag back to true.
            connectBondedDevices(context)
        }
    }

    /**
     * Process-wide state that every receiver instance and BluetoothProfileListener read and write.
     */
    companion object {
        @JvmStatic
        var overridden: Boolean = false
        @JvmStatic
        var earphoneConnected: Boolean = false
    }
}
