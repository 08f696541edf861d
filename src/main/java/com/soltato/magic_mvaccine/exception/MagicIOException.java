/*
 * Checked exception carrying a message, for input/output errors.
 */
package com.soltato.magic_mvaccine.exception;

public class MagicIOException extends Exception {
    public MagicIOException(String message) {
        super(message);
    }
}
