/*
 * Wraps encoded key bytes by reference and labels them with the fixed format name X.509, in the
 * same way as the PKCS#8 spec.
 */
package com.normerio.hsjpki.crypto.spec;

public class X509EncodedKeySpec extends EncodedKeySpec
{
    public byte[] encoded;

    public X509EncodedKeySpec(byte[] encodedKey)
    {
        this.encoded = encodedKey;
    }


    @Override
    public final String getFormat()
    {
        return "X.509";
    }


    @Override
    public byte[] getEncoded()
    {
        return this.encoded;
    }
}
