/*
 * Checked exception holding only a message; callers must declare or catch it.
 */
package kr.co.zenvenix.vguard2;

public class IntegrityCheckException extends Exception {
    public IntegrityCheckException(String message) {
        super(message);
    }
}
