/*
 * Lists scan, removal and update outcomes. Each carries a MagicResultType category, a name string
 * equal to the constant's own name, and a Korean message for display.
 */
package com.soltato.magic_mvaccine;

public enum MagicResult {
    /**
     * The trailing numbers match ordinals, so inserting a constant above another shifts every
     * ordinal that follows.
     */
    RESULT_OK(MagicResultType.OnSuccess, "RESULT_OK", "악성코드 검출되지 않음"), //0
    MALWARE_DELETE_SUCCESS(MagicResultType.OnSuccess, "MALWARE_DELETE_SUCCESS", "악성코드 삭제 성공"), //1
    UPDATE_ERROR_NETWORKT(MagicResultType.OnFailure, "UPDATE_ERROR_NETWORKT", "네트워크 에러"), //2
    UPDATE_ERROR_NETWORK_TIME_OUT(MagicResultType.OnFailure, "UPDATE_ERROR_NETWORK_TIME_OUT", "네트워크 시간초과"),
    UPDATE_ERROR_LICENSE(MagicResultType.OnFailure, "UPDATE_ERROR_LICENSE", "라이선스 검증 실패"),
    UPDATE_ERROR_UNKNOWN(MagicResultType.OnFailure, "UPDATE_ERROR_UNKNOWN", "패턴 업데이트 실패"),
    /**
     * USER_CANCEL and ROOTING_DEVICE share the OnDetected category with real detections, so the
     * category alone does not separate them.
     */
    USER_CANCEL(MagicResultType.OnDetected, "USER_CANCEL", "사용자 취소"),
    DETECTED(MagicResultType.OnDetected, "DETECTED", "악성코드 검출"),
    REMAINED_MALWARE_DATA(MagicResultType.OnDetected, "REMAINED_MALWARE_DATA", "악성코드 데이터가 남아있음"),
    ROOTING_DEVICE(MagicResultType.OnDetected, "ROOTING_DEVICE", "루팅된 단말");

    String message;
    private String resultName;
    MagicResultType type;

    private MagicResultType getType() {
        return this.type;
    }

    private void setMessage(String msg) {
        this.message = msg;
    }

    private MagicResult(MagicResultType resultType, String resultName, String msg) {
        this.type = resultType;
        this.resultName = resultName;
        this.message = msg;
    }

    public final String getMsg() {
        return this.message;
    }

    public final String getResultName() {
        return this.resultName;
    }
}
