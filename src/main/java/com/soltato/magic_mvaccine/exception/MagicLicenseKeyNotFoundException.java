/*
 * Checked exception carrying a message, for a license key not found.
 */
package com.soltato.magic_mvaccine.exception;

public class MagicLicenseKeyNotFoundException extends Exception {
    public MagicLicenseKeyNotFoundException(String message) {
        super(message);
    }
}
