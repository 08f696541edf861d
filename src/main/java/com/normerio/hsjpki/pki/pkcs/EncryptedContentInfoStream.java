/*
 * Holds the streamed form of an encrypted content info: a content type, a content-encryption
 * algorithm, a content input stream, and the cipher that transforms that stream. Parsing sets mode
 * 2 and keeps the content as the raw octet-string stream. The caller then sets up the cipher from
 * a key and the IV in the algorithm's parameters, and getContentStream wraps the content with it.
 * For output, createKey or the AlgorithmID form of initEncryption sets up an encrypting cipher and
 * stores the IV in the algorithm's parameters. toASN1 then wraps the content in a cipher stream
 * and builds the SEQUENCE. The static random is created lazily and shared by every instance.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.AlgorithmParameters;
import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.BufferedCipherInputStream;
import com.normerio.hsjpki.crypto.InvalidAlgorithmParameterException;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.KeyGenerator;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.NoSuchImplementationException;
import com.normerio.hsjpki.crypto.PaddingSetException;
import com.normerio.hsjpki.crypto.SecretKey;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.spec.IvParameterSpec;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.support.CodecRuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;

public class EncryptedContentInfoStream {
	/**
	 * Shared by all instances; createKey and the three-argument initEncryption create it on first
	 * use and hand it to the key generator and the cipher.
	 */
	public static SecureRandom random;
	public Cipher2 cipher;
	/**
	 * Mode given to the two-argument initEncryption: -1 means unset and makes that method throw,
	 * the stream constructor sets 1, and parse sets 2.
	 */
	public int mode = -1;
	/**
	 * A value of zero or below makes toASN1 build an un-chunked OctetString over a cipher stream
	 * with a 1024 buffer.
	 */
	public int chunkSize = -1;
	public ObjectID contentType;
	public AlgorithmID algorithm;
	/**
	 * Plain content when built for output, or the encrypted octet-string stream after parse;
	 * parsed input without content leaves it null.
	 */
	public InputStream content;
	
	public EncryptedContentInfoStream() {
	}
	
	// 알고리즘 이름의 '/' 앞부분으로 비밀키를 생성하고 암호화용으로 초기화한다.
	public SecretKey createKey(AlgorithmID algorithm) throws NoSuchAlgorithmException2 {
		// The key algorithm is the part before the first '/', so "A/B/C" asks for an "A"
		// generator. A name without '/' is used whole as the key algorithm.
		String name = algorithm.getImplementationName();
		int slash = name.indexOf('/');
		KeyGenerator generator;
		try {
			generator = KeyGenerator.getInstance(name.substring(0, slash < 0 ? name.length() : slash), "hsjpki");
		} catch(NoSuchImplementationException nie){
			throw new NoSuchAlgorithmException2("hsjpki 제공자가 지원되지 않습니다.");
		}
		if(random==null){
			random = new SecureRandom();
		}
		generator.init(random);
		SecretKey key = generator.generateKey();
		try {
			// With a null spec, an IV already in the algorithm's parameters is reused; otherwise
			// the cipher's own parameters or IV are written into the stored copy. Both exceptions
			// are turned into runtime errors.
			initEncryption(algorithm, key, null);
			return key;
		} catch(InvalidKeyException ike){
			throw new CodecRuntimeException("내부 키에 문제가 있습니다.");
		} catch(InvalidAlgorithmParameterException iape){
			throw new CodecRuntimeException("알고리즘 매개변수는 설정하지 않습니다.");
		}
	}

	public EncryptedContentInfoStream(InputStream in) throws IOException, PKCSException {
		this();
		parse(in);
	}
	
	public void parse(InputStream in) throws IOException, PKCSException {
		mode = 2;	// 복호화
		DERInputStream dis;
		// An existing DERInputStream is reused so the caller's position in an enclosing structure
		// carries on; either way only the inner SEQUENCE is read.
		if(in instanceof DERInputStream)
			dis = ((DERInputStream)in).readSequence();
		else 
			dis = new DERInputStream(in).readSequence();
		contentType = dis.readObjectId();
		algorithm = new AlgorithmID(dis);

		// A peekTag of -1 means the SEQUENCE ends after the algorithm, so content stays null and
		// hasContent returns false.
		if(dis.peekTag()==-1) return;	// 미첨부 모드
		// The octet string is taken as a stream rather than read in full.
		if(dis.readContextTag(4)!=0) throw new IOException("암호화 내용 파싱 오류!");
		content = dis.readOctetStringStream();
	}
	
	/**
	 * The algorithm is left null here and must be supplied before any cipher is built.
	 */
	public EncryptedContentInfoStream(ObjectID type, InputStream in){
		this();
		this.content = in;
		this.contentType = type;
		mode = 1;
	}
	
	/**
	 * Mode stays -1, so the two-argument initEncryption throws; createKey and the three-argument
	 * form do not check mode.
	 */
	public EncryptedContentInfoStream(ObjectID type, AlgorithmID algorithm) {
		this();
		this.contentType = type;
		this.algorithm = algorithm;
	}

	/**
	 * Builds the cipher from the stored algorithm name and initializes it in the stored mode with
	 * no random source, which after parse means mode 2.
	 */
	public void initEncryption(Key key, AlgorithmParameterSpec paramSpec)
		throws NoSuchAlgorithmException2, InvalidKeyException,  InvalidAlgorithmParameterException {
		if(mode==-1) throw new CodecRuntimeException("객체가 암복호용으로 설정되지 않았습니다.");
		try {
			cipher = Cipher2.getInstance(algorithm.getImplementationName(),"hsjpki");
			cipher.init(mode, key, paramSpec, null);
		} catch(PaddingSetException pse){
			throw new NoSuchAlgorithmException2("패딩 스킴이 구현되지 않았습니다.");
		} catch(NoSuchImplementationException nie){
			throw new NoSuchAlgorithmException2("hsjpki 제공자가 지원되지 않습니다.");
		}
	}
	/**
	 * Works on a copy of the algorithm and reconciles its ASN.1 parameters with the spec before
	 * initializing in encryption mode. For example, a null spec with an OctetString parameter
	 * becomes an IvParameterSpec of those bytes, and an IvParameterSpec with no parameters is
	 * stored as an OctetString.
	 */
	public void initEncryption(AlgorithmID algorithm, Key key, AlgorithmParameterSpec paramSpec)
		throws NoSuchAlgorithmException2, InvalidKeyException, InvalidAlgorithmParameterException {
		this.algorithm = (AlgorithmID)algorithm.clone();
		ASN1 paramASN1 = algorithm.getParameters();
		if(paramSpec!=null && paramASN1==null){	// ASN1로 매개변수 부호화 필요
			// Other spec types are not encoded, so paramASN1 stays null and the cipher's
			// parameters are written back after init.
			if(paramSpec instanceof IvParameterSpec){
				IvParameterSpec spec = (IvParameterSpec)paramSpec;
				OctetString ocs = new OctetString(spec.getIV());
				this.algorithm.setParameters(ocs);
				paramASN1 = ocs;
			}
		} else if(paramSpec==null && paramASN1!=null){	// ASN1 매개변수로부터 IV 복원
			if(!(paramASN1 instanceof OctetString))
				throw new InvalidAlgorithmParameterException("부적당한 AlgorithmID 매개변수 부호화: OctetString이 필요합니다.");
			OctetString ocs = (OctetString)paramASN1;
			byte[] arr = null;
			try {
				arr = ocs.getBytes();
			} catch(IOException ioe){}
			if(arr!=null) paramSpec = new IvParameterSpec(arr);
		}
	
		try {
			if(random==null){
				random = new SecureRandom();
			}
			cipher = Cipher2.getInstance(this.algorithm.getImplementationName(),"hsjpki");
			cipher.init(Cipher2.ENCRYPT_MODE, key, paramSpec, random);
		} catch(NoSuchImplementationException nie) {
			throw new NoSuchAlgorithmException2("hsjpki 제공자가 지원되지 않습니다.");
		} catch(PaddingSetException pse){
			throw new NoSuchAlgorithmException2("패딩 스킴이 구현되지 않았습니다.");
		}
		// Parameters that already exist, whether given or just encoded, are kept. Only when there
		// are none are the cipher's AlgorithmParameters stored, or its raw IV if it has no
		// parameters.
		if(paramASN1!=null) return;
		AlgorithmParameters params = cipher.getParameters();
		if(params!=null)
			this.algorithm.fromCryptoData(params);
		else {
			byte[] iv = cipher.getIV();
			if(iv!=null) this.algorithm.setParameters(new OctetString(iv));
		}	
	}

	/**
	 * Takes the IV from the parsed algorithm's parameters and initializes in the stored mode.
	 * Missing parameters or a value that is not a byte array is reported as a PKCSException.
	 */
	public void initEncryption(Key key)
		throws NoSuchAlgorithmException2, InvalidKeyException, PKCSException {
		
		AlgorithmParameterSpec paramSpec;
		try {	// 복호화 과정이므로 알고리즘 매개변수가 필히 존재해야 한다.
			ASN1 algoParam = algorithm.getParameters();
			paramSpec = new IvParameterSpec((byte[])algoParam.getValue());
		} catch(Exception e){
			throw new PKCSException("알고리즘 매개변수를 얻을 수 없습니다.");
		}	
		try {
			initEncryption(key,paramSpec);
		} catch(InvalidAlgorithmParameterException iape){
			throw new PKCSException("잘못된 알고리즘 매개변수입니다.");
		}
	}

	public void writeTo(OutputStream out) throws IOException, PKCSException {
		ASN1 asn1 = toASN1();
		DERCoder.writeFlushed(asn1,out);
	}
	
	public boolean hasContent(){
		return content!=null;
	}

	/**
	 * Wraps content with whatever cipher is current, so one of the initEncryption methods must run
	 * first.
	 */
	public InputStream getContentStream(){
		return new BufferedCipherInputStream(content,cipher);
	}
	
	/**
	 * Replaces content with the cipher-wrapped stream, so the output reflects the cipher set up
	 * beforehand.
	 */
	public ASN1 toASN1() throws PKCSException {
		SEQUENCE contentInfo = new SEQUENCE(true);

		contentInfo.addComponent(contentType);
		contentInfo.addComponent(algorithm.toAsn1());
		OctetString contentOS; 
		// A positive chunk size goes to both the cipher stream and the OctetString, while zero or
		// below gives the cipher stream 1024 and the OctetString none.
		if(chunkSize > 0){
			if(content!=null){
				content = new BufferedCipherInputStream(content,cipher,chunkSize);
			}
			contentOS = new OctetString(content,chunkSize);
		} else {
			if(content!=null){
				content = new BufferedCipherInputStream(content,cipher,1024);
			}
			contentOS = new OctetString(content);
		}

		contentInfo.addComponent(new ConSpec(0, contentOS, true));
		return contentInfo;
	}

	public void setChunkSize(int size){
		this.chunkSize = size;
	}
	public ObjectID getContentType() {
		return contentType;
	}
	public AlgorithmID getAlgorithm() {
		return algorithm;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("내용 타입: "+contentType.getName()+"\n");
		buffer.append("내용 암호화 알고리즘: "+algorithm+"\n");
		return buffer.toString();
	}


}
