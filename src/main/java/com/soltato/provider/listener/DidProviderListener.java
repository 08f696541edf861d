/*
 * Callback interface for reporting results. onFailed receives an ErrorType plus the exception, and
 * onSuccessed receives a SuccessType plus a string payload.
 */
package com.soltato.provider.listener;

public interface DidProviderListener {
    enum ErrorType {
        BC,
        KEY,
        CHALLENGE,
        DID,
        DIDDOC,
        VC,
        VP,
        UNKNOWN,
        GET_SE2,
        BACKUP_SEARCH,
        MESSAGE,
        BACKUP_PDS;
    }

    enum SuccessType {
        BC,
        REG_DID,
        REVOKE_DID,
        REG_VC,
        MAKE_DECODE_VC,
        SEND_SERVER_VC,
        REVOKE_VC,
        VERIFY_VP,
        BACKUP_DID,
        RESTORE_DID,
        GET_SE2,
        PDS_BACKUP;
    }

    void onFailed(ErrorType errorType, Exception e);

    void onSuccessed(SuccessType successType, String data);
}
