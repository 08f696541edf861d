package com.soltato.dsdid.jws;

/**
 * payload for the jws(B format)
 */
public final class Payload extends EncodedBytes {
}
