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
public class SignedDataAdobe extends SignedDataStream implements Content {
    /**
     * 원래 내용이 ContentInfo에 포함되지 않는 형태
     */
	public static final int DETACHED = 2;

    /**
     * 원래 내용이 ContentInfo에 포함되는 형태
     */
	public static final int ATTACHED = 1;

    public ContentInfo contentInfo;
    public byte[] content;
    
    public SignedDataAdobe() {}
    
    @Override
    public String describe(boolean detailed) {
		StringBuffer buf = new StringBuffer();

		buf.append("버전: " + version + "\n");
		AlgorithmID[] algs = digests.getAlgorithms();
		if (algs.length > 0) {
			buf.append("다이제스트 알고리즘: ");
			for (int i = 0; i < algs.length; i++)
				buf.append(String.valueOf(algs[i].getName()) + ",");
			// Drops the comma after the last algorithm name; the length check keeps an empty list
			// from being trimmed.
			buf.setLength(buf.length() - 1);
			buf.append("\n");
		}
		if (contentInfo == null)
			buf.append("내용 정보가 아직 설정되지 않았습니다.\n");
		else
			buf.append("내용 정보: {\n" + contentInfo.describe(detailed) + "\n}\n");

		// 인증서
		if (certificates != null)
			buf.append("인증서: " + certificates.length + "\n");
		if (crls != null)
			buf.append("CRL: " + crls.length + "\n");
		if (detailed) {
			Enumeration<SignerInfo> esi = signerInfos.elements();
			// Signers are numbered from 1 in the output.
			for (int i = 1; esi.hasMoreElements(); i++) {
				buf.append("서명자 정보 " + i + ": {\n");
				SignerInfo si = esi.nextElement();
				buf.append(si.describe(true) + "}\n");
			}
		} else {
			buf.append("서명자 정보: " + signerInfos.size() + "\n");
		}
		return buf.toString();
	}

	/**
     * ContentInfo, SignerInfo 를 ASN.1 구조에 맞게 만든다.
     * 
     * @param digestEncType 
     *            첨부형태에서 내용을 Data로 만들 때 전달되는 값
     * @implNote 
     *  1. contentInfo 생성 
     *   1.1 첨부형태: 내용 포함 
     *   1.2 비첨부형태: contentType만 포함 
     *  2. SignedData 만들기 
     *   2.1 버전 
     *   2.2 다이제스트 알고리즘 
     *   2.3 인증서 
     *   2.4 인증서 폐기 목록 
     *   2.5 SignerInfo 
     * @return SignedData 구조의 ASN1 객체.
     * @throws PKCSException 
     */
	@Override
	public ASN1 encode(int digestEncType) throws PKCSException {
		if (signerInfos == null)
			throw new PKCSException("명시된 서명자 정보가 없습니다.");

		// Content is embedded only in ATTACHED mode with non-null content. Otherwise only the type
		// is written, pkcs7Data when none is set.
		if (mode == ATTACHED && content != null) {
			if (this.contentType != null) {
				// contentInfo is rebuilt on every call and replaces any value left by parsing.
				contentInfo = new ContentInfo(new Data(content, digestEncType), contentType);
			} else
				contentInfo = new ContentInfo(new Data(content, digestEncType));
		} else {
			if (contentType != null)
				contentInfo = new ContentInfo(contentType);
			else
				contentInfo = new ContentInfo(ObjectID.pkcs7Data);
		}

		// Components follow the SignedData order above. Certificates and CRLs are added only when
		// present, under context tags 0 and 1.
		SEQUENCE seq = new SEQUENCE();
		try {
			// version
			seq.addComponent(new INTEGER(version));
			// digest algorithms
			seq.addComponent(new SET(digests.getAlgorithms()));
			// content info
			seq.addComponent(contentInfo.toAsn1());
			// certificates
			if (certificates != null) {
				SET certSet = new SET(certificates);
				seq.addComponent(new ConSpec(0, certSet, true));
			}
			if (crls != null) {
				SET crlBlock = new SET(crls);
				seq.addComponent(new ConSpec(1, crlBlock, true));
			}
			seq.addComponent(new SET(signerInfos));
			return seq;
		} catch (ASN1Exception ae) {
			throw new PKCSException(ae.toString());
		}
	}

	public void prepareContent() throws NoSuchAlgorithmException2 {
		// 요구된 digest algorithm은 digest 생성
		digests.updateDigests(content);
	}

	public SignedDataAdobe(ASN1 signedData) throws PKCSException {
		fromAsn1(signedData);
	}

    /**
     * ContentType을 부여하는 생성자(서명 생성시 사용)
     * @param contentType
     */
	public SignedDataAdobe(ObjectID contentType) {
		this.contentType = contentType;
	}

    /**
     * Stream으로부터 SignedData를 해석하여 생성함.
     * @param inStream
     */
	public SignedDataAdobe(InputStream inStream) throws PKCSException, IOException {
		super(inStream);
	}

	public SignedDataAdobe(byte[] content, int inclusion) {
		this.content = content;
		mode = inclusion;
		// Content type defaults to pkcs7Data; inclusion is expected to be ATTACHED or DETACHED.
		contentType = ObjectID.pkcs7Data;
	}

    /**
     * 요구된 digest alg.에 대하여 내용의 digest 값을 생성해 둔다.
     * @param content digest를 생성할 내용
     * @param alg AlgorithmID 형태로 된 digest 알고리즘 지시
     * @throws NoSuchAlgorithmException2
     */
	public SignedDataAdobe(byte[] content, AlgorithmID[] alg)
			throws NoSuchAlgorithmException2 {
		this.content = content;

		// content 객체 사용시 반드시 detached 형태로만 적용한다.
		mode = DETACHED;

		// Algorithms must be added before prepareContent, which digests the content under each
		// listed algorithm.
		digests.addAlgorithms(alg);
		prepareContent();
	}

	/**
     * signedData ASN.1 법칙에 맞는 ASN1 포맷을 입력받아 SignedData로 해석함.
     *  @param signedData 	SignedData로 해석된 ASN1 포맷
	 */
	@Override
	public void fromAsn1(ASN1 signedData) throws PKCSException {
		try {
			// The structure is re-encoded to DER and parsed through readFrom, so ASN1 input and
			// stream input share one parser.
			this.readFrom(new ByteArrayInputStream(DERCoder.encode(signedData)));
		} catch (IOException ae) {
			ae.printStackTrace();
			throw new PKCSException(ae.getMessage());
		}
	}

	/**
     * SignerInfo를 추가해 주고, 목록에 없는 digest 알고리즘이면 내용에 대한
     * digest와 함께 알고리즘을 추가함.
     * @param si 추가할 SignerInfoAdobe 
     */
    public void addSigner(SignerInfoAdobe si) throws NoSuchAlgorithmException2 {
		si.digestProvider = this;
		// 다이제스트에 추가해 주어야 함.
		AlgorithmID alg = si.getDigestAlgorithm();
		// Only an algorithm not yet listed gets a digest here; for one already listed, the
		// existing digest is kept as is.
		if (!digests.hasAlgorithm(alg)) {
			MessageDigest md = null;
			try {
				md = MessageDigest.getInstance(alg.getImplementationName(), "hsjpki");
			} catch (Exception e) {
				throw new NoSuchAlgorithmException2(e.toString());
			}
			// The digest stored for a newly listed algorithm is taken over the content. Without
			// content (the signer carries a ready message digest) none is stored.
			byte[] digest = (content == null) ? null : md.digest(content);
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
		derInput = ((DERInputStream) stream).readSequence();
		version = derInput.readInteger().intValue();
		// next, digestAlgorithms
		try {
			// The AlgorithmID class object is looked up once and cached in clazz.
			digests.addAlgorithms((AlgorithmID[]) SEQUENCE.readStructures(DERCoder.decode(derInput),
					(clazz != null) ? clazz : (clazz = getInstance("com.normerio.hsjpki.pki.asn1.AlgorithmID"))));
		} catch (ASN1Exception ae) {
			throw new IOException("다이제스트 알고리즘 파싱 오류 발생!");
		}
		// read contentInfo
		contentInfo = new ContentInfo(derInput);
		contentType = contentInfo.getContentType();
		// A ContentInfo without content means detached data. No digests are computed, and content
		// keeps its previous value, which may be null.
		if (!contentInfo.hasContent()) {
			mode = DETACHED;
			onEndOfStream();
			return;
		} else if (contentType.equals(ObjectID.pkcs7Data)) {
			// Both branches read the content as Data, whatever the content type.
			content = ((Data) contentInfo.getContent()).getBytes();
		} else {
			content = ((Data) contentInfo.getContent()).getBytes();
		}
		try {
			// Every listed digest algorithm is applied to the parsed content, so the algorithms
			// must be read before this point.
			prepareContent();
		} catch (NoSuchAlgorithmException2 aj) {
			throw new PKCSException(aj.getMessage());
		}
		onEndOfStream();
	}

    /**
     * getAlgorithm()이 돌려주는 구조체 부분의 DER 인코딩 값을 리턴한다.
     * @return DER 인코딩 값
     * @throws PKCSException
     */
	public byte[] getEncoded3() throws PKCSException {
		try {
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			DERCoder.writeFlushed(getAlgorithm(), bao);
			return bao.toByteArray();
		} catch (IOException ae) {
			throw new PKCSException(ae.getMessage());
		}
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public byte[] getContent() {
		return content;
	}

	@Override
	public InputStream getContentStream() {
		// Each call gives a new stream over the same array.
		return new ByteArrayInputStream(content);
	}
}
