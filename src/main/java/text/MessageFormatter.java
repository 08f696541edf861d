package text;

/**
 * 문자열과 값을 잇는 도우미.
 */
public final class MessageFormatter {

    private MessageFormatter() {
    }

    /** 문자열 뒤에 값을 붙여 반환한다. */
    public static String format(String text, Object value) {
        return text + value;
    }

}
