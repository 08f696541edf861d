/*
 * Click listener that keeps a MainActivity owner, but its onClick is empty, so a click only
 * dismisses the dialog.
 */
package com.aldetor.aaplus.android.client;

import android.content.DialogInterface;

/**
 * @see android.content.DialogInterface.OnClickListener
 */
public class ExitDialogListener implements DialogInterface.OnClickListener	{
	public final MainActivity owner;

	public ExitDialogListener( MainActivity owner )	{
		super();
		this.owner = owner;
	}

	@Override
	public void onClick( DialogInterface pd, int whichButton )	{
	}
}
