/*
 * Carries the outcome passed to PriKeyBiometricInfoCallback: a code, a message and the activity
 * that started the flow. Codes are either the PKBIO_ constants (0 for success, negative values for
 * this library's errors) or, for prompt errors, the raw BiometricPrompt error code.
 */
package com.soltato.dsdid.android.bio;

import androidx.appcompat.app.AppCompatActivity;

public class PriKeyBiometricInfoResult {
    int errorCode;

    public static final int PKBIO_SUCCESS = 0;
    public static final int PKBIO_ERROR = -1;
    public static final int PKBIO_ERR_AUTH_FAILED = -2;
    public static final int PKBIO_ERR_EXCEED_MAX_AUTH_COUNT = -3;
    public static final int PKBIO_ERR_INFO_NOT_FOUND = -4;
    public static final int PKBIO_ERR_DID_NOT_SET = -5;

    String errorMessage;
    public int getErrorCode()  {
        return errorCode;
    }
    public String getErrorMessage()  {
        return errorMessage;
    }

    public void setErrorCode(int errorCode){
        this.errorCode = errorCode;
    }
    public void setErrorMessage(String errorMessage){
        this.errorMessage = errorMessage;
    }

    /**
     * Lets callback code continue UI work on the activity that ran the prompt.
     */
    AppCompatActivity currentActivity;
    public void setCurrentActivity(AppCompatActivity currentActivity){
        this.currentActivity = currentActivity;
    }
    public AppCompatActivity getCurrentActivity(){
        return this.currentActivity;
    }

}
