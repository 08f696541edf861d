/*
 * Wraps an ASN.1 GeneralizedTime as raw text. decode reads exactly size content bytes into a
 * String, and writeContent writes that String's bytes back; the time is never parsed or checked
 * for format.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.support.PemCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GeneralizedTime extends ASN1 {
    public String value;

    public GeneralizedTime() {
        type = ASN1Type.generalizedTimeType;
    }

    @Override
    public void decode(InputStream in, int size) throws IOException {
        byte[] chars = readContent(in, size);
        value = new String(chars);
    }

    private static byte[] readContent(InputStream in, int size) throws IOException {
        // Reads in pieces of at most 8192 bytes, each filled by PemCodec.readFully, so a large
        // declared size is not allocated in one array up front. For size 20000 the pieces are
        // 8192, 8192 and 3616 bytes; size 0 returns an empty array.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(size, 8192));
        int remaining = size;
        while (remaining > 0) {
            byte[] chunk = new byte[Math.min(remaining, 8192)];
            PemCodec.readFully(chunk, in);
            buffer.write(chunk);
            remaining -= chunk.length;
        }
        return buffer.toByteArray();
    }

    public GeneralizedTime(String value) {
        this();
        this.value = value;
    }

    @Override
    public void writeContent(OutputStream out) throws IOException {
        // getBytes here and new String in decode both use the platform default charset.
        out.write(value.getBytes());
    }

    @Override
    public void setValue(Object value) {
        this.value = (String) value;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return super.toString() + value;
    }
}
