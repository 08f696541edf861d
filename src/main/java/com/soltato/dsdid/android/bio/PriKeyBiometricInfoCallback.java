/*
 * Lets callers receive success or failure results from the register and authenticate flows.
 */
package com.soltato.dsdid.android.bio;

public interface PriKeyBiometricInfoCallback {
    public void onSucceeded(PriKeyBiometricInfoResult _result);
    public void onFailed(PriKeyBiometricInfoResult _result);
}
