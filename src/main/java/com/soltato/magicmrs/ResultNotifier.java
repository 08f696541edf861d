/*
 * Converts internal result codes into the public code and message an app sees, and delivers them
 * through the global MagicMRS.mThirdCallback. Each notifier is bound to one process type given at
 * construction, and that type is passed with every result. The message comes from the library's
 * last server error or from a fixed string, depending on the code.
 */
package com.soltato.magicmrs;

import android.content.Context;

import com.soltato.magicmrs.etc.ResourceUtils;

public final class ResultNotifier {
    private Context context;
    private int processType;

    private void reportError(int nError) {
        reportResult(nError, null);
    }

    /** Maps an internal error code to the public result code and message and hands it to the app callback. */
    public final void reportResult(int nError, MRSCertificate cert) {
        // These defaults apply to any code not matched below. The reported code is then the
        // library's rv, not nError; for example, nError 92 keeps the server message and becomes
        // 1009.
        int nServerMRSError = MagicMRS.mMagicMRSV2.getnRv();
        String strErrorMsg = MagicMRS.mMagicMRSV2.getServerErrorMsg();
        // The checks are separate ifs, but each tests a different value, so at most one of them
        // changes the defaults.
        if (nError == 2001) {
            strErrorMsg = "MAGICMRS NETWORK ERROR";
            nServerMRSError = 2001;
        }
        if (nError == 1004) {
            strErrorMsg = "MAGICMRS EXPORT SESSION TIMEOUT";
            nServerMRSError = 1004;
        }
        if (nError == 41) {
            // Only 41 takes its message from a resource. 44, 45, 43, 91 and 92 keep the server
            // message and change only the code.
            strErrorMsg = this.context.getResources().getString(ResourceUtils.getStringResource(this.context, "str_alert_error_message_1008"));
            nServerMRSError = 1006;
        }
        if (nError == 44) {
            nServerMRSError = 1007;
        }
        if (nError == 45) {
            nServerMRSError = 3001;
        }
        if (nError == 91) {
            nServerMRSError = 1008;
        }
        if (nError == 93) {
            nServerMRSError = 1011;
            strErrorMsg = "MAGICMRS CRYPTO FAIL";
        }
        if (nError == 92) {
            nServerMRSError = 1009;
        }
        if (nError == 0) {
            nServerMRSError = 0;
            strErrorMsg = "MAGICMRS RESULT SUCCESS";
        }
        if (nError == 2002) {
            strErrorMsg = "MAGICMRS URL INIT FAIL";
            nServerMRSError = 2002;
        }
        if (nError == 43) {
            nServerMRSError = 1010;
        }
        if (nError == 1015) {
            strErrorMsg = "MAGICMRS SCAN EXPIRED QRCODE";
            nServerMRSError = 1015;
        }
        if (nError == 999) {
            strErrorMsg = "MAGICMRS USER CANCEL";
            nServerMRSError = 999;
        }
        MagicMRSResult magicMRSResult = new MagicMRSResult();
        magicMRSResult.setErrorCode(nServerMRSError);
        magicMRSResult.setErrorDescription(strErrorMsg);
        // cert is non-null only for a successful import; export success and all errors pass null.
        MagicMRS.mThirdCallback.MRSCallbackResult(this.processType, magicMRSResult, cert);
    }

    public ResultNotifier(Context context, int processType) {
        this.context = context;
        this.processType = processType;
    }
}
