/*
 * Checked exception carrying a message, for operations that time out.
 */
package com.soltato.magic_mvaccine.exception;

public class MagicTimeoutException extends Exception {
    public MagicTimeoutException(String message) {
        super(message);
    }
}
