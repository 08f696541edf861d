/*
 * Checked exception that stores only its message for callers to read.
 */
package kr.co.zenvenix.vguard2;

public class LicenseKeyNotFoundException extends Exception {
    public LicenseKeyNotFoundException(String message) {
        super(message);
    }
}
