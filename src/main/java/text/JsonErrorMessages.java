package text;

/**
 * Appends a value and a closing text to a message being built.
 */
public class JsonErrorMessages {
    public static String appendLast(StringBuilder sb, Object value, String tail) {
        return sb.append(value).append(tail).toString();
    }

    public static String appendAll(StringBuilder sb, Object value, String tail) {
        return sb.append(value).append(tail).toString();
    }
}
