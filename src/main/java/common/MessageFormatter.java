package common;

/**
 * Joins a message text and a value into one string.
 */
public class MessageFormatter {
    public static String format(String message, Object value) {
        return message + value;
    }
}
