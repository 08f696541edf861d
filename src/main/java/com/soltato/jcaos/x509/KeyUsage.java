/*
 * Wraps an X.509 key-usage bit mask; each constant is a single bit, hasBit tests for any overlap,
 * and toString names each set bit in a fixed order.
 */
package com.soltato.jcaos.x509;

public class KeyUsage {
    public static final int CRL_SIGN = 2;
    public static final int DATA_ENCIPHERMENT = 16;
    public static final int DECIPHER_ONLY = 32768;
    public static final int DIGITAL_SIGNATURE = 128;
    public static final int ENCIPHER_ONLY = 1;
    public static final int KEY_AGREEMENT = 8;
    public static final int KEY_CERT_SIGN = 4;
    public static final int KEY_ENCIPHERMENT = 32;
    public static final int NON_REPUDIATION = 64;
    int bits;

    public int getBits() {
        return this.bits;
    }

    /**
     * True if any bit of the argument is set, so a combined mask like
     * DIGITAL_SIGNATURE|NON_REPUDIATION matches when either one is present.
     */
    public boolean hasBit(int i) {
        return (i & this.bits) != 0;
    }

    public KeyUsage(int i) {
        this.bits = i;
    }

    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        if (hasBit(DIGITAL_SIGNATURE)) {
            stringBuffer.append("digitalSignature, ");
        }
        if (hasBit(NON_REPUDIATION)) {
            stringBuffer.append("nonRepudiation, ");
        }
        if (hasBit(KEY_ENCIPHERMENT)) {
            stringBuffer.append("keyEncipherment, ");
        }
        if (hasBit(DATA_ENCIPHERMENT)) {
            stringBuffer.append("dataEncipherment, ");
        }
        if (hasBit(KEY_AGREEMENT)) {
            stringBuffer.append("keyAgreement, ");
        }
        if (hasBit(KEY_CERT_SIGN)) {
            stringBuffer.append("keyCertSign, ");
        }
        if (hasBit(CRL_SIGN)) {
            stringBuffer.append("cRLSign, ");
        }
        if (hasBit(ENCIPHER_ONLY)) {
            stringBuffer.append("encipherOnly, ");
        }
        if (hasBit(DECIPHER_ONLY)) {
            stringBuffer.append("decipherOnly, ");
        }
        // Each name ends in a two-character separator; an empty buffer means no known bit is set
        // and yields an empty string, otherwise the last separator is cut. For bits 160 (128|32)
        // the result is digitalSignature, keyEncipherment.
        if (stringBuffer.length() < 2) {
            return "";
        }
        return stringBuffer.substring(0, stringBuffer.length() - 2);
    }
}
