package strings;

/**
 * 문자열을 잇는 도우미.
 */
public final class MessageFormatter {

    private MessageFormatter() {
    }

    /** 채움 문자열 뒤에 문자열을 붙여 반환한다(왼쪽 채움). */
    public static String combine(String text, String pad) {
        return pad + text;
    }
}
