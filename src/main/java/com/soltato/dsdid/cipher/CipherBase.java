/*
 * Base type for byte-array ciphers; its default encrypt and decrypt return empty arrays.
 */
package com.soltato.dsdid.cipher;

public abstract class CipherBase
{
	public byte[] encrypt(byte[] data) throws Exception { return new byte[]{}; }
	public byte[] decrypt(byte[] data) throws Exception { return new byte[]{}; }
}
