package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.crypto.AlgorithmParameters;
import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.MessageDigest;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.NoSuchImplementationException;
import com.normerio.hsjpki.crypto.SignatureEngine;

import java.io.IOException;
import java.util.Hashtable;

/**
* ASN.1 AlgorithmIdentifier 타입 클래스 <br>
* <p>
* AlgorithmIdentifier  :=  SEQUENCE  {<br>
* &nbsp; &nbsp; &nbsp;&nbsp; algorithm		ObjectIdentifier,<br>
* &nbsp; &nbsp; &nbsp;&nbsp; parameters		ANY   DEFINED  BY  algorithm  OPTIONAL<br>
* }<p>
* 
* <strong>[사용예제]</strong><br>
* 
* 인증서에서 알고리즘을 읽는 방법<p>
*
* <pre>
* String algName = algorithmID.getImplementationName() : 알고리즘 구현 이름을 얻음
* 
* Object impl = algorithmID.getImplementation() : 알고리즘 구현 객체를 얻음
* 
* String name = algorithmID.getName() : 알고리즘 이름을 얻음
* String oid = algorithmID.getOidString() : OID 스트링을 얻음
* </pre>
* @see ASN1
* @see ObjectID
* @see AlgorithmParameters
*/


public class AlgorithmID implements ASN1Structure {
	public 		ObjectID 			objectId = null;
	public 		ASN1	 			parameters;
	/**
	 * Must stay declared above the static AlgorithmID constants. Their constructor puts into this
	 * table while the class initialises, and a later declaration would still be null at that
	 * point.
	 */
	public static 	Hashtable<ObjectID,String>	algorithmNames = new Hashtable<ObjectID,String>();

	// 공개키 및 서명 알고리즘 Oid
	public 		static 		AlgorithmID			kcdsaAlgorithm					= new AlgorithmID("1.2.410.200004.1.21"				,"KCDSA Algorithm"						,"KCDSA");
	public 		static 		AlgorithmID			rsaEncryption 					= new AlgorithmID("1.2.840.113549.1.1.1" 			,"RSA Encryption"						,"RSA");
	public 		static 		AlgorithmID			md2WithRsa 						= new AlgorithmID("1.2.840.113549.1.1.2"			,"MD2withRSA Encryption"				,"MD2withRSA");
	public 		static 		AlgorithmID			md5WithRsa 						= new AlgorithmID("1.2.840.113549.1.1.4"			,"MD5withRSA Encryption"				,"MD5withRSA");
	public 		static 		AlgorithmID			sha1WithRsa 					= new AlgorithmID("1.2.840.113549.1.1.5"			,"SHA1withRSA Encryption"				,"SHA1withRSA");
	public 		static 		AlgorithmID			sha1WithKcdsa					= new AlgorithmID("1.2.410.200004.1.9"				,"SHA1withKCDSA"						,"SHA1withKCDSA");
	public 		static 		AlgorithmID			sha256WithRsa					= new AlgorithmID("1.2.840.113549.1.1.11"			,"SHA256withRSA Encryption"				,"SHA256withRSA");
	public 		static 		AlgorithmID			sha256WithKcdsa					= new AlgorithmID("1.2.410.200004.1.27"				,"SHA256withKCDSA"						,"SHA256withKCDSA");
	public 		static 		AlgorithmID			rsaesOaep 						= new AlgorithmID("1.2.840.113549.1.1.7"			,"id-RSAES-OAEP"						,"RSA-OAEP");
	/**
	 * A second OID mapped to the same implementation name as sha1WithRsa, so both OIDs resolve to
	 * one signature engine.
	 */
	public 		static 		AlgorithmID			sha1WithRsaOiw 					= new AlgorithmID("1.3.14.3.2.29"					,"SHA1withRSA Encryption"				,"SHA1withRSA");

	// PBE 기반의 Oid
	public 		static 		AlgorithmID			pbeWithMd5AndDes 				= new AlgorithmID("1.2.840.113549.1.5.3"			,"PBEwithMD5andDES-CBC"					,"PBEWithMD5AndDES");
	public 		static 		AlgorithmID			pbeWithHas160AndSeed 			= new AlgorithmID("1.2.410.200004.13.1.5"			,"PBEwithHAS160andSEED-CBC"				,"PBEWithHAS160AndSEED");											
	public 		static 		AlgorithmID			pbeWithSha1AndSeed 				= new AlgorithmID("1.2.410.200004.1.15"				,"PBEwithSHA1andSEED-CBC"				,"PBEWithSHA1AndSEED");									
	public 		static 		AlgorithmID			pbes2WithShaAndSeed 			= new AlgorithmID("1.2.840.113549.1.5.13"			,"PBES2"								,"PBES2WithSHAAndSEED");
	public 		static 		AlgorithmID			pbeWithShaAnd3DesCbc 			= new AlgorithmID("1.2.840.113549.1.12.1.3"			,"PBEwithSHAand3KeyTripleDES-CBC"		,"PBEWithSHAAnd3DES");

	// RSA
	public 		static 		AlgorithmID			rsaPlain 						= new AlgorithmID("2.5.8.1.1" 						,"RSA"									,"RSA");

	// Ciphers
	public 		static 		AlgorithmID			rc4								= new AlgorithmID("1.2.840.113549.3.4"				,"RC4"									,"RC4/ECB/PKCS5Padding");
	public 		static 		AlgorithmID			desEde3Cbc						= new AlgorithmID("1.2.840.113549.3.7"				,"DES-EDE3-CBC"							,"DESede/CBC/PKCS5Padding");
	public 		static 		AlgorithmID			desCbc							= new AlgorithmID("1.3.14.3.2.7"					,"DES-CBC"								,"DES/CBC/PKCS5Padding");
	public 		static 		AlgorithmID			seedCbc							= new AlgorithmID("1.2.410.200004.1.4"				,"SEED-CBC"								,"SEED/CBC/PKCS5Padding");

	// Digests
	public 		static 		AlgorithmID			has160							= new AlgorithmID("1.2.410.200004.1.2"				,"HAS160"								,"HAS160");
	public 		static 		AlgorithmID			md5								= new AlgorithmID("1.2.840.113549.2.5"				,"MD5"									,"MD5");
	public 		static 		AlgorithmID			sha1Alias;
	/**
	 * sha1Alias and sha1 refer to the same instance, so an identity comparison against either
	 * gives the same result.
	 */
	public 		static 		AlgorithmID			sha1 							= sha1Alias = new AlgorithmID("1.3.14.3.2.26"		,"SHA"									,"SHA");
	public 		static 		AlgorithmID			sha256 							= new AlgorithmID("2.16.840.1.101.3.4.2.1"			,"SHA-256"								,"SHA256");

	/**
	* Default constructor<br>
	* ObjectId 및 Parameter value를 null로 초기화
	*/

	public AlgorithmID(){
		parameters = null;
		objectId = null;
	}

	/**
	* ASN.1 타입(ASN1 객체)로 부터 AlgorithmID 객체를 생성<br>
	* 
	* @param a ASN.1 encoded bytes
	* @exception ASN1Exception 잘못된 ASN.1 타입인 경우 발생
	*/

	public AlgorithmID(ASN1 a) throws ASN1Exception {
		fromAsn1(a);
	}

	/**
	* DER inputstream으로 부터 AlgorithmIdentifier를 생성<br>
	* 
	* @param dis DER inputstream for parsing AlgorithmID object
	*/

	public AlgorithmID(DERInputStream dis) throws IOException {
		// Reads the OID first and then exactly one more element as parameters. A decode failure of
		// that element surfaces as IOException, not ASN1Exception.
		DERInputStream seqIs = dis.readSequence();
		objectId = seqIs.readObjectId();
		try {
			parameters = DERCoder.decode(seqIs);
		}
		catch (ASN1Exception ae) {
			throw new IOException("알고리즘 매개변수 복호화 오류!");
		}
	}

	/**
	* 지정된 OID String과 구현체 이름을 이용하여 알고리즘ID 객체를 생성합니다.<br>
	* 
	* @param id OID 
	* @param algName OID에의해 대표되는 알고리즘의 이름
	* @param impl 알고리즘의 JCE 구현체 이름
	*/

	public AlgorithmID(String id, String algName, String impl){
		objectId = new ObjectID(id, algName);		// ObjectId 를 생성
		// Hashtable rejects null values, so an OID built with a null impl stays out of the table
		// and getImplementationName throws for it.
		if (impl != null){							// impl이 null이면 구현 이름을 등록하지 않는다.
			// Runs at construction, so every static constant above is registered as soon as the
			// class loads.
			algorithmNames.put(objectId, impl);		// OID와 impl을 key : value로 갖는 테이블을 만든다(나중에 구현체를 얻게 될 때 사용된다).
		}
		parameters = null;							// ASN.1 매개변수 초기화
	}

	/**
	* Object ID와 ASN.1 Parameter로 부터 알고리즘ID 객체를 생성<br>
	* 
	* @param oid OID
	* @param param Algorithm parameter in ASN.1 format(ex, MD5는 매개변수를 가지지 않음. RC2는 가질 수 있음)
	*/

	public AlgorithmID(ObjectID oid, ASN1 param){
		objectId = oid;
		parameters = param;
	}

	/**
	* 알고리즘 이름을 얻는다.
	* 
	* @return 알고리즘 이름
	*/

	public String getName() {
		return objectId.getName();
	}

	/**
	* ASN.1 Object Identifier 객체를 얻는다.
	* 
	* @return ASN.1 객체
	*/

	public ObjectID getObjectId() {
		return objectId;
	}

	/**
	* 이 알고리즘 객체(OID)의 JCE 구현체 이름을 얻어온다.<br>
	* 
	* @return 구현 이름
	* @exception NoSuchAlgorithmException2 이 알고리즘의 구현 이름이 등록되지 않을 경우 발생
	*/

	public String getImplementationName() throws NoSuchAlgorithmException2 {
		// The lookup goes through ObjectID equality, so a decoded OID finds a name only if an
		// equal OID was registered by the String constructor.
		String v = algorithmNames.get(objectId);		// OID에 매칭되는 구현 이름을 구한다.
		if (v == null){
			throw new NoSuchAlgorithmException2(getOidString() + "이 구현되어 있지 않습니다.");
		}
		else {
			return v;
		}
	}

	/**
	* 알고리즘의 구현 객체를 얻는다.<br>
	* OID 또는 알고리즘 이름으로 Cipher, MessageDigest, Signature 구현 객체를 차례로 찾는다.<br>
	* 
	* @return Digest, Signature, Cipher 객체를 반환.
	* @exception NoSuchAlgorithmException2 구현 객체를 생성할 수 없을 경우 발생
	*/

	public Object getImplementation() throws NoSuchAlgorithmException2 {
		// Tried in a fixed order and the first success wins: Cipher by OID string, MessageDigest
		// by name, SignatureEngine by name, then SignatureEngine by OID string. Every failure is
		// swallowed, so the final exception carries no cause.
		try {
			return Cipher2.getInstance(objectId.getOidString(),"hsjpki");
		}
		catch (Exception ie) {
		}
		try {
			return MessageDigest.getInstance(objectId.getName(),"hsjpki");
		}
		catch (Exception ie) {
		}
		try {
			return SignatureEngine.getInstance(objectId.getName(),"hsjpki");
		}
		catch (Exception ie) {
		}
		try {
			return SignatureEngine.getInstance(objectId.getOidString(),"hsjpki");
		}
		catch (Exception ie) {
		}
		
		throw new NoSuchAlgorithmException2(objectId.getOidString() + "이 구현되어 있지 않습니다.");

		
	}

	
	/**
	 * 알고리즘 OID스트링을 얻는다.<br>
	 * 
	 * @return 알고리즘 OID스트링
	 */
	
	public String getOidString() {
		return objectId.getOidString();
	}

	/**
	* ASN.1 매개변수를 얻는다.<br>
	* 
	* @return ASN.1 객체
	*/

	public ASN1 getParameters() {
		return parameters;
	}

	
	/**
	 * Clone 기능을 제공한다.<br>
	 * OID와 매개변수를 공유하는 새 객체를 반환한다.
	 */
	@Override
	public Object clone(){
		// Shallow copy: objectId and parameters are shared references. setParameters on one copy
		// does not affect the other, but mutating the shared ASN1 does.
		AlgorithmID ret = new AlgorithmID();
		ret.parameters=parameters;
		ret.objectId=objectId;
		return ret;
	}


	/**
	* 알고리즘의 매개변수를 CryptoData 객체로 구한다.<br>
	* 이것은 알고리즘 형태에따라 다른데 대게 알고리즘 초기화에 필요한 매개변수를 가지고 있다.(ex, Block cipher의 경우 IV를 갖고 있을 수 있다.)<br>
	* 본 method는 이러한 정보를 AlgorithmParameter 객체로 변환해 준다.<br>
	* 
	* @return AlgorithmParameter 객체
	* @exception NoSuchAlgorithmException2 매개변수가 없을 경우 발생.
	*/

	public AlgorithmParameters toCryptoData(String algName) throws NoSuchAlgorithmException2 {
		try{
			// A missing parameter field is reported as the checked NoSuchAlgorithmException2.
			// Provider or encoding failures below become unchecked RuntimeException.
			if (parameters == null){
				throw new NoSuchAlgorithmException2("알고리즘 매개변수가 없습니다.");
			}
			else {
				// algName selects the parameter decoder and need not match the name registered for
				// this OID.
				AlgorithmParameters algParams = AlgorithmParameters.getInstance(algName,"hsjpki");
				algParams.init(DERCoder.encode(parameters));
				return algParams;
			}
		}
		catch (NoSuchImplementationException nsa) {
			throw new RuntimeException(nsa.toString());
		}
		catch (IOException ie) {
			throw new RuntimeException(ie.toString());
		}
	}

	/**
	* CryptoData(AlgorithmParameters) 객체의 인코딩으로부터 ASN.1 매개변수를 설정한다.
	* 
	* @param algParams 알고리즘 매개변수 객체
	*/

	public void fromCryptoData(AlgorithmParameters algParams) {
		try {
			// Replaces any existing parameters with the re-parsed encoding. Failures are thrown
			// unchecked.
			parameters = new ASN1Info(algParams.getEncoded()).getRoot();
		}
		catch (IOException ie) {
			throw new RuntimeException(ie.toString());
		}
		catch (ASN1Exception ae) {
			throw new RuntimeException(ae.toString());
		}
	}


	@Override
	public boolean equals(Object arg){
		if (!(arg instanceof AlgorithmID)){
			return false;
		}
		else {
			AlgorithmID a = (AlgorithmID) arg;
			// Only the OID is compared, so two IDs with different parameters are equal.
			return objectId.equals(a.objectId);
		}
	}

	@Override
	public int hashCode(){
		return objectId == null ? 0 : objectId.hashCode();
	}

	/**
	* 매개변수 정보를 설정한다.<br>
	* 
	* @param p 알고리즘 매개변수(ASN1) 객체
	*/

	public void setParameters(ASN1 p){
		parameters = p;
	}
	
	
	/**
	 * ASN.1 SEQUENCE 객체로 변환한다. 매개변수가 없으면 NULL로 채운다.
	 */
	
	@Override
	public ASN1 toAsn1(){
		SEQUENCE seq = new SEQUENCE();
		seq.addComponent(objectId);
		// Stores NULL back into the field, so after encoding getParameters returns a NULL object
		// instead of null.
		if (parameters == null){
			parameters = new NULL();
		}
		seq.addComponent(parameters);
		return seq;
		
	}
	
	/**
	 * ASN.1 객체로부터 OID와 매개변수를 읽는다.
	 */
	
	@Override
	public void fromAsn1(ASN1 a) throws ASN1Exception {
		try{
			// Any failure is reported as the same ASN1Exception, including a first component that
			// is not an ObjectID.
			objectId = (ObjectID)a.getComponent(0);
			// Parameters are taken only when exactly two components exist. Otherwise the previous
			// value of the field is kept.
			if(a.countComponents()==2){
				parameters = a.getComponent(1);
			}
		}catch(Exception e){
			throw new ASN1Exception("ASN.1 AlgorithmID 타입이 없습니다.");
		}
	}

	/**
	* 문자열 표현으로 변환
	* 
	* @return 문자열 표현 객체
	*/

	@Override
	public String toString(){
		StringBuffer s = new StringBuffer();
		s.append(objectId.getOidString());
		// An ASN.1 NULL counts as no parameters, which matches what toAsn1 writes when none are
		// set.
		if (!(parameters == null || parameters.matchesType(ASN1Type.nullType))){
			s.append("(매개변수 포함)"); // 매개 변수가 NULL 이 아닌 경우 매개 변수가 있음을 표시
		}
		return s.toString();
	}
}
