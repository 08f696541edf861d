/*
 * Checked exception carrying a message, for an expired license.
 */
package com.soltato.magic_mvaccine.exception;

public class MagicLicenseExpireException extends Exception {
    public MagicLicenseExpireException(String message) {
        super(message);
    }
}
