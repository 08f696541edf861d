package com.normerio.hsjpki.common.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 	Interface used for encoding and decoding data
 * 
 * @see HexCodec
 */
public interface Codec {
    /**
     * Each method writes its result to out and returns the number of bytes written.
     */
    public int decode(String data, OutputStream out) throws IOException;
    public int decodeBytes(byte[] data, int start, int length, OutputStream out) throws IOException;
    public int encode(byte[] data, int start, int length, OutputStream out) throws IOException;
}
