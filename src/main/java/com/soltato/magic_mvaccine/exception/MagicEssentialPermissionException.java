/*
 * Checked exception carrying a message, for missing essential permissions.
 */
package com.soltato.magic_mvaccine.exception;

public class MagicEssentialPermissionException extends Exception {
    public MagicEssentialPermissionException(String message) {
        super(message);
    }
}
