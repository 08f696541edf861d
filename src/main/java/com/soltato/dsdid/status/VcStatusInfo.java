/*
 * One entry of a status list: a claim status, its issuer, an issue date and a proof, signed and
 * verified as a unit through ProofSigner. The claim accessors reach into a single ClaimStatus
 * created by the constructor and change it in place. A fresh entry can therefore be filled field
 * by field without building a ClaimStatus first. CredentialStatusList2017 finds entries by the
 * claim id read here.
 */
package com.soltato.dsdid.status;

import com.soltato.dsdid.didprops.IssuerProp;
import com.soltato.dsdid.didprops.proof.Proof;
import com.soltato.dsdid.didprops.proof.ProofContainer;
import com.soltato.dsdid.json.member.JsonDate;
import com.soltato.dsdid.signature.ProofSigner;
import com.soltato.dsdid.signature.SignableObject;

import java.util.Date;

public class VcStatusInfo extends SignableObject {
    private ClaimStatusContainable claimStatus  = new ClaimStatusContainer();
    private IssuerProp             issuer       = new IssuerProp();
    private JsonDate               issued       = new JsonDate("issued");
    private ProofContainer         proof        = new ProofContainer();

    public VcStatusInfo() {
        // Installing an empty ClaimStatus up front lets setClaimId and the other claim accessors
        // run on a new entry without a null check.
        claimStatus.set(new ClaimStatus());
        proof.deleteIfNull();
        proof.errorIfNull(false);
    }

    public String getClaimId() {
        ClaimStatus claim = claimStatus.get();
        return (claim.getId());
    }

    public String getClaimStatus() {
        ClaimStatus claim = claimStatus.get();
        return (claim.getCurrentStatus());
    }

    public void setClaimId(String claimId) {
        ClaimStatus claim = claimStatus.get();
        claim.setId(claimId);
    }

    /**
     * Sets the status on the existing ClaimStatus and stores the same object back, so its id and
     * reason are kept.
     */
    public void setClaimStatus(String currentStatus) {
        ClaimStatus newClaimStatus = claimStatus.get();
        newClaimStatus.setCurrentStatus(currentStatus);
        claimStatus.set(newClaimStatus);
    }

    public void setClaimStatusReason(String reason) {
        ClaimStatus claim   = claimStatus.get();
        claim.setStatusReason(reason);
    }

    public String getClaimStatusReason() {
        ClaimStatus claim   = claimStatus.get();
        return (claim.getStatusReason());
    }

    public String getIssuer() { return (issuer.value()); }
    public void setIssuer(String issuer) {
        this.issuer.value(issuer);
    }

    public String getIssued() { return (issued.value()); }
    public void setIssued(Date issued) {
        this.issued.value(issued);
    }

    public Proof getProof() {
        return (proof.get());
    }
    public void setProof (Proof proof) {
        this.proof.set(proof);
    }

    /**
     * The caller's proof object is the one that receives the signature and gets stored.
     */
    public void sign(Proof proof, byte[] privateKey) throws Exception {
        if (proof == null) {
            throw new NullPointerException("proof is null.");
        } else if (privateKey == null) {
            throw new NullPointerException("private key is null.");
        }
        ProofSigner proofSigner = new ProofSigner();
        Proof newProof = proofSigner.sign(this.getToBeSignedJson(), proof, privateKey);
        this.proof.set(newProof);
    }

    /**
     * Throws when the entry is unsigned rather than returning false. The hash is rebuilt from the
     * entry's current contents, so the check reflects any change made since signing.
     */
    public boolean verify(byte[] publicKey) throws Exception {
        if (this.proof == null || this.proof.get() == null) {
            throw new NullPointerException("proof is null.");
        } else if (publicKey == null) {
            throw new NullPointerException("private key is null.");
        }
        ProofSigner proofSigner = new ProofSigner();
        return (proofSigner.verify(this.getToBeSignedJson(), this.proof.get(), publicKey));
    }
}
