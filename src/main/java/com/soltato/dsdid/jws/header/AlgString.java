/*
 * A JsonString whose constructor passes a fixed argument up; ProtectedHeader holds one for its
 * algorithm.
 */
package com.soltato.dsdid.jws.header;

import com.soltato.dsdid.json.member.JsonString;

public final class AlgString extends JsonString {
	public AlgString() {
		super("");
	}
}
