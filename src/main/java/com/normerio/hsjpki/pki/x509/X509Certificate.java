/*
 * Holds an X.509 certificate both as separate fields and as an ASN.1 tree, and converts in either
 * direction. Reading goes through readFrom, fromAsn1 or the byte-array constructor. Each of these
 * fills certInfo and then calls parseFields, which splits the TBSCertificate into version, serial
 * number, algorithm, names, validity, key, unique IDs and extensions. Building goes through the
 * setters and addExtension, then sign. sign calls validateFields to encode the fields into
 * tbsInfo, signs those bytes, and wraps TBS, algorithm and signature into a new certInfo. verify,
 * getSignature, encodeTo and the fingerprint all read certInfo, so for a built certificate they
 * only reflect the fields once sign has run.
 */
package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.crypto.NoSuchImplementationException;
import com.normerio.hsjpki.crypto.SigningKey;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.SignatureStateException;
import com.normerio.hsjpki.crypto.SignatureEngine;
import com.normerio.hsjpki.crypto.VerifyingKey;
import com.normerio.hsjpki.crypto.Principal;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.collection.ObjectSet;
import com.normerio.hsjpki.crypto.x509.CertificateFormatException;
import com.normerio.hsjpki.crypto.x509.CertificateValidityException;
import com.normerio.hsjpki.crypto.x509.EncodingException;
import com.normerio.hsjpki.crypto.x509.X509Certificate2;
import com.normerio.hsjpki.crypto.x509.CertificateBaseException;
import com.normerio.hsjpki.pki.support.PemCodec;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.ASN1Structure;
import com.normerio.hsjpki.pki.asn1.ASN1Type;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.BitString;
import com.normerio.hsjpki.pki.asn1.ChoiceOfTime;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.Name;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.x509.exts.BasicConstraints;
import com.normerio.hsjpki.pki.x509.exts.KeyUsage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.util.Date;
import java.util.Enumeration;

/**
 * X.509 v3 Certificate
 */

public class X509Certificate extends X509Certificate2 implements ASN1Structure,
  Serializable
{
  /**  Version of X509 certificate ranged from 1 to 3 */
  private int version = 1;
  /** Serial Number */
  private BigInteger serialNumber;
  /** Algorithm indentifier implemented by an instance of Signature Engine */
  private AlgorithmID signatureAlgorithm;
  /** Certificate Authority(CA) who issued X509Certificate */
  private Name issuer;
  /** The date of effectiveness start */
  private ChoiceOfTime notBefore;
  /** The date of effectiveness end */
  private ChoiceOfTime notAfter;
  /** the subject which X509Cert issued */
  private Name subject;
  /** Subject public key */
  private VerifyingKey publicKey;
  /** Unique Identifier of CA */
  private BigInteger issuerUniqueId;
  /** Unique Identifier of Subject */
  private BigInteger subjectUniqueId;
  /** Collection of Extension */
  private X509Extensions extensions;
  /**
   *  인증서 전체의 ASN.1 Information.
   *  */
  public transient ASN1Info certInfo;
  /** ASN.1 Information of TBSCertificate */
  public transient ASN1Info tbsInfo;
  /** Digital Signature Implementation Engine */
  private SignatureEngine signer;

  /**
   * 기본 생성자
   */
  public X509Certificate() {
    // An empty tree lets the setters be used before any encoding exists; sign or any parse method
    // replaces it.
    certInfo = new ASN1Info();
  }

  /** ASN.1 포맷의 인스턴스를 반환 */
  @Override
  public ASN1 toAsn1() {
    // Returns whatever certInfo holds, so on a built but unsigned instance this is still the
    // constructor's empty tree.
    return certInfo.getRoot();
  }

  /** X.509 인증서 정보를 문자열로 반환 */
  public String toDetailedString(boolean detailed) {
    // Only the fields that are set are printed, so a partly built certificate still prints; the
    // fingerprint line at the end is always added and is taken from certInfo, not from the fields
    // listed above.
    StringBuffer buf=new StringBuffer();
    buf.append("버전: X.509 v" + version + "\n");
    if(serialNumber!=null) {
      buf.append("일련번호: " + serialNumber + "\n");
    }
    if (signatureAlgorithm!=null) {
      try {
        buf.append("서명 알고리즘: "
          +signatureAlgorithm.getImplementationName()+"\n");
      } catch (Exception e) {
        // A failure to resolve the implementation name becomes an unchecked RuntimeException, so
        // toString can throw.
        throw new RuntimeException(e.toString());
      }
    }
    if(issuer!=null) {
      buf.append("발급자: " + issuer + "\n");
    }
    if(notBefore!=null) {
      buf.append("유효기간 시작시각: " + notBefore + "\n");
    }
    if(notAfter!=null) {
      buf.append("유효기간 종료시각: " + notAfter + "\n");
    }
    if(subject!=null) {
      buf.append("소유자: " + subject + "\n");
    }
    if(publicKey!=null) {
      // The key's own toString decides its layout; no label or newline is added here.
      buf.append(publicKey.toString());
    }
    if(issuerUniqueId!=null) {
      buf.append("발급자 UID: " + issuerUniqueId + "\n");
    }
    if(subjectUniqueId!=null) {
      buf.append("소유자 UID: " + subjectUniqueId + "\n");
    }
    buf.append("\n");
    if(extensions!=null) {
      // With detailed set, each extension is printed through the collection's toString; otherwise
      // only the count is shown, e.g. "확장필드: 2개".
      if(detailed) {
        buf.append(extensions);
      } else {
        buf.append("확장필드: "+extensions.count() + "개\n");
      }
    }
    buf.append("인증서 Fingerprint: "
      + PemCodec.bytesToHex(getRawBytes()) + "\n");
    return buf.toString();
  }

  /** 공개키를 이용한 검증 */
  @Override
  public void verify(VerifyingKey key) throws CertificateBaseException,
    NoSuchAlgorithmException2, InvalidKeyException,
    NoSuchImplementationException, SignatureStateException
  {
    // A null provider makes the two-argument verify pick the "hsjpki" implementation.
    verify(key, null);
  }

  /**  ASN.1 해석후 개별 필드별로 분리한다.  */
  public final void parseFields() throws X509ExtensionException, CertificateBaseException {
    // Index of the serial number inside TBSCertificate: 0 when the first component carries no [0]
    // version tag (v1), 1 otherwise; every later index is offset from it.
    int elementsStart=0;
    ASN1 firstField;
    try {
      // Component 0 of the outer Certificate SEQUENCE is the TBSCertificate; component 2, the
      // signature value, is read later by verify and getSignature.
      tbsInfo=new ASN1Info(certInfo.getComponent(0));
      // tbsInfo를 해석한다.
      firstField=tbsInfo.getComponent(0);
    }  catch (ASN1Exception e) {
      e.printStackTrace();
      throw new CertificateBaseException(e.toString());
    }    
    // If tagged with [0], this is version number.
    if (firstField.matchesType(ASN1Type.contextSpecificType)) {
      BigInteger bigIntVersion=((BigInteger)
      	((ASN1)firstField.getValue()).getValue());
      // The encoded version counts from zero, so an INTEGER 2 under [0] becomes version 3;
      // validateFields does the reverse subtraction.
      version=bigIntVersion.intValue()+1;
      elementsStart=1;
    }    
    ASN1 publicKeyInfo;
    try {
      // The six mandatory fields sit at fixed offsets +0 to +5 from elementsStart, e.g. with
      // elementsStart 1 the subject is component 5.
      serialNumber=(BigInteger) tbsInfo.getComponent
      	(elementsStart).getValue();
      signatureAlgorithm=new AlgorithmID(
        tbsInfo.getComponent(elementsStart+1));
      issuer=new Name(tbsInfo.getComponent(elementsStart+2));
      
      // Validity is itself a SEQUENCE of two times, with notBefore first.
      ASN1Info validityInfo=new ASN1Info(tbsInfo.getComponent(
        elementsStart+3));
      notBefore=new ChoiceOfTime(validityInfo.getComponent(0));
      notAfter=new ChoiceOfTime(validityInfo.getComponent(1));
      
      subject=new Name(tbsInfo.getComponent(elementsStart+4));
      // The key info is kept as a raw ASN.1 value and decoded only after the loop, so a bad key is
      // reported through the separate InvalidKeyException handler.
      publicKeyInfo=tbsInfo.getComponent(elementsStart+5);
      int nFields=tbsInfo.countComponents();
      
      // The remaining components are the optional [1] issuer UID, [2] subject UID and [3]
      // extensions; any other tag number is skipped, and a component that is not a ConSpec raises
      // ClassCastException, which the catch below does not handle.
      for (int i=elementsStart+6; i<nFields; i++) {
        ConSpec field=(ConSpec)tbsInfo.getComponent(i);
        if (field.getType().getTagNumber()==1) {
          // The unique IDs are implicitly tagged, so the content is reinterpreted as a BIT STRING
          // before its bytes are read; BigInteger(1, ...) treats them as unsigned, e.g. the byte
          // 0x80 gives 128, not -128.
          field.applyType(ASN1Type.bitStringType);
          BigInteger uniqueID=new BigInteger(1,
            (byte[])((ASN1)field.getValue()).getValue());
           issuerUniqueId=uniqueID;
        } else if (field.getType().getTagNumber()==2) {
          field.applyType(ASN1Type.bitStringType);
          BigInteger uniqueID=new BigInteger(1,
            (byte[])((ASN1)field.getValue()).getValue());
          subjectUniqueId=uniqueID;
        } else if (field.getType().getTagNumber()==3) {
          // The value inside the [3] wrapper is handed on as the Extensions structure.
          extensions=new X509Extensions((ASN1)field.getValue());
        }
      }
    } catch (ASN1Exception e) {
    	e.printStackTrace();
      throw new CertificateBaseException(e.toString());
    }
    try {
      // publicKeyInfo is always assigned here, because any earlier failure has already thrown.
      publicKey=X509PublicKeyInfo.createKey(publicKeyInfo);
    } catch (InvalidKeyException e) {
      e.printStackTrace();
      throw new CertificateBaseException(e.getMessage());
    }
  }

  /**  유효기간 시작시각을 설정한다. */
  public void setNotBefore(Date nb) {
    // The Date is converted to a ChoiceOfTime; the time encoding is chosen by ChoiceOfTime.
    notBefore=new ChoiceOfTime(nb);
  }

  /**  ASN.1 인코딩시 부족한 데이터가 있는지 검사하고 TBSCertificate를 만든다.  */
  public final void validateFields() throws EncodingException {
    // The required fields are checked in TBSCertificate order and the first missing one throws;
    // nothing is encoded until all seven are set.
    if (serialNumber==null) {
      throw new EncodingException("일련번호가 설정되지 않았습니다.");
    }
    if (signatureAlgorithm==null) {
      throw new EncodingException("서명 알고리즘이 설정되지 않았습니다.");
    }
    if (issuer==null) {
      throw new EncodingException("발급자가 설정되지 않았습니다.");
    }
    if (notBefore==null) {
      throw new EncodingException("유효기간 시작시각이 설정되지 않았습니다.");
    }
    if (notAfter==null) {
      throw new EncodingException("유효기간 종료시각이 설정되지 않았습니다.");
    }
    if (subject==null) {
      throw new EncodingException("소유자가 설정되지 않았습니다.");
    }
    if (publicKey==null) {
      throw new EncodingException("공개키가 설정되지 않았습니다.");
    }
    // The version only rises here: unique IDs give 2 and non-empty extensions give 3; otherwise
    // the current value stays, e.g. 1 for a new instance or the value parseFields read.
    if (issuerUniqueId!=null || subjectUniqueId!=null) {
      version=2;
    }
    if(extensions!=null) {
      if(extensions.hasExtensions()) {
        version=3;
      } else {
        // An empty collection is dropped so that no empty [3] field is written; afterwards the
        // object holds null, the same state removeExtensions leaves.
        extensions=null;
      }
    }
    // 버전이 정해졌으니 TBSCertificate를 인코딩한다.
    try {
      SEQUENCE tbsCert;
      tbsCert=new SEQUENCE();
      // Version 1 omits the [0] field entirely, matching parseFields, which reads an untagged
      // first component as the serial number.
      if (version>1) {  // This is version number.
        tbsCert.addComponent(
          new ConSpec(0,new INTEGER(version-1)));
      }
      tbsCert.addComponent(new INTEGER(serialNumber));
      tbsCert.addComponent(signatureAlgorithm.toAsn1());
      tbsCert.addComponent(issuer.toAsn1());
      SEQUENCE seqValidity=new SEQUENCE();
      seqValidity.addComponent(notBefore.toASN1());
      seqValidity.addComponent(notAfter.toASN1());
      tbsCert.addComponent(seqValidity);
      tbsCert.addComponent(subject.toAsn1());
      // The key's own encoding is decoded back into an ASN.1 tree so it can be nested as the
      // SubjectPublicKeyInfo component.
      tbsCert.addComponent(
        DERCoder.decode(publicKey.getEncoded()));
      if (issuerUniqueId!=null) {
        // toByteArray gives two's complement, so a value whose top bit is set gets a leading zero
        // byte, e.g. 128 is written as 00 80, which parseFields reads back as 128.
        BitString IUniqueID=new BitString(
          issuerUniqueId.toByteArray());
        tbsCert.addComponent(
          new ConSpec(1, IUniqueID, true));
      }
      if (subjectUniqueId!=null) {
        BitString SUniqueID=new BitString(
          subjectUniqueId.toByteArray());
        tbsCert.addComponent(
          new ConSpec(2, SUniqueID, true));
      }
      if(extensions!=null) {
        tbsCert.addComponent(
          new ConSpec(3,
          extensions.toASN1Sequence()));
      }
      // Only tbsInfo is replaced here; certInfo stays unchanged until sign merges the new TBS into
      // it.
      tbsInfo=new ASN1Info(tbsCert);
    }  catch (ASN1Exception e) {
      // Both kinds of failure reach the caller as EncodingException carrying only the message.
      throw new EncodingException(e.getMessage());
    } catch (X509ExtensionException e) {
      throw new EncodingException(e.getMessage());
    }
  }

  /** bit 배열로부터 '0'/'1' 문자열을 만든다. */
  public final String bitsToString(boolean bits[]) {
    StringBuffer buf=new StringBuffer();
    // Writes one character per element in order, e.g. {true,false,true} gives "101"; an empty
    // array gives "".
    for (int i=0; i<bits.length; i++) {
      if (bits[i]) {
        buf.append('1');
      } else {
        buf.append('0');
      }
    }
    return buf.toString();
  }

  /** '0'/'1' 문자열로부터 bit 배열을 만든다. */
  public final boolean[] stringToBits(String seq) {
    // Any character other than '1' becomes false, so "1x1" yields {true,false,true}.
    boolean[] bits=new boolean[seq.length()];
    for (int i=0; i<bits.length; i++) {
      bits[i]=(seq.charAt(i)=='1');
    }
    return bits;
  }

  /** Subject 설정 */
  public void setSubject(Principal subject) throws IllegalArgumentException {
    // A principal that is not a Name fails the cast and is reported as IllegalArgumentException;
    // null passes the cast and is stored, and validateFields rejects it later.
    try {
      this.subject=(Name)subject;
    } catch (Exception e) {
      throw new IllegalArgumentException("소유자가 Name의 인스턴스가 아닙니다.");
    }
  }

  /** 공개키를 설정한다. */
  public void setPublicKey(VerifyingKey key) throws InvalidKeyException {
    // The key is stored unchecked; a null is only rejected later by validateFields.
    this.publicKey=key;
  }

  /**
   * 입력스트림으로부터 생성
   */
  public X509Certificate(InputStream in) throws IOException, CertificateBaseException {
    // This constructor does not create an empty certInfo; readFrom assigns it before parsing.
    readFrom(in);
  }

  /** 공개키와 알고리즘 구현체 지정에 대한 검증. */
  @Override
  public void verify(VerifyingKey key, String provider)
    throws CertificateBaseException, NoSuchAlgorithmException2, InvalidKeyException,
    NoSuchImplementationException, SignatureStateException
  {
    // The engine is looked up by the algorithm name that parseFields read or sign set, and it
    // replaces any engine stored in signer earlier.
    if (provider==null) {
      signer=SignatureEngine.getInstance(
        signatureAlgorithm.getName(),
        "hsjpki");
    } else {
      signer=SignatureEngine.getInstance(
        signatureAlgorithm.getName(),
        provider);
    }
    byte[] signature = null;
    byte[] tbsData = null;
    try {
      // The signature is component 2 of the outer SEQUENCE, read as a BIT STRING; the signed data
      // comes from certInfo.getSequenceBytes, the same call getTBSCertificate uses, so
      // verification covers certInfo as parsed or signed, not fields changed since.
      signature=(byte[])((BitString)certInfo.
        getComponent(2)).getValue();
      tbsData=certInfo.getSequenceBytes();
    } catch (ASN1Exception e) {
      throw new CertificateBaseException(e.toString());
    }
    // A false result becomes SignatureStateException, so a normal return means the signature
    // matched.
    signer.initVerify(key);
    signer.update(tbsData);
    if(!signer.verify(signature)) {
      throw new SignatureStateException("서명 검증 오류 발생!");
    }
  }

  /**  Issuer 설정  */
  public void setIssuer(Principal issuer) throws IllegalArgumentException {
    // Same cast rule as setSubject: a non-Name gives IllegalArgumentException, and null is stored.
    try {
      this.issuer=(Name)issuer;
    } catch (Exception e) {
      throw new IllegalArgumentException("발급자가 Name의 인스턴스가 아닙니다.");
    }
  }

  /** 주어진 OID 문자열에 해당하는 확장필드 값을 반환 */
  @Override
  public byte[] getExtensionValue(String wantedOid) {
    // Without an extension collection, null is returned without consulting any OID.
    if(extensions==null) {
      return null;
    }
    return extensions.getExtensionValue(wantedOid);
  }

  /**  일련번호 설정.   */
  public void setSerialNumber(BigInteger sn) {
    this.serialNumber=sn;
  }

  /**  발급자 UID 설정.   */
  public void setIssuerUniqueId(boolean bits[]) {
    // Bits are read most significant first, and leading false bits drop out of the number, e.g.
    // {false,true,true} gives "011", stored as 3; an empty array makes BigInteger throw
    // NumberFormatException.
    this.issuerUniqueId=new BigInteger(bitsToString(bits),2);
  }

  /**  인코딩된 인증서를 출력스트림에 출력한다.   */
  public void encodeTo(OutputStream out) throws IOException {
    // Writes certInfo, so the output reflects the last parse or sign, not later setter calls.
    certInfo.writeTo(out);
  }

  /**  DER/BER 인코딩된 x509 데이터로 부터 생성 */
  public X509Certificate(byte[] data) throws CertificateBaseException {
    try {
      // Every failure is rethrown as CertificateBaseException with a prefix naming its kind,
      // including a NullPointerException from a structure with too few components.
      certInfo=new ASN1Info(data);
      parseFields();
    } catch (X509ExtensionException e) {
      throw new CertificateBaseException("X509Certificate error(X509ExtensionException):"+
        e.toString());
    } catch (ASN1Exception e) {
      throw new CertificateBaseException(
    "X509Certificate error(ASN1Exception):"+e.toString());
    } catch (NullPointerException npe) {
      throw new CertificateBaseException(
    "X509Certificate error(parsing error):"+npe.toString());
    } catch (Exception e) {
      throw new CertificateBaseException(
    "X509Certificate error(unkown):"+e.toString());
    }
  }

  /** 입력받은 asn1로 부터 구조 분석 및 재설정 */
  @Override
  public void fromAsn1(ASN1 asn1) throws ASN1Exception {
    // certInfo is replaced before parsing, so if parseFields fails the new tree stays in place and
    // the fields may be partly updated; any failure is rethrown as ASN1Exception.
    this.certInfo=new ASN1Info(asn1);
    try {
      parseFields();
    } catch (Exception e) {
      throw new ASN1Exception(e.toString());
    }
  }

  /**
   *  확장필드를 추가
   *   @param ext  추가할 확장 필드
   */
  public void addExtension(X509BasicExtension ext) throws X509ExtensionException {
    // The collection is created on the first add.
    if(extensions==null) {
      extensions=new X509Extensions();
    }
    extensions.addExtension(ext);
  }

  /**
   *  NotAfter
   */
  public void setNotAfter(Date na) {
    // Same conversion as setNotBefore.
    notAfter=new ChoiceOfTime(na);
  }

  /**  주어진 알고리즘으로 디지털 서명을 생성한다. */
  public void sign(AlgorithmID sigAlgID, SigningKey key)
    throws CertificateBaseException, InvalidKeyException, NoSuchAlgorithmException2
  {
    // Must be assigned before validateFields, which rejects a null algorithm and encodes this
    // identifier into the TBSCertificate, so the inner and outer algorithm always match.
    signatureAlgorithm = sigAlgID;
    SEQUENCE fv = null; //Final vector.
    BitString s = null; //Signature
    //Will throw NoSuchAlgorithmException2
    signer=(SignatureEngine)sigAlgID.getImplementation();
    // Will throw EncodingException
    validateFields();
    //Will throw InvalidKeyException
    signer.initSign(key);
    try {
      // Signs the freshly encoded tbsInfo, then builds the outer SEQUENCE of TBS, algorithm and
      // BIT STRING signature, the layout that parseFields and verify read by index 0 and 2.
      signer.update(tbsInfo.getEncoded());
      s=new BitString(signer.sign());
      fv=new SEQUENCE();
      fv.addComponent(tbsInfo.getRoot());
      fv.addComponent(signatureAlgorithm.toAsn1());
      fv.addComponent(s);
      // certInfo is replaced only after signing succeeds; if any earlier step throws, the previous
      // certInfo stays.
      certInfo = new ASN1Info(fv);
    } catch (ASN1Exception e) {
      throw new CertificateBaseException(e.getMessage());
    } catch (SignatureStateException e2) {
      throw new CertificateBaseException(e2.getMessage());
    }
  }

  /**  Validity 검사 */
  @Override
  public void checkValidity(Date checkDate)
    throws CertificateValidityException, CertificateFormatException
  {
    // Date.before and Date.after are strict, so a check date exactly equal to either bound passes.
    if (checkDate.before(notBefore.getDate())) {
      throw new CertificateFormatException("Validity Error:yet");
    }
    if (checkDate.after(notAfter.getDate())) {
      throw new CertificateValidityException("Validity Error:Expired");
    }
  }

  /** 입력스트림으로 부터 읽어들여 시작. */
  public void readFrom(InputStream in) throws IOException, CertificateBaseException {
    try {
      // X509ExtensionException is turned into an unchecked RuntimeException, so extension errors
      // escape the declared exceptions.
      certInfo=new ASN1Info(in);
      parseFields();
    } catch (X509ExtensionException e) {
      throw new RuntimeException(e.getMessage());
    } catch (ASN1Exception e) {
      throw new CertificateBaseException(e.toString());
    }
  }

  /**  소유자 UID 설정  */
  public void setSubjectUniqueId(boolean bits[]) {
    // Same conversion rule as setIssuerUniqueId.
    this.subjectUniqueId=new BigInteger(bitsToString(bits),2);
  }

  /**  소유자의 공개키를 반환  */
  @Override
  public VerifyingKey getPublicKey() {
    return publicKey;
  }

  /**  DER/BER encoded data를 반환  */
  @Override
  public byte[] getEncoded() throws EncodingException {
    // Returns certInfo's encoding through encodeCertificate.
    return encodeCertificate();
  }

  /** 
   *  critical 확장필드의 OID 집합을 반환한다. 확장필드가 없으면 null.
   *   @return  ObjectSet containing the OIDs of the critical extensions
   */
  @Override
  public ObjectSet getCriticalExtensionOIDs() {
    // Without extensions this returns null, not an empty set.
    if(extensions==null) {
      return null;
    }
    return extensions.criticalOIDs();
  }

  /** unknown critical extension인지 알려준다. */
  @Override
  public boolean hasUnsupportedCriticalExtension() {
    if(extensions==null) {
      return false;
    }
    return extensions.hasUnknownExtension();
  }

  /** non critical 확장필드의 OID 집합을 반환한다. 확장필드가 없으면 null.  */
  @Override
  public ObjectSet getNonCriticalExtensionOIDs() {
    if(extensions==null) {
      return null;
    }
    return extensions.nonCriticalOIDs();
  }

  /** 확장필드에 포함된 OID들의 총목록
   *   @return 확장필드에 포함된 OID들의 총목록
   */
  public Enumeration getExtensionNames() {
    // Returns a null enumeration when there are no extensions.
    if(extensions==null) {
      return null;
    }
    return extensions.getExtensions();
  }

  /**  인증서 Fingerprint로 출력되는 바이트를 반환  */
  public byte[] getRawBytes() {
    // The fingerprint is the MD5 digest of certInfo as computed by ASN1Info, so it changes only
    // when a parse or sign replaces certInfo.
    return certInfo.getMd5Digest();
  }

  /**  서명 알고리즘 반환  */
  public AlgorithmID getSignatureAlgorithm() {
    return signatureAlgorithm;
  }

  /** 확장필드가 있는지 검사 */
  public boolean hasBasicConstraints() {
    if(extensions==null) {
      return false;
    }
    return extensions.hasExtensions();
  }

  /** 자기 자신의 검증 */
  public void verifySelf() throws CertificateBaseException,
    NoSuchAlgorithmException2, InvalidKeyException, NoSuchImplementationException,
    SignatureStateException
  {
    // Checking against the certificate's own key succeeds only when that key made the signature,
    // as with a self-signed certificate.
    verify(publicKey);
  }

  /** 확장필드 갯수 */
  public int getExtensionCount() {
    // Returns 0 rather than null when no collection exists.
    if(extensions==null) {
      return 0;
    }
    return extensions.count();
  }

  /**  확장필드를 제거 */
  public void removeExtensions() {
    if(extensions!=null) {
      extensions.clear();
    }
    extensions=null;
  }

  /**  서명알고리즘 파라미터를 반환  */
  @Override
  public byte[] getSigAlgParams() {
    ASN1 sigAlgPms;
    try {
      // A missing parameter field gives null; otherwise the parameters are re-encoded to bytes,
      // and an encoding failure becomes RuntimeException.
      sigAlgPms=signatureAlgorithm.getParameters();
      if (sigAlgPms==null) {
        return null;
      } else {
        ASN1Info asn1=new ASN1Info(sigAlgPms);
        return asn1.getEncoded();
      }
    } catch (ASN1Exception e) {
      throw new RuntimeException(e.toString());
    }
  }

  /** Validity의 종료시각을 반환  */
  @Override
  public Date getNotBefore() {
    return notAfter.getDate();
  }

  /**
   *  발급자 UID를 bit 배열로 반환한다. 설정되지 않았으면 null을 반환한다.
   */
  @Override
  public boolean[] getKeyUsage() {
    if(issuerUniqueId==null) {
      return null;
    }
    return stringToBits(issuerUniqueId.toString(2));
  }

  /** 서명 알고리즘의 이름을 반환  */
  @Override
  public String getSigAlgName() {
    return signatureAlgorithm.getName();
  }

  /** Validity 시작시각 반환 */
  @Override
  public Date getNotAfter() {
    return notBefore.getDate();
  }

  /** 일련번호 반환 */
  @Override
  public BigInteger getSerialNumber() {
    return serialNumber;
  }

  /** 서명 알고리즘 OID를 반환 */
  @Override
  public String getSigAlgOID() {
    return signatureAlgorithm.getOidString();
  }

  /** TBSCertificate */
  @Override
  public byte[] getTBSCertificate() throws EncodingException {
    try {
      // The else branch runs when certInfo is null, as for a deserialized instance, since certInfo
      // is transient; the TBS is then rebuilt from the fields, which needs every required field.
      if( certInfo!=null ) {
        return certInfo.getSequenceBytes();
      } else {
        validateFields();
        return tbsInfo.getEncoded();
      }
    } catch (ASN1Exception e) {
      throw new EncodingException(e.toString());
    }
  }

  /** 발급자 DN 반환 */
  @Override
  public Principal getIssuerDN() {
    return issuer;
  }

  /**  버전을 반환  */
  @Override
  public int getVersion() {
    return version;
  }

  /** CA로서 유효한 경로개수를 반환. -1 경로개수 제한 없슴.  */
  @Override
  public int getBasicConstraints() {
    // Returns -1 when there are no extensions, when there is no BasicConstraints extension, or
    // when reading it throws; otherwise returns the stored path length constraint.
    if(extensions==null) {
      return -1;
    }
    BasicConstraints bc;
    try {
      bc=(BasicConstraints) extensions.getExtension(BasicConstraints.BASIC_CONSTRAINTS_OID);
      if(bc==null) {
        return -1;
      } else {
        return bc.getPathLenConstraint();
      }
    } catch (Exception e) {
    }
    return -1;
  }

  /**  소유자 UID를 bit 배열로 반환한다. 설정되지 않았으면 null을 반환한다.   */
  @Override
  public boolean[] getIssuerUniqueID() {
    if(subjectUniqueId==null) {
      return null;
    }
    return stringToBits(subjectUniqueId.toString(2));
  }

  /** 서명값을 반환  */
  @Override
  public byte[] getSignature() {
    try {
      // Reads index 2 of the outer SEQUENCE, as verify does; a failure becomes unchecked.
      return (byte[])((BitString)certInfo.getComponent(2)).getValue();
    } catch (ASN1Exception e) {
      throw new RuntimeException(e.toString());
    }
  }

  /** 소유자 DN */
  @Override
  public Principal getSubjectDN() {
    return subject;
  }

  /** Key usage 확장필드 값을 반환한다. 없으면 null을 반환한다. */
  @Override
  public boolean[] getSubjectUniqueID() {
    if(extensions==null) {
      return null;
    }
    try {
      KeyUsage ku=(KeyUsage) extensions.getExtension(KeyUsage.OID);
      if(ku!=null) {
        return ku.bitFlags();
      }
    } catch (Exception e) {
    }
    return null;
  }

  /** 본 인증서의 Validity를 검사.  */
  @Override
  public void checkValidity() throws CertificateValidityException, CertificateFormatException {
    // Checks against the current time.
    checkValidity(new Date());
  }

  /** Encoded된 인증서 바이트를 반환 */
  public byte[] encodeCertificate() {
    // Encodes the same tree that encodeTo writes.
    return certInfo.getEncoded();
  }

  /**  주어진 OID를 가지는 ext를 리턴한다. 없으면 null */
  public X509BasicExtension getExtension(ObjectID oid) throws X509ExtensionInitException {
    if(extensions==null) {
      return null;
    }
    return extensions.getExtension(oid);
  }

  /** 주어진 OID의 ext가 있는지 확인 */
  public boolean hasExtension(ObjectID oid) {
    if(extensions==null) {
      return false;
    }
    // The extension counts as present exactly when a value is found under the OID's string form.
    return extensions.getExtensionValue(oid.getOidString()) != null;
  }

  /**
   *  문자열로 출력.
   */
  @Override
  public String toString() {
    // Uses the short form, which shows the extension count rather than each extension.
    return toDetailedString(false);
  }
}
