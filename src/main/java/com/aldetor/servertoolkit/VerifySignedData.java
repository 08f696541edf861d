/*
 * Parses PKCS#7 ContentInfo messages given as Base64 or DER bytes, takes out the single signer's
 * certificate and the signed content, and checks a certificate against CA certificates and CRL
 * files. One of the three static setVerifyInfoInit methods must run first: it installs the HSJ
 * provider and fixes the static CRL base path shared by all instances, and only the first
 * completed call takes effect. verifyOnly fills the instance fields content and signerCert, and
 * getSignerCert() can then be passed to verifyCertByCRL. Each failure returns false and leaves a
 * code and message readable through getErrorCode() and getErrorDesc().
 */
package com.aldetor.servertoolkit;

import util.MessageFormatter;

import com.normerio.hsjpki.common.crl.CrlChecker;
import com.normerio.hsjpki.crypto.SignatureStateException;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.pkcs.ContentInfo;
import com.normerio.hsjpki.pki.pkcs.ContentStream;
import com.normerio.hsjpki.pki.pkcs.PKCSException;
import com.normerio.hsjpki.pki.pkcs.SignedData;
import com.normerio.hsjpki.pki.pkcs.SignerInfo;
import com.normerio.hsjpki.pki.x509.X509Certificate;
import com.normerio.hsjpki.process.CaCertVerifier;
import com.normerio.hsjpki.toolkit.HSJUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;

/*************************************************************
  SignedData 파싱 및 인증서 CRL 검증 유틸
 --------------------------------------------------------------
 1. setVerifyInfoInit(...)              // Provider 설치 및 CRL 기본 경로 설정
 2. setVerifyInfoInitB64CACerts(...)    // + Base64 CA 인증서 등록
 3. setVerifyInfoInitPathCACerts(...)   // + 경로로 CA 인증서 등록
 -------------------------------------------------------------------
 4. verifyOnly(message)
    . 실패 시 getErrorCode(), getErrorDesc()로 오류 확인
*************************************************************/


public class VerifySignedData {

    /**
     * Set only when an init method completes; once true, every init method returns true at once,
     * so later calls neither change basePath nor register CA certificates, and verifyCertByCRL
     * refuses to run while it is false.
     */
    public static boolean initialized = false;
    /**
     * CRL directory handed to CrlChecker and shared by all instances; an empty value makes
     * verifyCertByCRL fail with ERROR_CRL_PATH.
     */
    public static String basePath= "";
    public static X509Certificate caCert = null;
    public static X509Certificate[] caCerts = null;

    public boolean verified = false;

    /**
     * DER encoding of the signer certificate from the last verifyOnly call, in the form
     * verifyCertByCRL takes as input.
     */
    public byte[] signerCert = null;
    /**
     * Assigned before the signer count check, so it can hold content even when verifyOnly returns
     * false.
     */
    public byte[] content = null;

    /**
     * Neither error field is cleared on success, so a reused instance still reports its last
     * failure after a later call returns true.
     */
    public String errorDesc = "";
    public int errorCode = 0;

    /**
     * Codes in the 1000 range report message parsing failures from verifyOnly; codes in the 2000
     * range report certificate checks from verifyCertByCRL.
     */
    public static int ERROR_BASE64 = 1000;
    public static int ERROR_CONTENT_INFO = 1001;

    public static int ERROR_NOT_SIGNED_DATA = 1002;
    public static int ERROR_NOT_ASN1 = 1003;
    public static int ERROR_SIGNER_COUNT = 1004;
    public static int ERROR_SIGNATURE = 1005;


    public static int ERROR_VERIFY_EXCEPTION = 1009;

    // certification verification
    public static int ERROR_CERT_DATA_NULL = 2000;
    public static int ERROR_CRL_PATH = 2001;
    public static int ERROR_CERT_CHECK = 2002;
    public static int ERROR_CERT_TYPE = 2003;
    public static int ERROR_CERT_REVOKED = 2004;
    public static int ERROR_CERT_EXPIRED = 2005;
    public static int ERROR_CERT_UNKNOWN = 2006;
    public static int ERROR_CERT_VERIFY = 2009;


    /*
     *  검증 초기화 메소드
     *
     *  1. HSJProvider.installProvider(라이센스 경로)
     *  2. CRL path 경로 ( 입력인자 : crlPath)
     */
    public static boolean setVerifyInfoInit (String initArg, String crlPath, String confPath, String[] options) {

        // Only the first call does any work; a second call with another crlPath returns true and
        // keeps the first path.
        if ( initialized ) {
            return true;
        }

        HSJProvider.installProvider(initArg);

        // A path such as /data/crl/ on a system using / is stored as is; otherwise crlPath and the
        // separator are passed to MessageFormatter.format to build the stored path.
        if ( crlPath.endsWith (File.separator) )
            basePath = crlPath;
        else
            basePath = MessageFormatter.format(crlPath, File.separator);

        initialized = true;
        return true;
    }


    /**
     * CA 인증서 검증 초기화
     *  1. HSJProvider.installProvider(라이센스 경로)
     *  2. CRL path 경로 ( 입력인자 : crlPath)
     *  .  base64  encoding된 CA 인증서를 입력하는 방식
     */
    public static boolean setVerifyInfoInitB64CACerts (String licenseInitArg, String crlPath, String[] b64CaCerts) {

        if ( initialized ) {
            return true;
        }

        HSJProvider.installProvider(licenseInitArg);

        if ( crlPath.endsWith (File.separator) )
            basePath = crlPath;
        else
            basePath = MessageFormatter.format(crlPath, File.separator);

        // The CA certificates load before initialized is set, so if loading throws, the method
        // returns false and a later init call can try again, while the provider and basePath from
        // this attempt stay in place.
        CaCertVerifier caCertVerifier = new CaCertVerifier();
        try {
            caCertVerifier.setCAInfosByB64(b64CaCerts);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        initialized = true;
        return true;

    }




    /**
     * CA 인증서 검증 초기화
     *  1. HSJProvider.installProvider(라이센스 경로)
     *  2. CRL path 경로 ( 입력인자 : crlPath)
     *  .  CA 인증서 파일 경로를 입력하는 방식
     */
    public static boolean setVerifyInfoInitPathCACerts (String initArg, String crlPath, String[] certPaths) {


        if ( initialized ) {
            return true;
        }

        HSJProvider.installProvider(initArg);

        if ( crlPath.endsWith (File.separator) )
            basePath = crlPath;
        else
            basePath = MessageFormatter.format(crlPath,File.separator);

        // Same order as the Base64 variant: if reading the listed paths throws, the method returns
        // false with initialized still false.
        CaCertVerifier caCertVerifier = new CaCertVerifier();
        try {
            caCertVerifier.setCAInfosByPath(certPaths);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        initialized = true;
        return true;

    }





    //=======================================================
    // SIGNEDDATA 검증 시작
    //=======================================================
    /*
        PKCS#7 검증 Process
    */
    public boolean verifyOnly ( String b64signMsg ) {

        byte[] d = null;
        try {
            // A decoding failure stops here with ERROR_BASE64; decoded bytes go to the byte-array
            // overload, which sets every other result.
            d = HSJUtil.decodeB64(b64signMsg);
        } catch (Exception e) {
            e.printStackTrace();
            errorDesc = "Input message is not Base64 type.";
            errorCode = ERROR_BASE64;
            return false;
        }
        return verifyOnly (d) ;
    }





    public boolean verifyOnly( byte[] inmsg ) {

        ContentInfo contentInfo = null;
        try {
            // Any exception while parsing the outer structure maps to ERROR_CONTENT_INFO before
            // the content type is read.
            contentInfo = new ContentInfo( new ByteArrayInputStream(inmsg) );
        } catch (Exception e) {
            e.printStackTrace();
            errorDesc = "Input message is not ContentInfo type.";
            errorCode = ERROR_CONTENT_INFO;
            return false;
        }

        ObjectID contentType = contentInfo.getContent().getEncoded();
        // Only SignedData continues; any other content type returns ERROR_NOT_SIGNED_DATA with the
        // type in the message.
        if (contentType.equals(ObjectID.SIGNED_DATA)) {
            ContentStream contentStream = contentInfo.getContent();
            byte[] signedData = null;
            try {
                // The inner content is DER-encoded again so SignedData can be built from a stream;
                // an encoding failure maps to ERROR_NOT_ASN1.
                signedData = DERCoder.encode(contentStream.getAlgorithm());
            } catch (PKCSException e) {
                e.printStackTrace();
                errorDesc = "Content in SignedData is not ASN.1 data format.";
                errorCode = ERROR_NOT_ASN1;
                return false;
            }

            try {
                // Any exception in this block not caught more narrowly, including a SignedData
                // parse failure, becomes ERROR_VERIFY_EXCEPTION with the exception text in
                // errorDesc.
                SignedData sign = new SignedData(new ByteArrayInputStream(signedData));

                SignerInfo[] signers = sign.getSignerInfos();
                content = sign.getContent();

                // Exactly one signer is accepted; a message with 0 or 2 SignerInfos fails with
                // ERROR_SIGNER_COUNT and the count in the text, such as "signerCount:2".
                if ( signers.length != 1) {
                    setErrorDesc("Verify error : Signer is not one. signerCount:" + signers.length);
                    errorCode = ERROR_SIGNER_COUNT;
                    return false;
                }

                // Because the count was checked above, this loop runs once with i = 0 and stores
                // that signer's certificate in signerCert.
                for (int i = 0; i < signers.length; i++) {

                    try {
                        signerCert = sign.getSignerCertificate(i).getEncoded();
                    } catch (SignatureStateException signatureStateException) {
                        setErrorDesc("Verify error : SignatureException. certification position:" + i);
                        errorCode = ERROR_SIGNATURE;
                        return false;
                    }

                }
            } catch (Exception e) {
                setErrorDesc("verifySignedData Exception:" + e.toString());
                e.printStackTrace();
                errorCode = ERROR_VERIFY_EXCEPTION;
                return false;
            }

        } else {
            errorDesc = "Message is not SignedData : contentType="+contentType;
            errorCode = ERROR_NOT_SIGNED_DATA;
            return false;
        }

        // Reaching here means the message parsed and one signer certificate was taken out; this
        // method makes no CA or CRL check.
        return true;
    }


    /**
     * Stand-alone run: installs the provider directly without setting a CRL path, which verifyOnly
     * does not need, parses an embedded message and prints its content as UTF-8 when parsing
     * succeeds.
     */
    public static void main (String[] args) {

        HSJProvider.installProvider ("/Users/tester/Downloads/HSJPKI_TestSystem_0.0.0.0.lic");

        VerifySignedData vh = new VerifySignedData();

        boolean result = vh.verifyOnly("MIIIEQYJKoZIhvcNAQcCoIIIAjCCB/4CAQExDzANBglghkgBZQMEAgEFADBHBgkqhkiG9w0BBwGgOgQ4MTIzNEFCQ0QgeHp5IOyghOyekOyEnOuqhSDrjIDsg4HsnoXri4jri6QuenrjhYvjhYvjhLjjhYagggWpMIIFpTCCBI2gAwIBAgIEGLT5ZjANBgkqhkiG9w0BAQsFADBSMQswCQYDVQQGEwJrcjEQMA4GA1UECgwHeWVzc2lnbjEVMBMGA1UECwwMQWNjcmVkaXRlZENBMRowGAYDVQQDDBF5ZXNzaWduQ0EgQ2xhc3MgMTAeFw0xNTAyMjAxNTAwMDBaFw0xNjAyMjMxNDU5NTlaMHsxCzAJBgNVBAYTAmtyMRAwDgYDVQQKDAd5ZXNzaWduMRQwEgYDVQQLDAtwZXJzb25hbDRJQjEMMAoGA1UECwwDSE5CMTYwNAYDVQQDDC3si6zsnqztm4goSkFFIEhPT04gUykwMDgxMDQxMjAxMDAyMTAxODEwMDA0MDcwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCK4ijl3ezv+kWs2ZAEVevjCKWo/3/kjbouepqb2GM4QxjQxeK4efLnLF19X0MAOP6X6jeonIbuQcBxIhpfzu3cls5hBqcvp5/O4Xm6V0oP1622HM50k/Fxre/aGkCaWuZs+eqYRCX02PsZLbwKtieszxFOueFZVBv59y/Ss4xFr7aPrd2D8DmJCxsHwcAbfL0wtIKIXxD94XfUqc8b/gVrcdJaCnw/zDXkJl/hCXJO8wD7PnC4w19AZZoLkstQiU6VDIx14AKFybUVUn+2bilQZuhTbxEt7tnW7M6OO8LD8C13J55u/Uum9oDeCy72lCKmkJMd26NMp7QzyaR1oW5dAgMBAAGjggJYMIICVDCBjwYDVR0jBIGHMIGEgBRSBDKfj50hcrr6M5ioYX4nMySNX6FopGYwZDELMAkGA1UEBhMCS1IxDTALBgNVBAoMBEtJU0ExLjAsBgNVBAsMJUtvcmVhIENlcnRpZmljYXRpb24gQXV0aG9yaXR5IENlbnRyYWwxFjAUBgNVBAMMDUtJU0EgUm9vdENBIDSCAhADMB0GA1UdDgQWBBQsWMUhXMaLj4Uz0+LwD2DiKt1cKjAOBgNVHQ8BAf8EBAMCBsAweQYDVR0gAQH/BG8wbTBrBgkqgxqMmkUBAQQwXjAuBggrBgEFBQcCAjAiHiDHdAAgx3jJncEcspQAIKz1x3jHeMmdwRwAIMeFssiy5DAsBggrBgEFBQcCARYgaHR0cDovL3d3dy55ZXNzaWduLm9yLmtyL2Nwcy5odG0waAYDVR0RBGEwX6BdBgkqgxqMmkQKAQGgUDBODAnsi6zsnqztm4gwQTA/BgoqgxqMmkQKAQEBMDEwCwYJYIZIAWUDBAIBoCIEIF5bSBbw/Qo3k/BB3u/mFRLVMld00cuzwKnR/O70swO7MHIGA1UdHwRrMGkwZ6BloGOGYWxkYXA6Ly9kcy55ZXNzaWduLm9yLmtyOjM4OS9vdT1kcDRwNTE0NDYsb3U9QWNjcmVkaXRlZENBLG89eWVzc2lnbixjPWtyP2NlcnRpZmljYXRlUmV2b2NhdGlvbkxpc3QwOAYIKwYBBQUHAQEELDAqMCgGCCsGAQUFBzABhhxodHRwOi8vb2NzcC55ZXNzaWduLm9yZzo0NjEyMA0GCSqGSIb3DQEBCwUAA4IBAQA82Z4VnErTNKZjCKTvB+CYMQ+62d+DhltV9y1tS3QdHIzrGmg3milSKM/qRF8rfFhwGR5DsAi1C2zfqnA1jyAGaaTjYvtzhGpwC/PmUh7J5u/fk1Af83w0MrsmigH/sahDu4nEG6WSoMjY1HAMF1XJ+9iCsUdAg9shcu5+fslERb2yvI1rkwIbw3VOeLCGlhGe1Jt7mqPxb28tdlWnrsYpJK6F+74GojALKIHU3j8FAbDmaqfJsO7nZU19VsRn1G/4ykVM/Xh1zE/lPKZuJ2SWMYD201pMovE6ax19/vSeM10E6UKVPCilfsyqQ78ggC8xxNzPCkU6IbIF6B847jtpMYIB8DCCAewCAQEwWjBSMQswCQYDVQQGEwJrcjEQMA4GA1UECgwHeWVzc2lnbjEVMBMGA1UECwwMQWNjcmVkaXRlZENBMRowGAYDVQQDDBF5ZXNzaWduQ0EgQ2xhc3MgMQIEGLT5ZjANBglghkgBZQMEAgEFAKBpMBgGCSqGSIb3DQEJAzELBgkqhkiG9w0BBwEwHAYJKoZIhvcNAQkFMQ8XDTE1MDkxOTA2NDcwNFowLwYJKoZIhvcNAQkEMSIEIFiPAV6ziOmjNfQb2gfLoiVWyT0UTGxHaQNKDKbidJOOMA0GCSqGSIb3DQEBCwUABIIBAEQgapiq7QKN3MVV2EOXac4+jVhEidVh+lXDSIBTAqk8PexdxKKMR1rPNgEaBRMeYrhMGdf8cqSxAxttdGOk1nM8cVAQ7MIHOcW6oal2YhugsFxucsg2U6srvokRbNZ2dDZxSKip+cwJOwtq05JEhsfQK9KaN9Uns1cR3nFINjr3ZaR8gLcKT6dNgsuW3kjQaoQMh/934sgqdRN9dyabVZG627/+ajSQ/FZpycliaV+eEtnbomcuJ3uQ8YXPVd+HcsODu0XIOQsKSLhIqNWakJPDEvfOJZEMMoP5oZ3Co8MPxSg+pGmXUFhOgHLpX54nwQFrclp6qZsuDNXJj9C7Iec=");
        System.out.println("result="+result);

        if ( result ) {
            try {
                System.out.println("content="+new String(vh.getContent(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Declared final, so subclasses cannot change how error messages are stored.
     */
    public final void setErrorDesc(String msg) {
        errorDesc = msg;
    }


    public byte[] getContent() {
        return content;
    }


    public int getErrorCode() {
        return errorCode;
    }


    public String getErrorDesc() {
        return errorDesc;
    }

    /**
     * Returns the field itself, which is null until some verifyOnly call has extracted a
     * certificate.
     */
    public byte[] getSignerCert() {
        return signerCert;
    }




    /**
     *  CRL 검증
     */
    public boolean verifyCertByCRL(byte[] userCert, boolean doCaVerify) {

        // Null or short data is rejected before anything else; for example a 499-byte array gives
        // ERROR_CERT_DATA_NULL, while 500 bytes pass this check.
        if ( userCert == null || userCert.length < 500 ) {
            String ss = "Certificate data is null or too small.";
            setErrorDesc(ss);
            errorCode = ERROR_CERT_DATA_NULL;
            return false;
        }
        // Requires a completed init call with a non-empty base path.
        if (initialized == false ||  basePath == null || basePath.length() < 1 ) {
            String ss = "CRL Path error. (first execute setVerifyInfoInit(...)";
            setErrorDesc(ss);
            errorCode = ERROR_CRL_PATH;
            return false;
        }

        // CA verification runs only when requested and CA certificates have been registered;
        // without them it is skipped with a console notice, and the CRL check still runs.
        if ( doCaVerify ) {
            if ( CaCertVerifier.hasCaInfos() ) {

                CaCertVerifier cav = new CaCertVerifier();
                try {

                    // Any exception here counts as a chain failure and returns ERROR_CERT_CHECK
                    // before the CRL is consulted.
                    cav.verifyUserCert(userCert);

                    System.out.println("Verify Info="+cav.getResult());

                } catch (Exception e) {
                    String ss = "Certificate verification error. (VERIFY BY CA CERTS) :" + e.toString();
                    setErrorDesc(ss);
                    errorCode = ERROR_CERT_CHECK;
                    return false;
                }
            } else {
                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                System.out.println(" NOT SET CA CERTS, SO SKIP >>>>>>>>>>>>>");
                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
            }
        }

        // A new checker is built for each call with the shared base path, and doCaVerify is passed
        // on, so CrlChecker gets the same choice.
        CrlChecker crlChecker = new CrlChecker();
        crlChecker.setCrlBasePath(basePath);
        boolean success = crlChecker.verify(userCert, doCaVerify);
        if ( ! success ) {
            String ss = crlChecker.getErrorDesc();
            setErrorDesc(ss);
            int tmpCode = crlChecker.getErrorCode();

            // CRL 검사기의 오류 코드를 이 클래스의 오류 코드로 변환
            switch (tmpCode) {
                // CrlChecker code 1004 becomes ERROR_CERT_DATA_NULL (2000), 4009 becomes
                // ERROR_CERT_REVOKED (2004), 6001 becomes ERROR_CERT_UNKNOWN (2006), and any other
                // code, such as 5000, becomes ERROR_CERT_VERIFY (2009), while errorDesc keeps the
                // checker's own text.
                case 1004:
                    errorCode  = ERROR_CERT_DATA_NULL;
                    break;
                case 4009:
                    errorCode  = ERROR_CERT_REVOKED;
                    break;
                case 6001:
                    errorCode  = ERROR_CERT_UNKNOWN;
                    break;
                default:
                    errorCode  = ERROR_CERT_VERIFY;
                    break;
            }

            return false;
        }

        return true;

    }



}
