/*
 * Models policy constraints as two int counters, with -1 marking an absent field. getValue emits
 * each present counter as an INTEGER under context tag 0 (requireExplicitPolicy) or 1
 * (inhibitPolicyMapping), and setValue reads them back by tag. Decoding accepts either an already
 * decoded ASN1 value or raw content bytes. toString prints only the present fields.
 */
package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;

import java.math.BigInteger;

/**
 * 설명: 인증서 정책의 제약 사항 구조
 */
public class PolicyConstraints extends X509BasicExtension {
    public static final ObjectID oid = new ObjectID("2.5.29.36", "PolicyConstraints");

    /**
     * -1 is the absent sentinel, so passing -1 to a setter removes that field from the encoding
     * and from toString.
     */
    public int requireExplicitPolicy = -1;
    public int inhibitPolicyMapping = -1;

    @Override
    public ObjectID getObjectId() {
        return oid;
    }


    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();

        if (requireExplicitPolicy != -1) {
            buf.append("인증서 정책 검사 요구: " + requireExplicitPolicy + "\n");
        }

        if (inhibitPolicyMapping != -1) {
            buf.append("인증서 정책 매핑 금지: " + inhibitPolicyMapping + "\n");
        }

        // 마지막 줄바꿈 제거
        if (buf.length() > 0) {
            // Each present line ends with one newline, so removing one character drops only the
            // last newline.
            buf.setLength(buf.length() - 1);
        }
        return buf.toString();
    }


    @Override
    public void setValue(ASN1 asn) throws X509ExtensionException {
        try {
            for (int i = 0; i < asn.countComponents(); i++) {
                ConSpec cs = (ConSpec) asn.getComponent(i);
                // Tags other than 0 and 1 are skipped, and a repeated tag overwrites the earlier
                // value.
                switch (cs.getType().getTagNumber()) {
                    case 0: {
                        // A decoded ASN1 value supplies its BigInteger directly; raw bytes are
                        // read as a big-endian two's-complement number, e.g. {0x01, 0x00} gives
                        // 256. intValue keeps only the low 32 bits of larger numbers.
                        requireExplicitPolicy = cs.getValue() instanceof ASN1
                                ? ((BigInteger) ((ASN1) cs.getValue()).getValue()).intValue()
                                : new BigInteger((byte[]) cs.getValue()).intValue();
                        break;
                    }

                    case 1: {
                        inhibitPolicyMapping = cs.getValue() instanceof ASN1
                                ? ((BigInteger) ((ASN1) cs.getValue()).getValue()).intValue()
                                : (new BigInteger((byte[]) cs.getValue())).intValue();
                        break;
                    }
                }
            }
        } catch (ASN1Exception ae) {
            // Only ASN1Exception is wrapped; a ClassCastException from an unexpected component
            // type propagates unchanged.
            throw new X509ExtensionException(ae.toString());
        }
    }

    public void setRequireExplicitPolicy(int skipCerts) {
        requireExplicitPolicy = skipCerts;
    }


    @Override
    public int hashCode() {
        return oid.hashCode();
    }


    @Override
    public ASN1 getValue() {
        Constructed seq = new SEQUENCE();

        if (requireExplicitPolicy != -1) {
            ConSpec cs = new ConSpec(0, new INTEGER(requireExplicitPolicy));
            seq.addComponent(cs);
        }

        if (inhibitPolicyMapping != -1) {
            ConSpec cs = new ConSpec(1, new INTEGER(inhibitPolicyMapping));
            seq.addComponent(cs);
        }

        return seq;
    }


    public void setInhibitPolicyMapping(int skipCerts) {
        inhibitPolicyMapping = skipCerts;
    }

    public int getRequireExplicitPolicy() {
        return requireExplicitPolicy;
    }


    public int getInhibitPolicyMapping() {
        return inhibitPolicyMapping;
    }


}
