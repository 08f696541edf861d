package com.normerio.hsjpki.crypto.provider.rsa;

import util.ErrorFormatter;

import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.VerifyingKey;
import com.normerio.hsjpki.crypto.kcdsakeys.KcdsaFullParameters;
import com.normerio.hsjpki.crypto.kcdsakeys.KcdsaParameters;
import com.normerio.hsjpki.crypto.spec.RSAPrivateCrtKeySpec;
import com.normerio.hsjpki.crypto.spec.RSAPrivateKeySpec;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.pkcs.PrivateKeyInfo;
import com.normerio.hsjpki.pki.support.CodecRuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.math.BigInteger;

/**
 * RSA 개인키 클래스.
 */
public class RSAPrivateKey extends PrivateKeyInfo implements KcdsaFullParameters, RSAKey, Serializable {
	
	/* static fields */
	public static final BigInteger ZERO = BigInteger.valueOf(0);
	
	public static final BigInteger ONE = BigInteger.valueOf(1);
	
	/* fields */
	private int version; // v0 of RFC 2437
	
	/**
	 * transient, so Java serialization does not write it.
	 */
	public transient ASN1Info asn1Info;
	
	/** modulus */
	private java.math.BigInteger modulus;
	
	/** public exponent */
	private java.math.BigInteger publicExponent;
	
	/** private exponent */
	private java.math.BigInteger privateExponent;
	
	/**
	 * Zero marks the CRT values as absent; crypt then uses privateExponent directly.
	 */
	private java.math.BigInteger primeP;
	
	private java.math.BigInteger primeQ;
	
	private java.math.BigInteger primeExponentP;

	private java.math.BigInteger primeExponentQ;
	
	private java.math.BigInteger crtCoefficient;
	
	// 부가적인 정보를 담을 수 있도록 한다.
	private byte[] keyData = null;
	
	/* methods */
	/** ASN1로부터 주어진 키 정보를 파싱한다. */
	@Override
	public void parseKey(byte[] encodedKey) throws InvalidKeyException {
		// Reads the inner RSAPrivateKey sequence. Component indexes follow its field order. Any
		// cast or parse error becomes InvalidKeyException.
		try {
			// RSAPrivateKey ::= SEQUENCE {
			//	version Version,
			//	modulus INTEGER, -- n
			//	publicExponent INTEGER, -- e
			//	privateExponent INTEGER, -- d
			//	prime1 INTEGER, -- p
			//	prime2 INTEGER, -- q
			//	prime1Exponent INTEGER, -- d mod (p - 1)
			//	prime2Exponent INTEGER, -- d mod(q - 1)
			//	coefficient INTEGER -- (inverse of q) mod p
			//}
			asn1Info = new ASN1Info(encodedKey);

			this.version = ((BigInteger)asn1Info.getComponent(0).getValue()).intValue();
			this.modulus = (BigInteger)asn1Info.getComponent(1).getValue();
			this.publicExponent = (BigInteger)asn1Info.getComponent(2).getValue();
			this.privateExponent = (BigInteger)asn1Info.getComponent(3).getValue();
			this.primeP = (BigInteger)asn1Info.getComponent(4).getValue();
			this.primeQ = (BigInteger)asn1Info.getComponent(5).getValue();
			this.primeExponentP = (BigInteger)asn1Info.getComponent(6).getValue();
			this.primeExponentQ = (BigInteger)asn1Info.getComponent(7).getValue();
			this.crtCoefficient = (BigInteger)asn1Info.getComponent(8).getValue();
		} catch(Exception e) {
			throw new InvalidKeyException(ErrorFormatter.format(e,
					new StringBuilder("RSA 개인키가 아닙니다(NOT RSA KEY): ")));
		}
	}
	
	@Override
	public byte[] encodeKey() {
		return asn1Info.getEncoded();
	}
	
	/** Asn1Encodable 값을 변경한다. */
	public final void buildAsn1() {
		try {
			// PrivateKeyInfo ::= SEQUENCE {
			//	version Version,
			//	privateKeyAlgorithm PrivateKeyAlgorithmIdentifier,
			//	privateKey PrivateKey (OCTET STRING),
			//	attributes [0] Attributes OPTIONAL
			//}
			// privateKey ::= RSAPrivateKey (DER)
			// RSAPrivateKey ::= SEQUENCE {
			//	version Version,
			//	modulus INTEGER, -- n
			//	publicExponent INTEGER, -- e
			//	privateExponent INTEGER, -- d
			//	prime1 INTEGER, -- p
			//	prime2 INTEGER, -- q
			//	prime1Exponent INTEGER, -- d mod (p - 1)
			//	prime2Exponent INTEGER, -- d mod(q - 1)
			//	coefficient INTEGER -- (inverse of q) mod p
			//}
			Constructed privateKey = new SEQUENCE();
			// Order must match the component indexes read in parseKey.
			privateKey.addComponent(new INTEGER(version));
			privateKey.addComponent(new INTEGER(modulus));
			privateKey.addComponent(new INTEGER(publicExponent));
			privateKey.addComponent(new INTEGER(privateExponent));
			privateKey.addComponent(new INTEGER(primeP));
			privateKey.addComponent(new INTEGER(primeQ));
			privateKey.addComponent(new INTEGER(primeExponentP));
			privateKey.addComponent(new INTEGER(primeExponentQ));
			privateKey.addComponent(new INTEGER(crtCoefficient));

			asn1Info = new ASN1Info(privateKey);
			this.algorithm = (AlgorithmID)AlgorithmID.rsaEncryption.clone();
		} catch(ASN1Exception e) {
			throw new CodecRuntimeException(e);
		}

		// Runs after asn1Info and algorithm are set.
		buildInfo();
	}
	
	/**
	 * KcdsaParameters 객체를 초기 정보로 하고, 없는 값은 0으로 두는 생성자.
	 */
	public RSAPrivateKey(KcdsaParameters kcdsa) {
		super(0);
		// The mapping mirrors the getters below (getQ, getParamU and so on), so a key passed as
		// KcdsaFullParameters keeps every field. Otherwise only modulus and getQ are used, and the
		// zeros force non-CRT crypt.
		if(kcdsa instanceof KcdsaFullParameters) {
			KcdsaFullParameters kfp = (KcdsaFullParameters)kcdsa;
			this.modulus = kfp.getModulus();
			this.publicExponent = kfp.getParamV();
			this.privateExponent = kfp.getQ();
			this.primeP = kfp.getParamU();
			this.primeQ = kfp.getParamT();
			this.primeExponentP = kfp.getParamR();
			this.primeExponentQ = kfp.getParamW();
			this.crtCoefficient = kfp.getParamS();
		} else {
			this.modulus = kcdsa.getModulus();
			this.publicExponent = ZERO;
			this.privateExponent = kcdsa.getQ();
			this.primeP = ZERO;
			this.primeQ = ZERO;
			this.primeExponentP = ZERO;
			this.primeExponentQ = ZERO;
			this.crtCoefficient = ZERO;
		}

		buildAsn1();
	}

	/* default constructor */
	public RSAPrivateKey() {
		super(0);
	}
	
	public RSAPrivateKey(RSAPrivateKeySpec keySpec) {
		super(0);
		// CRT 정보가 없으면 모듈러스와 비밀 지수만 사용한다.
		if(keySpec instanceof RSAPrivateCrtKeySpec) {
			// Without CRT data, publicExponent is ZERO too, so toPublicKey yields exponent zero.
			RSAPrivateCrtKeySpec spec = (RSAPrivateCrtKeySpec)keySpec;
			this.modulus = spec.getModulus();
			this.publicExponent = spec.getPublicExponent();
			this.privateExponent = spec.getPrivateExponent();
			this.primeP = spec.getPrimeP();
			this.primeQ = spec.getPrimeQ();
			this.primeExponentP = spec.getPrimeExponentP();
			this.primeExponentQ = spec.getPrimeExponentQ();
			this.crtCoefficient = spec.getCrtCoefficient();
		} else {
			this.modulus = keySpec.getModulus();
			this.privateExponent = keySpec.getPrivateExponent();
			this.publicExponent = ZERO;
			this.primeP = ZERO;
			this.primeQ = ZERO;
			this.primeExponentP = ZERO;
			this.primeExponentQ = ZERO;
			this.crtCoefficient = ZERO;
		}
		
		buildAsn1();
	}
	
	/** ASN1 데이터로부터 키를 생성한다. */
	public RSAPrivateKey(ASN1 asn1) throws InvalidKeyException {
		super(asn1);
	}
	
	/** 입력 스트림으로부터 데이터를 읽어들여 키를 생성함. */
	public RSAPrivateKey(InputStream stream) throws IOException, InvalidKeyException {
		super(stream);
	}
	
	public RSAPrivateKey(java.math.BigInteger modulus, java.math.BigInteger privateExponent) {
		// Zero primeP makes crypt use plain modPow.
		this(
			modulus, // modulus
			ZERO, // public exponent
			privateExponent, // private exponent
			ZERO, // prime p
			ZERO, // prime q
			ZERO, // prime exponent P
			ZERO, // prime exponent Q
			ZERO // crt coefficient
		);
	}

	public RSAPrivateKey(java.math.BigInteger modulus, java.math.BigInteger publicExponent, java.math.BigInteger privateExponent, java.math.BigInteger primeP,
			java.math.BigInteger primeQ, java.math.BigInteger primeExponentP, java.math.BigInteger primeExponentQ, java.math.BigInteger crtCoefficient) {
		super(0);
		this.modulus = modulus;
		this.publicExponent = publicExponent;
		this.privateExponent = privateExponent;
		this.primeP = primeP;
		this.primeQ = primeQ;
		this.primeExponentP = primeExponentP;
		this.primeExponentQ = primeExponentQ;
		this.crtCoefficient = crtCoefficient;
			
		buildAsn1();
	}
	
	public RSAPrivateKey(byte[] encodedKey, byte[] keyData) throws InvalidKeyException {
		super(encodedKey);
		// A null keyData leaves the field null.
		if(keyData != null)
			this.keyData = keyData;
	}
	
	public static RSAPrivateKey fromBytes(byte[] keyBytes) throws InvalidKeyException {
		// buildAsn1 sets the algorithm and rebuilds the encoding from the parsed fields.
		RSAPrivateKey privKey = new RSAPrivateKey();
		privKey.parseKey(keyBytes);
		privKey.buildAsn1();
		return privKey;
	}

	/** CRT 연산 또는 일반모드로 RSA 개인키로 연산을 수행한다. */
	@Override
	public java.math.BigInteger crypt(java.math.BigInteger in)  {
		// p가 0이면 CRT 없이 계산한다.
		if(primeP.bitCount() == 0) {
			// bitCount is 0 for ZERO.
			return in.modPow(privateExponent, modulus);
		} else {
			// CRT: m1 = c^dP mod p, m2 = c^dQ mod q, h = coeff*(m1 - m2) mod p, result m2 + h*q.
			// Example: p 11, q 13, d 103 (dP 3, dQ 7, coeff 6), c 128: m1 2, m2 2, h 0, result 2 =
			// 128^103 mod 143.
			BigInteger m1 = in.mod(primeP).modPow(primeExponentP, primeP);
			BigInteger m2 = in.mod(primeQ).modPow(primeExponentQ, primeQ);
			BigInteger tmp = m1.subtract(m2);
			if(tmp.signum() < 0) {
				tmp = tmp.add(primeP);
			}
			BigInteger h = tmp.multiply(crtCoefficient).mod(primeP);
			// Since h < p and m2 < q, the sum stays below p*q.
			m1 = h.multiply(primeQ);
			return m1.add(m2);
		}
	}

	/** 모듈러스와 공개 지수로 공개 키를 만든다. */
	public VerifyingKey toPublicKey() {
		// publicExponent is ZERO when the key was built without it.
		return new RSAPublicKey(modulus, publicExponent);
	}

	public byte[] getKeyData() {
		return keyData;
	}

	@Override
	public int hashCode() {
		return
			modulus.hashCode()          ^
			publicExponent.hashCode()   ^ 
			privateExponent.hashCode()  ^
			primeP.hashCode()  ^ 
			primeQ.hashCode()  ^ 
			primeExponentP.hashCode()  ^ 
			primeExponentQ.hashCode()  ^ 
			crtCoefficient.hashCode();
	}

	@Override
	public String getFormat() {
		return "RSA";
	}

	@Override
	public java.math.BigInteger getModulus() {
		return modulus;
	}

	/**
	 * Kcdsa accessor names map onto RSA fields with the same mapping as the KcdsaParameters
	 * constructor.
	 */
	@Override
	public java.math.BigInteger getQ() {
		return privateExponent;
	}

	@Override
	public java.math.BigInteger getParamR() {
		return primeExponentP;
	}

	@Override
	public java.math.BigInteger getParamS() {
		return crtCoefficient;
	}

	@Override
	public java.math.BigInteger getParamT() {
		return primeQ;
	}
	
	@Override
	public java.math.BigInteger getParamU() {
		return primeP;
	}

	@Override
	public java.math.BigInteger getParamV() {
		return publicExponent;
	}

	@Override
	public java.math.BigInteger getParamW() {
		return primeExponentQ;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("모듈러스(modulus) [N]: " + modulus.toString(16) + "\n");
		sb.append("공개 지수(public exponent) [E]: " + publicExponent.toString(16) + "\n");
		sb.append("비밀 지수(private exponent) [D]: " + privateExponent.toString(16) + "\n");
		sb.append("1차 소수(primeP) [P]: " + primeP.toString(16) + "\n");
		sb.append("2차 소수(primeQ) [Q]: " + primeQ.toString(16) + "\n");
		sb.append("1차 소수 지수(primeExponentP) [EP]: " + primeExponentP.toString(16) + "\n");
		sb.append("2차 소수 지수(primeExponentQ) [EQ]: " + primeExponentQ.toString(16) + "\n");
		sb.append("CRT 계수(crt coefficient) [U]: " + crtCoefficient.toString(16) + "\n");
		return sb.toString();
	}
}
