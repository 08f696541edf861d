package com.soltato.dsdid.android.bio;

/**
 * 생체정보 처리 오류. errorCode 는 PriKeyBiometricInfoResult 의 PKBIO_ERR_* 값이다.
 */
public class PriKeyBiometricInfoException extends Exception {
    private final int errorCode;

    public PriKeyBiometricInfoException(int errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
