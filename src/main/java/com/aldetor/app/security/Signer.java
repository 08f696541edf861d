/*
 * Decrypts a password-protected RSA private key and uses it to sign data, either returning the
 * result or keeping it in public fields for the getters to read later. Each signing method first
 * opens the encrypted key with charging_id as the password and reports any failure there as a
 * password error. It then signs in a second step, whose failures are reported separately.
 * changePassword and verifyPassword return 0 or 1 instead of throwing for a wrong password, and
 * each call overwrites the fields left by the previous one.
 */
package com.aldetor.app.security;

import support.ErrorFormatter;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.common.util.k_2;
import com.normerio.hsjpki.crypto.al;
import com.normerio.hsjpki.crypto.provider.rsa.RSAPrivateKey;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.pkcs.EncPrivateKeyInfo;
import com.normerio.hsjpki.pki.x509.X509Certificate;
import com.normerio.hsjpki.process.UtilPlainText;
import com.normerio.hsjpki.process.d_2;
import com.normerio.hsjpki.process.h_2;

import java.security.SecureRandom;

public class Signer {

    public static final String SIGN_MESSAGE_KEY = "SIGN_MESSAGE";
    public static final String PASSWORD_KEY = "PASSWORD";
    public static final String SIGN_RESULT_KEY = "SIGN_RESULT";
    public static final String SIGN_ALG_KEY = "SIGN_ALG";

    /**
     * Holds the re-encrypted key written by changePassword, and stays null until a call to it
     * succeeds.
     */
    public byte[] privateKey = null;

    /**
     * The '|' at the end of the header and the start of the footer separate the markers from the
     * Base64 body, so signerCert stays on a single line.
     */
    public final String certHeader = "-----BEGIN CERTIFICATE-----|";
    public final String certFooter = "|-----END CERTIFICATE-----";
    public String signerCert = "";
    public String signatureValue = "";
    public String signerRvalue = "";

    /**
     * Both are written by genAdobeSignedData and genGenericSignedData and read back through the
     * getters, and each call replaces the previous values.
     */
    public byte[] genericSignedData = null;
    public byte[] genericRvalue = null;

    /**
     * Returns 1 when the key cannot be opened with oldPasswd and leaves privateKey untouched in
     * that case; it returns 0 after storing the key re-encrypted under newPasswd.
     */
    public int changePassword(byte[] pKey, String oldPasswd, String newPasswd)
            throws CryptoException {

        EncPrivateKeyInfo encKeyInfo = null;
        try {
            encKeyInfo = new EncPrivateKeyInfo(pKey);
            encKeyInfo.if_(oldPasswd.toCharArray());
            encKeyInfo.m();
        } catch (Exception e) {
            return 1;// 실패:비밀번호가 올바르지 않습니다.
        }

        try {
            SecureRandom sRand = new SecureRandom();
            // The key is re-encrypted with a fresh SecureRandom, and the DER encoding of the
            // result becomes the new privateKey.
            encKeyInfo.a(newPasswd.toCharArray(), AlgorithmID.aM, sRand);
            byte[] encodeByte = DERCoder.a(encKeyInfo.a());
            ByteArray ba = new ByteArray(encodeByte);
            this.privateKey = ba.getBuffer();
        } catch (Exception e) {
            // A failure after the old password has been accepted is thrown rather than returned as
            // a code.
            throw new CryptoException(ErrorFormatter.format(e, new StringBuilder("Signer.changePassword error : ")));
        }

        return 0;
    }

    /**
     * Every instance runs k_2.for_() before any of its signing methods can be called.
     */
    public Signer() {
        k_2.for_();
    }

    public static void main(String[] args) throws Exception {

        System.out.println("Hi!!! UNIKEY Java PKI. <developer@mail.example>");

        return;
    }

    /**
     * Works like genGenericSignedData, but also passes sequence and content_id to d_2 and uses an
     * ERR_PASS prefix in its password error.
     */
    public void genAdobeSignedData(byte[] msg, String charging_id, byte[] signCert, byte[] priKey, byte[] sequence, byte[] content_id)
            throws CryptoException {

        RSAPrivateKey prikey = null;
        byte[] rvalue = null;
        try {
            EncPrivateKeyInfo encKeyInfo = new EncPrivateKeyInfo(priKey);
            // The password characters come from charging_id through ByteArray.toChar rather than
            // String.toCharArray.
            char[] cPassWord = new ByteArray(charging_id).toChar();
            prikey = (RSAPrivateKey) encKeyInfo.if_(cPassWord);
        } catch (Exception e) {
            throw new CryptoException("ERR_PASS:" + "패스워드가 일치하지 않습니다.");
        }

        try {
            rvalue = prikey.B();
            // genericRvalue is set before signing, so it can already hold the new value even if
            // the signing step then throws.
            genericRvalue = rvalue;
            d_2 rfc = new d_2();
            genericSignedData = rfc.a(prikey, signCert, msg, sequence, content_id);

        } catch (Exception e) {
            e.printStackTrace();
            throw new CryptoException("ERR_EXCEPTION:Signer.genPKCS7SignedData : " + e.toString());
        } finally {
            // Only the local variables are cleared here; genericRvalue still refers to the same
            // array.
            prikey = null;
            rvalue = null;
        }
    }

    public void genGenericSignedData(byte[] msg, String charging_id, String rnd, byte[] signCert, byte[] priKey)
            throws CryptoException {

        RSAPrivateKey prikey = null;
        byte[] rvalue = null;
        try {
            EncPrivateKeyInfo encKeyInfo = new EncPrivateKeyInfo(priKey);
            char[] cPassWord = new ByteArray(charging_id).toChar();
            prikey = (RSAPrivateKey) encKeyInfo.if_(cPassWord);
        } catch (Exception e) {
            throw new CryptoException("패스워드가 일치하지 않습니다.(ERR_PASS)");
        }

        try {
            rvalue = prikey.B();
            genericRvalue = rvalue;
            d_2 rfc = new d_2();
            genericSignedData = rfc.a(prikey, signCert, msg);

        } catch (Exception e) {
            e.printStackTrace();
            throw new CryptoException("Signer.genSignedDataAndRvalue error : " + e.toString());
        } finally {
            prikey = null;
            rvalue = null;
        }
    }

    /**
     * Returns one encoded object holding the signed data first and the B() value second, and
     * leaves the instance fields unchanged.
     */
    public byte[] genSignedDataAndRvalue(byte[] msg, String charging_id, String rnd, byte[] signCert, byte[] priKey)
            throws CryptoException {

        RSAPrivateKey prikey = null;
        byte[] rvalue = null;
        try {
            EncPrivateKeyInfo encKeyInfo = new EncPrivateKeyInfo(priKey);
            char[] cPassWord = new ByteArray(charging_id).toChar();
            prikey = (RSAPrivateKey) encKeyInfo.if_(cPassWord);
        } catch (Exception e) {
            throw new CryptoException("패스워드가 일치하지 않습니다.(ERR_PASS)");
        }

        try {
            rvalue = prikey.B();
            d_2 rfc = new d_2();
            byte[] signed = rfc.a(prikey, signCert, msg);

            UtilPlainText retData = new UtilPlainText();
            retData.add(signed);
            retData.add(rvalue);

            return retData.toASN1Object().getBuffer();
        } catch (Exception e) {
            e.printStackTrace();
            throw new CryptoException("Signer.genSignedDataAndRvalue error : " + e.toString());
        } finally {
            prikey = null;
            rvalue = null;
        }
    }

    public byte[] getGenericRvalueByte() {
        return genericRvalue;
    }

    public byte[] getGenericSignedDataByte() {
        return genericSignedData;
    }

    public byte[] getPrivateKey() {
        return this.privateKey;
    }

    public String getSignerCert() {
        return this.signerCert;
    }

    public String getSignerRvalue() {
        return this.signerRvalue;
    }

    /**
     * Returns the Base64 signature and also sets signatureValue, signerRvalue and signerCert for
     * the getters.
     */
    public String sign(byte[] msg, String charging_id, String rnd, byte[] signCert, byte[] priKey)
            throws CryptoException {

        RSAPrivateKey prikey = null;
        byte[] rvalue = null;
        String sigAlg = "";

        //private key
        try {
            EncPrivateKeyInfo encKeyInfo = new EncPrivateKeyInfo(priKey);
            char[] cPassWord = new ByteArray(charging_id).toChar();
            prikey = (RSAPrivateKey) encKeyInfo.if_(cPassWord);

            X509Certificate x509 = new X509Certificate(signCert);
            // The choice rests on a case-sensitive search: a string from bp() containing "SHA2"
            // selects SHA-256/RSA, and any other string keeps SHA-1/RSA.
            String algId = x509.bp();
            int iAlgType = 1;
            if (algId.indexOf("SHA2") > -1) {
                iAlgType = 2;
            }

            if (iAlgType == 1) {
                sigAlg = "SHA-1/RSA";
            } else {
                sigAlg = "SHA-256/RSA";
            }

        } catch (Exception e) {
            throw new CryptoException("패스워드가 일치하지 않습니다.(ERR_PASS)");
        }

        try {
            rvalue = prikey.B();
            al sgEngine = al.a(sigAlg, h_2.e);
            sgEngine.if__2(prikey);
            sgEngine.a(msg);
            byte[] signed = sgEngine.a();
            this.signatureValue = StringUtility.encodeB64(signed);
            this.signerRvalue = StringUtility.encodeB64(rvalue);
            // The certificate bytes are Base64-encoded and wrapped between certHeader and
            // certFooter.
            this.signerCert = (certHeader + StringUtility.encodeB64(signCert)) + certFooter;

        } catch (Exception e) {
            e.printStackTrace();
            throw new CryptoException("Signer.sign error : " + e.toString());
        } finally {
            prikey = null;
            rvalue = null;
        }

        return this.signatureValue;
    }

    /**
     * Returns 0 only when the key decrypts and B() gives a non-null value; that CryptoException is
     * caught below, so a null value also yields 1.
     */
    public int verifyPassword(byte[] privKey, String password) throws CryptoException {

        try {
            EncPrivateKeyInfo epki = new EncPrivateKeyInfo(privKey);
            epki.if_(password.toCharArray());
            RSAPrivateKey key = (RSAPrivateKey) epki.m();
            byte[] rValue = key.B();
            if (rValue == null) {
                throw new CryptoException("개인키에 R값이 없습니다.(NO_VID_RVALUE)");
            }
        } catch (Exception e) {
            return 1; //비밀번호가 올바르지 않습니다.
        }

        return 0;
    }

};

//end class Signer
