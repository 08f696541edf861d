/*
 * Checked exception carrying a message, for failed integrity checks.
 */
package com.soltato.magic_mvaccine.exception;

public class MagicIntegrityCheckException extends Exception {
    public MagicIntegrityCheckException(String message) {
        super(message);
    }
}
