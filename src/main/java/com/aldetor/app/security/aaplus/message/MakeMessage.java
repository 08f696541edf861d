package com.aldetor.app.security.aaplus.message;

import util.ErrorFormatter;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.common.util.HsjpkiProvider;
import com.normerio.hsjpki.crypto.VerifyingKey;
import com.normerio.hsjpki.crypto.provider.rsa.RSAPublicKey;
import com.normerio.hsjpki.process.UtilPlainText;
import com.normerio.hsjpki.toolkit.HSJUtil;
import com.aldetor.app.security.aaplus.service.ServiceCrypto;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class MakeMessage extends MessageBase {

    public String logPrefix = "\t\tAAPLUS:MakeMessage : ";

    // key 관련 변수
    public byte[] clientNonce = null;
    public byte[] sessionKey = null;
    public VerifyingKey aaplusPublicKey = null;
    public String cipherName = "SEED-CBC-128";

    // request data 관련 변수
    public byte[] requestData = null;

    // response data 관련 변수
    public int resCode = -1;
    public byte[] resData = null;

    /**
     * 생성자
     */
    public MakeMessage() {
        super();
        HsjpkiProvider.initOnce();
    }

    /**
     * request data 변수 가져오기
     */
    public byte[] getRequestData() {
        return this.requestData;
    }

    /**
     * resCode 변수 가져오기
     */
    public int getResCode() {
        return this.resCode;
    }

    /**
     * res data 변수 가져오기
     */
    public byte[] getResData() {
        return this.resData;
    }

    /**
     * 초기화 값들 셋팅 및 요청 메시지(request data) 만들기용
     *
     * @param aaplusPublicKeyBytes
     * @return 0 : success, n : error code
     */
    public int init(byte[] aaplusPublicKeyBytes) {
        int rv = CODE_SUCCESS;

        // nonce 생성
        try { this.clientNonce = HSJUtil.getRandom(20); } catch (Exception e) { this.clientNonce = null; }
        if (this.clientNonce == null || this.clientNonce.length != 20) {
            setErrorDesc("Error in init : Gen Nonce Error");
            return ERROR_NONCE;
        }

        // 대칭키 생성
        byte[] key = null;
        try { key = HSJUtil.getRandom(16); } catch (Exception e) { }
        if (key == null || key.length != 16) {
            setErrorDesc("Error in init : Gen Key Error");
            return ERROR_GEN_KEY;
        }

        // 대칭키 iv 생성
        byte[] iv = null;
        try { iv = HSJUtil.getRandom(16); } catch (Exception e) { }
        if (iv == null || iv.length != 16) {
            setErrorDesc("Error in init : Gen IV Error");
            return ERROR_GEN_IV;
        }

        // 2가지 값을 합쳐 seed+cbc 128대칭키로 대칭키 사용
        this.sessionKey = new byte[32];
        System.arraycopy(key, 0, this.sessionKey, 0, 16); // 대칭키 생성
        System.arraycopy(iv, 0, this.sessionKey, 16, 16); // 대칭키 생성

        // RSA key factory 사용 가능 여부 확인
        try {
            KeyFactory.getInstance("RSA");
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
            return ERROR_INIT_RSA;
        }

        // 공개키 복호
        try {
            this.aaplusPublicKey = new RSAPublicKey(aaplusPublicKeyBytes);
        } catch (Exception ex) {
            ex.printStackTrace();
            return ERROR_INIT_RSA;
        }

        return rv;
    }

    /**
     * request data 생성 (앞단계에서 생성된 key들 사용).
     *
     * @param plainData
     * @return 0 : success, n : error code
     */
    public int makeRequestData(byte[] plainData) {
        int rv = CODE_SUCCESS;
        byte[] sendData = null;
        byte[] sendKey = null;
        byte[] sendEncData = null;

        this.requestData = null;

        // plain text 만들기
        UtilPlainText plainTextLib = new UtilPlainText();
        try {
            plainTextLib.add(clientNonce); // clientNonce 세팅
            plainTextLib.add(plainData); // plain data 세팅
            sendData = plainTextLib.toASN1Object().getBuffer();
        } catch (Exception e) {
            setErrorDesc("Error in makeRequestData : " + e.toString());
            return ERROR_BUILD_REQUEST;
        }

        // 대칭키 암호화
        try {
            sendKey = ServiceCrypto.encryptByPublicKey(this.aaplusPublicKey, this.sessionKey);
        } catch (Exception e) {
            setErrorDesc("Error in makeRequestData : " + e.toString());
            return ERROR_ENCRYPT_KEY;
        }

        // plain data 암호화 : 대칭키 사용
        try {
            sendEncData = ServiceCrypto.encryptWithSeedKey(this.sessionKey, 0, sendData);
        } catch (Exception e) {
            setErrorDesc("Error in makeRequestData : " + e.toString());
            return ERROR_ENCRYPT_SEED;
        }

        // plain text 생성 : 서버로 전송용으로 한번 감싸기
        try {
            plainTextLib.clear();
            plainTextLib.add(cipherName);
            plainTextLib.add(sendKey);
            plainTextLib.add(sendEncData);
            this.requestData = plainTextLib.toASN1Object().getBuffer();
        } catch (Exception e) {
            setErrorDesc(ErrorFormatter.format(e, new StringBuilder("Error in MakeRequestData : ")));
            return ERROR_REQUEST_ENCODE;
        }

        return rv;
    }

    /**
     * server 응답 메시지 parsing
     *
     * @param myRequestData
     * @return 0 : success, n : error code
     */
    public int parseResponseData(byte[] myRequestData) {
        ByteArray oEncRes;
        ByteArray oRes;
        ByteArray oClientNonce;
        ByteArray oResCode;
        ByteArray oResData;
        int rv = CODE_SUCCESS;
        byte[] recvData = null;

        // res data 삭제
        this.resData = null;

        // parsing : plain text
        UtilPlainText currentTextLib = new UtilPlainText();
        ByteArray recvDataBA = new ByteArray(myRequestData);
        try {
            rv = currentTextLib.fromASN1Object(recvDataBA);
        } catch (Exception e) {
            setErrorDesc(ErrorFormatter.format(e, new StringBuilder("Error in parseResponseData : ")));
            return ERROR_PARSE_RESPONSE;
        }

        // parsing failure or status code : 암호화 되지 않은 단순 status code
        if (rv != 0) {
            this.resCode = rv;
            this.resData = recvDataBA.getBuffer();
            return CODE_SUCCESS;
        }

        // check count : 암호화된 plain text
        if (currentTextLib.count() != 1) {
            setErrorDesc(String.format("Error in parseResponseData : %s",
                    (new StringBuilder("count(")).append(currentTextLib.count()).append(")")));
            return ERROR_PARSE_RESPONSE;
        }

        // get data
        oEncRes = currentTextLib.get(0);

        // seed 복호.
        try {
            recvData = ServiceCrypto.decryptWithKeySeedKey(this.sessionKey, 0, oEncRes.getBuffer());
        } catch (Exception e) {
            setErrorDesc(ErrorFormatter.format(e, new StringBuilder("Error in parseResponseData : ")));
            return ERROR_DECRYPT_SEED;
        }

        // 복호화된 데이터 plain text parsing
        oRes = new ByteArray(recvData);
        try {
            currentTextLib.clear();
            rv = currentTextLib.fromASN1Object(oRes);
        } catch (Exception e) {
            setErrorDesc(String.format("Error in parseResponseData : %s", "Parse Response Message"));
            return ERROR_PARSE_INNER;
        }

        /// check parsing
        if (rv != 0) {
            setErrorDesc(String.format("Error in parseResponseData : %s", "Parse Response Message"));
            return ERROR_PARSE_INNER;
        }

        // check count
        if (currentTextLib.count() != 3 && currentTextLib.count() != 2) {
            setErrorDesc(String.format("Error in parseResponseData : %s",
                    (new StringBuilder("count(")).append(currentTextLib.count()).append(")")));
            return ERROR_PARSE_INNER;
        }

        // get data
        oClientNonce = currentTextLib.get(0);
        oResCode = currentTextLib.get(1);

        // data 
        oResData = new ByteArray("".getBytes());

        // get res data 
        if (currentTextLib.count() == 3) {
            oResData = currentTextLib.get(2);
        }

        // nonce check : 보낼때 nonce와 비교
        if (!Arrays.equals(oClientNonce.getBuffer(), this.clientNonce)) {
            setErrorDesc(String.format("Error in parseResponseData : %s", "Not Equal ClientNonce"));
            return ERROR_NONCE_MISMATCH;
        }

        // get res code
        this.resCode = Integer.parseInt(oResCode.toString());

        // res data 세팅
        this.resData = oResData.getBuffer();

        return CODE_SUCCESS;
    }
}
