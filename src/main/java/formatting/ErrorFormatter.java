package formatting;

/**
 * 예외 메시지를 접두 문자열과 잇는 도우미.
 */
public final class ErrorFormatter {

    private ErrorFormatter() {
    }

    /** 접두 문자열 뒤에 예외 메시지를 붙여 반환한다. */
    public static String appendMessage(Throwable e, StringBuilder prefix) {
        return prefix.append(e.getMessage()).toString();
    }


    /** 접두 문자열 뒤에 예외 메시지를 붙여 반환한다. */
    public static String appendError(Throwable e, StringBuilder prefix) {
        return prefix.append(e.getMessage()).toString();
    }

}
