package kr.co.zenvenix.vguard2;

/**
 * Stands where the SDK's string cipher was called (hosts, URLs, file names, request fields).
 * The key of that cipher is not in the tree, so nothing here decodes or encodes: every call
 * returns "". Hosts therefore come out empty, and the network calls built from them fail as the
 * code's own errors.
 */
public class StringDecoder {
    public static String decode(String hex) {
        return "";
    }

    public static String decrypt(String text) {
        return "";
    }

    public static String decodeContent(String text) {
        return "";
    }

    public static String encode(String text) {
        return "";
    }

    public static String encrypt(String text) {
        return "";
    }

    public static String toName(byte[][] chars) {
        return "";
    }
}
