/*
 * Joins two strings in order; a null argument appears as "null".
 */
package util;

public class AlgorithmList {
    public static String concat(String first, String second) {
        return first + second;
    }
}
