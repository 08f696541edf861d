/*
 * Receives the profile proxy requested for one bonded device and sets the shared earphone flag
 * when that device is among the profile's connected devices, clearing it when the service
 * disconnects.
 */
package com.soltato.magicvkeypad

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile

class BluetoothProfileListener(private val device: BluetoothDevice) : BluetoothProfile.ServiceListener {
    override fun onServiceConnected(profile: Int, bluetoothProfile: BluetoothProfile) {
        for (next in bluetoothProfile.connectedDevices ?: emptyList()) {
            // Devices are matched by address, and a proxy for any profile id other than 2 is
            // ignored.
            if (next.address == device.address && 2 == profile) {
                Logger.debug("MagicVKeypad", "Bluetooth Device is Connected")
                HeadsetReceiver.earphoneConnected = true
            }
        }
    }

    override fun onServiceDisconnected(profile: Int) {
        Logger.debug("MagicVKeypad", "Bluetooth Device is Disconnected")
        HeadsetReceiver.earphoneConnected = false
    }
}
