/*
 * Holds one policy qualifier in one of two forms, selected by policyQualifierId: a CPS URI, or a
 * user notice made of an optional organization with notice numbers and optional explicit text.
 * Each form has its own constructor, and the ASN1 constructor picks the form from the OID in
 * component 0. toAsn1 and toString branch on the same OID, so the fields that the chosen form does
 * not use stay null.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.support.CodecRuntimeException;

import text.IndexedLabel;

import java.math.BigInteger;

public class PolicyQualifierInfo {
    public ObjectID policyQualifierId;
    public String cpsUri;
    public String organization;
    /**
     * Set only together with organization: after the user-notice constructor both are null or both
     * are non-null.
     */
    public int[] noticeNumbers;
    public String explicitText;

    public PolicyQualifierInfo(String cpsUri) {
        this.policyQualifierId = ObjectID.cpsQualifierId;
        this.cpsUri = cpsUri;
        this.organization = null;
        this.noticeNumbers = null;
        this.explicitText = null;
    }

    public PolicyQualifierInfo(String organization, int[] noticeNumbers, String explicitText) {
        this.policyQualifierId = ObjectID.userNoticeQualifierId;
        this.organization = organization;
        this.noticeNumbers = noticeNumbers;
        // Organization and notice numbers are kept only as a pair, and a null in either clears
        // both. For example, ("Org", null, "text") keeps just the text.
        if (organization == null) {
            this.noticeNumbers = null;
        }
        if (this.noticeNumbers == null) {
            this.organization = null;
        }
        this.explicitText = explicitText;
        this.cpsUri = null;
    }

    public PolicyQualifierInfo(ASN1 policyQualifierInfo) throws ASN1Exception {
        if (!policyQualifierInfo.matchesType(ASN1Type.sequenceType)) {
            throw new ASN1Exception("PolicyQualifierInfo가 없습니다.");
        }
        ObjectID objectID = (ObjectID) policyQualifierInfo.getComponent(0);
        this.policyQualifierId = objectID;
        if (objectID.equals(ObjectID.cpsQualifierId)) {
            // The CPS value is taken as whatever String the component returns, without checking
            // its ASN.1 string type.
            this.cpsUri = (String) policyQualifierInfo.getComponent(1).getValue();
        } else if (this.policyQualifierId.equals(ObjectID.userNoticeQualifierId)) {
            ASN1 genericNotice = policyQualifierInfo.getComponent(1);
            // Notice components are told apart by type, not by position: a SEQUENCE is the notice
            // reference and a string is the explicit text. A later component of the same kind
            // overwrites an earlier one.
            for (int i = 0; i < genericNotice.countComponents(); i++) {
                ASN1 info = genericNotice.getComponent(i);
                if (info.matchesType(ASN1Type.sequenceType)) {
                    this.organization = (String) info.getComponent(0).getValue();
                    ASN1 noticeNum = info.getComponent(1);
                    this.noticeNumbers = new int[noticeNum.countComponents()];
                    for (int j = 0; j < noticeNum.countComponents(); j++) {
                        // Each INTEGER arrives as a BigInteger and is narrowed with intValue,
                        // which keeps only the low 32 bits.
                        this.noticeNumbers[j] = ((BigInteger) noticeNum.getComponent(j).getValue()).intValue();
                    }
                } else if (info.matchesType(ASN1Type.visibleStringType) || info.matchesType(ASN1Type.generalStringType) || info.matchesType(ASN1Type.uniStringType)) {
                    this.explicitText = (String) info.getValue();
                } else {
                    throw new ASN1Exception("알 수 없는 사용자 공지(UserNotice)입니다.");
                }
            }
        } else {
            throw new ASN1Exception("알 수 없는 정책 한정 식별자(policyQualifierId)입니다.");
        }
    }

    public ObjectID getPolicyQualifierId() {
        return this.policyQualifierId;
    }

    public String getCpsUri() {
        return this.cpsUri;
    }

    public String getOrganization() {
        return this.organization;
    }

    public String getExplicitText() {
        return this.explicitText;
    }

    public int[] getNoticeNumbers() {
        return this.noticeNumbers;
    }

    public ASN1 toAsn1() {
        ASN1 userNotice;
        Constructed result = new SEQUENCE();
        result.addComponent(this.policyQualifierId);
        if (this.policyQualifierId.equals(ObjectID.cpsQualifierId)) {
            // CPS URIs are always written as IA5String.
            userNotice = new IA5String(this.cpsUri);
        } else if (this.policyQualifierId.equals(ObjectID.userNoticeQualifierId)) {
            SEQUENCE userNotice2 = new SEQUENCE();
            // The notice reference is written only when organization is set, and it relies on
            // noticeNumbers having been set with it.
            if (this.organization != null) {
                Constructed noticeRef = new SEQUENCE();
                noticeRef.addComponent(new IA5String(this.organization));
                Constructed noticeNum = new SEQUENCE();
                for (int i = 0; i < this.noticeNumbers.length; i++) {
                    noticeNum.addComponent(new INTEGER(this.noticeNumbers[i]));
                }
                noticeRef.addComponent(noticeNum);
                userNotice2.addComponent(noticeRef);
            }
            if (this.explicitText != null) {
                // Explicit text is always written as VisibleString, even when it was parsed from a
                // general or universal string.
                userNotice2.addComponent(new VisibleString(this.explicitText));
            }
            userNotice = userNotice2;
        } else {
            // An unknown qualifier id throws an unchecked exception here, whereas parsing throws
            // ASN1Exception.
            throw new CodecRuntimeException("알 수 없는 policyQualifierId입니다.");
        }
        result.addComponent(userNotice);
        return result;
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append("정책 한정 식별자: " + this.policyQualifierId.getName() + "\n");
        if (this.policyQualifierId.equals(ObjectID.cpsQualifierId)) {
            result.append("CPS URI: " + this.cpsUri + "\n");
        } else {
            if (this.organization != null) {
                result.append("기관명: " + this.organization + "\n");
            }
            if (this.noticeNumbers != null) {
                for (int i = 0; i < this.noticeNumbers.length; i++) {
                    result.append(IndexedLabel.build("공지번호[", i, "]: ").append(this.noticeNumbers[i]).append("\n").toString());
                }
            }
            if (this.explicitText != null) {
                result.append("사용자 공지: " + this.explicitText + "\n");
            }
        }
        // Removes the final newline; the id line guarantees there is at least one.
        result.setLength(result.length() - 1);
        return result.toString();
    }
}
