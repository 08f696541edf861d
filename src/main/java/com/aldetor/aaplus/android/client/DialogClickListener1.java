package com.aldetor.aaplus.android.client;

import android.content.DialogInterface;

public class DialogClickListener1 implements DialogInterface.OnClickListener {
	public final MainActivity host;

	public DialogClickListener1( MainActivity host) {
		this.host = host;
	}

	@Override
	public void onClick(final DialogInterface unused, final int unused2) {
	}
}
