/*
 * Dialog click listener that holds MainActivity; its onClick body is empty, so a click triggers
 * nothing in the app.
 */
package com.aldetor.aaplus.android.client;

import android.content.DialogInterface;

public class DeviceRegisterSuccessListener implements DialogInterface.OnClickListener {
	public final MainActivity host;

	public DeviceRegisterSuccessListener( MainActivity host) {
		this.host = host;
	}

	@Override
	public void onClick(final DialogInterface arg0, final int arg1) {
	}
}
