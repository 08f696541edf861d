/*
 * Models a Verifiable Presentation as a signable JSON object whose field order is its output
 * order; credentials are nested VerifiableCredential objects held in a list member. sign fills and
 * stores a proof in the proof container and verify checks against it through SignableObject.
 */
package com.soltato.dsdid.vp;

import com.soltato.dsdid.didprops.DidProps;
import com.soltato.dsdid.didprops.IdProp;
import com.soltato.dsdid.didprops.TypeDefinition;
import com.soltato.dsdid.didprops.Types;
import com.soltato.dsdid.didprops.proof.Proof;
import com.soltato.dsdid.didprops.proof.ProofContainer;
import com.soltato.dsdid.json.member.JsonArrayList;
import com.soltato.dsdid.json.member.JsonString;
import com.soltato.dsdid.signature.SignableObject;
import com.soltato.dsdid.vc.VcContext;
import com.soltato.dsdid.vc.VerifiableCredential;

/**
 * Verifiable Presentation (@context, id, type, holder, verifiableCredential, proof)
 */
public class VerifiablePresentation extends SignableObject {
    private VcContext context = new VcContext();
    private IdProp id = new IdProp();
    private Types type = new Types();
    private JsonString holder = new JsonString(DidProps.NAME_HOLDER);
    private JsonArrayList<VerifiableCredential> verifiableCredential =
            new JsonArrayList<VerifiableCredential>(VerifiableCredential.class, DidProps.NAME_VERIFIABLE_CREDENTIAL);
    private ProofContainer proof = new ProofContainer();

    public VerifiablePresentation() {
        // The presentation type is the only type entry added by default.
        type.add(TypeDefinition.TYPE_VerifiablePresentation);
        // The credential list is always written as an array, even with one credential; type is
        // left in its default format.
        verifiableCredential.alwaysArrayFormat(true);
    }

    public String getId() {
        return id.value();
    }

    public void setId(String arg_id) {
        id.value(arg_id);
    }

    public String getHolder() {
        return holder.value();
    }

    public void setHolder(String arg_holder) {
        holder.value(arg_holder);
    }

    public void addVerifiableCredentials(VerifiableCredential vc) {
        verifiableCredential.add(vc);
    }

    public Proof getProof() {
        return proof.get();
    }

    public void sign(Proof proof, byte[] prikey) throws Exception {
        // this.proof is the container field; the proof parameter shadows it and is the proof being
        // added.
        signInto(this.proof, proof, prikey);
    }

    public boolean verify(byte[] pubkey) throws Exception {
        // proof here is the container field.
        return verifyWith(proof, pubkey);
    }
}
