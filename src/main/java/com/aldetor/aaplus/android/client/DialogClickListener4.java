package com.aldetor.aaplus.android.client;

import android.content.DialogInterface;

public class DialogClickListener4 implements DialogInterface.OnClickListener {
	public final MainActivity host;

	public DialogClickListener4( MainActivity host) {
		this.host = host;
	}

	@Override
	public void onClick(final DialogInterface arg0, final int arg1) {
	}
}
