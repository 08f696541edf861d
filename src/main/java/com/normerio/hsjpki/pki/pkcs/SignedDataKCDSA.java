package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.MessageDigest;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.asn1.SET;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

/**
 *  Signed data 클래스 이며, PKCS#7에 정의됨.
 *  <br>signedData 구조
 *  <pre> 
 *  SignedData ::= SEQUENCE {
 *      version Version,
 *      digestAlgorithms DigestAlgorithmIdentifiers,
 *      contentInfo ContentInfo,
 *      certificates [0] IMPLICIT ExtendedCertificatesAndCertificates
 *      OPTIONAL,
 *      crls [1] IMPLICIT CertificateRevocationLists OPTIONAL,
 *      signerInfos SignerInfos }
 *  </pre>
 */
public class SignedDataKCDSA extends SignedDataStream implements Content {

	public static final int DETACHED = 2;
	public static final int ATTACHED = 1;

	public ContentInfo contentInfo5;
	public byte[] content4;
    
    public SignedDataKCDSA() {}
    
    @Override
    public String describe(boolean detailed) {
		StringBuffer sb = new StringBuffer();
		sb.append("버전: " + this.version + "\n");
		AlgorithmID[] algs = this.digests.getAlgorithms();
		if (algs.length > 0) {
			sb.append("다이제스트 알고리즘: ");
			for (int i = 0; i < algs.length; i++)
				sb.append(String.valueOf(algs[i].getName()) + ",");
			// Removes the trailing comma; skipped for an empty list, so nothing is trimmed.
			sb.setLength(sb.length() - 1);
			sb.append("\n");
		}
		if (contentInfo5 == null)
			sb.append("내용 정보가 아직 설정되지 않았습니다.\n");
		else
			sb.append("내용 정보: {\n" + contentInfo5.describe(detailed) + "\n}\n");

		// 인증서
		if (this.certificates != null)
			sb.append("인증서: " + this.certificates.length + "\n");
		if (this.crls != null)
			sb.append("CRL: " + this.crls.length + "\n");
		if (detailed) {
			Enumeration<SignerInfo> esi = signerInfos.elements();
			// Signers are numbered from 1.
			for (int i = 1; esi.hasMoreElements(); i++) {
				sb.append("서명자 정보 " + i + ": {\n");
				SignerInfo si = esi.nextElement();
				sb.append(si.describe(true) + "}\n");
			}
		} else {
			sb.append("서명자 정보: " + signerInfos.size() + "\n");
		}
		return sb.toString();
	}

	/**
     * ContentInfo, SignerInfo 를 ASN.1 구조에 맞게 만든다.
     * 
     * @param digestEncType 첨부형태에서 내용을 Data로 만들 때 전달되는 값
     * @implNote 1. contentInfo 생성 2. SignedData 만들기 2.1 버전 2.2 다이제스트 알고리즘 2.3 인증서 2.4
     *           인증서 폐기 목록 2.5 SignerInfo
     * @return SignedData 구조의 ASN1 객체.
     */
	@Override
	public ASN1 encode(int digestEncType) throws PKCSException {
		if (this.signerInfos == null)
			throw new PKCSException("명시된 서명자 정보가 없습니다.");
		// Content is embedded only in ATTACHED mode with non-null content4. Otherwise only the
		// type is written, pkcs7Data when none is set.
		if (this.mode == ATTACHED && this.content4 != null) {
			if (this.contentType != null)
				this.contentInfo5 = new ContentInfo(new Data(content4, digestEncType), contentType);
			else
				this.contentInfo5 = new ContentInfo(new Data(content4, digestEncType));
		} else {
			if (this.contentType != null)
				this.contentInfo5 = new ContentInfo(this.contentType);
			else
				this.contentInfo5 = new ContentInfo(ObjectID.pkcs7Data);
		}

		// Components follow the SignedData order above. Certificates and CRLs are added only when
		// present, under context tags 0 and 1.
		SEQUENCE seq = new SEQUENCE();
		try {
			// version
			seq.addComponent(new INTEGER(this.version));
			// digest algorithms
			seq.addComponent(new SET(this.digests.getAlgorithms()));
			// content info
			seq.addComponent(this.contentInfo5.toAsn1());
			// certificates
			if (this.certificates != null) {
				SET certSet = new SET(this.certificates);
				ConSpec cs = new ConSpec(0, certSet, true);
				seq.addComponent(cs);
			}
			if (this.crls != null) {
				SET crlBlock = new SET(this.crls);
				ConSpec cs = new ConSpec(1, crlBlock, true);
				seq.addComponent(cs);
			}
			seq.addComponent(new SET(this.signerInfos));
			return seq;
		} catch (ASN1Exception ae) {
			throw new PKCSException(ae.toString());
		}
	}

	public void prepareContent() throws NoSuchAlgorithmException2 {
		// 요구된 digest algorithm은 digest 생성
		digests.updateDigests(content4);
	}

	public SignedDataKCDSA(ASN1 signedData) throws PKCSException {
		fromAsn1(signedData);
	}

	/**
     * ContentType을 부여하는 생성자(서명 생성시 사용)
     * @param contentType
     */
	public SignedDataKCDSA(ObjectID contentType) {
		this.contentType = contentType;
	}

	/**
     * Stream으로부터 SignedData를 해석하여 생성함.
     * @param inStream
     */
	public SignedDataKCDSA(InputStream inStream) throws PKCSException, IOException {
		super(inStream);
	}

	public SignedDataKCDSA(byte[] content, int inclusion) {
		this.content4 = content;
		this.mode = inclusion;
		// Content type defaults to pkcs7Data; inclusion is expected to be ATTACHED or DETACHED.
		this.contentType = ObjectID.pkcs7Data;
	}

	/**
     * 요구된 digest alg.에 대하여 내용의 digest 값을 생성해 둔다.
     * @param content digest를 생성할 내용
     * @param alg AlgorithmID 형태로 된 digest 알고리즘 지시
     * @throws NoSuchAlgorithmException2
     */
	public SignedDataKCDSA(byte[] content, AlgorithmID[] alg) throws NoSuchAlgorithmException2 {
		this.content4 = content;
		// content 객체 사용시 반드시 detached 형태로만 적용한다.
		this.mode = DETACHED;
		// Algorithms must be added before prepareContent, which digests content4 under each listed
		// algorithm.
		this.digests.addAlgorithms(alg);
		this.prepareContent();
	}

	/**
     * signedData ASN.1 법칙에 맞는 ASN1 포맷을 입력받아 SignedData로 해석함.
     *  @param signedData 	SignedData로 해석된 ASN1 포맷
     */
	@Override
	public void fromAsn1(ASN1 signedData) throws PKCSException {
		try {
			// Re-encoding to DER lets ASN1 input go through the same readFrom parser as stream
			// input.
			this.readFrom(new ByteArrayInputStream(DERCoder.encode(signedData)));
		} catch (IOException ae) {
			ae.printStackTrace();
			throw new PKCSException(ae.getMessage());
		}
	}

	/**
     * SignerInfo를 추가해 주고, 목록에 없는 digest 알고리즘이면 내용의 digest와 함께
     * 알고리즘을 추가함.
     * @param si 추가할 SignerInfo 형태 객체
     */
	@Override
	public void addSignerInfo(SignerInfo si) throws NoSuchAlgorithmException2 {
		si.digestProvider = this;
		// 다이제스트에 추가해 주어야 함.
		AlgorithmID alg = si.getDigestAlgorithm();
		// Only an algorithm not yet listed gets a digest here; an algorithm already listed keeps
		// its existing digest.
		if (!digests.hasAlgorithm(alg)) {
			// digest가 필요했던 경우 : 처리해야 함.
			MessageDigest md = null;
			try {
				md = MessageDigest.getInstance(alg.getImplementationName(), "hsjpki");
			} catch (Exception e) {
				throw new NoSuchAlgorithmException2(e.toString());
			}
			// Unlike the signer-encoding variant, the digest for a newly listed algorithm is taken
			// over content4 itself.
			byte[] digest = md.digest(content4);
			digests.addAlgorithmWithDigest(alg, digest);
		}
		signerInfos.addElement(si);
	}

	/**
     * 이 스트림에서, 초기 데이터가 존재하는 부분을 읽어들임.
     * @param stream
     */
	@Override
	public void readFrom(InputStream stream) throws IOException, PKCSException{
		if (!(stream instanceof DERInputStream))
			stream = new DERInputStream(stream);
        // sequence reading
		this.derInput = ((DERInputStream) stream).readSequence();
		this.version = this.derInput.readInteger().intValue();
		// next, digestAlgorithms
		try {
			// The AlgorithmID class object is looked up once and cached in clazz.
			this.digests.addAlgorithms((AlgorithmID[]) SEQUENCE.readStructures(DERCoder.decode(this.derInput),
					(clazz != null) ? clazz : (clazz = getInstance("com.normerio.hsjpki.pki.asn1.AlgorithmID"))));
		} catch (ASN1Exception ae) {
			throw new IOException("다이제스트 알고리즘 파싱 오류 발생!");
		}
		// read contentInfo
		this.contentInfo5 = new ContentInfo(this.derInput);
		this.contentType = this.contentInfo5.getContentType();
		// A ContentInfo without content means detached data. No digests are computed, and content4
		// keeps its previous value, which may be null.
		if (!this.contentInfo5.hasContent()) {
			mode = DETACHED;
			onEndOfStream();
			return;
		} else if (this.contentType.equals(ObjectID.pkcs7Data)) {
			// Both branches read the content as Data, whatever the content type.
			content4 = ((Data) this.contentInfo5.getContent()).getBytes();
		} else {
			// 일반적인 경우 data 로 채워짐.
			content4 = ((Data) this.contentInfo5.getContent()).getBytes();
		}
		try {
			// Every listed digest algorithm is applied to content4, so the algorithms must be read
			// first.
			this.prepareContent();
		} catch (NoSuchAlgorithmException2 aj) {
			throw new PKCSException(aj.getMessage());
		}
		onEndOfStream();
	}

	public byte[] getEncoded4() throws PKCSException {
		try {
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			DERCoder.writeFlushed(this.getAlgorithm(), bao);
			return bao.toByteArray();
		} catch (IOException ae) {
			throw new PKCSException(ae.getMessage());
		}
	}

	public byte[] getContent() {
		// Returns the stored array itself, not a copy.
		return this.content4;
	}

	@Override
	public InputStream getContentStream() {
		// Each call gives a new stream over the same array.
		return new ByteArrayInputStream(content4);
	}
}
