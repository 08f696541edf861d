/*
 * Checked exception carrying a message, for connectivity errors.
 */
package com.soltato.magic_mvaccine.exception;

public class MagicConnectivityException extends Exception {
    public MagicConnectivityException(String message) {
        super(message);
    }
}
