/*
 * Models the name constraints extension as two optional GeneralSubtree arrays, where null means
 * absent. getValue wraps each non-null array in a SEQUENCE under context tag 0 (permitted) or 1
 * (excluded) inside an outer SEQUENCE, and setValue reverses this by dispatching on each
 * component's tag number. A null array is skipped in both encoding and toString, while an empty
 * array is still encoded. Decoding and encoding failures are rethrown as X509ExtensionException
 * carrying only the original exception's text.
 */
package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.GeneralSubtree;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;

/**
 * 설명: NameConstraints 정보 ASN.1 구조
 * NameConstraints ::= SEQUENCE {
 * 	        permittedSubtrees [0] GeneralSubtrees OPTIONAL,
 * 	        excludedSubtrees  [1] GeneralSubtrees OPTIONAL }
 */
public class NameConstraints extends X509BasicExtension {
    public static final ObjectID oid = new ObjectID("2.5.29.30", "NameConstraints");
    public GeneralSubtree[] permittedSubtrees;
    public GeneralSubtree[] excludedSubtrees;

    @Override
    public ObjectID getObjectId() {
        return oid;
    }

    @Override
    public ASN1 getValue() throws X509ExtensionException {
        // Components are added in tag order, permitted before excluded.
        Constructed seq = new SEQUENCE();

        try {
            if (permittedSubtrees != null) {
                SEQUENCE s = new SEQUENCE(permittedSubtrees);
                ConSpec cs = new ConSpec(0, s);
                seq.addComponent(cs);
            }

            if (excludedSubtrees != null) {
                SEQUENCE s = new SEQUENCE(excludedSubtrees);
                ConSpec cs = new ConSpec(1, s);
                seq.addComponent(cs);
            }

            return seq;
        } catch (ASN1Exception ae) {
            throw new X509ExtensionException(ae.toString());
        }
    }

    @Override
    public void setValue(ASN1 asn) throws X509ExtensionException {
        try {
            // Each component is cast to ConSpec; a component of another type throws
            // ClassCastException, which the catch below converts.
            for (int i = 0; i < asn.countComponents(); i++) {
                ConSpec cs = (ConSpec) asn.getComponent(i);
                // Tag numbers other than 0 and 1 are ignored, and a repeated tag overwrites the
                // array read earlier.
                switch (cs.getType().getTagNumber()) {
                    case 0: {
                        permittedSubtrees = (GeneralSubtree[]) SEQUENCE.readStructures((ASN1) cs.getValue(), GeneralSubtree.class);
                        break;
                    }

                    case 1: {
                        excludedSubtrees = (GeneralSubtree[]) SEQUENCE.readStructures((ASN1) cs.getValue(), GeneralSubtree.class);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including failed casts and decoding errors, becomes an
            // X509ExtensionException holding its toString text.
            throw new X509ExtensionException(e.toString());
        }
    }

    public void setPermittedSubtrees(GeneralSubtree[] trees) {
        permittedSubtrees = trees;
    }

    public void setExcludedSubtrees(GeneralSubtree[] trees) {
        excludedSubtrees = trees;
    }

    @Override
    public int hashCode() {
        return oid.hashCode();
    }

    public GeneralSubtree[] getPermittedSubtrees() {
        return permittedSubtrees;
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();

        if (permittedSubtrees != null) {
            buf.append("허용된 서브트리:\n    ");
            // Entries are numbered from 1, e.g. "(1) ..." then "(2) ...", each followed by a
            // newline and four spaces.
            for (int i = 0; i < permittedSubtrees.length; i++) {
                buf.append("(");
                buf.append((i + 1) + ") ");
                buf.append(permittedSubtrees[i]);
                buf.append("\n    ");
            }
        }

        if (excludedSubtrees != null) {
            buf.append("제외된 서브트리:\n    ");
            for (int i = 0; i < excludedSubtrees.length; i++) {
                buf.append("(");
                buf.append((i + 1) + ") ");
                buf.append(excludedSubtrees[i]);
                buf.append("\n    ");
            }
        }

        // 마지막 줄바꿈과 들여쓰기 제거
        if (buf.length() > 0) {
            // Every header and entry ends with "\n    ", which is five characters, so cutting five
            // removes just the trailing break and indent.
            buf.setLength(buf.length() - 5);
        }
        return buf.toString();
    }

    public GeneralSubtree[] getExcludedSubtrees() {
        return excludedSubtrees;
    }


}
