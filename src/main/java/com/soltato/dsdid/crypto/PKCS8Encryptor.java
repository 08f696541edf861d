/*
 * Turns private keys into password-encrypted PKCS#8 bytes and back, using the SpongyCastle
 * provider registered under the name "SC". encrypt wraps a key's PKCS#8 encoding with AES-128-CBC
 * password-based encryption and returns the DER bytes. decrypt parses those bytes, reads the
 * algorithm OID and rebuilds an RSA, Ed25519 or EC key, forcing EC keys onto secp256k1.
 * decryptToEncodedKey runs decrypt and reduces the key to a per-algorithm byte form. Each public
 * method registers the provider itself, so no setup call is needed first.
 */
package com.soltato.dsdid.crypto;

import net.i2p.crypto.eddsa.EdDSAPrivateKey;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import org.spongycastle.asn1.pkcs.PrivateKeyInfo;
import org.spongycastle.jcajce.provider.asymmetric.ec.BCECPrivateKey;
import org.spongycastle.jce.ECNamedCurveTable;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.jce.spec.ECNamedCurveParameterSpec;
import org.spongycastle.jce.spec.ECPrivateKeySpec;
import org.spongycastle.openssl.PKCS8Generator;
import org.spongycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.spongycastle.openssl.jcajce.JceOpenSSLPKCS8EncryptorBuilder;
import org.spongycastle.operator.InputDecryptorProvider;
import org.spongycastle.operator.OperatorCreationException;
import org.spongycastle.operator.OutputEncryptor;
import org.spongycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;
import org.spongycastle.pkcs.jcajce.JcePKCSPBEInputDecryptorProviderBuilder;
import org.spongycastle.util.io.pem.PemGenerationException;
import org.spongycastle.util.io.pem.PemObject;

public class PKCS8Encryptor {

    // 암호화된 PrivateKeyInfo를 받아 PrivateKey Instance로 복호화.
    public static PrivateKey decrypt(byte[] encryptedPrivateKeyInfo, String password) throws Exception {
        // Needed so the provider name "SC" used below resolves; Security.addProvider skips a
        // provider whose name is already installed, so repeated calls do not stack copies.
        Security.addProvider(new BouncyCastleProvider());
        PrivateKey key=null;
        JcePKCSPBEInputDecryptorProviderBuilder edp;
        PKCS8EncryptedPrivateKeyInfo encInfo;
        InputDecryptorProvider decProv;
        // The encryption scheme, salt and iteration count are read from these DER bytes, not
        // supplied by the caller.
        encInfo = new PKCS8EncryptedPrivateKeyInfo(encryptedPrivateKeyInfo);
        edp = new JcePKCSPBEInputDecryptorProviderBuilder();
        edp.setProvider("SC");
        decProv = edp.build(password.toCharArray());

        PrivateKeyInfo pki = encInfo.decryptPrivateKeyInfo(decProv);
        String oid = pki.getPrivateKeyAlgorithm().getAlgorithm().toString();

        // RSA
        if("1.2.840.113549.1.1.1".equals(oid)) {
            JcaPEMKeyConverter converter = new JcaPEMKeyConverter();
            converter.setProvider("SC");
            key = converter.getPrivateKey(pki);
        // Ed25519
        }else if("1.3.101.112".equals(oid)) {
            // The EdDSA key class parses the whole re-encoded PKCS#8 structure itself, with no
            // provider converter involved.
            PKCS8EncodedKeySpec pkts = new PKCS8EncodedKeySpec(pki.getEncoded());
            key = new EdDSAPrivateKey(pkts);
        // EC
        }else if("1.2.840.10045.2.1".equals(oid)) {
            JcaPEMKeyConverter converter = new JcaPEMKeyConverter();
            converter.setProvider("SC");
            key = converter.getPrivateKey(pki);

            // secp256k1 곡선 파라미터로 키를 다시 생성
            final KeyFactory keyFactory = KeyFactory.getInstance("EC", "SC");
            final ECNamedCurveParameterSpec parameterSpec = ECNamedCurveTable.getParameterSpec("secp256k1");
            key = keyFactory.generatePrivate(
                    new ECPrivateKeySpec(((BCECPrivateKey)key).getD(), parameterSpec));
        }else{
            // Any OID other than the three above ends the call with this exception instead of
            // returning a key.
            throw new InvalidKeySpecException("Unknown PrivateKey algorithm from Magic DID.");
        }

        return key;
    }

    /**
     * Decrypts the key and returns its bytes in a per-algorithm format. RSA gives the full PKCS#8
     * encoding, EdDSA gives the key's 32-byte seed, and EC gives the secp256k1 helper's bytes.
     */
    public static byte[] decryptToEncodedKey(byte[] encryptedPrivateKeyInfo, String password) throws Exception{
        PrivateKey key = decrypt(encryptedPrivateKeyInfo, password);
        String algorithmName = key.getAlgorithm();
        System.out.println("decryptToEncodedKey algorithmOid : "+algorithmName);
        byte[] privateKeyEncoded;
        if("RSA".equals(algorithmName)) {
            privateKeyEncoded = key.getEncoded();
        }else if("EdDSA".equals(algorithmName)) {
            privateKeyEncoded = ((EdDSAPrivateKey)key).getSeed();
        }else if("EC".equals(algorithmName)) {
            privateKeyEncoded = KeySetGeneratorSecp256k1.privateKeyToByte(key);
        }else{
            throw new InvalidKeySpecException("Unknown PrivateKey algorithm from Magic DID.");
        }
        return privateKeyEncoded;
    }

    /**
     * Returns the DER form that decrypt accepts, so decrypt can read it back with the same
     * password; unlike decrypt, it does not check the key's algorithm.
     */
    public static byte[] encrypt(PrivateKey privateKey, String password) throws OperatorCreationException, PemGenerationException {
        Security.addProvider(new BouncyCastleProvider());
        String algorithmName = privateKey.getAlgorithm();
        System.out.println("encrypt algorithmOid : "+algorithmName);
        // Re-parses the key's own encoding, so the key must expose a PKCS#8 encoding.
        PrivateKeyInfo pkInfo = PrivateKeyInfo.getInstance(privateKey.getEncoded());
        JceOpenSSLPKCS8EncryptorBuilder encryptorBuilder = new JceOpenSSLPKCS8EncryptorBuilder(PKCS8Generator.AES_128_CBC);
        // The count is stored in the output, so decrypt applies the same 600000 rounds; raising it
        // slows this call and every later decrypt.
        encryptorBuilder.setIterationCount(600000);
        // Supplies the salt and IV, so two calls with the same key and password give different
        // bytes.
        encryptorBuilder.setRandom(new SecureRandom());
        encryptorBuilder.setPasssword(password.toCharArray());
        OutputEncryptor oe = encryptorBuilder.build();
        PKCS8Generator generator = new PKCS8Generator(pkInfo, oe);

        final PemObject pemObject = generator.generate();
        // getContent gives only the DER body, without PEM header lines or Base64 text.
        return pemObject.getContent();
    }

}
