package kr.re.etri.ezid.vc;

import com.soltato.dsdid.didprops.proof.a_2;
import com.soltato.dsdid.didprops.proof.b_2;
import com.soltato.dsdid.json.JsonMember;

/**
 * Holds one EzidProof under the member name "proof".
 */
public class EzidProofContainer extends JsonMember<EzidProof> implements a_2 {
    @Override
    public EzidProof get() {
        return value();
    }

    public EzidProofContainer() {
        super(EzidProof.class, "proof");
    }

    @Override
    public void set(b_2 proof) {
        // A proof of another class throws ClassCastException.
        value((EzidProof) proof);
    }
}
