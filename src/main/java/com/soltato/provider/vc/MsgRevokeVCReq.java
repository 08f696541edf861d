/*
 * Signed request naming one credential by "vcId", with the same two-entry "@context", a "tid"
 * member and one proof. sign stores the Proof that ProofSigner returns for the current
 * to-be-signed JSON and a private key, and verify checks it with a public key. Unlike
 * MsgPortalIdVCReq and MsgEmpolyeeIdVCReq, getRequesterId and getVerificationMethod declare throws
 * Exception, so callers must handle it.
 */
package com.soltato.provider.vc;

import com.soltato.dsdid.DID;
import com.soltato.dsdid.didprops.proof.Proof;
import com.soltato.dsdid.didprops.proof.ProofContainer;
import com.soltato.dsdid.json.member.JsonArrayList;
import com.soltato.dsdid.json.member.JsonString;
import com.soltato.dsdid.signature.ProofSigner;
import com.soltato.dsdid.signature.SignableObject;

public class MsgRevokeVCReq extends SignableObject {
    private JsonArrayList<String> context = new JsonArrayList<String>(String.class, "@context");
    private JsonString vcId = new JsonString("vcId");

    // 이 값은 null 이면 안된다!!!
    private ProofContainer proof = new ProofContainer();
    private JsonString tid = new JsonString("tid");

    public MsgRevokeVCReq() {
        context.add("https://www.w3.org/2018/credentials/v1");
        context.add("https://www.did-issuer.example/vc");
    }

    public Proof getProof() {
        return proof.get();
    }

    /**
     * Reads the stored proof's verification method and returns DID.getInstance's parse of it as a
     * string, so sign must have run first.
     */
    public String getRequesterId() throws Exception {
        DID did = DID.getInstance(proof.get().getVerificationMethod());
        return did.toString();
    }

    public String getTid() {
        return tid.value();
    }

    public String getVcId() {
        return vcId.value();
    }

    public String getVerificationMethod() throws Exception {
        return proof.get().getVerificationMethod();
    }

    public void setTid(String tid) {
        this.tid.value(tid);
    }

    public void setVcId(String vcId) {
        this.vcId.value(vcId);
    }

    public void sign(Proof proof, byte[] prikey) throws Exception {
        if(proof == null)
            throw new NullPointerException("proof is null.");
        if(prikey == null)
            throw new NullPointerException("private key is null.");

        proof = new ProofSigner().sign(getToBeSignedJson(), proof, prikey);
        this.proof.set(proof);
    }

    /**
     * Fails with NullPointerException when no proof is stored or the key is null, before
     * ProofSigner is ever called.
     */
    public boolean verify(byte[] pubkey) throws Exception {
        if(proof == null || proof.get() == null)
            throw new NullPointerException("proof is null.");
        if(pubkey == null)
            throw new NullPointerException("private key is null.");

        return new ProofSigner().verify(getToBeSignedJson(), proof.get(), pubkey);

    }
}
