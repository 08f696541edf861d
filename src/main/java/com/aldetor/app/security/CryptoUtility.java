/*
 * Runs symmetric encryption, signing and key operations through the hsjpki UtilCipher and UtilKey
 * objects it creates. Any failure becomes a CryptoException with a fixed code per operation: 1004
 * encrypt, 1005 decrypt, 2001 signature, 2002 R value, 2003 encrypted private key. A
 * CryptoException from the call is rewrapped with its toString in the message, and other
 * exceptions are formatted by ErrorFormatter behind a prefix. The prefixes name the operation
 * ("encipherEx", "decipherEx", "makeSignature", "getRValue", "makeRSAPrivateKeyEnc"), not this
 * class's method names.
 */
package com.aldetor.app.security;

import util.ErrorFormatter;

import com.normerio.hsjpki.process.UtilCert;
import com.normerio.hsjpki.process.UtilCipher;
import com.normerio.hsjpki.process.UtilKey;

public class CryptoUtility {
    /**
     * All four simple cipher methods share this object, and each reconfigures it before use, so no
     * call relies on settings left by an earlier one.
     */
    public UtilCipher cipher;
    public UtilKey key;
    public UtilCert cert;

    public CryptoUtility() {
        this.cipher = new UtilCipher();
        this.key = new UtilKey();
        this.cert = new UtilCert();
    }

    public String makeRSAPrivateKeyEncB64(byte[] private_key, byte[] password, String iv) throws CryptoException {
        String ret;
        try {
            ret = this.key.makeRSAPrivateKeyEncB64(private_key, password, iv);
            return ret;
        } catch(CryptoException e) {
            throw new CryptoException(2003, "makeRSAPrivateKeyEnc CryptoException:" + e.toString());
        } catch(Exception e) {
            throw new CryptoException(2003, ErrorFormatter.format(e, new StringBuilder("makeRSAPrivateKeyEnc Exception:")));
        }
    }

    public byte[] simpleDec(String text64, byte[] secret_key, byte[] secret_iv) throws CryptoException {
        try {
            // Mirrors simpleEnc: the same cipher, mode, padding, key and IV are needed to recover
            // the data.
            this.cipher.setInfo("SEED", "CBC", "PKCS5Padding", secret_key, secret_iv);
            return this.cipher.decryptB642Byte(text64);
        } catch(CryptoException e) {
            throw new CryptoException(1005, "decipherEx CryptoException:" + e.toString());
        } catch(Exception e) {
            throw new CryptoException(1005, ErrorFormatter.format(e, new StringBuilder("decipherEx Exception:")));
        }
    }

    /**
     * Byte-array counterpart of simpleDec: it decrypts via decryptByte2Byte and pairs with
     * simpleEncByte.
     */
    public byte[] simpleDecByte(byte[] text64, byte[] secret_key, byte[] secret_iv) throws CryptoException {
        try {
            this.cipher.setInfo("SEED", "CBC", "PKCS5Padding", secret_key, secret_iv);
            return this.cipher.decryptByte2Byte(text64);
        } catch(CryptoException e) {
            throw new CryptoException(1005, "decipherEx CryptoException:" + e.toString());
        } catch(Exception e) {
            throw new CryptoException(1005, ErrorFormatter.format(e, new StringBuilder("decipherEx Exception:")));
        }
    }

    /**
     * Pairs with simpleDec, just as simpleEncByte pairs with simpleDecByte, and both encrypt
     * methods use error code 1004.
     */
    public String simpleEnc(byte[] data, byte[] secret_key, byte[] secret_iv) throws CryptoException {
        try {
            this.cipher.setInfo("SEED", "CBC", "PKCS5Padding", secret_key, secret_iv);
            return this.cipher.encryptByte2B64(data);
        } catch(CryptoException e) {
            throw new CryptoException(1004, "encipherEx CryptoException:" + e.toString());
        } catch(Exception e) {
            throw new CryptoException(1004, ErrorFormatter.format(e, new StringBuilder("encipherEx Exception:")));
        }
    }

    public byte[] simpleEncByte(byte[] data, byte[] secret_key, byte[] secret_iv) throws CryptoException {
        try {
            this.cipher.setInfo("SEED", "CBC", "PKCS5Padding", secret_key, secret_iv);
            return this.cipher.encryptByte2Byte(data);
        } catch(CryptoException e) {
            throw new CryptoException(1004, "encipherEx CryptoException:" + e.toString());
        } catch(Exception e) {
            throw new CryptoException(1004, ErrorFormatter.format(e, new StringBuilder("encipherEx Exception:")));
        }
    }

    /**
     * Passes all four arguments to UtilKey.makeSignatureB64 unchanged, adding only the error code
     * and wrapping.
     */
    public String simpleGenSignature(byte[] key, byte[] algorithm, String initialVector, byte[] data) throws CryptoException {
        try {
            return this.key.makeSignatureB64(key, algorithm, initialVector, data);
        } catch(CryptoException e) {
            throw new CryptoException(2001, "makeSignature CryptoException:" + e.toString());
        } catch(Exception e) {
            throw new CryptoException(2001, ErrorFormatter.format(e, new StringBuilder("makeSignature Exception:")));
        }
    }

    /**
     * Catches only the general Exception, so any failure, a CryptoException included, goes through
     * ErrorFormatter with code 2002.
     */
    public byte[] simpleGetRValue(byte[] intermidiate, String pin, byte[] cert, byte[] prikey) throws CryptoException {
        try {
            return this.key.getRValue(intermidiate, pin, cert, prikey);
        } catch(Exception e) {
            throw new CryptoException(2002, ErrorFormatter.format(e, new StringBuilder("getRValue Exception:")));
        }
    }

    /**
     * Same as simpleGetRValue, but returns UtilKey's Base64 string form.
     */
    public String simpleGetRValueB64(byte[] intermidiate, String pin, byte[] cert, byte[] prikey) throws CryptoException {
        try {
            return this.key.getRValueB64(intermidiate, pin, cert, prikey);
        } catch(Exception e) {
            throw new CryptoException(2002, ErrorFormatter.format(e, new StringBuilder("getRValue Exception:")));
        }
    }
}
