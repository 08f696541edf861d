/*
 * Dialog click listener holding the host MainActivity; its onClick body is empty, so clicks do
 * nothing.
 */
package com.aldetor.aaplus.android.client;

import android.content.DialogInterface;

public class AppCheckFailedListener implements DialogInterface.OnClickListener {
	public final MainActivity host;

	public AppCheckFailedListener( MainActivity host) {
		this.host = host;
	}

	@Override
	public void onClick(final DialogInterface arg0, final int arg1) {
	}
}
