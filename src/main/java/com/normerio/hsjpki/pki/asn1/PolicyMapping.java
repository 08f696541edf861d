/*
 * Pairs an issuer-domain policy OID with a subject-domain policy OID. toAsn1 encodes them as a
 * two-element SEQUENCE, and fromAsn1 reads them back in the same order.
 */
package com.normerio.hsjpki.pki.asn1;

public class PolicyMapping implements ASN1Structure {
    public ObjectID issuerDomainPolicy;
    public ObjectID subjectDomainPolicy;

    /**
     * Leaves both fields null until fromAsn1 or direct assignment fills them.
     */
    public PolicyMapping() {
    }

    public PolicyMapping(ASN1 policyMapping) throws ASN1Exception {
        fromAsn1(policyMapping);
    }

    public PolicyMapping(ObjectID issuerDomainPolicy, ObjectID subjectDomainPolicy) {
        this.issuerDomainPolicy = issuerDomainPolicy;
        this.subjectDomainPolicy = subjectDomainPolicy;
    }

    @Override
    public ASN1 toAsn1() {
        Constructed result = new SEQUENCE();
        result.addComponent(this.issuerDomainPolicy);
        result.addComponent(this.subjectDomainPolicy);
        return result;
    }

    @Override
    public void fromAsn1(ASN1 asn1) throws ASN1Exception {
        // Only a wrong component type is turned into ASN1Exception. The shape of the input is not
        // otherwise checked, so components after the second are ignored.
        try {
            this.issuerDomainPolicy = (ObjectID) asn1.getComponent(0);
            this.subjectDomainPolicy = (ObjectID) asn1.getComponent(1);
        } catch (ClassCastException e) {
            throw new ASN1Exception("PolicyMapping이 없습니다.");
        }
    }

    public ObjectID getSubjectDomainPolicy() {
        return this.subjectDomainPolicy;
    }

    public ObjectID getIssuerDomainPolicy() {
        return this.issuerDomainPolicy;
    }

    @Override
    public String toString() {
        return "발급자 도메인 정책: " + this.issuerDomainPolicy.getName() + " <=> 소유자 도메인 정책: " + this.subjectDomainPolicy.getName();
    }
}
