/*
 * A JSON member that stores a single Proof under the "proof" key. Through ProofHolder, callers get
 * and set it without knowing the member's name.
 */
package com.soltato.dsdid.didprops.proof;

import com.soltato.dsdid.didprops.DidProps;
import com.soltato.dsdid.json.JsonMember;

/**
 * Proof 객체를 멤버로 가지는 객체에 대한 proof setter
 */
public class ProofContainer
        extends JsonMember<Proof>
        implements ProofHolder {

    public ProofContainer() {
        super(Proof.class, DidProps.NAME_PROOF);
    }

    @Override
    public Proof get() {
        return value();
    }

    @Override
    public void set(ProofMarker arg_pvalue) {
        // Any ProofMarker that is not a Proof fails this cast with ClassCastException.
        value((Proof)arg_pvalue);
    }
}
