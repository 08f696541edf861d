/*
 * Checked exception for PKCS structure errors, with or without a message.
 */
package com.normerio.hsjpki.pki.pkcs;

public class PKCSException extends Exception
{
    public PKCSException()
    {
        super();
    }

    public PKCSException(String mess)
    {
        super(mess);
    }
}
