package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.MessageDigest;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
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
 * SignedData 구조를 읽기/쓰기 위한 클래스.
 */
public class SignedData extends SignedDataStream implements Content {
	/**
	 * mode value 1 is the same embedded-mode value tested in encode.
	 */
	public static final int MODE_EMBEDDED2 = 1; //내포형 외부 데이터
	public static final int MODE_DETACHED = 2; //분리형 외부 데이터
	
	public ContentInfo contentInfo3;
	/**
	 * Raw content bytes. contentInfo3 is rebuilt from these on every encode.
	 */
	public byte[] content2;

	//기본 생성자
	public SignedData() { }
	
	/**
	 * 내포형 데이터를 포함하는 Signed Data 구조를 생성한다.
	 * @param content 내포형 외부 데이터
	 * @param mode 외부 데이터 동봉 방식 (<code>MODE_EMBEDDED2</code> 또는 <code>MODE_DETACHED</code>)
	 */
	public SignedData(byte[] content, int mode) {
		// No digest algorithms are added here. addSignerInfo adds them and digests content2 when
		// it does, so content must be set first.
		this.content2 = content;
		this.mode = mode;

		this.contentType = ObjectID.PKCS7DATA;
	}
	
	/**
	 * 분리형 데이터를 포함하는 Signed Data 구조를 생성한다.
	 * @param content 분리형 외부 데이터
	 * @param algorithm 사용할 다이제스트 알고리즘
	 */
	public SignedData(byte[] content, AlgorithmID[] algorithm) throws NoSuchAlgorithmException2 {
		// contentType is left unset, so encode falls back to PKCS#7 data. Digests are computed
		// immediately over content.
		this.content2 = content;
		this.mode = MODE_DETACHED;

		digests.addAlgorithms(algorithm);
		computeDigests();
	}
	
	/**
	 * 기본 데이터 타입<code>ObjectID</code>를 갖는 Signed Data 구조를 생성한다.
	 * @param contentType 내포할 외부 데이터 타입
	 */
	public SignedData(ObjectID contentType) {
		this.contentType = contentType;
	}

	/**
	 * DER 코드를 보유하는 스트림으로부터 Signed data 구조를 읽어들인다.
	 * @param in DER 코딩된 데이터를 보유하는 스트림
	 */
	public SignedData(InputStream in) throws PKCSException, IOException {
		super(in);
	}
	
	/**
	 * ASN.1 구조로부터 Signed Data 구조를 읽어들인다.
	 * @param object ASN.1 구조를 나타내는 객체
	 */
	public SignedData(ASN1 object) throws PKCSException {
		// The object is encoded to DER and then parsed again through readFrom.
		fromAsn1(object);
	}
	
	/**
	 * The int argument is not used.
	 */
	public SignedData(int i) { }
	
	/**
	 * ASN.1 구조로부터 Signed Data 구조를 읽어들인다.
	 * @param object ASN.1 구조를 나타내는 객체
	 * @throws PKCSException ASN.1 구조 파싱 중 오류 발생시
	 */
	@Override
	public void fromAsn1(ASN1 object) throws PKCSException {
		try {
			readFrom(new ByteArrayInputStream(DERCoder.encode(object)));
		} catch(IOException ex) {
			ex.printStackTrace();
			
			throw new PKCSException(ex.getMessage());
		}
	}

	/**
	 * 전송에 서명자 정보를 추가한다.
	 * 추가된 서명자 정보와 함께 다이제스트 알고리즘이 없는 경우, 새로운 다이제스트 알고리즘을 추가한다.
	 * 이 과정에서 외부 데이터를 다이제스트하는 과정이 진행된다.
	 * @param signerInfo 추가할 서명자 정보
	 * @throws NoSuchAlgorithmException2 다이제스트 알고리즘이 구현되지 않은 경우
	 */
	@Override
	public void addSignerInfo(SignerInfo signerInfo) throws NoSuchAlgorithmException2 {
		signerInfo.digestProvider = this;
		AlgorithmID digestAlgorithm = signerInfo.getDigestAlgorithm();
		
		// Only a new algorithm triggers a digest of content2. An algorithm that is already present
		// keeps the digest it already has.
		if(digests.hasAlgorithm(digestAlgorithm) == false) {
			MessageDigest md2 = null;
			try {
				md2 = com.normerio.hsjpki.crypto.MessageDigest.getInstance(digestAlgorithm.getImplementationName(), "hsjpki");
				
			} catch(Exception e) {
				// Any failure to obtain the digest is reported as NoSuchAlgorithmException2.
				throw new NoSuchAlgorithmException2(e.toString());
			}
			byte[] digest = md2.digest(content2);
			
			digests.addAlgorithmWithDigest(digestAlgorithm, digest);
		}
		
		signerInfos.addElement(signerInfo);
	}
	
	/**
	 * 스트림으로부터 SignedData 구조를 읽어들인다.
	 * @param in SignedData 구조를 나타내는 스트림
	 * @throws PKCSException SignedData 구조를 읽어들이는 동안 오류가 발생한 경우
	 */
	@Override
	public void readFrom(InputStream in) throws IOException, PKCSException {
		DERInputStream din = in instanceof DERInputStream ? (DERInputStream) in : new DERInputStream(in);
		
		derInput = din.readSequence();
		version = derInput.readInteger().intValue();
		
		try {
			digests.addAlgorithms((AlgorithmID[]) SEQUENCE.readStructures(DERCoder.decode(derInput), clazz != null ? clazz : (clazz = AlgorithmID.class)));
		} catch(ASN1Exception e) {
			// Unlike the other parse errors, this one surfaces as an IOException.
			throw new IOException("다이제스트 알고리즘 파싱 오류 발생!");
		}
		
		contentInfo3 = new ContentInfo(derInput);
		contentType = contentInfo3.getContentType();
		
		//컨텐츠가 외부에 분리되었거나, 내포되지 않은 경우.
		if(contentInfo3.hasContent() == false) {
			// With no embedded content, the structure is treated as detached. No digest is
			// computed, and content2 keeps its previous value.
			mode = MODE_DETACHED;
			onEndOfStream();
			
			return;
		}
		
		if(contentType.equals(ObjectID.PKCS7DATA)) 
			content2 = ((Data) contentInfo3.getContent()).getBytes();
		else
			content2 = ((Data) contentInfo3.getContent()).getBytes();
		
		try {
			// Digests cover the embedded bytes before end-of-stream is signalled.
			computeDigests();
		} catch(NoSuchAlgorithmException2 e) {
			throw new PKCSException(e.getMessage());
		}
		
		onEndOfStream();
	}

	/**
	 * Signed Data의 ASN.1 구조를 반환한다.
	 * @param chunkSize ASN.1 구조 반환시의 분절 크기
	 * @return ASN.1 구조를 나타내는 ASN.1 객체
	 */
	@Override
	public ASN1 encode(int chunkSize) throws PKCSException {
		
		if(signerInfos == null)
			throw new PKCSException("명시된 서명자 정보가 없습니다.");
		
		// Content is embedded only in mode 1 with non-null content. Otherwise the ContentInfo
		// carries just the type, which defaults to PKCS#7 data.
		if(mode == MODE_EMBEDDED2 && content2 != null) {
			contentInfo3 = contentType != null ? new ContentInfo(new Data(content2, chunkSize), contentType) : new ContentInfo(new Data(content2, chunkSize));
		} else {
			contentInfo3 = contentType != null ? new ContentInfo(contentType) : new ContentInfo(ObjectID.PKCS7DATA);
		}
		
		// Component order: version, digest algorithms, content info, optional [0] certificates,
		// optional [1] CRLs, signer infos.
		Constructed seq = new SEQUENCE();
		
		try {
			seq.addComponent(new INTEGER(version));
			seq.addComponent(new SET(digests.getAlgorithms()));
			seq.addComponent(contentInfo3.toAsn1());

			if(certificates != null) {
				ASN1 cert = new SET(certificates);
				seq.addComponent(new ConSpec(0, cert, true));
			}
			
			if(crls != null) {
				ASN1 crl = new SET(crls);
				seq.addComponent(new ConSpec(1, crl, true));
			}
			
			seq.addComponent(new SET(signerInfos));
			
		} catch(ASN1Exception e) {
			throw new PKCSException(e.toString());
		}
		
		return seq;
	}
	
	/**
	 * <code>SignedData</code>객체를 DER 포맷에 따라 구성한다.
	 * @return <code>SignedData</code>객체에 대한 DER 코드
	 * @throws PKCSException 작성 도중 오류 발생시
	 */
	public byte[] toBytes() throws PKCSException {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DERCoder.writeFlushed(getAlgorithm(), baos);
			
			return baos.toByteArray();
		} catch(IOException e) {
			throw new PKCSException(e.getMessage());
		}
	}
	
	/**
	 * 내포형 데이터의 다이제스트를 계산한다.
	 * @throws NoSuchAlgorithmException2 다이제스트 알고리즘이 구현되지 않은 경우
	 */
	public void computeDigests() throws NoSuchAlgorithmException2 {
		digests.updateDigests(content2);
	}
	
	@Override
	public String describe(boolean descendAll) {
		StringBuffer buf = new StringBuffer();
		
		buf.append("버전: "); buf.append(version); buf.append('\n');
		
		AlgorithmID[] algos = digests.getAlgorithms();
		
		if(algos.length > 0) {
			buf.append("다이제스트 알고리즘: ");
			
			for(int cnt = 0; cnt < algos.length; cnt++)
				buf.append(algos[cnt].getOidString() + ",");
				
			// Removes the trailing comma left by the loop above.
			buf.setLength(buf.length() - 1);
			buf.append('\n');
		}
		
		if(contentInfo3 == null)
			buf.append("내용 정보가 아직 설정되지 않았습니다.\n");
		else {
			buf.append("내용 정보: {\n" + contentInfo3.describe(descendAll));
			buf.append("\n}\n");
		}
		
		if(certificates != null) {
			buf.append("인증서: ");
			buf.append(certificates.length);
			buf.append('\n');
		}
		
		if(crls != null) {
			buf.append("CRL: ");
			buf.append(crls.length);
			buf.append('\n');
		}
		
		if(descendAll) {
			Enumeration enu = signerInfos.elements();
			int cnt = 1;
			
			while(enu.hasMoreElements())
				buf.append("서명자 정보 " + cnt++ + ": {\n" + ((SignerInfo)enu.nextElement()).describe(true) + "}\n");
		} else {
			buf.append("서명자 정보: ");
			buf.append(signerInfos.size());
			buf.append('\n');
		}
		
		return buf.toString();
	}
	
	/**
	 * 내포형 데이터를 읽는 입력 스트림을 반환한다.
	 */
	@Override
	public InputStream getContentStream() {
		// Each call returns a new stream over the same array.
		return new ByteArrayInputStream(content2);
	}

	/**
	 * @return 내포형 데이터
	 */
	public byte[] getContent() {
		return content2;
	}
}
