/*
 * Defines the abstract base for key specs that expose an encoding and its format name.
 */
package com.normerio.hsjpki.crypto.spec;

public abstract class EncodedKeySpec implements KeySpec
{

    abstract public String getFormat();

    abstract public byte[] getEncoded();

}
