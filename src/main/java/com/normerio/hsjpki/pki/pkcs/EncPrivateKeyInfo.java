/*
 * Wraps a private key in password-based encryption and reverses it. The DER form is a two-element
 * sequence: the first component is the encryption AlgorithmID and the second is an octet string of
 * ciphertext. One path starts from a plaintext SigningKey, where generate encrypts its encoding
 * and builds that sequence into info. The other starts from encoded input: each decoding
 * constructor or fromAsn1 loads info and then parseAlgorithm fills algorithm. Because decrypt and
 * createPasswordKey read algorithm, one of these must run before decrypting. A successful
 * decryption stores the recovered key in keyInfo, replacing any earlier value.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.NoSuchImplementationException;
import com.normerio.hsjpki.crypto.SigningKey;
import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.AlgorithmParameters;
import com.normerio.hsjpki.crypto.provider.key.PBEKey;
import com.normerio.hsjpki.crypto.provider.key.PBEKeyBMP;
import com.normerio.hsjpki.crypto.provider.pbe.PBEGenParameterSpec;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.spec.InvalidParameterSpecException;
import com.normerio.hsjpki.crypto.spec.PBEParamSpec;
import com.normerio.hsjpki.crypto.spec.PBES2ParamSpec;
import com.normerio.hsjpki.crypto.GeneralSecurityException;
import com.normerio.hsjpki.crypto.InvalidAlgorithmParameterException;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.pki.support.CodecRuntimeException;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.ASN1Structure;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.toolkit.HSJUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.security.SecureRandom;

import util.ErrorMessages;

public class EncPrivateKeyInfo implements Serializable, SigningKey, ASN1Structure {
	/**
	 * Encrypted form; stays null until generate runs or encoded input is loaded, and writeKey and
	 * toString branch on whether it is set.
	 */
	private ASN1Info info;
	/**
	 * Plaintext key: the input that generate encrypts and the result that decrypt or
	 * decryptWithParams produce.
	 */
	private SigningKey keyInfo;
	/**
	 * Encryption scheme with its parameters; set by parseAlgorithm from component 0 of info or by
	 * generate.
	 */
	private AlgorithmID algorithm;

	/**
	 * Only stores the key; info and algorithm stay null, so generate must run before getEncoded,
	 * toAsn1 or writeTo can be used.
	 */
	public EncPrivateKeyInfo(SigningKey key) {
		keyInfo = key;
	}

	/**
	 * Decrypts component 1 with a fixed PBEWithSHAAndSEED cipher from the hsjpki provider,
	 * whatever algorithm holds, using salt and iteration count from params. It then decodes the
	 * plaintext as a PrivateKeyInfo into keyInfo. decrypt routes seedCbc keys here, and unlike
	 * decrypt this path runs no prefix check before decoding.
	 */
	public final SigningKey decryptWithParams(AlgorithmParameters params, char[] password)
			throws NoSuchAlgorithmException2, GeneralSecurityException {
		PBEParamSpec paramSpec;
		try {
			paramSpec = (PBEParamSpec) params.getParameterSpec(PBEParamSpec.class);
			paramSpec.getSalt();
			paramSpec.getIterationCount();
		} catch (InvalidParameterSpecException e1) {
			// A params object that cannot yield a PBEParamSpec is reported as a bad algorithm
			// parameter.
			throw new InvalidAlgorithmParameterException(e1.getMessage());
		}

		Cipher2 cipher;
		Key key;
		try {
			cipher = Cipher2.getInstance("PBEWithSHAAndSEED", "hsjpki");
			// The password key class depends on algorithm, so parseAlgorithm or generate must
			// already have set it.
			key = createPasswordKey(password);
			cipher.init(9, key, paramSpec);
		} catch (NoSuchImplementationException e2) {
			throw new NoSuchAlgorithmException2(e2.toString());
		} catch (InvalidKeyException e3) {
			e3.printStackTrace();
			throw new CodecRuntimeException(e3);
		}

		try {
			byte[] newKey = cipher.doFinal((byte[]) info.getComponent(1).getValue());
			// ASN1Exception and InvalidKeyException raised while decoding both become
			// GeneralSecurityException.
			keyInfo = PrivateKeyInfo.decodeBytes(newKey);
		} catch (ASN1Exception e11) {
			throw new GeneralSecurityException(ErrorMessages.appendMessage(e11,
					new StringBuilder("암호화된 개인키를 파싱할 수 없습니다(ASN1Exception): ")));
		} catch (InvalidKeyException e12) {
			throw new GeneralSecurityException("암호화된 개인키를 파싱할 수 없습니다(InvalidKeyException): " + e12.toString());
		}
		return keyInfo;
	}

	/**
	 * Chooses how the password becomes key material: PBEKey for the four listed schemes and
	 * PBEKeyBMP for every other one. It throws NullPointerException while algorithm is still
	 * unset.
	 */
	public final Key createPasswordKey(char[] password) {
		Key key;
		if (algorithm.equals(AlgorithmID.pbeWithMd5AndDes) || algorithm.equals(AlgorithmID.pbeWithSha1AndSeed)
				|| algorithm.equals(AlgorithmID.pbes2WithShaAndSeed) || algorithm.equals(AlgorithmID.seedCbc)) {
			key = new PBEKey(password);
		} else {
			key = new PBEKeyBMP(password);
		}

		return key;
	}

	/**
	 * Reads an encoded structure from the stream and parses its algorithm; both kinds of decoding
	 * failure are rethrown as IOException, and keyInfo is left as it was.
	 */
	public final void readPrivateKeyInfo(ObjectInputStream clearText) throws ClassNotFoundException, IOException {
		try {
			info = new ASN1Info(clearText);
			parseAlgorithm();
		} catch (ASN1Exception e) {
			throw new IOException(ErrorMessages.appendMessage(e, new StringBuilder("개인키 정보를 복구할 수 없습니다: ")));
		} catch (InvalidKeyException e1) {
			throw new IOException("개인키 정보를 복구할 수 없습니다: " + e1.toString());
		}

	}

	/**
	 * Writes the DER encoding only once info exists, that is after generate or after decoding;
	 * before that it throws IOException.
	 */
	public final void writeKey(ObjectOutputStream clearText) throws IOException {
		if (info != null) {
			clearText.write(getEncoded());
		} else {
			throw new IOException("개인키가 아직 암호화되지 않았습니다.");
		}
	}

	/**
	 * Builds algorithm from component 0 of info, so info must be loaded first; an unreadable
	 * AlgorithmID becomes InvalidKeyException.
	 */
	public final void parseAlgorithm() throws InvalidKeyException {
		try {
			algorithm = new AlgorithmID(info.getComponent(0));
		} catch (ASN1Exception ae) {
			throw new InvalidKeyException(ae.toString());
		}
	}

	/**
	 * Picks the parameters by scheme: PBES2 parameters for pbes2WithShaAndSeed, a hand-off to
	 * decryptWithParams for seedCbc, and PBE parameters for all others. The cipher is then looked
	 * up in the hsjpki provider by the algorithm's implementation name and set up for decryption
	 * with the password key.
	 */
	public SigningKey decrypt(char[] password) throws NoSuchAlgorithmException2, GeneralSecurityException {
		AlgorithmParameters params;
		AlgorithmParameterSpec paramSpec;

		try {
			if (algorithm.equals(AlgorithmID.pbes2WithShaAndSeed)) {
				params = algorithm.toCryptoData("PBES2");
				paramSpec = params.getParameterSpec(PBES2ParamSpec.class);
			} else if (algorithm.equals(AlgorithmID.seedCbc)) {
				return decryptWithParams(algorithm.toCryptoData("PBE"), password);
			} else {
				params = algorithm.toCryptoData("PBE");
				paramSpec = params.getParameterSpec(PBEParamSpec.class);
			}
		} catch (InvalidParameterSpecException ielse) {
			// Parameters that do not fit the expected spec class surface as an unchecked
			// CodecRuntimeException.
			throw new CodecRuntimeException(ielse.toString());
		}

		Cipher2 cipher;
		Key key;
		try {
			cipher = Cipher2.getInstance(algorithm.getImplementationName(), "hsjpki");
			key = createPasswordKey(password);
			cipher.init(Cipher2.DECRYPT_MODE, key, paramSpec);
		} catch (NoSuchImplementationException e1) {
			throw new NoSuchAlgorithmException2(e1.toString());
		} catch (InvalidKeyException e2) {
			e2.printStackTrace();
			throw new CodecRuntimeException(e2);
		}

		try {
			// A wrong password normally yields bytes that are not a DER SEQUENCE, so the result
			// must be at least two bytes long and start with tag 0x30 before anything is decoded.
			byte[] newKey = cipher.doFinal((byte[]) info.getComponent(1).getValue());
			// 암호 틀린것 파악을 위해
			if (newKey == null || newKey.length < 2 || newKey[0] != 0x30)
				throw new ASN1Exception("Password incorrect(1).");

			// The second byte must be 0x81 or 0x82, a long-form length of one or two bytes. A key
			// whose body is 1190 bytes starts 30 82 04 A6 and passes, while a body under 128 bytes
			// has a short-form length and is rejected.
			byte[] outBuf = new byte[2]; // outBuf은 3081 이거나 3082 여야 함.
			System.arraycopy(newKey, 0, outBuf, 0, 2);
			try {
				String prefixHex = HSJUtil.bin2str(outBuf);
				if (prefixHex.equalsIgnoreCase("3081") || prefixHex.equalsIgnoreCase("3082")) {

				} else
					throw new ASN1Exception("Password incorrect(2).");
			} catch (Exception e) {
				e.printStackTrace();
				throw new ASN1Exception("Password incorrect(3).");
			}

			// Only after both prefix checks is the plaintext decoded into keyInfo; decoding errors
			// become GeneralSecurityException, as in decryptWithParams.
			keyInfo = PrivateKeyInfo.decodeBytes(newKey);
		} catch (ASN1Exception e11) {
			throw new GeneralSecurityException(ErrorMessages.appendMessage(e11,
					new StringBuilder("암호화된 개인키를 파싱할 수 없습니다(ASN1Exception): ")));
		} catch (InvalidKeyException e12) {
			throw new GeneralSecurityException("암호화된 개인키를 파싱할 수 없습니다(InvalidKeyException): " + e12.toString());
		}
		return keyInfo;
	}

	/**
	 * Like the InputStream and byte-array constructors, loads info and parses the algorithm, while
	 * keyInfo stays null until a decrypt call succeeds.
	 */
	public EncPrivateKeyInfo(ASN1 asn) throws InvalidKeyException {
		try {
			info = new ASN1Info(asn);
			parseAlgorithm();
		} catch (ASN1Exception e) {
			throw new InvalidKeyException(ErrorMessages.appendMessage(e, new StringBuilder("개인키 정보가 없습니다: ")));
		}
	}

	@Override
	public String getFormat() {
		return "ENCRYPTED";
	}

	@Override
	public ASN1 toAsn1() {
		// Returns the encrypted structure, so info must already be set.
		return info.getRoot();
	}

	public void writeTo(OutputStream out) throws IOException {
		info.writeTo(out);
	}

	public EncPrivateKeyInfo(InputStream in) throws InvalidKeyException, IOException {
		try {
			info = new ASN1Info(in);
			parseAlgorithm();
		} catch (ASN1Exception e) {
			throw new InvalidKeyException(ErrorMessages.appendMessage(e, new StringBuilder("개인키 정보가 없습니다: ")));
		}
	}

	@Override
	public void fromAsn1(ASN1 asn1) throws ASN1Exception {
		info = new ASN1Info(asn1);
		try {
			parseAlgorithm();
		} catch (InvalidKeyException e1) {
			throw new ASN1Exception(e1.toString());
		}
	}

	/**
	 * Encrypts the encoding of keyInfo with a password-based cipher for pbeType, then stores
	 * SEQUENCE{algorithm, ciphertext} in info. keyInfo must be set, as by the SigningKey
	 * constructor.
	 */
	public void generate(char[] password, int iterationCount, AlgorithmID pbeType, SecureRandom rand)
			throws NoSuchAlgorithmException2 {
		// Works on a clone so that the parameters written back below go into this copy and not
		// into the caller's pbeType object.
		algorithm = (AlgorithmID) pbeType.clone();
		byte[] encoded = null;

		try {
			Cipher2 cipher = Cipher2.getInstance(algorithm.getImplementationName(), "hsjpki");
			PBEGenParameterSpec paramSpec = new PBEGenParameterSpec(8, iterationCount);
			// rand is passed along with a generation spec, so the cipher chooses its parameters
			// itself rather than taking fixed ones.
			cipher.init(Cipher2.ENCRYPT_MODE, createPasswordKey(password), paramSpec, rand);
			encoded = cipher.doFinal(keyInfo.getEncoded());
			// Copies the parameters the cipher actually used into algorithm, so decrypt can
			// rebuild the same cipher from the encoding.
			algorithm.fromCryptoData(cipher.getParameters());
		} catch (NoSuchImplementationException ace) {
			throw new NoSuchAlgorithmException2(ace.toString());
		} catch (InvalidKeyException ike) {
			throw new CodecRuntimeException(ike.toString());
		} catch (GeneralSecurityException ie2) {
			throw new CodecRuntimeException(ie2.toString());
		}

		Constructed c;
		try {
			c = new SEQUENCE();
			c.addComponent(algorithm.toAsn1());
			c.addComponent(new OctetString(encoded));
			info = new ASN1Info(c);
		} catch (ASN1Exception ae) {
			throw new CodecRuntimeException(ae);
		}
	}

	public void generateDefault(char[] password, AlgorithmID pbeType, SecureRandom rand)
			throws NoSuchAlgorithmException2 {
		// Same as generate with a fixed iteration count of 1024.
		generate(password, 1024, pbeType, rand);
	}

	public EncPrivateKeyInfo(byte[] data) throws InvalidKeyException {
		try {
			info = new ASN1Info(data);
			parseAlgorithm();
		} catch (ASN1Exception e) {
			throw new InvalidKeyException(ErrorMessages.appendMessage(e, new StringBuilder("개인키 정보가 없습니다: ")));
		}
	}

	@Override
	public String getAlgorithm() {
		// Names the container format, not the encryption scheme, which is held in algorithm.
		return "PKCS#8";
	}

	@Override
	public byte[] getEncoded() {
		return info.getEncoded();
	}

	public SigningKey getKey() {
		return keyInfo;
	}

	@Override
	public String toString() {
		// Reports the encryption OID once info exists and otherwise the plaintext key's format;
		// with both info and keyInfo null it throws.
		return new StringBuffer().append((info != null)
				? "개인키는 " + algorithm.getOidString() + " 알고리즘으로 암호화되어 있습니다."
				: keyInfo.getFormat() + " 개인키가 아직 암호화되지 않았습니다.").toString();
	}
}
