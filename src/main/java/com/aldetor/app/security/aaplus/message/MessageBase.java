package com.aldetor.app.security.aaplus.message;

public class MessageBase {

    // return code 값
    public final int CODE_SUCCESS = 0;
    public final int CODE_ERROR_CONFIG = 0x0001;
    public final int CODE_ERROR_NETWORK = 0x0002;
    public final int CODE_DENY = 0x0003;
    public final int CODE_ERROR_DATA = 0x0004;
    public final int CODE_ERROR_SERVICE = 0x0005;
    public final int CODE_ERROR_CRYPTO = 0x0006;
    public final int CODE_ERROR_SERVER = 0x0007;
    public final int CODE_ERROR_AAPLUS_SDK = 0x0008;
    public final int CODE_ERROR_AAPLUS_ID = 0x0009;
    public final int CODE_ERROR_AAPLUS_ID_FAIL = 0x000A;
    public final int CODE_ERROR_AAPLUS_ID_CONN = 0x000B;
    public final int ERROR_UNKNOWN = 99;

    // 자체 에러 코드
    public final int ERROR_INIT_RSA = 51; // RSA 초기화 에러
    public final int ERROR_NONCE = 52; // Nonce 생성 에러
    public final int ERROR_BUILD_REQUEST = 53; // 요청 메시지 생성 중 에러
    public final int ERROR_GEN_KEY = 54; // 대칭키 생성 중 에러
    public final int ERROR_GEN_IV = 55; // 대칭키 IV 생성 중 에러
    public final int ERROR_ENCRYPT_KEY = 56; // 대칭키 암호화 중 에러
    public final int ERROR_ENCRYPT_SEED = 57; // 메시지 암호화 중 에러
    public final int ERROR_REQUEST_ENCODE = 58; // 요청 메시지 생성 중 에러
    public final int ERROR_PARSE_RESPONSE = 59; // 응답 메시지 파싱 생성 중 에러
    public final int ERROR_DECRYPT_SEED = 60; // 대칭키 복호화 중 에러
    public final int ERROR_PARSE_INNER = 61; // 응답메시지 세부 항목 파싱 생성 중 에러
    public final int ERROR_NONCE_MISMATCH = 62; // 응답메시지 nonce 불일치 에러

    // 추가 에러 코드
    public final int ERROR_DATAFORMAT1 = 63; // 데이터 포멧 에러1
    public final int ERROR_DATAFORMAT2 = 64; // 데이터 포멧 에러2
    public final int ERROR_DATAFORMAT3 = 65; // 데이터 포멧 에러3
    public final int ERROR_DATAFORMAT4 = 66; // 데이터 포멧 에러4
    public final int ERROR_DATAFORMAT5 = 67; // 데이터 포멧 에러5
    public final int ERROR_DATAFORMAT6 = 68; // 데이터 포멧 에러6
    public final int ERROR_DATAFORMAT7 = 69; // 데이터 포멧 에러7

    // error 메시지 저장 변수
    public StringBuffer errorBuffer = null;

    /**
     * 생성자
     */
    public MessageBase() {
        this.errorBuffer = new StringBuffer();
    }

    /**
     * error buffer clear
     */
    public void clearError() {
        if (this.errorBuffer.length() > 0) {
            this.errorBuffer = null;
            this.errorBuffer = new StringBuffer();
        }
    }

    /**
     * 에러 메시지 가져오기
     *
     * @return the ErrorDesc
     */
    public String getErrorDesc() {
        return this.errorBuffer.toString();
    }

    /**
     * 에러 메시지 추가
     *
     * @param error
     */
    public void setErrorDesc(String error) {
        if (this.errorBuffer.length() < 1) {
            this.errorBuffer.append(error);
        } else {
            this.errorBuffer.append("\n");
            this.errorBuffer.append(error);
        }
    }
}
