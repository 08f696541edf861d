/*
 * Holds the log tag, the preferences file name, and the key prefix to which each user DID is
 * appended.
 */
package com.soltato.dsdid.android.bio;

public class PriKeyBiometricInfoConsts {

    public static final String LogHeader = "DSDIDSDK_BIO";

    protected static final String SHARAED_PREFS = "com.soltato.dsdid.android.bio.pref";
    protected static final String ENCRYPTED_BIO = "com.soltato.dsdid.android.bio.";

}
