/*
 * Holds one DidTable row as strings; getPriKey Base64-decodes the stored private key with default
 * flags.
 */
package com.soltato.provider.dbService;

import android.util.Base64;

public class DidRecord {
	public String did = null;
	public String didDoc = null;
	public String pubKey = null;
	public String priKey = null;

	public byte[] getPriKey() {
		return Base64.decode(priKey, 0);
	}
}
