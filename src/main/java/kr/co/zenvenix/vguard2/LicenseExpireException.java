/*
 * Checked exception that carries only a message, with no cause attached.
 */
package kr.co.zenvenix.vguard2;

public class LicenseExpireException extends Exception {
    public LicenseExpireException(String message) {
        super(message);
    }
}
