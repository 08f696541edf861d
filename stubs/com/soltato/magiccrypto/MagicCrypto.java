// Stand-in for the native crypto library's Java face (com.soltato.magiccrypto.MagicCrypto over its
// native library, which can't be had): sessions holding raw RSA keys (PKCS#1 DER) and SHA-256
// RSA-PSS signing and verifying through JCA, the mechanism the callers use.
package com.soltato.magiccrypto;

import com.soltato.magiccrypto.exception.MagicCryptoException;

import org.spongycastle.asn1.pkcs.RSAPrivateKey;
import org.spongycastle.asn1.pkcs.RSAPublicKey;

import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.HashMap;
import java.util.Map;

public class MagicCrypto {
    /** The mechanism the callers pass: SHA-256 with RSA-PSS. */
    static final int SHA256_RSA_PSS = 285345024;

    private static final Map<Long, Key> objects = new HashMap<>();
    private static long nextHandle = 1;
    private final Map<Long, Signature> operations = new HashMap<>();

    public static void setenv(String homeDir) {
    }

    public static void MC_Initialize() {
    }

    public long MC_OpenSession() {
        synchronized (objects) {
            return nextHandle++;
        }
    }

    public long MC_CreateObject(long session, byte[] rawKey) throws MagicCryptoException {
        Key key;
        try {
            KeyFactory kf = KeyFactory.getInstance("RSA");
            try {
                RSAPrivateKey k = RSAPrivateKey.getInstance(rawKey);
                key = kf.generatePrivate(new RSAPrivateCrtKeySpec(k.getModulus(), k.getPublicExponent(),
                        k.getPrivateExponent(), k.getPrime1(), k.getPrime2(), k.getExponent1(),
                        k.getExponent2(), k.getCoefficient()));
            } catch (RuntimeException notPrivate) {
                RSAPublicKey k = RSAPublicKey.getInstance(rawKey);
                key = kf.generatePublic(new RSAPublicKeySpec(k.getModulus(), k.getPublicExponent()));
            }
        } catch (Exception e) {
            throw new MagicCryptoException("invalid key: " + e.getMessage());
        }
        synchronized (objects) {
            objects.put(nextHandle, key);
            return nextHandle++;
        }
    }

    public void MC_SignInit(long session, int mechanism, Object param, long hKey) throws MagicCryptoException {
        try {
            Signature signature = signature(mechanism);
            signature.initSign((PrivateKey) key(hKey));
            operations.put(session, signature);
        } catch (MagicCryptoException e) {
            throw e;
        } catch (Exception e) {
            throw new MagicCryptoException("sign init: " + e.getMessage());
        }
    }

    public void MC_VerifyInit(long session, int mechanism, Object param, long hKey) throws MagicCryptoException {
        try {
            Signature signature = signature(mechanism);
            signature.initVerify((PublicKey) key(hKey));
            operations.put(session, signature);
        } catch (MagicCryptoException e) {
            throw e;
        } catch (Exception e) {
            throw new MagicCryptoException("verify init: " + e.getMessage());
        }
    }

    public byte[] MC_Sign(long session, byte[] data) throws MagicCryptoException {
        try {
            Signature signature = operation(session);
            signature.update(data);
            return signature.sign();
        } catch (MagicCryptoException e) {
            throw e;
        } catch (Exception e) {
            throw new MagicCryptoException("sign: " + e.getMessage());
        }
    }

    /** Returns when the signature verifies; throws otherwise. */
    public void MC_Verify(long session, byte[] data, byte[] sig) throws MagicCryptoException {
        boolean ok;
        try {
            Signature signature = operation(session);
            signature.update(data);
            ok = signature.verify(sig);
        } catch (MagicCryptoException e) {
            throw e;
        } catch (Exception e) {
            throw new MagicCryptoException("verify: " + e.getMessage());
        }
        if (!ok) throw new MagicCryptoException("signature does not verify");
    }

    private static Signature signature(int mechanism) throws Exception {
        if (mechanism != SHA256_RSA_PSS) throw new MagicCryptoException("unsupported mechanism " + mechanism);
        return Signature.getInstance("SHA256WithRSA/PSS", "SC");
    }

    private static Key key(long hKey) throws MagicCryptoException {
        synchronized (objects) {
            Key key = objects.get(hKey);
            if (key == null) throw new MagicCryptoException("no such key object");
            return key;
        }
    }

    private Signature operation(long session) throws MagicCryptoException {
        Signature signature = operations.remove(session);
        if (signature == null) throw new MagicCryptoException("operation not initialised");
        return signature;
    }
}
