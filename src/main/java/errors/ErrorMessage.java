package errors;

/**
 * 문자열과 예외 메시지를 잇는 도우미.
 */
public final class ErrorMessage {

    private ErrorMessage() {
    }

    /** 문자열 뒤에 예외 메시지를 붙여 반환한다. */
    public static String format(String text, Throwable e) {
        return text + e.getMessage();
    }
}
