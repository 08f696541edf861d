/*
 * Builds a DID whose method-specific id is idlen random Base64Url characters.
 */
package com.soltato.dsdid;

import com.soltato.dsdid.utils.Base64Url;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

public class DIDGenerator {
	public static DID generate(String method, int idlen) throws UnsupportedEncodingException {
		SecureRandom random = new SecureRandom();
		// Base64 turns 3 bytes into 4 characters, so this always covers idlen: 10 gives 9 bytes,
		// 12 characters, cut to 10.
		byte[] randomBytes = new byte[(idlen / 4 + 1) * 3];
		random.nextBytes(randomBytes);
		String methodSpecificId = Base64Url.encode(randomBytes).substring(0, idlen);
		
		return new DID(method, methodSpecificId);
	}
}
