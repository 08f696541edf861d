/*
 * Dialog click listener that stores the host MainActivity; onClick is empty, so a click triggers
 * no app code.
 */
package com.aldetor.aaplus.android.client;

import android.content.DialogInterface;

public class AppCheckSuccessListener implements DialogInterface.OnClickListener {
	public final MainActivity host;

	public AppCheckSuccessListener( MainActivity host) {
		this.host = host;
	}

	@Override
	public void onClick(final DialogInterface unused, final int unused2) {
	}
}
