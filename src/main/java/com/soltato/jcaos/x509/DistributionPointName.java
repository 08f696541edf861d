/*
 * Wraps a parsed distribution point name structure and exposes its DER encoding and its full or
 * relative name entries as lists of X509NameEntry. Instances are built from DER bytes, from an
 * existing structure, or from an existing wrapper.
 */
package com.soltato.jcaos.x509;

import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.x509.DistributionPointNameStructure;
import com.soltato.jcaos.asn1.x509.NameEntrySequence;

import java.io.IOException;
import java.util.ArrayList;

public class DistributionPointName {
    DistributionPointNameStructure name;

    public DistributionPointName(DistributionPointNameStructure structure) {
        this.name = structure;
    }

    /**
     * A byte array is parsed as DER, an existing wrapper is returned as the same object rather
     * than copied, and a structure is wrapped. Any other type, including null, raises
     * IllegalArgumentException.
     */
    public static DistributionPointName getInstance(Object obj) throws IOException {
        if (obj instanceof byte[]) {
            return new DistributionPointName((byte[]) obj);
        }
        if (obj instanceof DistributionPointName) {
            return (DistributionPointName) obj;
        }
        if (obj instanceof DistributionPointNameStructure) {
            return new DistributionPointName((DistributionPointNameStructure) obj);
        }
        throw new IllegalArgumentException("unknown object.");
    }

    /**
     * Reads the first ASN.1 object from the bytes and hands it to the structure's converter.
     */
    public DistributionPointName(byte[] data) throws IOException {
        this(DistributionPointNameStructure.getInstance(new ASN1InputStream(data).readObject()));
    }

    public static DistributionPointName getInstance(byte[] data) throws IOException {
        return new DistributionPointName(data);
    }

    public byte[] getEncoded() {
        return this.name.getDEREncoded();
    }

    /**
     * Returns null, not an empty list, when the structure has no full-name form, so callers can
     * tell an absent choice from an empty one. Each entry is wrapped in a new X509NameEntry, and a
     * nonzero static X509Certificate.controlFlag stops the loop after the first entry.
     */
    public ArrayList getFullNames() {
        int flag = X509Certificate.controlFlag;
        if (this.name.getFullNames() == null) {
            return null;
        }
        NameEntrySequence entries = this.name.getFullNames();
        ArrayList list = new ArrayList();
        for (int i = 0; i < entries.size(); i++) {
            list.add(new X509NameEntry(entries.getEntryAt(i)));
            if (flag != 0) {
                break;
            }
        }
        return list;
    }

    /**
     * Works like getFullNames, but on the relative-name form.
     */
    public ArrayList getRelativeNames() {
        int flag = X509Certificate.controlFlag;
        if (this.name.getRelativeNames() == null) {
            return null;
        }
        NameEntrySequence entries = this.name.getRelativeNames();
        ArrayList list = new ArrayList();
        for (int i = 0; i < entries.size(); i++) {
            list.add(new X509NameEntry(entries.getEntryAt(i)));
            if (flag != 0) {
                break;
            }
        }
        return list;
    }
}
