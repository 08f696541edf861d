package text;

/**
 * 번호가 붙은 이름표를 만드는 도우미.
 */
public final class IndexedLabel {

    private IndexedLabel() {
    }

    /** 앞 문자열, 번호, 뒤 문자열을 이은 버퍼를 반환한다. */
    public static StringBuilder build(String prefix, int index, String suffix) {
        return new StringBuilder(prefix).append(index).append(suffix);
    }
}
