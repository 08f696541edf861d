package com.normerio.hsjpki.pki.support;

/**
 * 부호화 관련 실행 예외
 */
public class CodecRuntimeException extends RuntimeException {
    /** 원인 */
    private Exception exception;

    /**
     * 이 객체에 대한 새 객체를 생성한다.
     */
    public CodecRuntimeException() {
        // Every constructor prints the stack trace when the exception is created, even if a caller
        // later catches it.
        printStackTrace();
    }

    /**
     * 지정된 원인으로 이 객체를 생성한다.
     *
     * @param e 원인
     */
    public CodecRuntimeException(Exception e) {
        // The cause is stored only in this field and not passed to super, so getCause() returns
        // null. Use getException() to get the cause.
        this.exception = e;
        printStackTrace();
    }

    /**
     * 이 객체를 생성한다.
     *
     * @param message 메시지
     */
    public CodecRuntimeException(String message) {
        super(message);
        printStackTrace();
    }

    /**
     * 지정된 메시지와 원인으로 이 객체를 생성한다.
     *
     * @param message 메시지
     * @param e       원인
     */
    public CodecRuntimeException(String message, Exception e) {
        super(message);
        this.exception = e;
        printStackTrace();
    }

    /**
     * 원인을 반환한다.
     *
     * @return 원인이 반환된다.
     */
    public Exception getException() {
        return exception;
    }
}
