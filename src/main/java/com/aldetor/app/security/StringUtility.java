/*
 * Static helpers that wrap the PKI library's Base64, hashing and byte-to-string conversions, and
 * generate random digit strings. They keep no state of their own, and init forwards to
 * HsjpkiProvider.initOnce.
 */
package com.aldetor.app.security;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.common.util.HsjpkiProvider;
import com.normerio.hsjpki.pki.support.PemCodec;
import com.normerio.hsjpki.toolkit.HSJUtil;

import java.security.SecureRandom;
import java.util.Random;

public class StringUtility {
    public StringUtility() {
    }

    public static String bin2str(byte[] inBin) {
        ByteArray ba = new ByteArray(inBin);
        return ba.bin2str().toString();
    }

    /**
     * Returns null instead of throwing when the text is not Base64 or cannot be decoded, but a
     * null encodeText throws before the try.
     */
    public static byte[] decodeB64(String encodeText) throws Exception {
        byte[] inBuf = encodeText.getBytes();
        byte[] outBuf = null;
        try {
            if (HSJUtil.isBase64(inBuf) == false) {
                throw new Exception();
            }

            outBuf = PemCodec.decodeBase64(inBuf);

        } catch (Exception e) {
            e.printStackTrace();
            outBuf = null;
        }
        return outBuf;
    }

    public static String encodeB64(byte[] inBin) {
        // Returns "" when the encoder gives null; the input is encoded twice.
        return PemCodec.encodeBase64(inBin) == null ? "" : new String(PemCodec.encodeBase64(inBin));
    }

    /**
     * Builds iLen decimal digits, one digit from each nonzero random int, and returns "" when iLen
     * is zero or negative.
     */
    public static String genRandom(int iLen) {
        StringBuffer sb_value = new StringBuffer();

        Random rdm = new SecureRandom();
        while (sb_value.length() < iLen) {
            int rdmValue = rdm.nextInt();

            if (rdmValue == 0) {
                continue;
            }

            if (rdmValue < 0) {
                rdmValue *= (-1);
            }

            // Negating Integer.MIN_VALUE leaves it negative, so Math.abs keeps the digit in the
            // range 0 to 9; for example -1234 becomes 1234 and appends 4.
            sb_value.append(Math.abs(rdmValue % 10));

            if (sb_value.toString().length() == iLen) {
                break;
            }
        }

        return sb_value.toString();
    }

    /**
     * An alg of 1, 2 or 3 selects MD5, SHA1 or SHA256, and any other value throws an Exception
     * with no message.
     */
    public static String hashBin2Str(int alg, byte[] inBin) throws Exception {
        String f_alg_type = "";

        if (alg == 1) {
            f_alg_type = "MD5";
        } else if (alg == 2) {
            f_alg_type = "SHA1";
        } else if (alg == 3) {
            f_alg_type = "SHA256";
        } else {
            throw new Exception();
        }

        byte[] rtn = HSJUtil.getHash(f_alg_type, inBin);

        return bin2str(rtn);
    }

    public static void init() {
        HsjpkiProvider.initOnce();
    }

    public static byte[] str2bin(String inStr) {
        ByteArray bytearray = new ByteArray(inStr);
        ByteArray bytearray2 = bytearray.str2bin();
        return bytearray2.getBuffer();
    }
}
