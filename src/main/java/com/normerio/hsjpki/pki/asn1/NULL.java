/*
 * Represents the ASN.1 NULL value, which has no content. decode reads nothing, writeContent writes
 * nothing, setValue ignores its argument and getValue always returns null.
 */
package com.normerio.hsjpki.pki.asn1;

import java.io.InputStream;
import java.io.OutputStream;

public class NULL extends ASN1 {
    public NULL() {
        type = ASN1Type.nullType;
    }

    @Override
    public void decode(InputStream in, int size) { }

    @Override
    public void writeContent(OutputStream out) { }

    @Override
    public void setValue(Object value) { }

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public String toString() {
        return super.toString() + "null";
    }
}
