/*
 * Holds the private key usage period as two optional ChoiceOfTime bounds. getValue emits each
 * non-null bound under context tag 0 (notBefore) or 1 (notAfter) inside a SEQUENCE, and setValue
 * reads them back by tag after applying the GeneralizedTime type to each tagged component. The
 * Date constructor also sets GeneralizedTime on each bound it creates.
 */
package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Type;
import com.normerio.hsjpki.pki.asn1.ChoiceOfTime;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;

import java.util.Date;

/**
 * 설명: 비공개 키 사용기간 지정
 * 사용자의 비공개키가 유효한 기간 지정
 */
public class PrivateKeyUsagePeriod extends X509BasicExtension {
    public static final ObjectID oid = new ObjectID("2.5.29.16", "PrivateKeyUsagePeriod");

    public ChoiceOfTime notBefore;
    public ChoiceOfTime notAfter;

    @Override
    public ObjectID getObjectId() {
        return oid;
    }

    public PrivateKeyUsagePeriod() {
    }

    public PrivateKeyUsagePeriod(Date notBefore, Date notAfter) {
        // A null Date leaves that bound null, and getValue then omits it.
        if (notBefore != null) {
            this.notBefore = new ChoiceOfTime(notBefore);
            this.notBefore.setTimeType(ASN1Type.generalizedTimeType);
        }

        if (notAfter != null) {
            this.notAfter = new ChoiceOfTime(notAfter);
            this.notAfter.setTimeType(ASN1Type.generalizedTimeType);
        }
    }

    @Override
    public void setValue(ASN1 asn) throws X509ExtensionException {
        try {
            for (int i = 0; i < asn.countComponents(); i++) {
                ConSpec cs = (ConSpec) asn.getComponent(i);
                // The type is applied to each component before its value is read; tags other than
                // 0 and 1 are read but ignored.
                cs.applyType(ASN1Type.generalizedTimeType);

                ASN1 timeVal = (ASN1) cs.getValue();
                switch (cs.getType().getTagNumber()) {
                    case 0: {
                        notBefore = new ChoiceOfTime(timeVal);
                        break;
                    }

                    case 1: {
                        notAfter = new ChoiceOfTime(timeVal);
                        break;
                    }
                }
            }
        } catch (ASN1Exception ae) {
            throw new X509ExtensionException(ae.toString());
        }
    }

    public Date getNotBefore() {
        // Throws NullPointerException when notBefore is absent, e.g. after decoding a sequence
        // that has only tag 1.
        return notBefore.getDate();
    }


    @Override
    public int hashCode() {
        return oid.hashCode();
    }

    public Date getNotAfter() {
        // Throws NullPointerException when notAfter is absent.
        return notAfter.getDate();
    }


    @Override
    public ASN1 getValue() {
        Constructed inner = new SEQUENCE();

        // Absent bounds are skipped, so an instance with neither bound encodes as an empty
        // SEQUENCE.
        if (notBefore != null) {
            ConSpec cs = new ConSpec(0, notBefore.toASN1(), true);
            inner.addComponent(cs);
        }

        if (notAfter != null) {
            ConSpec cs = new ConSpec(1, notAfter.toASN1(), true);
            inner.addComponent(cs);
        }

        return inner;
    }


    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        // A null bound prints as "null" through string concatenation.
        buf.append("유효기간 시작시각: " + notBefore + "\n");
        buf.append("유효기간 종료시각 : " + notAfter);
        return buf.toString();
    }


}
