/*
 * A JSON string member stored under "proofPurpose", along with the purpose values it can be given.
 */
package com.soltato.dsdid.didprops.proof;

import com.soltato.dsdid.didprops.DidProps;
import com.soltato.dsdid.json.member.JsonString;

public class ProofPurpose extends JsonString {

    /**
     * These are suggested values only; value(...) does not check input against them.
     */
    public static final String ASSERTION_METHOD = "assertionMethod";
    public static final String AUTHENTICATION = "authentication";
    public static final String CONTRACT_AGREEMENT = "contractAgreement";
    public static final String KEY_AGREEMENT = "keyAgreement";

    public ProofPurpose() {
        super(DidProps.NAME_PROOF_PURPOSE);
    }
}
