/*
 * Checked exception carrying a message, for unexpected null values.
 */
package com.soltato.magic_mvaccine.exception;

public class MagicNullPointerException extends Exception {
    public MagicNullPointerException(String message) {
        super(message);
    }
}
