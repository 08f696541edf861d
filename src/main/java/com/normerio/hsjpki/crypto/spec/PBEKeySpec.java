/*
 * Wraps a password character array, which is kept and returned by reference without copying.
 */
package com.normerio.hsjpki.crypto.spec;

public class PBEKeySpec implements KeySpec
{
    public char[] password;


    public PBEKeySpec(char[] password)
    {
        this.password = password;
    }


    public char[] getPassword()
    {
        return this.password;
    }
}
