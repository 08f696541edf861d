/*
 * Wraps one UtilCert so certificate fields can be read only after a successful ParseCertData.
 * Until then each getter skips certUtil and returns a placeholder: an empty string, an empty byte
 * array, -1 or false. Nothing resets certLoaded, so a later failed parse leaves the flag set and
 * the getters keep reading from certUtil.
 */
package com.normerio.hsjpki.toolkit;

import com.normerio.hsjpki.process.UtilCert;

public final class HSJCertParser {

    public UtilCert certUtil;
    public boolean certLoaded;

    public HSJCertParser() {
        certUtil = new UtilCert();
        certLoaded = false;
    }

    public String GetAfter() {
        return !certLoaded ? new String("") : certUtil.getNotAfter();
    }

    public String GetAfterDate() {
        return !certLoaded ? new String("") : certUtil.getNotAfterJustDate();
    }

    public String GetBefore() {
        return !certLoaded ? new String("") : certUtil.getNotBefore();
    }

    public String GetBeforeDate() {
        return !certLoaded ? new String("") : certUtil.getNotBeforeJustDate();
    }

    public int GetExpiryDate() {
        return !certLoaded ? -1 : certUtil.getExpiryDate();
    }

    public String GetIssuerCN() {
        return !certLoaded ? new String("") : certUtil.getIssuerCN();
    }

    public String GetIssuerDN() {
        return !certLoaded ? new String("") : certUtil.getIssuerDN().getName();
    }

    public String GetOID() {
        // Only the policy OID at index 0 is read.
        return !certLoaded ? new String("") : certUtil.getPolicyOID(0);
    }

    public byte[] GetSerialNoByte() {
        // The placeholder is a zero-length array, from the bytes of an empty string.
        return !certLoaded ? new String("").getBytes() : certUtil.getSerialNumberByte();
    }

    public String GetSubjectCN() {
        return !certLoaded ? new String("") : certUtil.getSubjectCN();
    }

    public String GetSubjectDN() {
        return !certLoaded ? new String("") : certUtil.getSubjectDN().getName();
    }

    public boolean IsSignCert() throws Exception {
        return !certLoaded ? false : certUtil.isSignCert();
    }

    /**
     * The flag turns true only when parseCertData reports success. An exception from it propagates
     * and leaves certLoaded as it was.
     */
    public boolean ParseCertData(byte certData[]) throws Exception {
        if (certUtil.parseCertData(certData)) {
            certLoaded = true;
            return true;
        } else {
            return false;
        }
    }

    public String getNameFromOID(String s) {
        return !certLoaded ? new String("") : certUtil.getNameFromOID(s);
    }
}
