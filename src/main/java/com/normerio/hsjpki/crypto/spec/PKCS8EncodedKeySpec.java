/*
 * Wraps encoded key bytes by reference and labels them with the fixed format name PKCS#8.
 */
package com.normerio.hsjpki.crypto.spec;

public class PKCS8EncodedKeySpec extends EncodedKeySpec
{
    public byte[] encoded;

    public PKCS8EncodedKeySpec(byte[] encoded)
    {
        this.encoded = encoded;
    }


    @Override
    public final String getFormat()
    {
        return "PKCS#8";
    }


    @Override
    public byte[] getEncoded()
    {
        return this.encoded;
    }
}
