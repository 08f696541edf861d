/*
 * Runnable that builds and shows the certificate-verification warning on the activity's UI thread,
 * wiring its two buttons to CertDialogYesListener and CertDialogNoListener.
 */
package com.soltato.magicmrs.network;

import android.app.AlertDialog;

import com.soltato.magicmrs.etc.ResourceUtils;

final class CertErrorDialog implements Runnable {
	
	final SslCertTrustManager trustManager;
	
	public CertErrorDialog(final SslCertTrustManager MagicMRSCertHandler) {
		trustManager = MagicMRSCertHandler;
	}
	
	@Override
	public final void run() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(trustManager.activity);

	    // The dialog is not cancelable, so the back key cannot dismiss it and the user has to
	    // press one of the two buttons.
	    dialogBuilder.setCancelable(false);
	    String message =  trustManager.activity.getResources().getString(ResourceUtils.getStringResource(trustManager.activity, "str_ssl_cert_verify"));
	    dialogBuilder.setTitle(trustManager.activity.getResources().getString(ResourceUtils.getStringResource(trustManager.activity, "str_notice")));
	    dialogBuilder.setMessage(message);
	    dialogBuilder.setPositiveButton(trustManager.activity.getResources().getString(ResourceUtils.getStringResource(trustManager.activity, "str_yes")), new CertDialogYesListener(this));
	    dialogBuilder.setNegativeButton(trustManager.activity.getResources().getString(ResourceUtils.getStringResource(trustManager.activity, "str_no")), new CertDialogNoListener(this));
	    // show has to run on the UI thread, which is why SslCertTrustManager posts this object
	    // with runOnUiThread instead of calling run directly.
	    dialogBuilder.show();
	}
}
