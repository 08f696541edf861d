/*
 * Handles the negative button of the certificate-error dialog. It reports error 2003 through the
 * third-party callback, then closes the activity unless notUseUI is set.
 */
package com.soltato.magicmrs.network;

import android.content.DialogInterface;

import com.soltato.magicmrs.MagicMRS;
import com.soltato.magicmrs.MagicMRSResult;

final class CertDialogNoListener implements DialogInterface.OnClickListener {
	
	final CertErrorDialog certErrorDialog;
	
	public CertDialogNoListener(final CertErrorDialog CertErrorDialog) {
		certErrorDialog = CertErrorDialog;
	}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
		MagicMRSResult result = new MagicMRSResult();
		result.setErrorCode(2003);
		result.setErrorDescription("MAGICMRS SSL CERT VERIFY FAIL");

        // The callback type comes from the activity's simple class name:
        // MagicMRSImportAuthCodeActivity gives 3, MagicMRSImportQRCodeActivity gives 2, and any
        // other class gives 1.
        if(certErrorDialog.trustManager.activity.getClass().getSimpleName().trim().equals("MagicMRSImportAuthCodeActivity"))
			MagicMRS.mThirdCallback.MRSCallbackResult(3, result, null);
        else if(certErrorDialog.trustManager.activity.getClass().getSimpleName().trim().equals("MagicMRSImportQRCodeActivity"))
            MagicMRS.mThirdCallback.MRSCallbackResult(2, result, null);
        else
            MagicMRS.mThirdCallback.MRSCallbackResult(1, result, null);

        if(!certErrorDialog.trustManager.notUseUI)
        certErrorDialog.trustManager.activity.finish();
    }
}
