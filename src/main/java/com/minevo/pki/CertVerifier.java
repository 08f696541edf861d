/*
 * Checks certificates and signed OCSP messages, and leaves the outcome in errorCode and
 * errorMessage for the caller to read after a false result. verifyCertificate prepares a CRL
 * folder through CertValidator, then either loads the CRL or configures an OCSP responder and
 * checks the certificate, depending on certCheckMode. verifyOcspMessage parses a ContentInfo, DER
 * re-encodes its inner content, Base64-encodes it and hands it to the SKVerifyc verifier.
 * errorCode is reset at the start of each check, but errorMessage is only replaced when a check
 * fails.
 */
package com.minevo.pki;

import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.pkcs.ContentInfo;
import com.normerio.hsjpki.pki.pkcs.ContentStream;
import com.normerio.hsjpki.pki.pkcs.PKCSException;
import com.aldetor.app.security.StringUtility;
import com.aldetor.pki.validation.CertValidator;
import com.signkorea.sign.SKSignedDataInfo;
import com.signkorea.sign.SKVerifyExtInfo;
import com.signkorea.sign.SKVerifyc;

import java.io.ByteArrayInputStream;

/**
 * 인증서 검증 엔진
 */
public class CertVerifier {
    /**
     * verifyCertificate compares certCheckMode with these values: only crlMode selects the CRL
     * path, and every other value, ocspMode included, takes the OCSP path.
     */
    public static int crlMode = 1;
    public static int ocspMode = 2;

    /**
     * These are the values for verifyMode, which starts as defaultMode (1).
     */
    public final int baseMode = 0;
    public final int defaultMode = 1;

    public int verifyMode = defaultMode;
    /**
     * OCSP checking is the default until setCertCheckMode changes it.
     */
    public int certCheckMode = ocspMode;

    /**
     * Holds the CertValidator code from the failed step, and stays 0 after any successful check
     * because each check clears it first.
     */
    public int errorCode = 0;

    public int getErrorCode() {
        return errorCode;
    }



    public final void setErrorMessage(String message) {
        errorMessage = message;
    }


    public String getErrorMessage() {
        return errorMessage;
    }


    public String errorMessage = "";

    public String extraInfo = "";

    public void setCertCheckMode(int code) {
        certCheckMode = code;
    }

    /**
     * Returns true only when verifySignExt returns 0. A return of 1 is recorded as a verification
     * failure, and any other value as a communication failure.
     */
    public boolean verifyOcspMessage(byte[] ocspMessage) {
        errorCode = 0;

        ContentInfo contentInfo = null;
        try {
            // Bytes that do not parse as ContentInfo end the check before the external verifier is
            // called.
            contentInfo = new ContentInfo(new ByteArrayInputStream(ocspMessage));
        } catch (Exception ex) {
            ex.printStackTrace();
            setErrorMessage("Input message is not ContentInfo type.");
            return false;
        }
        ObjectID contentType = contentInfo.getContent().getEncoded(); //ObjectID.ak: signed-data
        // Content that is not signed-data is rejected here, so the later steps can treat the inner
        // content as SignedData.
        if (!contentType.equals(ObjectID.ak)) {
            setErrorMessage("Message is not SignedData : contentType=" + contentType);
            return false;
        }
        ContentStream encapContents = contentInfo.getContent(); // signedData
        byte[] eContent = null;
        try {
            // The inner content is DER re-encoded to get the bytes for the verifier, and a
            // PKCSException here is reported as non-ASN.1 content.
            eContent = DERCoder.encode(encapContents.getAlgorithm());
        } catch (PKCSException ex2) {
            ex2.printStackTrace();
            setErrorMessage("Content in SignedData is not ASN.1 data format.");
            return false;
        }

        // KOSCOM 검증 SDK 연동
        int _rtn = 0;
        SKVerifyc obj = new SKVerifyc();
        // for [SKSignedDataInfo]
        SKSignedDataInfo signedData_info = new SKSignedDataInfo();
        // for [SKVerifyExtInfo]
        SKVerifyExtInfo verify_extinfo = new SKVerifyExtInfo();
        // 1. 기능식별 코드셋팅
        signedData_info.opcode = (byte) 0x2E;
        // 2. signed_data 셋팅
        try {
            // The verifier takes the signed data as the bytes of its Base64 text; if the encoding
            // throws, the exception is only printed and the verifySignExt call below still goes
            // ahead.
            String b64 = StringUtility.encodeB64(eContent);
            signedData_info.signed_data = b64.getBytes();
        } catch (Exception ex3) {
            ex3.printStackTrace();
            System.out.println("signed data Hex encoding error:" + ex3.toString());
        }

        // The return value of verifySignExt chooses among the three branches below, and
        // signedData_info and verify_extinfo are read afterwards for the details.
        _rtn = obj.verifySignExt("", 24098, signedData_info, verify_extinfo);
        // On success the certificate fields and the recovered plaintext are printed with HTML line
        // breaks, and errorMessage is left untouched.
        if (_rtn == 0) {
            // [SKSignedDataInfo]
            System.out.println("OPcode\t\t: " + (int) signedData_info.opcode + "번<br>");
            System.out.println("일련번호 : " + verify_extinfo.Serial + "<br>");
            System.out.println("발급자DN\t: " + verify_extinfo.Issuer + "<br>");
            System.out.println("사용자DN\t: " + verify_extinfo.Subject + "<br>");
            System.out.println("시 작 일 : " + verify_extinfo.From + "<br>");
            System.out.println("만 료 일 : " + verify_extinfo.To + "<br>");
            System.out.println("정    책 : " + verify_extinfo.policy + "<br>");
            System.out.println("분 배 점 : " + verify_extinfo.distributionPoints + "<br>");
            System.out.println("공 개 키(hex) : " + verify_extinfo.publicKey + "<br><br>");

            System.out.println("원    문\t: " + new String(signedData_info.plaintext) + "<br>");

            return true;
        } else if (_rtn == 1) {
            System.out.println("OPcode\t\t\t\t: " + (int) signedData_info.opcode + "번");
            System.out.println("<<검증 실패>>");
            System.out.println("에러 메세지\t\t: " + signedData_info.errmsg);
            System.out.println("리턴 값\t\t\t: " + _rtn);
            System.out.println("SignedData:[" + new String(signedData_info.signed_data) + "]");

            // The opcode, the verifier message and the return code are folded into one
            // errorMessage so the caller can see why verification failed.
            setErrorMessage("KOSCOM_OCSP: CPCode:" + signedData_info.opcode +
                    ", ErrorMessage:" + signedData_info.errmsg + ", return Value:" + _rtn);

        } else {
            // Any result other than 0 or 1, including a negative one, is treated as a failure to
            // reach the OCSP service.
            System.out.println("통신 실패 : " + _rtn + "<br>");
            System.out.println("에러 메세지\t\t: " + signedData_info.errmsg + "<br>");

            setErrorMessage("KOSCOM_OCSP: communication error(ocsp service down...), ret=" + _rtn +
                    ", msg:" + signedData_info.errmsg);
        }
        return false;
    }

    public void setExtraInfo(String message) {
        extraInfo = message;
    }


    public boolean checkCrl(byte[] crl) {
        return true;
    }


    /**
     * Checks the certificate by CRL or by OCSP, depending on the check mode.
     *
     * @param cert         certificate to check
     * @param crlPath      folder prepared before the check
     * @param ocspUrl      ocsp server address
     * @param signCertFile ocsp setting
     * @param rootCertFile ocsp setting
     * @param timeout      ocsp timeout
     * @return true if the certificate passed the check
     */
    public boolean verifyCertificate(byte[] cert, String crlPath,
                                     String ocspUrl, String signCertFile, String rootCertFile, int timeout) {

        // Clearing errorCode first means every true result leaves it at 0.
        errorCode = 0;

        CertValidator validator = new CertValidator();
        boolean result = false;

        // 인증서 검사를 위한 설정 파일 준비
        result = validator.prepareCrlFolder(crlPath);
        // The CRL folder is prepared in both modes, so a bad crlPath fails the check even when
        // OCSP is used.
        if (!result) {
            errorCode = validator.getCode();
            setErrorMessage("CertVerifyError(Config-Path) ERROR:" +
                    validator.getDescription() + "," + validator.getDebugInfo());
            return false;
        }
        // Only an exact match takes the CRL path; for example, a certCheckMode of 2 or of 5 both
        // go to OCSP.
        if (certCheckMode == crlMode) {
            // 1b. load
            result = validator.loadCrl(cert);
            if (result) {
                return true;
            }
            errorCode = validator.getCode();
            setErrorMessage("CertVerifyError(CRL) ERROR:" +
                    validator.getDescription() + "," + validator.getDebugInfo());
            return false;
        } else // ocspMode
        {
            // 2b. ocspserver setting
            result = validator.loadOcspCertWithTimeout(ocspUrl,
                    signCertFile, rootCertFile, timeout);
            // A failure to configure the responder from the URL, the signer and root certificate
            // files and the timeout is reported as CONFIG before any certificate is checked.
            if (!result) {
                errorCode = validator.getCode();
                setErrorMessage("CertVerifyError(CONFIG) ERROR:" +
                        validator.getDescription() + "," + validator.getDebugInfo());
                return false;
            }

            // 인증서 검사
            result = validator.checkOcspCert(cert);
            if (result) {
                return true;
            }
        }
        // This point is reached only when checkOcspCert returns false, because the CRL branch
        // returns on its own.
        errorCode = validator.getCode();
        setErrorMessage("CertVerifyError(OCSP) ERROR:" +
                validator.getDescription() + "," + validator.getDebugInfo());
        return false;
    }
}
