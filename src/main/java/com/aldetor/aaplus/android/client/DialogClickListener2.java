package com.aldetor.aaplus.android.client;

import android.content.DialogInterface;

public class DialogClickListener2 implements DialogInterface.OnClickListener {
	public final MainActivity host;

	public DialogClickListener2( MainActivity host) {
		this.host = host;
	}

	@Override
	public void onClick(final DialogInterface unused, final int unused2) {
	}
}
