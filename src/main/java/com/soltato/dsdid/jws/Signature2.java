package com.soltato.dsdid.jws;

/**
 * signature for the jws(B format)
 */
public final class Signature2 extends EncodedBytes {
}
