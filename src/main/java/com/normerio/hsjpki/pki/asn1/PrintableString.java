/*
 * Holds an ASN.1 PrintableString as a Java String. decode reads the content bytes and writeContent
 * writes them back. A single zero byte stands for a null value in both directions, so null
 * round-trips.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.support.PemCodec;

import json.JsonErrorMessages;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PrintableString extends ASN1 {
    public String value;

    public PrintableString() {
        this.type = ASN1Type.printableStringType;
    }

    public PrintableString(String value) {
        this();
        this.value = value;
    }

    @Override
    public void decode(InputStream in, int contentLength) throws IOException {
        byte[] buf = readContent(in, contentLength);
        // a single zero byte stands for a null value
        if (contentLength == 1 && buf[0] == 0) {
            this.value = null;
        } else {
            // Bytes become characters with the platform default charset, the same charset getBytes
            // uses when writing.
            this.value = new String(buf);
        }
    }

    /**
     * Same piecewise read as in OctetString: up to 8192 bytes in one array, longer content in
     * 8192-byte pieces with a shorter last one. For example, 10000 bytes are read as 8192 then
     * 1808.
     */
    private static byte[] readContent(InputStream in, int length) throws IOException {
        int step = 8192;
        if (length <= step) {
            byte[] buf = new byte[length];
            PemCodec.readFully(buf, in);
            return buf;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(step);
        byte[] chunk = new byte[step];
        int remaining = length;
        while (remaining > 0) {
            int n = Math.min(remaining, step);
            if (n < chunk.length) {
                chunk = new byte[n];
            }
            PemCodec.readFully(chunk, in);
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    @Override
    public void writeContent(OutputStream os) throws IOException {
        if (this.value == null) {
            os.write(0);
        } else {
            os.write(this.value.getBytes());
        }
    }

    @Override
    public void setValue(Object value) {
        // Accepts only a String or null; any other type fails the cast.
        this.value = (String) value;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return JsonErrorMessages.concat(new StringBuilder(String.valueOf(super.toString())).append("\""), this.value, "\"");
    }
}
