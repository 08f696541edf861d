package dates;

/**
 * 버퍼에 문자열을 잇는 도우미.
 */
public final class JsonErrorMessages {

    private JsonErrorMessages() {
    }

    /** 버퍼 뒤에 값과 끝 문자열을 차례로 붙여 반환한다. */
    public static String append(StringBuilder buff, String value, String suffix) {
        return buff.append(value).append(suffix).toString();
    }
}
