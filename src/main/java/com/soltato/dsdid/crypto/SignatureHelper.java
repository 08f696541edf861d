/*
 * Signs and verifies byte arrays with a backend chosen once, at class load, from
 * ProofSigner.getProviderName(). With "MJC" both methods go through MagicCrypto, which needs
 * ProofSigner.mContext set first so the app's native library directory can be found, and keys are
 * converted to raw form by MagicCryptoUtils. With "JCAOS" keys are parsed by the JCAOS PKCS#8 and
 * X.509 classes; any other name parses RSA keys with the default KeyFactory. The non-MJC paths use
 * SHA256WithRSA/PSS from the provider of that name.
 */
package com.soltato.dsdid.crypto;

import com.soltato.dsdid.signature.ProofSigner;
import com.soltato.dsdid.utils.MagicCryptoUtils;
import com.soltato.jcaos.pkcs.PKCS8PrivateKeyInfo;
import com.soltato.jcaos.x509.X509SubjectPublicKeyInfo;
import com.soltato.magiccrypto.MagicCrypto;
import com.soltato.magiccrypto.exception.MagicCryptoException;

import java.io.File;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public final class SignatureHelper {
    /**
     * Read once when the class initializes and never reassigned here, so every call uses the name
     * in effect at that time.
     */
    private static String providerName = ProofSigner.getProviderName();

    /**
     * publicKeyByte is an X.509 SubjectPublicKeyInfo encoding. On the MJC path the result is true
     * once MC_Verify returns without throwing, and a MagicCryptoException becomes false; other
     * exceptions, and all failures on the other paths, propagate.
     */
    public static boolean verify(byte[] encryptedData, byte[] signEncryptedData,
                                 byte[] publicKeyByte) throws Exception {
        boolean result = false;
        Signature signature;
        if("MJC".equals(providerName)) {
            if(ProofSigner.mContext == null) {
                System.out.println("ProofSigner setContext : Context is NULL");
                throw new Exception("ProofSigner setContext : Context is NULL");
            }
            try {
                File homeDir = new File(ProofSigner.mContext.getApplicationInfo().nativeLibraryDir);
                // Points MagicCrypto at the native library directory and initializes it on every
                // call, before a session is opened.
                MagicCrypto.setenv(homeDir.getAbsolutePath());
                MagicCrypto.MC_Initialize();
                final MagicCrypto magicCrypto = new MagicCrypto();

                long hSession = magicCrypto.MC_OpenSession();
                long hKey = magicCrypto.MC_CreateObject(hSession, MagicCryptoUtils.toRawPublicKey(publicKeyByte));
                // sign passes the same mechanism number to MC_SignInit; the two must match for a
                // signature made there to verify here.
                magicCrypto.MC_VerifyInit(hSession, 285345024, null, hKey);
                magicCrypto.MC_Verify(hSession, encryptedData, signEncryptedData);

                result = true;

            } catch(MagicCryptoException e) {
                return false;
            }
        }
        else {
            PublicKey pubKey;
            if("JCAOS".equals(providerName)) {
                X509SubjectPublicKeyInfo spki = X509SubjectPublicKeyInfo.getInstance(publicKeyByte);
                pubKey = spki.getPublicKey();
            } else {
                KeyFactory kf = KeyFactory.getInstance("RSA");
                X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyByte);
                pubKey = kf.generatePublic(keySpec);
            }

            // Throws if no provider of this name is installed, even on the default path whose key
            // came from the default KeyFactory.
            signature = Signature.getInstance("SHA256WithRSA/PSS", providerName);
            signature.initVerify(pubKey);
            signature.update(encryptedData);
            result = signature.verify(signEncryptedData);
        }

        return result;
    }

    /**
     * privateKeyByte is a PKCS#8 encoding; on the MJC path it is converted to raw form and signed
     * with the same mechanism number that verify uses.
     */
    public static byte[] sign(byte[] encryptedData, byte[] privateKeyByte) throws Exception {
        if("MJC".equals(providerName)) {
            if(ProofSigner.mContext == null) {
                System.out.println("ProofSigner setContext : Context is NULL");
                throw new Exception("ProofSigner setContext : Context is NULL");
            }
            File homeDir = new File(ProofSigner.mContext.getApplicationInfo().nativeLibraryDir);
            MagicCrypto.setenv(homeDir.getAbsolutePath());
            MagicCrypto.MC_Initialize();
            final MagicCrypto magicCrypto = new MagicCrypto();

            long hSession = magicCrypto.MC_OpenSession();
            long hKey = magicCrypto.MC_CreateObject(hSession, MagicCryptoUtils.toRawPrivateKey(privateKeyByte));
            magicCrypto.MC_SignInit(hSession, 285345024, null, hKey);
            // Returns here, so the code below runs only for providers other than MJC.
            return magicCrypto.MC_Sign(hSession, encryptedData);
        }

        PrivateKey priKey;
        // JCAOS parses the PKCS#8 bytes with its own class; any other non-MJC name uses the
        // platform RSA KeyFactory.
        if("JCAOS".equals(providerName)) {
            PKCS8PrivateKeyInfo pki = PKCS8PrivateKeyInfo.getInstance(privateKeyByte);
            priKey = pki.getPrivateKey();
        } else {
            KeyFactory kf = KeyFactory.getInstance("RSA");
            PKCS8EncodedKeySpec p8EncodedKeySpec = new PKCS8EncodedKeySpec(privateKeyByte);
            priKey = kf.generatePrivate(p8EncodedKeySpec);
        }

        if("MJC".equals(providerName)) {
            if(ProofSigner.mContext == null) {
                System.out.println("ProofSigner setContext : Context is NULL");
                throw new Exception("ProofSigner setContext : Context is NULL");
            }
            File homeDir = new File(ProofSigner.mContext.getApplicationInfo().nativeLibraryDir);
            MagicCrypto.setenv(homeDir.getAbsolutePath());
            MagicCrypto.MC_Initialize();
            final MagicCrypto magicCrypto = new MagicCrypto();

            long hSession = magicCrypto.MC_OpenSession();
            long hKey = magicCrypto.MC_CreateObject(hSession, MagicCryptoUtils.toRawPrivateKey(priKey.getEncoded()));
            magicCrypto.MC_SignInit(hSession, 285345024, null, hKey);
            return magicCrypto.MC_Sign(hSession, encryptedData);
        }

        java.security.Signature signature = Signature.getInstance("SHA256WithRSA/PSS", providerName);
        signature.initSign(priKey);
        signature.update(encryptedData);
        final byte[] signEncryptedData = signature.sign();
        System.out.println("[DEBUG] sign algorithm: " + signature.getAlgorithm());

        return signEncryptedData;
    }
}
