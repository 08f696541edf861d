/*
 * Single-slot proof holder stored under the JSON name proof and typed to EzidProof.
 */
package kr.re.etri.ezid.vc;

import com.soltato.dsdid.didprops.proof.ProofHolder;
import com.soltato.dsdid.didprops.proof.ProofMarker;
import com.soltato.dsdid.json.JsonMember;

public class EzidProofContainer extends JsonMember<EzidProof> implements ProofHolder {
    @Override
    public EzidProof get() {
        return value();
    }

    public EzidProofContainer() {
        super(EzidProof.class, "proof");
    }

    @Override
    public void set(ProofMarker proof) {
        // The cast means any ProofMarker that is not an EzidProof throws ClassCastException.
        value((EzidProof) proof);
    }
}
