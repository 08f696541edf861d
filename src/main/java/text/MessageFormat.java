package text;

/**
 * 앞 문자열, 값, 뒤 문자열을 잇는 도우미.
 */
public final class MessageFormat {

    private MessageFormat() {
    }

    /** 앞 문자열, 값, 뒤 문자열을 차례로 이어 반환한다. */
    public static String format(String prefix, Object value, String suffix) {
        return prefix + value + suffix;
    }

}
