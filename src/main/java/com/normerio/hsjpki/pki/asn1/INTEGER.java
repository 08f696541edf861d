/*
 * Wraps an ASN.1 INTEGER as a BigInteger. The content bytes are read as big-endian two's
 * complement and written back with BigInteger.toByteArray, so decode and writeContent mirror each
 * other.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.support.PemCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;

public class INTEGER extends ASN1 {
    public BigInteger value;

    public INTEGER() {
        type = ASN1Type.integerType;
    }

    @Override
    public void decode(InputStream in, int size) throws IOException {
        byte[] bytes = readContent(in, size);
        // BigInteger(byte[]) reads two's complement: 0xFF gives -1 and 0x00 0xFF gives 255. Zero
        // content bytes make it throw NumberFormatException.
        value = new BigInteger(bytes);
    }

    private static byte[] readContent(InputStream in, int size) throws IOException {
        // Chunked read of at most 8192 bytes per pass via PemCodec.readFully. For example, 10000
        // bytes arrive as 8192 then 1808.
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

    public INTEGER(int i) {
        this();
        value = BigInteger.valueOf(i);
    }

    @Override
    public void writeContent(OutputStream out) throws IOException {
        // toByteArray gives the shortest two's-complement form, so 128 writes 0x00 0x80 and 0
        // writes a single 0x00.
        out.write(value.toByteArray());
    }

    public INTEGER(BigInteger v) {
        this();
        value = v;
    }

    @Override
    public void setValue(Object value) {
        this.value = (java.math.BigInteger) value;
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
