/*
 * Checked exception with just a message; it must be declared or caught.
 */
package kr.co.zenvenix.vguard2;

public class LicenseInvalidException extends Exception {
    public LicenseInvalidException(String message) {
        super(message);
    }
}
