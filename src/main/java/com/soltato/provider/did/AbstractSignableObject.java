/*
 * Base for signed request messages: one proof is kept in a ProofContainer. sign fills it through
 * ProofSigner from the subclass's to-be-signed JSON and a private key, and verify checks it
 * against a public key. sign or setProof must run before getVerificationMethod or verify.
 */
package com.soltato.provider.did;

import com.soltato.dsdid.didprops.proof.Proof;
import com.soltato.dsdid.didprops.proof.ProofContainer;
import com.soltato.dsdid.signature.ProofSigner;
import com.soltato.dsdid.signature.SignableObject;

public abstract class AbstractSignableObject extends SignableObject {

    // 이 값은 null 이면 안된다!!!
    private ProofContainer proof = new ProofContainer();

    public Proof getProof() {
        return proof.get();
    }

    public String getVerificationMethod() {
        return proof.get().getVerificationMethod();
    }

    public void setProof(Proof proof) {this.proof.set(proof);}

    /**
     * Null arguments fail before any signing, and the Proof that ProofSigner returns is the one
     * that gets stored.
     */
    public void sign(Proof proof, byte[] prikey) throws Exception {
        if(proof == null)
            throw new NullPointerException("proof is null.");
        if(prikey == null)
            throw new NullPointerException("private key is null.");

        proof = new ProofSigner().sign(getToBeSignedJson(), proof, prikey);
        this.proof.set(proof);
    }

    public boolean verify(byte[] pubkey) throws Exception {
        if(proof == null || proof.get() == null)
            throw new NullPointerException("proof is null.");
        if(pubkey == null)
            throw new NullPointerException("public key is null.");

        return new ProofSigner().verify(getToBeSignedJson(), proof.get(), pubkey);

    }
}
