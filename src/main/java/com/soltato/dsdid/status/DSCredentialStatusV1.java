/*
 * Describes the status of one verifiable credential as a signable JSON object. It holds its own
 * id, a type, a description, one claim status, the issuer, the issue date and a proof.
 * checkVcStatus matches this object against a VerifiableCredential by both ids and by its current
 * status, while sign and verify handle the proof through ProofSigner over getToBeSignedJson. The
 * status setters change the ClaimStatus object in place, and none of them signs again.
 */
package com.soltato.dsdid.status;

import com.soltato.dsdid.didprops.IdProp;
import com.soltato.dsdid.didprops.IssuerProp;
import com.soltato.dsdid.didprops.proof.Proof;
import com.soltato.dsdid.didprops.proof.ProofContainer;
import com.soltato.dsdid.json.member.JsonDate;
import com.soltato.dsdid.json.member.JsonString;
import com.soltato.dsdid.signature.ProofSigner;
import com.soltato.dsdid.signature.SignableObject;
import com.soltato.dsdid.vc.VcContext;
import com.soltato.dsdid.vc.VerifiableCredential;

import java.util.Date;

public class DSCredentialStatusV1 extends SignableObject {

    private VcContext              context       = new VcContext();
    private IdProp                 id            = new IdProp();
    private DSCredStatusV1Type     type          = new DSCredStatusV1Type();
    private JsonString             description   = new JsonString("description");
    private ClaimStatusContainer   claimStatus   = new ClaimStatusContainer();
    private IssuerProp             issuer        = new IssuerProp();
    private JsonDate               issued        = new JsonDate("issued");
    private ProofContainer         proof         = new ProofContainer();

    public String     getType() { return (type.get(1)); }
    public String     getType(int index) { return(type.get(index)); }

    public DSCredentialStatusV1() {
        context.add("https://www.credentials.example/vc");
    }

    public String    getId() { return(id.value()); }
    public void      setId(String id) { this.id.value(id); }

    public String    getDescription() { return(description.value()); }
    public void      setDescription(String description) { this.description.value(description); }

    public String    getCurrentStatus() {
        ClaimStatus claim = claimStatus.get();
        return (claim.getCurrentStatus());
    }

    /**
     * Updates the status string on the existing ClaimStatus and stores the same object back; no
     * new ClaimStatus is created.
     */
    public void      setClaimStatus(String currentStatus) {
        ClaimStatus newClaimStatus = claimStatus.get();
        newClaimStatus.setCurrentStatus(currentStatus);
        claimStatus.set(newClaimStatus);
    }

    public ClaimStatus   getClaimStatus() { return(claimStatus.get()); }
    /**
     * Replaces the whole ClaimStatus, id and reason included.
     */
    public void          setClaimStatus(ClaimStatus status) { claimStatus.value(status); }

    public String    getIssuer() { return(issuer.value()); }
    public void      setIssuer(String issuer) { this.issuer.value(issuer); }

    public String    getIssued() { return(issued.value()); }
    public void      setIssued(Date issued) { this.issued.value(issued); }

    public Proof     getProof() { return (proof.get()); }
    public void      setProof(Proof proof) { this.proof.set(proof); }

    /**
     * Only the status string changes; the id, reason, issuer and proof stay as they were.
     */
    public void setVcStatusToRevoke() {
        ClaimStatus newClaimStatus = claimStatus.get();
        newClaimStatus.setCurrentStatus(ClaimStatus.CURRENT_STATUS_REVOKED);
        claimStatus.value(newClaimStatus);
    }

    /**
     * True only when the status is exactly valid and the claim id equals the argument. For
     * example, status valid with claim id a1 gives true for a1 and false for a2, and revoked gives
     * false for any id.
     */
    public boolean isVcValid(String claimId) {
        ClaimStatus claim = claimStatus.get();
        if (claim.getCurrentStatus().equals(ClaimStatus.CURRENT_STATUS_VALID) && claimId.equals(claim.getId())) {
            return true;
        }
        return false;
    }

    /**
     * Checks run in order and the first failure throws. This object's id must equal the
     * credential's credentialStatus id, the claim id must equal the credential id, and the status
     * must be valid. The messages name both ids involved, and returning normally means all three
     * checks passed. The proof is not checked here; call verify for that.
     */
    public void checkVcStatus (VerifiableCredential verifiableCredential) throws Exception {
        if (!id.value().equals(verifiableCredential.getCredentialStatus().getId())) {
            throw new Exception("검증 대상 VC의 CredentialStatus 정보의 ID와 DSCredentialStatusV1 상태 정보의 ID가 일치하지 않습니다.\nCredentialStatus ID in VC: "+verifiableCredential.getCredentialStatus().getId()+"\nDSCredentialStatusV1 ID: "+id.value());
        }
        ClaimStatus currentClaimStatus = claimStatus.get();
        if (!currentClaimStatus.getId().equals(verifiableCredential.getId())) {
            throw new Exception("검증 대상 VC의 ID와 DSCredentialStatusV1 상태 정보가 가리키는 VC의 ID가 일치하지 않습니다.\nVC ID: "+verifiableCredential.getId()+"\nVC ID in DSCredentialStatusV1: "+currentClaimStatus.getId());
        }
        if (!currentClaimStatus.getCurrentStatus().equals(ClaimStatus.CURRENT_STATUS_VALID)) {
            throw new Exception("VC status: "+currentClaimStatus.getCurrentStatus());
        }
    }

    /**
     * The given proof receives the signature and becomes the stored proof itself.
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
     * Throws instead of returning false when no proof is stored.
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
