/*
 * Checked exception carrying a message, for an invalid license.
 */
package com.soltato.magic_mvaccine.exception;

public class MagicLicenseInvalidException extends Exception {
    public MagicLicenseInvalidException(String message) {
        super(message);
    }
}
