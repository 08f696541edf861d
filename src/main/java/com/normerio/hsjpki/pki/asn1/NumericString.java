/*
 * Wraps an ASN.1 NumericString as a Java String. decode turns the size content bytes into text
 * with the platform default charset, and writeContent writes that text's bytes back. The
 * characters are not checked to be digits or spaces.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.support.PemCodec;

import util.JsonErrorMessages;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NumericString extends ASN1 {
    public String value;

    public NumericString() {
        type = ASN1Type.numericStringType;
    }

    @Override
    public void decode(InputStream in, int size) throws IOException {
        byte[] chars = readContent(in, size);
        value = new String(chars);
    }

    /**
     * Reads content in chunks of at most 8192 bytes through PemCodec.readFully, so the buffer
     * grows chunk by chunk rather than being sized from the declared length at once. For example,
     * 16385 bytes come as 8192, 8192 and 1.
     */
    private static byte[] readContent(InputStream in, int size) throws IOException {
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

    @Override
    public String toString() {
        // Builds the base type text plus an opening quote, then passes that builder, value and a
        // closing quote to JsonErrorMessages.surround.
        return JsonErrorMessages.surround(new StringBuilder(String.valueOf(super.toString())).append("\""), value, "\"");
    }

    public NumericString(String value) {
        this();
        this.value = value;
    }

    @Override
    public void writeContent(OutputStream out) throws IOException {
        // value must be set before encoding, or getBytes throws NullPointerException.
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
}
