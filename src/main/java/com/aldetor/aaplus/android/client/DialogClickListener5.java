package com.aldetor.aaplus.android.client;

import android.content.DialogInterface;

public class DialogClickListener5 implements DialogInterface.OnClickListener {
	public final MainActivity host;

	public DialogClickListener5( MainActivity host) {
		this.host = host;
	}

	@Override
	public void onClick(final DialogInterface di, final int arg1) {
	}
}
