/*
 * Writes step-by-step debug traces of DID operations to the Android log under the GSTTA tag. The
 * logging helpers build labelled messages and pass them to gsV or gsT, which emit only while
 * isDebugg is true. gsV frames each entry as a title, an arrow with the result, and a dashed
 * separator. The object-specific helpers read fields back from keys, DID documents, proofs and
 * presentations that are already built, so they belong after those objects are filled in. Private
 * key bytes and passwords are printed as ***, while public keys and encrypted keys appear as
 * lowercase hex through byteArrayToHex.
 */
package com.soltato.provider.common;

import android.util.Log;

import com.soltato.dsdid.crypto.AsymmKeySet;
import com.soltato.dsdid.diddoc.DidDocument;
import com.soltato.dsdid.diddoc.pubkey.PublicKeyEd25519Signature2018;
import com.soltato.dsdid.didprops.proof.Proof;
import com.soltato.dsdid.vp.VerifiablePresentation;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class GSLog
{

	/******************************************************
	 * Description: DID 로그를 출력하기 위한 클래스
	 ******************************************************/
	private static boolean	isDebugg			= true;

	/**
	 * Android log tag shared by every entry that gsV and gsT write.
	 */
	public static final String	GSLOGPREFIX			= "GSTTA";

	/**
	 * SimpleDateFormat pattern whose T and Z are quoted literals, so the trailing Z is correct
	 * only because getUTCTimeStr forces the UTC zone.
	 */
	private static String		strGmt				= "yyyy-MM-dd'T'HH:mm:ss'Z'";

	/**
	 * 디버그 모드일 때 [문구] ===> [결과] 형태로 로그를 출력
	 * 
	 * @param title 문구
	 * @param result 결과
	 */
	public static void gsV(String title, String result)
	{
		// Example: gsV("A", "B") logs "\t A \n ===> B\n\t\n---------------------", which puts the
		// title, the arrowed result and a separator on separate lines.
		if (isDebugg)
			Log.i(GSLOGPREFIX, "\t " + title + " \n ===> " + result + "\n\t\n---------------------");
	}

	/**
	 * 디버그 모드일 때 메시지를 그대로 출력
	 * 
	 * @param mgs 메시지
	 */
	public static void gsT(String mgs)
	{
		if (isDebugg)
			Log.i(GSLOGPREFIX, mgs);
	}

	/**
	 * 구분선으로 감싼 시작 로그
	 * 
	 * @param strMessage 메시지
	 */
	public static void startLog(String strMessage)
	{
		// Example: startLog("init") logs init between two runs of equals signs, which marks where
		// a sequence begins.
		gsT(" ================================= " + strMessage + " ================================= ");
	}
	
	/**
	 * 제목을 대괄호로 감싸 로그 출력
	 * 
	 * @param TITLE 제목
	 * @param Result 결과
	 */
	public static void fLog(String TITLE, String Result) {
		// Example: fLog("Key", "ok") passes "[Key]" as the title, so the entry starts with [Key].
		gsV("["+TITLE+"]",Result);
	}
	
	public static void keySetGeneratorEdDSALog() {
		gsV("[KeySetGeneratorEdDSA > generateEdDSA() > Ed25519 알고리즘 DID용 공개키쌍 생성]", "KeySetGeneratorEdDSA.generateEdDSA()");
	}
	
	public static void asymmKeySetLog(AsymmKeySet aks) {
		// The public key comes from the AsymmKeySet and is printed as hex.
		gsV("[AsymmKeySet > getPublicKeyEncoded() > KeyGenerator로 생성된 공개키를 획득]", "AsymmKeySet.getPublicKeyEncoded() : " + "\n result = " + byteArrayToHex(aks.getPublicKeyEncoded()));
		// The encoded private key itself is not printed.
		gsV("[AsymmKeySet > getPrivateKeyEncoded() > KeyGenerator로 생성된 개인키를 획득]", "AsymmKeySet.getPrivateKeyEncoded() : " + "\n result = ***");
	}

	public static void didGeneratorLog() {
		gsV("[DIDGenerator > generate() > 지정한 method, method specific id 로 DID 생성]", "DIDGenerator.generate()");
	}
	
	public static void didtoStringLog(String val){
		gsV("[DID > toString() > DID를 문자열로 출력]", "DID.toString() : " + "\n result = " + val);
	}
	
	public static void didDocLog(byte[] priveyKey, DidDocument ddoc, PublicKeyEd25519Signature2018 pks) {
		// Each entry reads a value back from ddoc, so the setters and sign must already have run.
		// getAuthentication() and getProof() are dereferenced without null checks.
		gsV("[DIDDocument(String) > DIDDocument 생성자]", "new DidDocument(did) : "+"\n did = " +ddoc.getDid());
		gsV("[DIDDocument > setId(String) > DIDDocument에 DID를 설정]", "DIDDocument.setId(String) : "+"\n result = " +ddoc.getDid());
		gsV("[DIDDocument > addPublicKey(DidPublicKeyPrimitive) > DID 의 공개키 설정 정보]", "DIDDocument.addPublicKey(DidPublicKeyPrimitive) : "+"\n DidPublicKeyPrimitive = " +pks.serialize());
		gsV("[DIDDocument > addAuthentication(String) > 공개키 ID로 Authentication 정보 지정]", "DIDDocument.addAuthentication(String) : "+"\n String = "+ pks.getId()+ " \n result = " +ddoc.getAuthentication().serialize() );
		gsV("[DIDDocument > setCreated(Date) > DIDDocument 생성 일시 지정]", "DIDDocument.setCreated(Date) : "+"\n result = " +ddoc.getCreated());
		gsV("[DIDDocument > setUpdated(Date) > DIDDocument 업데이트 일시 지정]", "DIDDocument.setUpdated(Date) : "+"\n result = " +ddoc.getUpdated());
		gsV("[DIDDocument > sign(Proof, byte) > DIDDocument에 전자서명을 추가]", "DIDDocument.sign(Proof, byte) : "+"\n Proof ,\n byte = ***"+"\n result = "+ddoc.getProof().serialize());
		try {
			// verify may throw. The catch writes a short note through DSLog rather than gsV and
			// does not stop the method, so the serialize entry below still runs. Verification uses
			// the public key held in pks, which is also printed.
			gsV("[DIDDocument > verify(byte) > DIDDocument의 전자서명을 검증]", "DIDDocument.verify(byte) : "+"\n byte = " +  byteArrayToHex(pks.getPublicKeyEncoded())+"\n result = "+ddoc.verify(pks.getPublicKeyEncoded()));
		} catch (Exception e) {
			DSLog.v(GSLog.class, "검증에러");
		}
		gsV("[DIDDocument > serialize() > DIDDocument 개체를 String으로 변환]", "DIDDocument.serialize() : "+"\n result = "+ddoc.serialize());
	}
	
	public static void didDocDeserializeLog(String serialize) {
		gsV("[DIDDocument > deserialize() > JSON0-LD String으로부터 DIDDocument 개체를 생성]", "DIDDocument.deserialize(String) : "+"\n String = "+serialize);
	}
	
	public static void proofLog(Proof proof) {
		gsV("[Proof > setType(String) > proof type을 설정]", 	"Proof.setType(String) : " +	"\n result = " + proof.getType());
		gsV("[Proof > setChallenge(String) > challenge 값을 설정]", "Proof.setChallenge(String) : " + "\n result = " + proof.getChallenge());
		gsV( "[Proof > setCreated(Date) > proof 생성 일시 지정]",  "Proof.setCreated(Date) : " + "\n result = " +proof.getCreatedAsString());
		gsV("[Proof > setProofPurpose(String) > proof 생성 목적 지정]",	"Proof.setProofPurpose(String) : "+ "\n result = " +proof.getProofPurpose());
		String domain = proof.getDomain();
		// A proof's domain may be unset, so its entry is skipped when null rather than printing
		// null.
		if(domain!=null) gsV("[Proof > setDomain(String) > domain 정보 설정]", "Proof.setDomain(String) : "+"\n result = "+domain);   
		gsV("[Proof > setVerificationMethod(String) > proof 검증 목적 설정]",	"Proof.setVerificationMethod(String) : "+ "\n result = " +proof.getVerificationMethod());
	}

	public static void pKCS8EncryptorEncryptLog(byte[] key, String pw, byte[] encryptedPrivkey) {
		// Only the encrypted output is shown as hex; the raw key and the password arguments are
		// masked.
		gsV("[PKCS8Encryptor > encrypt(byte, String) > 개인키 암호화]", "encrypt(byte, String) : " +"\n byte = ***" + " \n String = ***" + "\n result = "+byteArrayToHex(encryptedPrivkey));
	}
	
	public static void pKCS8EncryptorDecryptLog(byte[] encKey, String pw, byte[] decrypedPrivkey) {
		// The encrypted input is shown as hex, while the password and the decrypted key are
		// masked.
		gsV("[PKCS8Encryptor > decryptToEncodedKey(byte, String) > 개인키 복호화]", "Proof.decryptToEncodedKey(byte, String) : " +"\n byte = " + byteArrayToHex(encKey) + " \n String = ***" + "\n result = ***");
	}
	
	public static void verifiablePresentationLog(VerifiablePresentation vp, String vc ,byte[] privKey) {
		
		gsV("[VerifiablePresentation > setId(String) > VC의 unique ID 지정]", "setId(String) : "+"\n result = " + vp.getId());
		gsV("[VerifiablePresentation > setHolder(String) > Holder의 DID 지정]","setHolder(String) : "+"\n result = " +vp.getHolder());
		gsV("[VerifiablePresentation > addVerifiableCredential(VC) > VP에 VC를 추가]","addVerifiableCredential(VC) : "+"\n VC = " +vc);
		// getProof() is dereferenced without a check, so call this only after the presentation has
		// been signed.
		gsV("[VerifiablePresentation > sign(Proof, byte) > VP에 전자서명을 추가]","sign(Proof, byte) : "+"\n Proof ,\n byte = ***"+"\n result = "+vp.getProof().serialize());
		gsV("[VerifiablePresentation > serialize() > DIDDocument 개체를 String으로 변환]", "serialize() : "+"\n result = "+vp.serialize());
	}
	
	public static void publicKeyEd25519Signature2018Log(PublicKeyEd25519Signature2018 pks, byte[] pubkey) {
		gsV("[PublicKeyEd25519Signature2018 > setId(String) > publicKey의 ID 지정]","PublicKeyEd25519Signature2018.setId(String) : "+"\n result = " +pks.getId());
		gsV("[PublicKeyEd25519Signature2018 > setController(String) > publicKey의 controller 지정]","PublicKeyEd25519Signature2018.setController(String) : "+"\n result = " +pks.getController());
		// Prints both the bytes passed in and what pks now holds, so any difference between them
		// shows in one entry.
		gsV("[PublicKeyEd25519Signature2018 > setPublicKeyEncoded(byte) > publicKey byte 지정]", "PublicKeyEd25519Signature2018.setPublicKeyEncoded(byte) : "+"\n byte = "+ byteArrayToHex(pubkey)+" \n result = " +byteArrayToHex(pks.getPublicKeyEncoded())); 
	}
	
	private static String getUTCTimeStr(Date date)
	{
		// A new formatter is built on each call, so no SimpleDateFormat instance, which is not
		// thread-safe, is shared between threads.
		DateFormat df = new SimpleDateFormat(strGmt);
		// Example: an instant at midnight UTC formats as yyyy-MM-ddT00:00:00Z whatever the
		// device's zone is.
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		return df.format(date);
	}

	// 앞의 32바이트만 16진수 문자열로 변환
	public static String byteArray32ToHex(byte[] a) { 
		StringBuilder sb = new StringBuilder(); 
		byte[] b = new byte[32];
		// Copies exactly 32 bytes from index 0. Any bytes past 32 are ignored, and an array
		// shorter than 32 makes arraycopy throw ArrayIndexOutOfBoundsException.
		System.arraycopy(a, 0, b, 0, 32);
		for(byte b32 : b) { 
			// Masking with 0xFF maps a negative byte into 0..255, so -1 prints as ff rather than
			// as a sign-extended value.
			sb.append(String.format("%02x", b32&0xFF)); 
		} 
		return sb.toString(); 
	}
	
	public static String byteArrayToHex(byte[] a) { 
		StringBuilder sb = new StringBuilder(); 
		// An empty array yields an empty string and a null array throws NullPointerException.
		// Example: {0x0A, (byte) 0xFF} gives 0aff.
		for(final byte b: a) { 
			sb.append(String.format("%02x", b&0xff)); 
		} 
		return sb.toString(); 
	} 
}
