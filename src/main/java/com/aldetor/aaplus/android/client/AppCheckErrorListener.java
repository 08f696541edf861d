/*
 * Dialog click listener that keeps the host MainActivity, but its onClick runs no code.
 */
package com.aldetor.aaplus.android.client;

import android.content.DialogInterface;

public class AppCheckErrorListener implements DialogInterface.OnClickListener {
	public final MainActivity host;

	public AppCheckErrorListener( MainActivity host) {
		this.host = host;
	}

	@Override
	public void onClick(final DialogInterface unused, final int unused2) {
	}
}
