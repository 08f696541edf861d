/*
 * Handles the positive button of the certificate-error dialog; it does nothing itself, so the
 * click only closes the dialog.
 */
package com.soltato.magicmrs.network;

import android.content.DialogInterface;

final class CertDialogYesListener implements DialogInterface.OnClickListener {
	
	final CertErrorDialog certErrorDialog;

	public CertDialogYesListener(final CertErrorDialog CertErrorDialog) {
		certErrorDialog = CertErrorDialog;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // only dismisses the dialog
    }
}
