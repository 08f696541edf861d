/*
 * Signed request for an employee-id credential: it seeds "@context" with two entries and carries
 * name, birth date, employee id and transaction id as string members, plus one proof. sign stores
 * the Proof that ProofSigner returns for the current to-be-signed JSON and a private key. verify
 * checks that proof with a public key, while getRequesterId and getVerificationMethod read from
 * it. sign must store a proof before any of these three are called.
 */
package com.soltato.provider.vc;

import com.soltato.dsdid.DID;
import com.soltato.dsdid.didprops.proof.Proof;
import com.soltato.dsdid.didprops.proof.ProofContainer;
import com.soltato.dsdid.json.member.JsonArrayList;
import com.soltato.dsdid.json.member.JsonString;
import com.soltato.dsdid.signature.ProofSigner;
import com.soltato.dsdid.signature.SignableObject;

public class MsgEmpolyeeIdVCReq extends SignableObject {
    private JsonArrayList<String> context = new JsonArrayList<String>(String.class, "@context");
    private JsonString name = new JsonString("name");
    /**
     * Built with the key "birthdate" in lower case, which differs from the "birthDate" key in
     * NhisEmployeeIdCredSubject; keep this in mind when copying values between the two.
     */
    private JsonString birthDate = new JsonString("birthdate");
    private JsonString employeeId = new JsonString("employeeId");
    private JsonString tid = new JsonString("tid");

    // 이 값은 null 이면 안된다!!!
    private ProofContainer proof = new ProofContainer();

    public MsgEmpolyeeIdVCReq() {
        context.add("https://www.w3.org/2018/credentials/v1");
        context.add("https://www.did-issuer.example/vc");
    }

    public String getBirthDate() {
        return birthDate.value();
    }

    public String getEmployeeId() {
        return employeeId.value();
    }

    public String getName() {
        return name.value();
    }

    public Proof getProof() {
        return proof.get();
    }

    /**
     * Parses the stored proof's verification method with DID.getInstance and returns the result of
     * its toString.
     */
    public String getRequesterId() {
        DID did = DID.getInstance(proof.get().getVerificationMethod());
        return did.toString();
    }

    public String getTid() {
        return tid.value();
    }

    public String getVerificationMethod() {
        return proof.get().getVerificationMethod();
    }

    public void setBirthDate(String birthDate) {
        this.birthDate.value(birthDate);
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId.value(employeeId);
    }

    public void setName(String name) {
        this.name.value(name);
    }

    public void setTid(String tid) {
        this.tid.value(tid);
    }

    /**
     * Both arguments are null-checked before signing. The parameter is then reassigned to the
     * signer's result, so that returned Proof, not the one passed in, is what gets stored.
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
            throw new NullPointerException("private key is null.");

        return new ProofSigner().verify(getToBeSignedJson(), proof.get(), pubkey);

    }
}
