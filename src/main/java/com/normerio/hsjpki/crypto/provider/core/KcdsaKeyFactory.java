/*
 * Builds SHA-1 KCDSA key objects from encoded key specs. X.509-encoded bytes become a public key,
 * and PKCS#8-encoded bytes plus an extra byte array become a private key. Translating a key and
 * extracting a spec from a key are not supported, and both methods always throw.
 */
package com.normerio.hsjpki.crypto.provider.core;

import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.KeyFactorySpi;
import com.normerio.hsjpki.crypto.SigningKey;
import com.normerio.hsjpki.crypto.VerifyingKey;
import com.normerio.hsjpki.crypto.provider.sha1.Sha1KcdsaPrivateKey;
import com.normerio.hsjpki.crypto.provider.sha1.Sha1KcdsaPublicKey;
import com.normerio.hsjpki.crypto.spec.InvalidKeySpecException;
import com.normerio.hsjpki.crypto.spec.KeySpec;
import com.normerio.hsjpki.crypto.spec.PKCS8EncodedKeySpec;
import com.normerio.hsjpki.crypto.spec.X509EncodedKeySpec;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;

/**
 * KCDSA키 생성시 처리하는 AlgorithmKeyFactory
 */
public class KcdsaKeyFactory extends KeyFactorySpi {

    /**
     * 키 변환은 지원하지 않는다.
     */
    @Override
    public Key translateKey(Key key) throws InvalidKeyException {
        throw new InvalidKeyException("RSAPublicKey와 RSAPrivateKey 타입만 변환할 수 있습니다.");
    }

    /**
     * X509 키 명세로 KCDSA 공개키를 생성한다.
     */
    @Override
    public VerifyingKey generatePublic(KeySpec keySpec) throws
            InvalidKeySpecException {

        try {
            if (!(keySpec instanceof X509EncodedKeySpec)) {
                throw new InvalidKeySpecException("KCDSA 키 명세만 허용됩니다.");
            }

            // The X.509 bytes go unchanged to Sha1KcdsaPublicKey. An ASN.1 parse failure there
            // becomes InvalidKeySpecException without the original cause, while the type-check
            // exception above passes through with its own message.
            return new Sha1KcdsaPublicKey(((X509EncodedKeySpec) keySpec).
                                                 getEncoded());
        } catch (ASN1Exception ex) {
            throw new InvalidKeySpecException("부적당한 키 명세입니다.");
        }
    }

    /**
     * No key can be turned back into a spec; every call throws, whatever key or class is passed.
     */
    @Override
    public KeySpec getKeySpec(Key key, Class keySpec) throws
            InvalidKeySpecException {
        throw new InvalidKeySpecException("RSA 키만 변환할 수 있습니다.");
    }

    /**
     * 주어진 명세로 KCDSA 비밀키를 생성한다.
     */
    @Override
    public SigningKey generatePrivate(KeySpec keySpec, byte[] reTobesign) throws
            InvalidKeySpecException {

        try {
            if (!(keySpec instanceof PKCS8EncodedKeySpec)) {
                throw new InvalidKeySpecException("KCDSA 키 명세만 허용됩니다.");
            }

            return new Sha1KcdsaPrivateKey(((PKCS8EncodedKeySpec) keySpec).
                                                   getEncoded(), reTobesign);
        } catch (Exception ex) {
            // This catches every Exception, including the type-check exception thrown above inside
            // the same try. A wrong spec type is therefore reported with this generic message
            // rather than the specific one.
            throw new InvalidKeySpecException("부적당한 키 명세입니다.");
        }
    }
}
