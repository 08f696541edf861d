/*
 * Loads an X.509 certificate into the certificate field from a PEM or DER file or from a byte
 * array, then reads its fields and checks it. A load call must come first: the certificate getters
 * and checks read certificate, and every load method starts with reset(). isValid runs the checks
 * in order. It first tests signing use and the validity period. It then calls loadCaCert for the
 * intermediate and root CA, which stores verified UtilCert objects in caCert and rootCaCert. Last
 * it calls checkCrl, which needs those fields and reads the CRL named by the CA certificate's
 * distribution point. Most failures return false or 1 and leave a ConfigLookup message in
 * errorInfo, which later failures overwrite. RSA encryption, decryption and signature checks use
 * the loaded certificate's public key.
 */
package com.normerio.hsjpki.process;

import com.normerio.hsjpki.common.conf.ConfigLookup;
import com.normerio.hsjpki.common.conf.ConfigValues;
import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.common.util.DateUtil;
import com.normerio.hsjpki.common.util.FormatUtil;
import com.normerio.hsjpki.crypto.BadPaddingException;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.Principal;
import com.normerio.hsjpki.crypto.VerifyingKey;
import com.normerio.hsjpki.crypto.SignatureEngine;
import com.normerio.hsjpki.crypto.SignatureStateException;
import com.normerio.hsjpki.crypto.collection.ObjectSet;
import com.normerio.hsjpki.crypto.provider.rsa.RSACipher;
import com.normerio.hsjpki.crypto.x509.CertificateBaseException;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DistributionPoint;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.support.Base64InputStream;
import com.normerio.hsjpki.pki.support.Base64OutputStream;
import com.normerio.hsjpki.pki.support.PkiIOException;
import com.normerio.hsjpki.pki.x509.SimpleChainVerifier;
import com.normerio.hsjpki.pki.x509.X509Certificate;
import com.normerio.hsjpki.toolkit.HSJUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Date;

public class UtilCert {
    public String crlPath;
    public X509Certificate certificate;
    public byte[] certData;
    public String errorInfo;
    public FormatUtil stringUtil = new FormatUtil();
    public ConfigValues config = new ConfigValues();
    
    /**
     * Both fields are filled only by loadCaCert. Each holds a fresh UtilCert during loading and is
     * replaced by the loaded one only after its signature verifies.
     */
    public UtilCert caCert;
    public UtilCert rootCaCert;
    
    // CRL DP 구하기
    public String getCrlDP(){
        // The extension is checked here first because the static getCrlDP reads dp.length without
        // a null check. Only ASN1Exception is caught; a ClassCastException from a non-SEQUENCE
        // value still propagates.
        byte [] CrlDP = certificate.getExtensionValue(ObjectID.I.toOidString());
        if( CrlDP==null) return null;
        try{
            return getCrlDP(certificate);
        }catch(ASN1Exception e){
            e.printStackTrace();
            return null;
        }
    }
    
    
    // CA 의 인증서 로딩
    public final boolean loadCaCert(int loadLevel) throws Exception  {
        // Any loadLevel other than CA_LEVEL is treated as the root level. Errors are written to
        // this object's errorInfo, so the caller sees only the generic key and not the detailed
        // message left in utilTmp.
        boolean rtn = true;
        String caUrl = "";
        String caDn = "";
        String className = "";
        
        if( loadLevel == CA_LEVEL ){
            caUrl = ConfigValues.getString("CA_URL");
            caDn = "";
            className = ConfigValues.getString("CA_CERT");
            // From here on caCert is non-null even if loading fails, but it then has a null
            // certificate. checkCrl's null check therefore does not catch a failed load.
            caCert = new UtilCert();
        }else{
            caUrl = ConfigValues.getString("ROOT_CA_URL");
            caDn = ConfigValues.getString("ROOT_CA_DN");
            className = ConfigValues.getString("ROOT_CA_CERT");
            rootCaCert = new UtilCert();
        }
        
        UtilCert utilTmp = new UtilCert();
        
        // The file path is a plain concatenation of the three config values. At the CA level the
        // DN part is empty, so the path is just CA_URL + CA_CERT.
        if ( utilTmp.loadPemFromFile(  caUrl + caDn + className )){
            if(!utilTmp.isSignCert() || !utilTmp.isWithinValidity()){
                String msg = ConfigLookup.getString("CA_CERT_FAIL_VALIDITY");
                setErrorInfo(msg);
                rtn = false;
            }else{
                System.out.println("CA 인증서 유효기간 체크 성공  ");
            
                // 중간 CA 인증서는 루트가 서명한다: 루트를 읽어 그 공개키로 검증한다.
                boolean signed = loadLevel == CA_LEVEL
                        ? loadCaCert(ROOT_CA_LEVEL) && utilTmp.verifyCertSignature(rootCaCert.getPublicKey())
                        : utilTmp.verifyCertSignature();
                if(signed){
                    System.out.println("CA 인증서 전자 서명 검증 성공  ");
                    if( loadLevel == CA_LEVEL ){
                        caCert = utilTmp;
                    }else{
                        rootCaCert = utilTmp;
                    }
                }else{
                    String msg =  ConfigLookup.getString("CA_CERT_FAIL_VERIFY");
                    setErrorInfo(msg);
                    rtn = false;    
                }
            }
        }else{
            String msg = ConfigLookup.getString("CERT_FAIL_LOAD");
            setErrorInfo(msg);
            rtn = false;
        }
        return rtn;
    }
    
    // 인증서 전자서명 검증 
    public final boolean verifyCertSignature(){
        boolean rtn = true;
        try{
            certificate.verifySelf();
        }catch(Exception e){
            e.printStackTrace();
            rtn = false;
        }
        return rtn;
    }
    // 발급자 공개키로 인증서 전자서명 검증
    public final boolean verifyCertSignature(VerifyingKey issuerKey){
        boolean rtn = true;
        try{
            certificate.verify(issuerKey);
        }catch(Exception e){
            e.printStackTrace();
            rtn = false;
        }
        return rtn;
    }
    // 발급자(CA) 인증서의 CRL DP 에서 CRL 을 로드하여 인증서 폐기 체크
    public final boolean checkCrl(int caLevel) throws Exception {
        // The local crlPath shadows the field, so the field's "./test.crl" default is never read
        // here. The CA certificate is read outside the try, so a missing or unloaded caCert throws
        // out of this method instead of returning false.
        UtilCert utilTmp = new UtilCert();
        
        UtilCert checkCert = null;
        String crlPath = " ";
        if(caLevel == CA_LEVEL ){
            checkCert = caCert;
            
        }else{
            checkCert = rootCaCert; 
        }
        
        // 발급자 인증서에서 CRL DP를 가져온다.
        if( checkCert != null){
            crlPath = checkCert.getCrlDP();         
        }else {
            throw new Exception("CA 인증서가 로드되지 않았습니다. ");
        }
        
        VerifyingKey caPubKey = null;  
        if( caLevel == CA_LEVEL ){
            caPubKey = caCert.getPublicKey();
        }else {
            caPubKey = rootCaCert.getPublicKey();
        }
        
        try {
            CrlChecker crlChecker = new CrlChecker();
            // The steps run in order: load the CRL, check its validity period, verify its
            // signature with the root CA key, then check this certificate against it. The first
            // failing step sets its own message key and returns false. rootCaCert must already be
            // loaded, or the call throws and lands in the catch below.
            if(crlChecker.loadCrlFromFile(crlPath)) {
            }else {
                
                setErrorInfo(ConfigLookup.getString("CRL_FAIL_LOAD"));
                return false;
            }
    
            if( crlChecker.isWithinValidity() ){
    
            }else {
                setErrorInfo(ConfigLookup.getString("CRL_FAIL_VALIDITY"));
                return false;
            }
    
            System.out.println(this.getX509Certificate().toDetailedString(false));   
            
            if(  crlChecker.verifyCrlSignature(this.rootCaCert.getPublicKey() )){
    
            }else{
                setErrorInfo(ConfigLookup.getString("CRL_FAIL_VERIFY"));
                return false;
            }
            if(  crlChecker.checkSignature( this.getX509Certificate()) ){

            }else {
                setErrorInfo(ConfigLookup.getString("CRL_REVOCEKED"));
                return false;
            }
        }catch(Exception e){
            // Any exception inside the try, including one from CrlChecker or a null rootCaCert,
            // becomes false with the exception text as errorInfo.
            setErrorInfo("Exception 발생\n "+e);
            return false;
        }
        
        return true;
    }

    /**
     * Used both to normalise line endings before PEM decoding and as the break that derToPem
     * writes before the footer.
     */
    public static String LINE_BREAK = "\r\n";
    // 파일에서 읽어온 인증서가 PEM 파일인지 DER 파일인지 확인한다. 
    public final boolean isPem(byte[] data){
        // Only the first min(27, data.length) bytes are compared with the 27-character header.
        // Data shorter than the header can never match. The bytes are decoded with the platform
        // default charset.
        boolean rtn = false;
        if (data != null) {         
            // just check 1st 27 bytes
            int headerLen =  Math.min(PEM_BEGIN_HEADER.length(), data.length);
            byte[] targetData = new byte[headerLen];
            System.arraycopy(data, 0, targetData, 0, headerLen);
            
            if (PEM_BEGIN_HEADER.equals(new String(targetData))) {
                rtn =  true;
            }
        }
        return rtn;
    }
    // 인증서 관련 파일을 열어 바이트 배열을 뽑아낸다. 
    public final byte[] readFileBytes(String path) throws Exception{
        // Reads the file in 3000-byte chunks. When opening or reading fails it returns null and
        // stores the exception message in errorInfo; a failure while closing still propagates.
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buff = new byte[3000];
        InputStream inStream = null;
        try {
            inStream = new FileInputStream(path);
            int nRead = 0;
            while((nRead = inStream.read(buff)) != -1)
                bout.write(buff, 0, nRead);
        }
        catch (Exception e) {
            setErrorInfo(e.getMessage());
            return null;
            
        }
        finally{
            if(inStream != null)
                inStream.close();
            bout.close();
        }
        
        return bout.toByteArray();
    }
    
    //  검증 프로세스 에러 메시지 설정
    public final void setErrorInfo(String message){
        this.errorInfo = message;
    }
    // 시리얼 넘버 바이트 값을 String 으로 구한다. 
    public static String getSerialNumberByte( X509Certificate cert ){
        // The serial's byte form is handed to ByteArray, and its bin2str result is returned as a
        // String.
        byte[] serial = cert.getSerialNumber().toByteArray();
        ByteArray ba = new ByteArray(serial);
        return ba.bin2str().toString();
    }
    // PEM 헤더 및 푸터
    public static String PEM_BEGIN_HEADER;
    public static String PEM_BEGIN_HEADER_NEWLINE;
    public static String PEM_END_FOOTER;

    // PEM 형태의 인증서 문자열을 DER 바이트로 변환한다. 
    public byte[] pemToDer(String pemObj) throws PkiIOException, Exception{
        // A null or empty input returns null. Otherwise the text is trimmed and passed through
        // replaceAllExceptLast with LINE_BREAK and an empty replacement. The header length is cut
        // from the front and a count of the remaining length minus the footer length is passed to
        // substringSafe. What is left is Base64-decoded. The caller must already use CRLF breaks,
        // which loadPemFromFile ensures.
        if(!stringUtil.nullToEmpty(pemObj).equals("") ) {

            String strPem = stringUtil.replaceAllExceptLast( pemObj.trim(),  LINE_BREAK , "" );
            strPem = stringUtil.substringSafe( strPem, PEM_BEGIN_HEADER.length() , (strPem.length() - PEM_BEGIN_HEADER.length() - PEM_END_FOOTER.length() ) ).toString();     
            return HSJUtil.decodeB64(strPem);
        }else{
            return null;
        }
    }
    
    // DER 바이트를 PEM 형태의 문자열로 변환한다. 
    public String derToPem(byte[] derObj) throws PkiIOException, IOException, Exception {
        // The stream is flushed before baos is read so the encoded bytes are present. The result
        // starts with a newline, because PEM_BEGIN_HEADER_NEWLINE begins with "\n", and a CRLF
        // comes before the footer.
        if(derObj == null){
            return null;
        }else{
            String rtn = "";
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Base64OutputStream base64OutputStream = new Base64OutputStream(baos, true);
            base64OutputStream.write(derObj);
            base64OutputStream.flush();
            rtn = baos.toString();
            baos.close();
            base64OutputStream.close();
            return PEM_BEGIN_HEADER_NEWLINE + rtn + LINE_BREAK + PEM_END_FOOTER;    
        } 
    }   
    // 인증서의 공개키로 데이터를 받아 복호화된 데이터를 Return한다. ----------------------------------------------
    public String decryptB64( String eText )throws Exception {byte[] dBytes = decrypt(HSJUtil.decodeB64(eText)); return dBytes == null ? null : new String( dBytes );    }                                                            /* Base64 암호문 복호화     */
    /**
     * Uses cipher mode 2 with the certificate's public key. The three caught exceptions set their
     * own message and give null. Other runtime exceptions, such as a null eBytes, propagate, and
     * decryptB64 maps a null result to null.
     */
    public byte[] decrypt( byte[] eBytes ) {
        try{
            RSACipher cipher = new RSACipher();
            cipher.init(2, this.getPublicKey(), SecureRandom.getInstance("SHA1PRNG") );
            return cipher.doFinal(eBytes, 0, eBytes.length);
        }catch(NoSuchAlgorithmException e){
            setErrorInfo(ConfigLookup.getString("NOSUCH_ALGORITHM"));
            e.printStackTrace();
        }catch(InvalidKeyException e){
            setErrorInfo(ConfigLookup.getString("INVAILD_KEY"));
            e.printStackTrace();
        }catch(BadPaddingException e){
            setErrorInfo(ConfigLookup.getString("BAD_PADDING"));
            e.printStackTrace();
        }
        return null;
    }   
    // 인증서의 공개키로 데이터를 받아 암호화된 데이터를 Return한다.-----------------------------------
    public String encryptWithCertB64( byte[] ba ) throws Exception {        return HSJUtil.encodeB64( encryptWithCert(ba)); }                                       /* 암호문 Base64 인코딩     */
    /**
     * Same as decrypt but in cipher mode 1. On the caught exceptions it returns null instead of
     * throwing, and encryptWithCertB64 passes that null straight to encodeB64.
     */
    public byte[] encryptWithCert( byte[] ba) throws Exception {
        try{
            RSACipher cipher = new RSACipher();
            cipher.init(1, this.getPublicKey(), SecureRandom.getInstance("SHA1PRNG") );
            return cipher.doFinal(ba, 0, ba.length);
        }catch(NoSuchAlgorithmException e){
            setErrorInfo(ConfigLookup.getString("NOSUCH_ALGORITHM"));
            e.printStackTrace();
        }catch(InvalidKeyException e){
            setErrorInfo(ConfigLookup.getString("INVAILD_KEY"));
            e.printStackTrace();
        }catch(BadPaddingException e){
            setErrorInfo(ConfigLookup.getString("BAD_PADDING"));
            e.printStackTrace();
        }
        return null;    
    }
    /**
     * Only Base64-decodes the signature and delegates to verifyWithCert with this certificate's
     * key.
     */
    public boolean verifyWithCertB64( String alg , byte[] data, String sign) throws Exception{       return verifyWithCert( alg ,data, HSJUtil.decodeB64(sign));}

    // 전달받은 인증서의 공개키로 Base64 서명값 검증 (인증서 서명 알고리즘이 SHA256withRSA 이면 SHA-256 사용)
    public boolean verifyWithCertB64( String signB64 , byte[] data, byte[] certBytes) throws Exception{
        // Verifies against the certificate given in certBytes, not against this.certificate. The
        // signature OID 1.2.840.113549.1.1.11 selects "SHA-256/RSA", and every other OID falls
        // back to "SHA-1/RSA". Any failure, including a parse error, returns false without setting
        // errorInfo.
        boolean result = false;
        try{
            X509Certificate[] certs = new X509Certificate[1];
            certs[0] = new X509Certificate(certBytes);
            int hashType = "1.2.840.113549.1.1.11".equals(certs[0].getSigAlgOID()) ? 2 : 1;
            VerifyingKey pubKey = certs[0].getPublicKey();
            byte[] sign = HSJUtil.decodeB64(signB64);
            String alg;
            String provider;
            if(hashType == 1){
                alg = "SHA-1/RSA";
                provider = CryptoAlgorithms.DEFAULT_ALG;
            }else{
                alg = "SHA-256/RSA";
                provider = CryptoAlgorithms.DEFAULT_ALG;
            }
            SignatureEngine sig = SignatureEngine.getInstance(alg, provider);
            sig.initVerify( pubKey );
            sig.update( data );
            result = sig.verify( sign );
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 서명으로 사용한 알고리즘으로 원문을 다이제스트하여 서명값 검증
     * @param alg 서명 생성 시 사용한 알고리즘
     * @param data 원문 데이터
     * @param sign 서명값
     * @return 서명 검증 결과
     */
    public boolean verifyWithCert(String alg, byte[] data, byte[] sign){
        // msg holds a ConfigLookup key, not the text. A false result from sig.verify returns at
        // once and leaves errorInfo untouched. For a null key, CERT_NOT_FOUND is set, then the
        // thrown Exception reaches the generic catch and errorInfo ends up as the FAIL_VERIFY
        // text.
        String msg = "FAIL_VERIFY";
        try{
            VerifyingKey pubKey = this.getPublicKey();
            if(pubKey == null){
                setErrorInfo(ConfigLookup.getString("CERT_NOT_FOUND"));
                throw new Exception(ConfigLookup.getString("CERT_NOT_FOUND"));
            }
            SignatureEngine sig = SignatureEngine.getInstance(alg,CryptoAlgorithms.DEFAULT_ALG );
            sig.initVerify( this.getPublicKey() );
            sig.update( data );
            return sig.verify( sign);
                
        }catch(NoSuchAlgorithmException2 e){
            msg = "NOSUCH_ALGORITHM";
            e.printStackTrace();
        }catch(InvalidKeyException e){
            msg = "INVAILD_KEY";
            e.printStackTrace();
        }catch(SignatureStateException e){
            msg = "VERIFY_FAIL_UPDATE";
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }
        this.errorInfo = ConfigLookup.getString(msg);
        return false;
    }   
    
    /**
     * Load methods call this first, so after a failed load certificate is an empty X509Certificate
     * rather than null or the previous one.
     */
    public final void reset(){
        certData = null;
        certificate = new X509Certificate();
    }
    
    // CA 레벨             
    public static final int CA_LEVEL = 1 ;
    // ROOT CA 레벨
    public static final int ROOT_CA_LEVEL = 2 ;
    
    // CRL 검증 단계
    public static final int CHECK_STEP_CERT              = 0;
    /**
     * isValid only compares against CHECK_STEP_CRL. CHECK_STEP_CERT skips the CA and CRL steps,
     * and the values 1, 2 and 3 all take the same CA and CRL path.
     */
    public static final int CHECK_STEP_CRL               = 1;
    public static final int CHECK_STEP_OCSP_NOT_CRL      = 2;
    public static final int CHECK_STEP_OCSP              = 3;

    
    public UtilCert() {
        // These statics are reassigned on every construction and shared by all instances. isPem,
        // pemToDer and derToPem read them, and at least one UtilCert must have been constructed
        // before the static fields are non-null.
        PEM_BEGIN_HEADER = "-----BEGIN CERTIFICATE-----";
        PEM_BEGIN_HEADER_NEWLINE = "\n-----BEGIN CERTIFICATE-----\n";
        PEM_END_FOOTER = "-----END CERTIFICATE-----";
        crlPath = "./test.crl";
    }

    // 1. 유효성 검증
    public int isValid(int checkCrlCaType) {
        // Returns 0 when every check passes and 1 otherwise. Later steps still run after a
        // failure, so errorInfo holds the last message set. loadCaCert(CA_LEVEL) already loads the
        // root, so the next line reads and verifies it again.
        int problemVerify = 0;
        try{
            if( !isSignCert() || !isWithinValidity()) { // 서명용 인증서 및 유효기간 체크
                problemVerify = 1;
                String msg =  ConfigLookup.getString("USER_CERT_FAIL_VALIDITY"); 
                setErrorInfo(msg);
            }    
            
            if(checkCrlCaType < CHECK_STEP_CRL ){
                return problemVerify;
            }else{
                // --------------CA 인증서 파일 로드 및 CRL 체크 시작-------------------
                if(!loadCaCert(CA_LEVEL)) problemVerify = 1;
                if(!loadCaCert(ROOT_CA_LEVEL)) problemVerify = 1;
                if(checkCrl(CA_LEVEL)){
                }else {
                    problemVerify = 1;
                }
                // --------------CA 인증서 파일 로드 및 CRL 체크 종료-------------------

                try{
                    // --------------CRL 폐기 인증서 확안 종료-------------------
                    System.out.println(  "유효한 CA 입니다.   " );
                    
                }catch(Exception e){
                    setErrorInfo(ConfigLookup.getString("FAIL_CHECK_VALID_CERT"));
                    e.printStackTrace();
                }
            }
        }catch(Exception e){
            setErrorInfo(ConfigLookup.getString("FAIL_CHECK_VALID_CERT"));
            e.printStackTrace();
        }
        return problemVerify;
    }
    
    /* ASN.1 Parsing */
    // 인증서 바이트배열로 데이터 로드
    public boolean parseCertData(byte[] certdata) throws Exception  {
        // A null array returns false without setting errorInfo. certData keeps the reference
        // passed in.
        boolean rtn = false;
        this.reset();
        try{       
            this.certData = certdata;
            if(this.certData != null){
                
                InputStream inputStream  = new ByteArrayInputStream(this.certData);  
                certificate.readFrom(inputStream);  
                rtn = true;
            }   
        }catch(Exception e){
            setErrorInfo(ConfigLookup.getString("CERT_FAIL_LOAD"));
            e.printStackTrace();
            rtn  = false;
        }
        return rtn;
    }   
    // 인증서 파일로 데이터 로드
    public boolean loadPemFromFile(String path) throws Exception  {
        // Line breaks are turned into CRLF before pemToDer, so files with LF or CRLF endings both
        // match LINE_BREAK. certData keeps the raw file bytes, PEM text included.
        boolean rtn = false;
        this.reset();
        try{       
            this.certData = readFileBytes(path);
            if(this.certData != null){
                if(isPem(this.certData)){
                    InputStream inputStream  = new ByteArrayInputStream(pemToDer(new String(this.certData).replaceAll("\r?\n", LINE_BREAK)));
                    certificate.readFrom(inputStream);
                    rtn = true;
                }else{
                    InputStream inputStream  = new ByteArrayInputStream(certData);          
                    certificate.readFrom(inputStream);  
                    rtn = true;
                }
            }   
        }catch(Exception e){
            setErrorInfo(ConfigLookup.getString("CERT_FAIL_LOAD"));
            e.printStackTrace();
            rtn  = false;
        }
        return rtn;
    }
    
    // 인증서 파일로 데이터 로드
    public boolean loadDerFromFile(String path) throws Exception  {
        // A first byte of 0x30, the DER SEQUENCE tag, is parsed as binary; anything else goes
        // through a Base64 decoder. An empty file makes certData[0] throw, which is caught and
        // returns false.
        boolean rtn = false;
        this.reset();
        try{       
            this.certData = readFileBytes(path);
            if(this.certData != null){
                InputStream inputStream ;
                if(certData[0] == 0x30){
                    inputStream =  new ByteArrayInputStream(certData);
                }else{
                    inputStream  = new Base64InputStream(new ByteArrayInputStream(certData));
                }
                certificate.readFrom(inputStream);
                rtn = true;
            }   
        }catch(Exception e){
            setErrorInfo(ConfigLookup.getString("CERT_FAIL_LOAD"));
            e.printStackTrace();
            rtn  = false;
        }
        return rtn;
    }    
    
    /**
     * Format detection happens before the try, so a null or empty array throws out of the method
     * instead of returning false.
     */
    public boolean loadByteFormByte(byte[] data) throws Exception  {
        boolean rtn = true;
        this.reset();
        this.certData = data;
        InputStream inputStream ;
        if(certData[0] == 0x30){
            inputStream =  new ByteArrayInputStream(certData);
        }else{
            inputStream  = new Base64InputStream(new ByteArrayInputStream(certData));
        }   
        try{               
            certificate.readFrom(inputStream); 
             
        }catch(CertificateBaseException e){
            setErrorInfo(ConfigLookup.getString("INVALID_CERT"));
            e.printStackTrace();
            rtn = false;
        }catch(NullPointerException nullEx ){
            setErrorInfo("loadByteFormByte error(Cert. parsing error : NullpointerException)");
            nullEx.printStackTrace();
            rtn = false;
        
        }catch(Exception e){
            setErrorInfo("loadByteFormByte error");
            e.printStackTrace();
            rtn = false;
        }
        return rtn;
    }   
    
    
    // 인증서 발급자 정보(DN 중 CN 만 추출)
    public String getIssuerCN() {
        // Takes the first comma-separated RDN and returns its value only if splitting on "=" gives
        // exactly two parts. For "CN=Test CA,O=Org" this gives "Test CA". Otherwise the whole DN
        // string comes back. The first RDN is used whatever its attribute type.
        String issuer =  certificate.getIssuerDN().getName();
        String[] splitName = issuer.split(",");
        if(splitName.length>0){
            String[] splitCN = splitName[0].split("=");
            if(splitCN.length==2){
                issuer = splitCN[1];
            }
        }
        return issuer;
    }
    /**
     * Same parsing as the instance getIssuerCN, applied to the given certificate.
     */
    public static String getIssuerCN(X509Certificate cert) {
        String issuer =  cert.getIssuerDN().getName();
        String[] splitName = issuer.split(",");
        if(splitName.length>0){
            String[] splitCN = splitName[0].split("=");
            if(splitCN.length==2){
                issuer = splitCN[1];
            }
        }
        return issuer;
    }
    // 인증서 대상 및 소유자 정보(DN 중 CN 만 추출)
    public String getSubjectCN() {
        // Same first-RDN parsing as getIssuerCN, applied to the subject DN.
        String subject = certificate.getSubjectDN().getName();
        String[] splitName = subject.split(",");
        if(splitName.length>0){
            String[] splitCN = splitName[0].split("=");
            if(splitCN.length==2){
                subject = splitCN[1];
            }
        }
        return subject;
    }
    // 인증서 CDP
    public static String getCrlDP(X509Certificate cert) throws ASN1Exception {
        // No null check is made, so a certificate without this extension throws
        // NullPointerException at dp.length. The extension is decoded as a SEQUENCE and its first
        // element becomes a DistributionPoint. The first five characters of the point name's
        // string form are dropped.
        byte [] dp = cert.getExtensionValue(ObjectID.I.toOidString());
        int len = dp.length;
        String dp1 = new String(dp);
        SEQUENCE sequence = (SEQUENCE)DERCoder.decode(dp);
        ASN1 s2 = sequence.getComponent(0);
        DistributionPoint d1 = new DistributionPoint( s2 );
        String dp2 = d1.getPointName().toString();
        
        return dp2.substring( 5, dp2.length());
    }
       
    /**
     * Static twin of getSubjectCN for a certificate passed in.
     */
    public static String getSubjectCN(X509Certificate cert) {
        String subject = cert.getSubjectDN().getName();
        String[] splitName = subject.split(",");
        if(splitName.length>0){
            String[] splitCN = splitName[0].split("=");
            if(splitCN.length==2){
                subject = splitCN[1];
            }
        }
        return subject;
    }
    /**
     * Unlike the static getSerialNumberByte, this returns the raw serial bytes without string
     * conversion.
     */
    public byte[] getSerialNumberByte(){
        return certificate.getSerialNumber().toByteArray();
    }
    // 인증서 검증 결과 메시지
    public String getErrorInfo() { return errorInfo; }
    // 인증서 시리얼 넘버 정보
    public int getSerialNumber() {  return certificate.getSerialNumber().intValue(); }
    // 인증서 발급자 정보
    public Principal getIssuerDN() {    return certificate.getIssuerDN();   }               
    // 인증서 버전 정보
    public int getVersion() {   return certificate.getVersion();    }   
    // 인증서 유효기간(시작) 정보
    public String getNotBefore() {  return certificate.getNotAfter().toString();    }
    // 인증서 유효기간(끝) 정보
    public String getNotAfter() {   return certificate.getNotBefore().toString();   }
    // 인증서 유효기간(시작) 정보(데이터형태)
    public Date getNotBeforeDate() {  return certificate.getNotAfter();    }
    // 인증서 유효기간(끝) 정보(데이터형태)
    public Date getNotAfterDate() {   return certificate.getNotBefore();   }
    // 인증서 유효기간(시작) 정보(시간정보 다제외 yyyy-MM-dd)
    public String getNotBeforeJustDate(){
        return DateUtil.formatDate( certificate.getNotAfter(), "yyyy-MM-dd");   
    }
    // 인증서 유효기간(끝) 정보(시간정보 다제외 yyyy-MM-dd)
    public String getNotAfterJustDate(){
        return DateUtil.formatDate( certificate.getNotBefore(), "yyyy-MM-dd");  
    }       
    // 인증서 대상 및 소유자 정보
    public Principal getSubjectDN() {   return certificate.getSubjectDN();  }        
    // 인증서 공개키 정보
    public VerifyingKey getPublicKey() {   return certificate.getPublicKey();  }           
    // 인증서 서명 알고리즘명 정보
    public String getSignAlgorithm() {  return certificate.getSigAlgOID();  }   
    // 인증서 usage 정보 - 암호화용 전자서명용 구별
    public boolean[] getKeyUsage() {
        return certificate.getSubjectUniqueID();
    }       
    // OID 에 해당하는 이름을 구한다. 없으면 입력한 OID 를 그대로 돌려준다.
    public String getNameFromOID(String oid) {
        // Assumes getNameByOid never returns null. An empty name is treated as not found, and the
        // OID is returned unchanged.
        String name = ObjectID.getNameByOid(oid);
        if(name.length() < 1){
            System.out.println("getNameFromOID input=" + oid + ",output=NOT FOUND==>" + name);
            return oid;
        }
        System.out.println("getNameFromOID input=" + oid + ",output=" + name);
        return name;
    }
    // 인증서 CertificatePolicies 안의  인증서 OID 가져오기
    public String getPolicyOID(int targetIndex) {
        // Decodes the extension as a SEQUENCE, takes element targetIndex and then that element's
        // first component. It DER-encodes that component and drops the first two bytes, the tag
        // and a one-byte length, before decoding the rest as OID content. For a 12-byte encoding
        // the last 10 bytes are decoded. Any missing part, short encoding or exception returns "".
        byte [] ext = this.certificate.getExtensionValue(  ObjectID.aU.toOidString() );
        if( ext!=null){
            if(ext.length<1) return "";
            try{
                int loffset = 2;
                SEQUENCE sequence = (SEQUENCE)DERCoder.decode( ext );
                if(sequence==null) return "";
                
                ASN1 s2 = sequence.getComponent(targetIndex);
                if(s2==null) return "";
                
                ASN1 s3 = s2.getComponent(0);
                if(s3==null) return "";
                
                byte [] buf = DERCoder.encode(s3);
                if(buf==null) return "";
                if(buf.length<3) return "";
                
                byte [] oid = new byte[buf.length-2];
                for(int i=2;i<buf.length;i++){
                   oid[i-loffset] = buf[i];
                }
                return ObjectID.decodeOid( new ByteArrayInputStream( oid ), oid.length  );
                
            }catch(Exception e){
                e.printStackTrace();
                return "";
            }
        } 
        return "";
    }
    
    // 만료기한 정보 (남은 일수)
    public int getExpiryDate()  {   
        // The millisecond difference is divided by 86,400,000 with truncation toward zero, and 1
        // is added unless the difference is exactly 0. 36 hours ahead gives 1 + 1 = 2, 1 hour
        // behind gives 0 + 1 = 1, and 25 hours behind gives -1 + 1 = 0.
        Date targetDate = this.getNotAfterDate();
        Date notBeforDate = new Date();
        
        long diff = targetDate.getTime() - notBeforDate.getTime();
        if(diff == 0 ){
            return 0;
        }else{
            return (int )(diff/(1000*60*60*24))+1;
        }
    }               
    // 검증된 인증서 정보
    public X509Certificate getX509Certificate(){
        return certificate;
    }
    // 체인검증 SubCA 에서 Peer CA 정보를 가져오고 Root CA 체인검증할때
    public int isCertChain(ObjectSet peerCASet) throws Exception{
        // Every set element is cast to X509Certificate, and a non-certificate element throws
        // ClassCastException, which is not caught. The array keeps the set's toArray order. Only
        // CertificateBaseException is turned into 1 with a message.
        int problemVerify = 0;
        
        try{
            Object[] objectArray=peerCASet.toArray(  );
            X509Certificate[] x509Array = new  X509Certificate[ peerCASet.size() ];
            for(int i=0;i<objectArray.length;i++){
                x509Array[i] = (X509Certificate)objectArray[i];
            }
            SimpleChainVerifier verifier = new SimpleChainVerifier();
            
            boolean chain = verifier.verify( x509Array );
            if(chain){
                problemVerify = 0;
            }else{
                problemVerify = 1;
            }
            
        }catch(CertificateBaseException e){
            String msg = ConfigLookup.getString("FAIL_CERTIFICATE");
            setErrorInfo(msg);
            e.printStackTrace();
            problemVerify = 1;
        }
            
        return problemVerify;
    }
    // 서명용 인증서 유무 판별
    public boolean isSignCert() throws Exception {
        // Since reset() installs an empty X509Certificate, this null check only fires when
        // certificate was never loaded. A null array counts as signing. Otherwise index 0, 1 or 5
        // (the last only when the array is long enough) must be true. An empty array throws
        // ArrayIndexOutOfBoundsException.
        if( this.certificate == null ) throw new Exception(ConfigLookup.getString("CERT_FAIL_LOAD") ); 
        boolean[] keyUsage = getKeyUsage();
        return keyUsage == null || keyUsage[0] || keyUsage[1] || (keyUsage.length > 5 && keyUsage[5]);
    }

    // 인증서 유효기간 체크
    private boolean isWithinValidity() {
        // Both bounds are inclusive: now equal to either date still passes.
        Date now = new Date();
        return !now.before(getNotBeforeDate()) && !now.after(getNotAfterDate());
    }

}
