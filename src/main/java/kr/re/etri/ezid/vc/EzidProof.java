package kr.re.etri.ezid.vc;

import com.soltato.dsdid.didprops.proof.Proof;

/*
 * proof type for ezID
 */
public class EzidProof extends Proof {
    /**
     * Every instance starts typed Ed25519Signature2018, and setType can still change it.
     */
    public EzidProof() {
        setType("Ed25519Signature2018");
    }
}
