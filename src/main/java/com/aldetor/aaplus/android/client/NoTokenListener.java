/*
 * Dialog click listener keeping MainActivity as host; its onClick is empty, so clicks run nothing.
 */
package com.aldetor.aaplus.android.client;

import android.content.DialogInterface;

public class NoTokenListener implements DialogInterface.OnClickListener {
	public final MainActivity host;

	public NoTokenListener( MainActivity host) {
		this.host = host;
	}

	@Override
	public void onClick(final DialogInterface di, final int arg1) {
	}
}
