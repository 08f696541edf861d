/*
 * Checked exception carrying a message, for a license over its limit.
 */
package com.soltato.magic_mvaccine.exception;

public class MagicLicenseOverException extends Exception {
    public MagicLicenseOverException(String message) {
        super(message);
    }
}
