package com.soltato.dsdid.crypto;

import com.soltato.dsdid.signature.ProofSigner;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * Signs and verifies with JCA SHA-256 RSA-PSS from the provider named by ProofSigner.
 */
public final class SignatureHelper {
    /**
     * The provider name is read once when the class loads, so later changes in ProofSigner are not
     * seen here.
     */
    private static String providerName = ProofSigner.getProviderName();

    public static boolean verify(byte[] encryptedData, byte[] signEncryptedData,
                                 byte[] publicKeyByte) throws Exception {
        boolean result = false;
        Signature signature;
        PublicKey pubKey;
        // The key bytes must be an X.509 SubjectPublicKeyInfo RSA key.
        KeyFactory kf = KeyFactory.getInstance("RSA");
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyByte);
        pubKey = kf.generatePublic(keySpec);

        // The provider name is passed to JCA, so it must be registered or a
        // NoSuchProviderException is thrown.
        signature = Signature.getInstance("SHA256WithRSA/PSS", providerName);
        signature.initVerify(pubKey);
        signature.update(encryptedData);
        result = signature.verify(signEncryptedData);

        return result;
    }

    /**
     * privateKeyByte must be a PKCS#8 RSA key.
     */
    public static byte[] sign(byte[] encryptedData, byte[] privateKeyByte) throws Exception {
        PrivateKey priKey;
        KeyFactory kf = KeyFactory.getInstance("RSA");
        PKCS8EncodedKeySpec p8EncodedKeySpec = new PKCS8EncodedKeySpec(privateKeyByte);
        priKey = kf.generatePrivate(p8EncodedKeySpec);

        java.security.Signature signature = Signature.getInstance("SHA256WithRSA/PSS", providerName);
        signature.initSign(priKey);
        signature.update(encryptedData);
        final byte[] signEncryptedData = signature.sign();
        System.out.println("[DEBUG] sign algorithm: " + signature.getAlgorithm());

        return signEncryptedData;
    }
}
