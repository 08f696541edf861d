package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.MessageDigest;
import com.normerio.hsjpki.crypto.SignatureStateException;
import com.normerio.hsjpki.crypto.VerifyingKey;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Attribute;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.asn1.SET;
import com.normerio.hsjpki.pki.support.ByteArrayUtil;
import com.normerio.hsjpki.pki.support.PemCodec;
import com.normerio.hsjpki.pki.x509.X509CRL;
import com.normerio.hsjpki.pki.x509.X509Certificate;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * PKCS#7 SignedData 타입의 ASN.1 구조체를 구현한 클래스.
 * Cryptographic Message Syntax (CMS)를 구성하는 구조체로서,
 * 다중 서명된 정보를 하나의 스트림에 포함시킬 수 있다.
 * PKCS#7 Data 타입을 포함할 수 있다.
 *
 * SignedData ::= SEQUENCE {
 *     version Version,
 *     digestAlgorithms DigestAlgorithmIdentifiers,
 *     contentInfo ContentInfo,
 *     certificates 
 *         [0] IMPLICIT ExtendedCertificatesAndCertificates OPTIONAL,
 *     crls
 *         [1] IMPLICIT CertificateRevocationLists OPTIONAL,
 *     signerInfos SignerInfos
 * }
 *
 * 현재 SignedData는 이 클래스의 인스턴스로 표현되며,
 * {@link #readFrom(InputStream)} 또는 
 * {@link #writeEncoded(OutputStream)}으로 읽기 또는 쓰기를
 * 진행하면 현재의 위치로부터 한가지 형태의 SignedData 인스턴스만을
 * 처리한다.
 *
 *
 * @see     ContentStream
 */
public class SignedDataStream implements ContentStream, DigestProvider, EndOfStreamListener {
	public static Class clazz;
	/**
	 * 다이제스트 계산을 위해 내용 데이터(Content)를 공급할 수 있는 MODE_EMBEDDED
	 */	
	static public final int MODE_EMBEDDED = 1;
	
	/**
	 * 다이제스트 계산을 위해 내용 데이터를 공급할 수 없는 MODE_DETACHED
	 */
	static public final int MODE_DETACHED = 2;
	/**
	 * Version defaults to 1 and is overwritten by the value read in readFrom.
	 */
	public int version = 1;
	public DigestEntryList digests;
	public ContentInfoStream contentInfo;
	public X509Certificate [] certificates;
	public X509CRL [] crls;
	public Vector signerInfos = new Vector();
	public DERInputStream derInput; // read from, readContextTag, etc
	public int mode = MODE_EMBEDDED;
	public ObjectID contentType;
	public InputStream content;
	/**
	 * 시스템 클래스 로더로 클래스를 찾고, 실패하면 Class.forName으로 찾는다.
	 * 찾지 못하면 null을 반환한다.
	 */
	public static Class getInstance(String cName){ 
		try { 
			return ClassLoader.getSystemClassLoader().loadClass(cName); 
		} catch (Exception e) { } 
		try { 
			return Class.forName(cName);
		} catch (Exception e1) { } 
		return null; 
	} 
	

	public SignedDataStream() {
		digests = new DigestEntryList(this);
	}

	public ASN1 encode(int hashsize) throws PKCSException {
		if (signerInfos == null)
			throw new PKCSException("명시된 서명자 정보가 없습니다.");//(d)$$Signer's information has been not specified.
		// In MODE_EMBEDDED the content is wrapped for digesting while it is written; in
		// MODE_DETACHED it was wrapped when the stream was set up or a signer was added.
		if (this.mode == MODE_EMBEDDED) {
			try {
				content = digests.wrapStream(content, true);  
			} catch (com.normerio.hsjpki.crypto.NoSuchAlgorithmException2 impe) {
				throw new PKCSException("다이제스트 알고리즘이 구현되지 않았습니다: " + impe.getMessage());
			}
		}
		// Without embedded content only the Data type identifier is encoded, giving a detached
		// SignedData.
		if (mode == MODE_EMBEDDED && content != null)
			contentInfo = new ContentInfoStream(new DataStream(content, hashsize));
		else
			contentInfo = new ContentInfoStream(ObjectID.data);
		Constructed encoded = new SEQUENCE(true);
		try {
			// Components are added in the order the SignedData ASN.1 definition requires;
			// certificates [0] and crls [1] appear only when non-null.
			encoded.addComponent(new INTEGER(version));
			encoded.addComponent(new SET(digests.getAlgorithms()));
			encoded.addComponent(contentInfo.toAsn1());
			if (certificates != null) {
				SET bag = new SET(certificates);
				encoded.addComponent(new ConSpec(0, bag, true));
			}
			if (crls != null) {
				SET bag = new SET(crls);
				encoded.addComponent(new ConSpec(1, bag, true));
			}
			encoded.addComponent(new SET(signerInfos));
		} catch (ASN1Exception asn1ex) {
			throw new PKCSException(asn1ex.toString());
		}
		return encoded;
	}

	@Override
	public ASN1 getAlgorithm() throws PKCSException {
		return encode(-1);
	}
	
	@Override
	public ObjectID getEncoded() {
		return ObjectID.signedData;
	}

	/**
	 * 새로운 SignedData 인스턴스를 생성한다.
	 *
	 * 지정된 내용 타입의 식별자로 SignedData가 구성되며,
	 * SignedData의 버전은 1로 설정된다.
	 *
	 * @param content Data 객체 식별자
	 */
	public SignedDataStream(ObjectID content) {
		this();
		this.contentType = content;
	}

	/**
	 * 입력 스트림으로부터 SignedData를 읽어 새로운 인스턴스를 생성한다.
	 *
	 * @param input 입력 스트림
	 * @throws IOException 스트림을 다루는 도중 오류가 발생하는 경우
	 * @throws PKCSException PKCS 객체의 구성에 실패하는 경우
	 */
	public SignedDataStream(InputStream input) throws PKCSException, IOException {
		this();
		readFrom(input);
	}

	/**
	 * 지정된 내용 스트림과 모드로 Data 타입의 SignedData 인스턴스를 생성한다.
	 *
	 * @param input 서명할 내용의 입력 스트림
	 * @param mode MODE_EMBEDDED 또는 MODE_DETACHED
	 */
	public SignedDataStream(InputStream input, int mode) {
		this();
		this.contentType = ObjectID.data;
		this.content = input;
		this.mode = mode;
	}

	/**
	 * 지정된 다이제스트 알고리즘으로 내용 스트림의 다이제스트를 계산하는
	 * MODE_DETACHED 형태의 SignedData 인스턴스를 생성한다.
	 *
	 * @param input 서명할 내용의 입력 스트림
	 * @param algorithms 다이제스트 알고리즘의 목록
	 * @throws IOException 다이제스트 알고리즘이 구현되지 않은 경우
	 */
	public SignedDataStream(InputStream input, AlgorithmID[] algorithms) throws IOException {
		this();
		this.content = input;
		this.mode = MODE_DETACHED;
		// Replaces the default digest list built by this(), so only the given algorithms are
		// computed.
		digests = new DigestEntryList(this, algorithms);
		try {
			content = digests.wrapStream(content, true);
		} catch (com.normerio.hsjpki.crypto.NoSuchAlgorithmException2 impe) {
			// NoSuchAlgorithmException is rethrown as IOException because this constructor
			// declares only IOException.
			throw new IOException("다이제스트 알고리즘이 구현되지 않았습니다: " + impe.getMessage());
		}
	}

	/**
	 * 주어진 발급자와 일련번호로 식별되는 X.509 인증서를 이 객체가 소유한 인증서의 집합으로부터 찾는다.
	 *
	 * 이 메소드는 현재 가지고 있는 인증서의 집합으로부터
	 * 요청된 발급자와 일련번호를 가지는 인증서를 찾고, 이를 반환한다.
	 *
	 * @param iasn 검색에 사용될 발급자와 일련번호
	 * @return 요청된 발급자와 일련번호를 가진 인증서
	 * @throws PKCSException 요청을 이행할 수 없는 경우
	 */
	public X509Certificate findCertificate(IssuerAndSerialNumber iasn)
			throws PKCSException {
		if (certificates == null)
			throw new PKCSException("인증서를 찾을 수 없습니다.");//(d)$$Cannot find the certificate
		
		int i = 0;
		// Linear scan; the first certificate matching issuer and serial number is returned, and no
		// match throws.
		while (i < certificates.length) {
			if(iasn.matches(certificates[i]))
				break;
			i++;
		}

		if(i == certificates.length)
			throw new PKCSException("인증서를 찾을 수 없습니다.");//(d)$$Cannot find the certificate
		
		return certificates[i];
	}

	/**
	 * 조합된 SignedData의 봉인된 내용을 반환한다.
	 * 이 메소드는 {@link #getAlgorithm()}이 반환하는
	 * ASN.1 구조체의 내용 데이터에 해당하는 스트림을 반환한다.
	 *
	 * 따라서 현재 읽기 모드인 경우에는 아직 읽히지 않은 부분,
	 * 즉 내용 데이터에 해당하는 스트림 조각을 반환하고,
	 * 현재 쓰기 모드인 경우에는 {@link #setContent(InputStream)}을
	 * 통해 등록된 입력 스트림을 반환한다.
	 *
	 * @return 서명된 내용의 입력 스트림
	 */
	public InputStream getContentStream() {
		return content;
	}

	/**
	 * 서명할 내용의 입력 스트림을 등록한다.
	 *
	 * @param input 내용의 입력 스트림
	 */
	public void setContent(InputStream input) {
		content = input;
	}

	/**
	 * 다이제스트 알고리즘 목록을 추출한다.
	 *
	 * @return 명시된 다이제스트 알고리즘의 목록
	 */
	public AlgorithmID [] getDigestAlgorithms() {
		return digests.getAlgorithms();
	}

	/**
	 * 버전 값을 추출한다.
	 *
	 * @return SignedData의 버전 값
	 */
	public int getVersion() {
		return version;
	}

	/**
	 * SignedData의 다이제스트 계산을 위해 내용 데이터(Contents)을 공급할 수 있는 형태 정보를 반환한다.
	 *
	 * @return SignedData의 다이제스트 계산을 위해 내용 데이터(Contents)을 공급할 수 있는 형태 정보 값
	 */
	public int getMode(){
		return mode;
	}

	/**
	 * 서명자 정보의 배열을 추출한다.
	 *
	 * @return 각각의 서명자 정보를 가지는 배열
	 */
	public SignerInfo [] getSignerInfos() {
		return (SignerInfo [])PemCodec.toTypedArray(signerInfos, SignerInfo.class);
	}

	/**
	 * SignedData에 포함된 인증서가 있는 경우, 인증서의 배열을 추출한다.
	 *
	 * @return 이 SignedData에 포함된 인증서의 배열
	 */
	public X509Certificate [] getCertificates() {
		return certificates;
	}

	/**
	 * SignedData에 포함된 인증서 폐지 목록이 있는 경우, CRL 배열을 추출한다.
	 *
	 * @return 이 SignedData에 포함된 인증서 폐지 목록의 배열
	 */
	public X509CRL [] getCrls() {
		return crls;
	}

	/**
	 * 지정된 위치의 서명자 정보에 포함된 인증 속성에서 메시지 다이제스트 값을 추출한다.
	 *
	 * @param index 서명자 정보의 위치
	 * @return 메시지 다이제스트 값
	 * @throws PKCSException 인증 속성 또는 메시지 다이제스트가 없는 경우
	 */
	public byte[] getMessageDigest(int index) throws PKCSException {
		// An index out of range fails in Vector.elementAt rather than with PKCSException.
		Attribute[] attributes = ((SignerInfo) signerInfos.elementAt(index)).getSignedAttributes();
		if (attributes == null)
			throw new PKCSException("서명자 정보에 포함된 인증 속성이 없습니다.");
		for (int i = 0; i < attributes.length; i++) {
			// Only the first value of the first messageDigest attribute is used.
			if (attributes[i].getAttributeType().equals(ObjectID.messageDigest))
				return (byte[]) attributes[i].getAttributeValues()[0].getValue();
		}
		throw new PKCSException("인증 속성에 포함된 메시지 다이제스트가 없습니다.");
	}

	/**
	 * 지정된 위치의 서명자 정보의 서명을 주어진 공개키로 검증한다.
	 *
	 * @param key 서명 검증에 사용할 공개키
	 * @param index 서명자 정보의 위치
	 * @throws SignatureStateException 서명 검증에 실패하거나 서명자 정보가 없는 경우
	 */
	public void verifySignature(VerifyingKey key, int index) throws SignatureStateException {
		if (index < 0 || index >= signerInfos.size())
			throw new SignatureStateException("서명자 정보(SignerInfo)가 존재하지 않거나 잘못된 인덱스입니다.");
		Attribute[] attributes = ((SignerInfo) signerInfos.elementAt(index)).getSignedAttributes();
		try {
			AlgorithmID digestAlgorithm = ((SignerInfo) signerInfos.elementAt(index)).getDigestAlgorithm();
			byte[] hash = digest(digestAlgorithm);
			// With authenticated attributes, the content digest must equal the messageDigest
			// attribute, and the recovered signature value is compared with the digest of the
			// DER-encoded attribute SET. Without attributes, the content digest itself is
			// compared.
			if (attributes != null) {
				// 내용 다이제스트가 인증 속성의 메시지 다이제스트와 같아야 하며, 서명 대상은 인증 속성의 다이제스트이다.
				if (!ByteArrayUtil.arrayEquals(hash, getMessageDigest(index)))
					throw new SignatureStateException("서명 검증 오류 발생!");
				hash = MessageDigest.getInstance(digestAlgorithm.getName(), "hsjpki")
						.digest(DERCoder.encode(new SET(attributes)));
			}
			if (!ByteArrayUtil.arrayEquals(hash, ((SignerInfo) signerInfos.elementAt(index)).recoverDigest(key)))
				throw new SignatureStateException("서명 검증 오류 발생!");
		} catch (SignatureStateException ssex) {
			throw ssex;
		} catch (Exception ex) {
			throw new SignatureStateException("서명 검증 오류: " + ex.getMessage());
		}
	}

	/**
	 * 지정된 위치에 해당하는 서명자 정보에 포함되어 있는 정보에 따라
	 * 이 SignedData에서 SignerInfo가 가리키는 서명자의 인증서를 추출한다.
	 *
	 * 이 메소드는 서명 검증 과정을 포함한다.
	 *
	 * @param index 검색의 대상이 되는 서명자 정보의 위치
	 * @return 지정 위치의 서명자 정보가 가리키는 서명자의 인증서
	 * @throws SignatureStateException 서명 검증에 실패하거나, 서명자의 인증서를 찾을 수 없는 경우
	 */
	public X509Certificate getSignerCertificate (int index) throws SignatureStateException {
		if (index < 0 || index >= signerInfos.size() )
			throw new SignatureStateException("서명자 정보(SignerInfo)가 존재하지 않거나 잘못된 인덱스입니다.");
		X509Certificate cert;
		try {
			SignerInfo si = (SignerInfo) signerInfos.elementAt(index);
			IssuerAndSerialNumber iasn = si.getIssuerAndSerialNumber();
			cert = this.findCertificate(iasn);

			if (cert == null)
				throw new SignatureStateException("서명을 검증하기 위한 인증서를 찾을 수 없습니다.");
			verifySignature(cert.getPublicKey(), index);
		} catch (Exception ex) {
			throw new SignatureStateException("서명자의 인증서를 찾을 수 없습니다.");//(d)$$Cannot find signer's certificate. Or error in signature verification
		}
		return cert;
	}

	/**
	 * 지정된 다이제스트 알고리즘에 대한 다이제스트 값을 설정한다.
	 *
	 * @param id 다이제스트 알고리즘
	 * @param value 다이제스트 값
	 * @throws com.normerio.hsjpki.crypto.NoSuchAlgorithmException2 알고리즘의 등록 정보가 올바르지 않은 경우
	 */
	public void setDigest(AlgorithmID id, byte[] value)
			throws com.normerio.hsjpki.crypto.NoSuchAlgorithmException2 {
		digests.setDigest(id, value);
	}

	@Override
	public byte[] digest(AlgorithmID digestAlgorithm)
			throws com.normerio.hsjpki.crypto.NoSuchAlgorithmException2 {
		return digests.getDigest(digestAlgorithm);
	}

	public void addSignerInfo(SignerInfo s)
			throws com.normerio.hsjpki.crypto.NoSuchAlgorithmException2 {
		// Registers the signer's digest algorithm before the detached content is rewrapped, and
		// adds the signer last, so a failing algorithm lookup leaves signerInfos unchanged.
		s.digestProvider = this;
		digests.addAlgorithm(s.getDigestAlgorithm());
		if (mode == MODE_DETACHED) {
			content = digests.wrapStream(content, false);
		}
		signerInfos.addElement(s);
	}

	public void addSignerInfos(SignerInfo [] s)
			throws com.normerio.hsjpki.crypto.NoSuchAlgorithmException2 {
		// Signers are added in order; if one fails, those before it stay added.
		for (int a = 0; a < s.length; a++)
			addSignerInfo(s[a]);
	}

	public void setCertificates(X509Certificate[] certs) {
		certificates = certs;
	}

	public void setCrls (X509CRL [] crl) {
		crls = crl;
	}

	public void writeEncoded(OutputStream externalSink)
			throws IOException {
		try {
		   DERCoder.writeFlushed(getAlgorithm(), externalSink);
		} catch (PKCSException pkcse) {
			throw new IOException(pkcse.toString());
		}
	}

	public void writeEncodedWithMode(OutputStream externalSink, int hashsize)
			throws IOException {
		try {
		   DERCoder.writeFlushed(encode(hashsize), externalSink);
		} catch (PKCSException pkcse) {
			throw new IOException(pkcse.toString());
		}
	}

	/**
	 * 지정된 위치에서부터 입력 스트림으로부터 DER 인코딩된 형식의 SignedData 객체를 읽는다.
	 * 파라미터로 DERInputStream이 대입되는 경우에는 이를 그대로 사용한다.
	 *
	 * @param input 입력 스트림
	 * @throws IOException 스트림을 다루는 도중 오류가 발생하는 경우
	 * @throws PKCSException PKCS 객체의 구성에 실패하는 경우
	 */
	@Override
	public void readFrom(InputStream input) throws IOException, PKCSException {
		// A DERInputStream argument is used as is, so reading continues from its current position;
		// any other stream is wrapped.
		DERInputStream outer = (input instanceof DERInputStream) ?
				(DERInputStream) input : new DERInputStream(input);
		derInput = outer.readSequence();
		
		version = derInput.readInteger().intValue();
		
		try {
			this.digests.addAlgorithms((AlgorithmID [])SEQUENCE.readStructures(
					DERCoder.decode(derInput), AlgorithmID.class));
		} catch (ASN1Exception asnex) {
			throw new IOException("다이제스트 알고리즘 파싱 오류 발생!");
		}

		contentInfo = new ContentInfoStream(derInput);
		contentType = contentInfo.getContentType();
		// With no embedded content there is nothing to stream, so the mode becomes MODE_DETACHED
		// and the certificates, CRLs and signer infos are read at once.
		if (!contentInfo.hasContent()) {
			mode = MODE_DETACHED;
			onEndOfStream();
			return;
		}
		// Only embedded content of type Data is accepted; detached SignedData of any content type
		// returns before this check.
		if (!contentType.equals(ObjectID.data))
			throw new IOException("현재 SignedData는 내용 타입 Data만 지원합니다.");//(d)$$Current SignedData supports only
		content = ((DataStream)contentInfo.getContent()).openStream();
		try {
			this.content = digests.wrapStream(content, true);
		} catch (Exception ex) {
			throw new IOException("다이제스트 알고리즘이 구현되지 않았습니다: " + ex.getMessage());
		}
		// The certificates, CRLs and signer infos that follow the content are parsed only when the
		// caller reaches the end of this content stream, through onEndOfStream. Until then
		// signerInfos, certificates and crls keep their earlier values.
		NotifyingInputStream o = new NotifyingInputStream(content);
		this.content = o;
		o.addListener(this);
	}

	/**
	 * 내용 데이터 이후의 인증서, CRL, 서명자 정보를 읽는다.
	 */
	@Override
	public void onEndOfStream() throws IOException {
		try {
			// Context tag [0] holds the certificates and [1] the CRLs; both are optional, and a
			// later one of the same tag replaces an earlier one.
			while (derInput.hasMoreComponents()) {
				int tag = derInput.readContextTag(48);
				if (tag == 0) {
					try {
						certificates = (X509Certificate[]) SEQUENCE.readStructures(
								DERCoder.decode(derInput), X509Certificate.class);
					} catch (ASN1Exception asnex) {
						System.out.println("KICA SignerCert parsing error.(SignedDataStream.java)");
						// The certificate parse failure is rethrown as ASN1Exception so the outer
						// catch reports it as an IOException.
						throw new ASN1Exception("KICA SignedData Certificates parsing error.(SignedDataStream.java)");
					}
				} else if (tag == 1) {
					crls = (X509CRL[]) SEQUENCE.readStructures(DERCoder.decode(derInput), X509CRL.class);
				}
			}
			// signerInfos is replaced, not appended to. Each parsed SignerInfo gets this object as
			// its digestProvider so it can fetch the content digest during verification.
			Object[] infos = PemCodec.toObjectArray(signerInfos = PemCodec.toVector(
					SEQUENCE.readStructures(DERCoder.decode(derInput), SignerInfo.class)));
			for (int i = 0; i < infos.length; i++) {
				((SignerInfo) infos[i]).digestProvider = this;
			}
		} catch (ASN1Exception asnex) {
			throw new IOException("객체 파싱 오류 발생!");
		}
	}

	@Override
	public String toString(){
		return describe(false);
	}
	
	@Override
	public String describe(boolean detailed){
		StringBuffer strb = new StringBuffer();

		strb.append("버전: " + this.version + "\n");

		AlgorithmID algorithms[] = digests.getAlgorithms();
		// The label and the trailing comma removal happen only when at least one algorithm exists.
		if(algorithms.length > 0) {
			strb.append("다이제스트 알고리즘: ");
			for (int i = 0; i < algorithms.length; i++) {
				strb.append(algorithms[i].getOidString() + ",");
			}
			// drop the trailing comma
			strb.setLength(strb.length() - 1);
			strb.append("\n");
		}

		if (contentInfo != null) {
			strb.append("내용 정보: {\n" + contentInfo.describe(detailed));
			strb.append("\n}\n");
		}

		if (certificates != null) {
			strb.append("인증서: " + certificates.length + "\n");
		}

		if (crls != null) {
			strb.append("CRL: " + crls.length + "\n");
		}

		if(detailed){
			Enumeration enu = signerInfos.elements();
			int j = 1;
			while( enu.hasMoreElements() ) {
				strb.append("서명자 정보 " + j + ": {\n");
				strb.append(((SignerInfo)enu.nextElement()).describe(true) + "}");
				j++;
			}
		}else{
			strb.append("서명자 정보 " + signerInfos.size() + "\n");
		}

		return strb.toString();
	}
}
