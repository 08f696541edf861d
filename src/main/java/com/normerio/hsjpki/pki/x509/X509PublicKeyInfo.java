package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.KeyFactory;
import com.normerio.hsjpki.crypto.MessageDigest;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.NoSuchImplementationException;
import com.normerio.hsjpki.crypto.VerifyingKey;
import com.normerio.hsjpki.crypto.spec.InvalidKeySpecException;
import com.normerio.hsjpki.crypto.spec.X509EncodedKeySpec;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.ASN1Structure;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.BitString;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.support.ByteArrayUtil;
import com.normerio.hsjpki.pki.support.CodecRuntimeException;

import formatting.ErrorFormatter;
import messages.ErrorMessages;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Arrays;

/**
 * The parsed ASN1Info, not algorithmID or key data, is what toAsn1, getEncoded, writeTo and
 * equals use. After changing fields, buildInfo must run before encoding. The no-argument and int
 * constructors leave asn1Info null until it is parsed or built.
 */
public abstract class X509PublicKeyInfo implements ASN1Structure, Serializable, VerifyingKey {
	protected AlgorithmID algorithmID;

	// 이 객체를 바이트배열로 표현한 ASN.1 객체와 개별 필드에 접근하기 위한 정보를 담고 있습니다.
	private ASN1Info asn1Info;

	/**
	 * 빈 공개키 정보 객체를 생성합니다.
	 */
	public X509PublicKeyInfo() {
	}

	/**
	 * byte[]형태의 공개키 정보를 복구합니다.
	 * 이 메서드는 공개키의 X.509 인코딩(encoding) 된 형태만 해독할 수 있습니다.
	 * 
	 * @param encodedKey byte[]형태의 공개키 정보입니다.
	 * @return 디코딩된 공개키입니다.
	 */
	public static VerifyingKey decode(byte[] encodedKey) throws InvalidKeyException {
		try {
			// The concrete key class is chosen by createKey from the algorithm OID, not by this
			// abstract class.
			return createKey(DERCoder.decode(encodedKey));
		}catch(ASN1Exception e) {
			throw new InvalidKeyException("공개키 정보를 파싱할 수 없습니다.");
		}
	}

	/**
	 * 실제로 개체를 역직렬화 합니다.
	 * 
	 * @param s 역직렬화를 수행하기 위한 ObjectInputStream입니다.
	 */
	public final void readData(ObjectInputStream s) throws IOException {
		try {
			// Reads exactly one DER structure from the stream. This is the counterpart of
			// writeData, which writes the raw encoding with no framing.
			asn1Info = new ASN1Info(s);
			parseFields();
		}catch(ASN1Exception e) {
			throw new IOException(ErrorMessages.appendMessage(e, new StringBuilder("공개키 정보를 복구할 수 없습니다: ")));
		}catch(InvalidKeyException e) {
			throw new IOException("공개키 정보를 복구할 수 없습니다: " + e.toString());
		}
	}

	/**
	 * 실제로 개체를 직렬화합니다.
	 */
	public final void writeData(ObjectOutputStream s) throws IOException {
		s.write(getEncoded());
	}

	/**
	 * 공개키정보ASN1Info에 대한 정보를 각각의 필드에 입력합니다. 
	 */
	public final void parseFields() throws InvalidKeyException {
		try {
			// Component 0 is the AlgorithmIdentifier and component 1 is the BIT STRING holding the
			// key. Any failure here, including an unexpected structure, is rethrown as
			// InvalidKeyException.
			algorithmID = new AlgorithmID(asn1Info.getComponent(0));
			setKeyData((byte[])asn1Info.getComponent(1).getValue());
		} catch (Exception e) {
			e.printStackTrace();
			throw new InvalidKeyException(ErrorFormatter.appendError(e, new StringBuilder("공개키 정보가 없습니다: ")));
		}
	}

	/**
	 * ASN.1 객체로 공개키정보 수신 객체를 생성합니다.
	 * 
	 * @param asn ASN.1 객체 형태의 공개키정보입니다.
	 */
	public X509PublicKeyInfo(ASN1 asn) throws InvalidKeyException {
		try {
			asn1Info = new ASN1Info(asn);
			parseFields();
		}catch(ASN1Exception e) {
			throw new InvalidKeyException(ErrorMessages.appendMessage(e, new StringBuilder("공개키 정보가 없습니다: ")));
		}
	}

	/**
	 * 이 객체를 ASN.1 형태로 표현합니다.
	 * 
	 * @return ANS.1 객체입니다.
	 */
	@Override
	public ASN1 toAsn1() {
		return asn1Info.getRoot();
	}

	@Override
	public byte[] getEncoded() {
		return asn1Info.getEncoded();
	}

	@Override
	public void fromAsn1(ASN1 data) throws ASN1Exception {
		asn1Info = new ASN1Info(data);
		try {
			parseFields();
		}catch(InvalidKeyException e) {
			throw new ASN1Exception(e.toString());
		}
	}

	/**
	 * 이 객체의 인코딩된 내용을 바이트배열로 저장합니다.
	 *
	 * @param out 생성된 바이트배열을 기록할 OutputStream입니다.
	 */
	public void writeTo(OutputStream out) throws IOException {
		asn1Info.writeTo(out);
	}

	/**
	 * 스트림에서 인코딩된 공개키 정보를 읽어 복구합니다.
	 * 공개키의 X.509 인코딩(encoding) 된 형태만 해독할 수 있습니다.
	 * 
	 * @param in 인코딩된 공개키정보를 읽을 InputStream입니다.
	 */
	public X509PublicKeyInfo(InputStream in) throws InvalidKeyException, IOException {
		try {
			asn1Info = new ASN1Info(in);
			parseFields();
		}catch(ASN1Exception e) {
			throw new InvalidKeyException(ErrorMessages.appendMessage(e, new StringBuilder("공개키 정보가 없습니다: ")));
		}
	}

	/**
	 * 디코딩되지 않은 공개키 정보(byte[])를 복구합니다. 
	 * 공개키의 X.509 인코딩(encoding) 된 형태만 해독할 수 있습니다.
	 * 
	 * @param data 일반적으로 인코딩된 byte[] 형태의 공개키정보입니다.
	 */
	public X509PublicKeyInfo(byte[] data) throws InvalidKeyException {
		try {
			asn1Info = new ASN1Info(data);
			parseFields();
		}catch(ASN1Exception e) {
			throw new InvalidKeyException(ErrorMessages.appendMessage(e, new StringBuilder("공개키 정보가 없습니다: ")));
		}

	}

	/**
	 * 공개키 정보를 이용하여 PublicKey를 생성합니다.
	 * @param keyInfo 생성하고자 하는 공개키 정보입니다.
	 * @return 생성된 공개키를 반환합니다.
	 */
	public static VerifyingKey createKey(ASN1 keyInfo) throws InvalidKeyException {
		AlgorithmID algID = null;
		try {
			// The key spec takes the whole re-encoded structure, not just the key bits. algID is
			// assigned before getInstance, so the NoSuchAlgorithmException2 message can include
			// its OID.
			X509EncodedKeySpec spec = new X509EncodedKeySpec(DERCoder.encode(keyInfo));
			algID = new AlgorithmID(keyInfo.getComponent(0));
			KeyFactory factory = KeyFactory.getInstance(algID.getImplementationName(), "hsjpki");
			
			return factory.generatePublic(spec);
		}catch(NoSuchAlgorithmException2 e1) {
			throw new InvalidKeyException("공개키 알고리즘 " + algID.getOidString() + "이 구현되지 않았습니다.");
		}catch(NoSuchImplementationException e) {
			throw new InvalidKeyException("hsjpki 제공자가 설정되지 않았습니다."); 
		}catch (InvalidKeySpecException e2) {
			e2.printStackTrace();
			
			throw new InvalidKeyException("공개키 정보를 파싱할 수 없습니다.");
		}catch(ASN1Exception e2) {
			throw new InvalidKeyException("공개키 정보를 파싱할 수 없습니다.");
		}
	}

	@Override
	public String getAlgorithm() {
		return "X.509";
	}

	/**
	 * 이 인스턴스를 인코드하기 위해 사용된 포멧형식입니다.
	 * @return 인코드된 포멧형식입니다.
	 */
	@Override
	public abstract String getFormat();

	/**
	 * 이 공개키정보수신 객체가 인수로 지정한 객체와 같은 정보를 같는 경우 true를 반환합니다.
	 * 
	 * @param obj 공개키정보수신객체입니다.
	 * @return 두 객체가 같은 정보를 가지고 있는 경우 true를 반환합니다.
	 */
	@Override
	public boolean equals(Object obj) {
		// Compares encoded bytes with any VerifyingKey, so instances of different classes with
		// identical encodings are equal.
		if(!(obj instanceof VerifyingKey)) return false;
		return ByteArrayUtil.arrayEquals(this.getEncoded(), ((VerifyingKey)obj).getEncoded());

	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(getEncoded());
	}

	/**
	 * 공개키 데이터만 바이트배열의 형태로 retrieve합니다. 
	 */
	public abstract byte[] getKeyData();

	/**
	 * 공개키 정보(ANS.1)를 새로 변경된 정보를 이용하여 재빌드합니다.
	 */
	public void buildInfo() {
		// Rebuilds asn1Info from the current algorithmID and getKeyData(). algorithmID must be set
		// first.
		try {
			Constructed seq = new SEQUENCE();
			seq.addComponent(algorithmID.toAsn1());

			seq.addComponent(new BitString(getKeyData()));

			asn1Info = new ASN1Info(seq);
		}catch(ASN1Exception e) {
			throw new CodecRuntimeException("ASN1Exception 발생!");
		}
	}

	/**
	 * 이 키에 대한 finger print 값을 반환합니다.
	 * 
	 * @return 이 키에 대한 finger print 값입니다.
	 */
	public byte[] getFingerprint() {
		MessageDigest digest2 = null;
		
		try {
			// The fingerprint is a 16-byte MD5 over the key data only. Two keys with the same bits
			// but different algorithm identifiers give the same fingerprint.
			digest2 = MessageDigest.getInstance("MD5", "hsjpki");
		}catch(NoSuchAlgorithmException2 e) {
			throw new RuntimeException("MD5 알고리즘을 찾을 수 없습니다.");
		}catch(NoSuchImplementationException e) {
			throw new RuntimeException("hsjpki 제공자를 찾을 수 없습니다.");
		} 
		digest2.update(getKeyData());
		return digest2.digest();
	}

	/**
	 * 공개키정보 수신 객체에 byte[]형태의 공개키를 설정합니다. 
	 * 
	 * @param value 바이트배열로 된 공개키 데이터입니다.
	 * @throws InvalidKeyException byte[]로 부터 공개키를 설정하지 못할 경우를 나타냅니다.
	 */
	public abstract void setKeyData(byte[] value) throws InvalidKeyException;

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("현재 공개키 정보는 ");

		// Compares dotted OID strings rather than AlgorithmID objects.
		if(algorithmID.getOidString().equals(AlgorithmID.rsaEncryption.getOidString()))
			buf.append("RSA 공개키를 포함하고 있습니다.");
		else {
			buf.append(this.algorithmID.getOidString()).append(" 키를 포함하고 있습니다.");
		}
		return buf.toString();
	}

	// 어떤 필드도 초기화하지 않는 생성자입니다.
	public X509PublicKeyInfo(int i) {
	}
}
