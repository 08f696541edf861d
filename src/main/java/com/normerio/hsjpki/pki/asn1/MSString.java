/*
 * Handles an ASN.1 string type whose content spends four bytes per character. decode keeps only
 * byte 3 of each four-byte group. writeContent emits each byte of the string's default-charset
 * encoding as a four-byte group with dest[3] set to that byte.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.support.ByteArrayUtil;
import com.normerio.hsjpki.pki.support.PemCodec;

import util.JsonErrorMessages;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MSString extends ASN1 {
    public String value;

    public MSString() {
        type = ASN1Type.msStringType;
    }

    @Override
    public void decode(InputStream in, int size) throws IOException {
        byte[] temp = readContent(in, size);
        // Integer division drops any bytes beyond a multiple of four: 14 content bytes are all
        // read but give 3 characters.
        size /= 4;
        byte[] chars = new byte[size];
        // each character occupies four bytes; only the lowest byte is kept
        for (int i = 0; i < size; i++)
            chars[i] = temp[i * 4 + 3];
        value = new String(chars);
    }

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
        return JsonErrorMessages.surround(new StringBuilder(String.valueOf(super.toString())).append("\""), value, "\"");
    }

    public MSString(String value) {
        this();
        this.value = value;
    }

    @Override
    public void writeContent(OutputStream out) throws IOException {
        byte[] src = value.getBytes();
        byte[] dest = new byte[4];
        int size = src.length;
        int l = size;
        // l starts at size and counts down, so groups are written from the last byte of src to the
        // first. For "AB", the group holding 0x42 is written before the group holding 0x41.
        while (l > 0) {
            ByteArrayUtil.clear(dest);
            dest[3] = src[l - 1];
            out.write(dest);
            l--;
        }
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
