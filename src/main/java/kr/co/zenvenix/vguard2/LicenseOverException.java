/*
 * Checked exception carrying a message only, so callers must handle it.
 */
package kr.co.zenvenix.vguard2;

public class LicenseOverException extends Exception {
    public LicenseOverException(String message) {
        super(message);
    }
}
