/*
 * Wraps one UtilCert for reading fields of a certificate given as raw bytes. parseCertData must
 * succeed first because it sets the parsed flag. Every getter checks that flag, and while it is
 * false returns a placeholder (an empty string, an empty byte array, -1 or false) without asking
 * UtilCert. A later failed parse clears the flag, so fields from an earlier certificate stop being
 * returned.
 */
package com.aldetor.app.security;

import com.normerio.hsjpki.common.util.HsjpkiProvider;
import com.normerio.hsjpki.process.UtilCert;
import com.normerio.hsjpki.toolkit.HSJUtil;

public class CertParser {

    public UtilCert certUtil;
    /**
     * Set by parseCertData and read by every getter.
     */
    public boolean parsed;

    public CertParser() {
        this.certUtil = new UtilCert();
        this.parsed = false;
    }

    /**
     * Demo entry point that parses a DER file at a path relative to the working directory and
     * prints a few fields.
     */
    public static void main(String[] args) throws Exception {
        // Example usage
        String certPath = "./test/SignCert.der";
        byte[] certData = HSJUtil.readFile(certPath);

        CertParser certParser = new CertParser();
        certParser.parseCertData(certData);

        System.out.println("getSubjectDN=[" + certParser.getSubjectDN() + "]");
        System.out.println("getIssuerDN=" + certParser.getIssuerDN());
        System.out.println("getSubjectCN=" + certParser.getSubjectCN());
        System.out.println("getIssuerCN=" + certParser.getIssuerCN());
        System.out.println("getNotAfterJustDate=" + certParser.getNotAfterJustDate());
        System.out.println("getExpiryDate=" + certParser.getExpiryDate());
    }

    public boolean IsSignCert() throws Exception {
        // Returns false when unparsed, which callers cannot tell apart from a parsed certificate
        // that is not a signing one.
        if (!this.parsed) {
            return false;
        }
        return this.certUtil.isSignCert();
    }

    public int getExpiryDate() {
        if (!this.parsed) {
            return -1;
        }
        return this.certUtil.getExpiryDate();
    }

    public String getIssuerCN() {
        if (!this.parsed) {
            return new String("");
        }
        return this.certUtil.getIssuerCN();
    }

    public String getIssuerDN() {
        if (!this.parsed) {
            return new String("");
        }
        // UtilCert returns a name object here, so callers get its getName() text, and getSubjectDN
        // does the same.
        return this.certUtil.getIssuerDN().getName();
    }

    public String getNameFromOID(String oid) {
        if (!this.parsed) {
            return new String("");
        }
        return this.certUtil.getNameFromOID(oid);
    }

    public String getNotAfter() {
        if (!this.parsed) {
            return new String("");
        }
        return this.certUtil.getNotAfter();
    }

    public String getNotAfterJustDate() {
        if (!this.parsed) {
            return new String("");
        }
        return this.certUtil.getNotAfterJustDate();
    }

    public String getNotBefore() {
        if (!this.parsed) {
            return new String("");
        }
        return this.certUtil.getNotBefore();
    }

    public String getNotBeforeJustDate() {
        if (!this.parsed) {
            return new String("");
        }
        return this.certUtil.getNotBeforeJustDate();
    }

    /**
     * Returns only the first certificate policy OID, at index 0.
     */
    public String getOID() {
        if (!this.parsed) {
            return new String("");
        }
        return this.certUtil.getPolicyOID(0);
    }

    /**
     * The placeholder is a zero-length array, not null, so callers can read its length without a
     * null check.
     */
    public byte[] getSerialNumberByte() {
        if (!this.parsed) {
            return new String("").getBytes();
        }
        return this.certUtil.getSerialNumberByte();
    }

    public String getSignAlgo() {
        if (!this.parsed) {
            return new String("");
        }
        return this.certUtil.getSignAlgorithm();
    }

    public String getSubjectCN() {
        if (!this.parsed) {
            return new String("");
        }
        return this.certUtil.getSubjectCN();
    }

    public String getSubjectDN() {
        if (!this.parsed) {
            return new String("");
        }
        return this.certUtil.getSubjectDN().getName();
    }

    public boolean parseCertData(byte[] certData) throws Exception {
        // Provider initialisation is requested before UtilCert parses, on every call.
        HsjpkiProvider.initOnce();

        if (this.certUtil.parseCertData(certData)) {
            this.parsed = true;
            return true;
        }

        this.parsed = false;
        return false;
    }
}
