package com.soltato.dstoolkit.pkcs;

import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.exception.DSToolkitException;

import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.pkcs.PrivateKeyInfo;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;
import org.spongycastle.pkcs.PKCS8EncryptedPrivateKeyInfoBuilder;
import org.spongycastle.pkcs.jcajce.JcePKCSPBEInputDecryptorProviderBuilder;
import org.spongycastle.pkcs.jcajce.JcePKCSPBEOutputEncryptorBuilder;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Security;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;

/**
 * PKCS#5 private key encryption: a PKCS#8 EncryptedPrivateKeyInfo under PBES2 (PBKDF2 with
 * HMAC-SHA1, 2048 iterations) and SEED-CBC.
 *
 */
public class Pkcs5 {

	private static final String PROVIDER = "SC";

	static {
		if(Security.getProvider(PROVIDER) == null) {
			Security.addProvider(new BouncyCastleProvider());
		}
	}

	/**
	 * @param priKey private key to encrypt
	 * @param password password bytes (UTF-8)
	 * @param algName cipher name ("SEED")
	 * @return EncryptedPrivateKeyInfo (DER)
	 * @throws DSToolkitException
	 */
	public byte[] encrypt(PrivateKey priKey, byte[] password, String algName) throws DSToolkitException {
		if(!"SEED".equalsIgnoreCase(algName)) {
			throw new DSToolkitException("Unknown algorithm. (input :" + algName + ")");
		}
		ASN1ObjectIdentifier cipher = new ASN1ObjectIdentifier("1.2.410.200004.1.4");	// seedCBC
		char[] pw = toChars(password);
		try {
			return new PKCS8EncryptedPrivateKeyInfoBuilder(PrivateKeyInfo.getInstance(priKey.getKey()))
					.build(new JcePKCSPBEOutputEncryptorBuilder(cipher).setProvider(PROVIDER).setIterationCount(2048).build(pw))
					.getEncoded();
		} catch (Exception e) {
			throw new DSToolkitException("Private key encryption failed. (" + e.getMessage() + ")");
		} finally {
			Arrays.fill(pw, '\0');
		}
	}

	/**
	 * @param encPriKey EncryptedPrivateKeyInfo (DER)
	 * @param password password bytes (UTF-8)
	 * @return the private key
	 * @throws DSToolkitException on a wrong password or a damaged key
	 */
	public PrivateKey decrypt(byte[] encPriKey, byte[] password) throws DSToolkitException {
		char[] pw = toChars(password);
		try {
			byte[] key = new PKCS8EncryptedPrivateKeyInfo(encPriKey)
					.decryptPrivateKeyInfo(new JcePKCSPBEInputDecryptorProviderBuilder().setProvider(PROVIDER).build(pw))
					.getEncoded();
			RSAPrivateCrtKey rsa = (RSAPrivateCrtKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key));
			return new PrivateKey("RSA", String.valueOf(rsa.getModulus().bitLength()), key);
		} catch (Exception e) {
			throw new DSToolkitException("Private key decryption failed. (" + e.getMessage() + ")");
		} finally {
			Arrays.fill(pw, '\0');
		}
	}

	private static char[] toChars(byte[] password) {
		CharBuffer chars = StandardCharsets.UTF_8.decode(ByteBuffer.wrap(password));
		return Arrays.copyOf(chars.array(), chars.limit());
	}

}
