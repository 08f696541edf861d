/*
 * Keeps a signed list of per-credential status entries, each a VcStatusInfo identified by its
 * claim id and stored under the verifiableCredential key. Lookups and inserts scan the list
 * linearly and compare claim ids with equals, so every stored entry needs a non-null claim id.
 * setVcStatusToRevoke drives the main flow: it updates or creates an entry, signs that entry, then
 * signs the whole list, so each revocation leaves two fresh Ed25519 proofs. sign and verify go
 * through ProofSigner over getToBeSignedJson.
 */
package com.soltato.dsdid.status;

import com.soltato.dsdid.didprops.Challenge;
import com.soltato.dsdid.didprops.IdProp;
import com.soltato.dsdid.didprops.proof.Proof;
import com.soltato.dsdid.didprops.proof.ProofContainer;
import com.soltato.dsdid.json.member.JsonString;
import com.soltato.dsdid.signature.ProofSigner;
import com.soltato.dsdid.signature.SignableObject;
import com.soltato.dsdid.vc.VcContext;

import java.util.Date;

public class CredentialStatusList2017 extends SignableObject {
    private VcContext            context     = new VcContext();
    private IdProp               id          = new IdProp();
    private JsonString           description = new JsonString("description");
    private VcStatusContainable  vcStatuses  = new VcStatusContainer();
    private ProofContainer       proof       = new ProofContainer();

    public CredentialStatusList2017() {
        // Adds a fixed context entry on every construction.
        context.add("https://www.credentials.example/vc");
    }

    public String  getId() { return(id.value()); }
    public void    setId(String id) { this.id.value(id); }

    public String  getDescription() { return(description.value()); }
    public void    setDescription(String description) { this.description.value(description); }

    public Proof   getProof() { return (proof.get()); }
    public void    setProof(Proof proof) { this.proof.set(proof); }

    /**
     * Returns the first entry whose claim id equals the argument, or null when none matches or the
     * list is empty.
     */
    public VcStatusInfo getVcStatus(String claimId) {
        for (int i = 0; i < vcStatuses.size(); i++) {
            VcStatusInfo vcStatusInfo = vcStatuses.get(i);
            if (vcStatusInfo.getClaimId().equals(claimId)) {
                return vcStatusInfo;
            }
        }
        return null;
    }

    /**
     * An entry whose claim id is already listed is ignored without error, so the first entry for
     * an id wins and later ones never replace it.
     */
    public void addVcStatus(VcStatusInfo vcStatusInfo) {
        for (int i = 0; i < vcStatuses.size(); i++) {
            VcStatusInfo tmpVcStatusInfo = vcStatuses.get(i);
            if (tmpVcStatusInfo.getClaimId().equals(vcStatusInfo.getClaimId())) {
                return;
            }
        }
        vcStatuses.add(vcStatusInfo);
    }

    /**
     * If the claim id is already listed, that entry is marked revoked and re-signed; otherwise a
     * signed revoked entry is added. The whole list is then re-signed.
     */
    public void setVcStatusToRevoke (String claimId, String claimStatusReason, String issuer, String issuerVerificationMethod, byte[] issuerPrivKey) throws Exception {
        VcStatusInfo vcStatusInfo = null;
        for (int i = 0; i < vcStatuses.size(); i++) {
            VcStatusInfo tmpVcStatusInfo = vcStatuses.get(i);
            if (tmpVcStatusInfo.getClaimId().equals(claimId)) {
                vcStatusInfo = tmpVcStatusInfo;
                break;
            }
        }
        boolean isNewEntry = (vcStatusInfo == null);
        // An existing entry is changed in place; a new one is added only after it has been signed.
        if (isNewEntry) {
            vcStatusInfo = new VcStatusInfo();
        }
        vcStatusInfo.setClaimId(claimId);
        vcStatusInfo.setClaimStatus(ClaimStatus.CURRENT_STATUS_REVOKED);
        vcStatusInfo.setClaimStatusReason(claimStatusReason);
        vcStatusInfo.setIssuer(issuer);
        // The issued date and the proof timestamp come from separate clock reads and can differ by
        // a few milliseconds.
        vcStatusInfo.setIssued(new Date());

        // Both proofs share this creation time, and createVerifyHash keeps it because it only
        // fills in missing dates.
        Date timestamp = new Date();
        Proof vcStatusProof = new Proof();
        vcStatusProof.setType("Ed25519Signature2018");
        vcStatusProof.setCreated(timestamp);
        // Each proof gets its own freshly generated challenge.
        vcStatusProof.setChallenge(Challenge.generate(20, 1));
        vcStatusProof.setVerificationMethod(issuerVerificationMethod);
        vcStatusProof.setProofPurpose("assertionMethod");
        // The entry is signed before the list is signed, so the list signature below is computed over the
        // entry in its final state.
        vcStatusInfo.sign(vcStatusProof, issuerPrivKey);

        if (isNewEntry) {
            vcStatuses.add(vcStatusInfo);
        }

        // A separate Proof object is needed because sign stores and changes the proof it is given.
        Proof csl2017Proof = new Proof();
        csl2017Proof.setType("Ed25519Signature2018");
        csl2017Proof.setCreated(timestamp);
        csl2017Proof.setChallenge(Challenge.generate(20, 1));
        csl2017Proof.setVerificationMethod(issuerVerificationMethod);
        csl2017Proof.setProofPurpose("assertionMethod");
        this.sign(csl2017Proof, issuerPrivKey);
    }

    /**
     * The given proof is the same object that receives the signature and gets stored, so callers
     * should not reuse it for another signature.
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
     * Throws when no proof is stored yet, rather than returning false; otherwise recomputes the
     * hash over the current contents.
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
