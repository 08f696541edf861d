/*
 * Models one certificate policy entry: a policy OID plus an optional list of qualifiers. The ASN1
 * constructor reads a SEQUENCE whose first component is the OID and whose second, when present, is
 * a sequence of qualifiers, each parsed by PolicyQualifierInfo. toAsn1 rebuilds the same shape,
 * and toString prints it line by line.
 */
package com.normerio.hsjpki.pki.asn1;

import text.IndexedLabel;

public class PolicyInfo {
    public ObjectID policyId;
    /**
     * Null when the parsed sequence had no second component, or when the object was built without
     * qualifiers.
     */
    public PolicyQualifierInfo[] qualifiers;

    public PolicyInfo(ASN1 policyInfo) throws ASN1Exception {
        if (!policyInfo.matchesType(ASN1Type.sequenceType)) {
            throw new ASN1Exception("PolicyInfo가 없습니다.");
        }
        this.policyId = (ObjectID) policyInfo.getComponent(0);
        // Qualifiers are read only when the sequence has exactly two components; any other count
        // leaves them null.
        if (policyInfo.countComponents() == 2) {
            ASN1 qualifierObj = policyInfo.getComponent(1);
            this.qualifiers = new PolicyQualifierInfo[qualifierObj.countComponents()];
            for (int i = 0; i < qualifierObj.countComponents(); i++) {
                PolicyQualifierInfo qualifier = new PolicyQualifierInfo(qualifierObj.getComponent(i));
                this.qualifiers[i] = qualifier;
            }
        }
    }

    public PolicyInfo(ObjectID policyId, PolicyQualifierInfo[] qualifiers) {
        this.policyId = policyId;
        this.qualifiers = qualifiers;
    }

    public ASN1 toAsn1() {
        Constructed result = new SEQUENCE();
        result.addComponent(this.policyId);
        PolicyQualifierInfo[] policyQualifierInfoArr = this.qualifiers;
        // The qualifier sequence is left out for both null and an empty array, so an empty array
        // does not round-trip as an empty sequence.
        if (policyQualifierInfoArr != null && policyQualifierInfoArr.length != 0) {
            Constructed policyQualifier = new SEQUENCE();
            int i = 0;
            while (true) {
                PolicyQualifierInfo[] policyQualifierInfoArr2 = this.qualifiers;
                if (i < policyQualifierInfoArr2.length) {
                    policyQualifier.addComponent(policyQualifierInfoArr2[i].toAsn1());
                    i++;
                } else {
                    result.addComponent(policyQualifier);
                    return result;
                }
            }
        } else {
            return result;
        }
    }

    public ObjectID getPolicyId() {
        return this.policyId;
    }

    public PolicyQualifierInfo[] getQualifiers() {
        return this.qualifiers;
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append("정책 식별자: " + this.policyId.getName() + "\n");
        if (this.qualifiers != null) {
            for (int i = 0; i < this.qualifiers.length; i++) {
                result.append(IndexedLabel.build("정책 한정자[", i, "]: ").append(this.qualifiers[i]).append("\n").toString());
            }
        }
        // Drops the trailing newline; the policy line is always appended first, so there is always
        // a newline to drop.
        result.setLength(result.length() - 1);
        return result.toString();
    }
}
