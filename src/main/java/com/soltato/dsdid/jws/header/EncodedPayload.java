/*
 * An EncodedBytes with no members of its own; JwsSigner uses it to hold the base64url-encoded
 * protected header.
 */
package com.soltato.dsdid.jws.header;

import com.soltato.dsdid.jws.EncodedBytes;

public final class EncodedPayload extends EncodedBytes {
}
