/*
 * Base for signed credential request messages: it seeds an "@context" list with two entries, keeps
 * a transaction id in "tid", and holds one proof. sign stores the Proof that ProofSigner returns
 * for the current to-be-signed JSON and a private key. verify checks that proof with a public key,
 * and getRequesterId derives the requester's DID from the proof's verification method. sign must
 * store a proof before any of these read it.
 */
package com.soltato.provider.ext.messages;

import com.soltato.dsdid.DID;
import com.soltato.dsdid.didprops.proof.Proof;
import com.soltato.dsdid.didprops.proof.ProofContainer;
import com.soltato.dsdid.json.member.JsonArrayList;
import com.soltato.dsdid.json.member.JsonString;
import com.soltato.dsdid.signature.ProofSigner;
import com.soltato.dsdid.signature.SignableObject;

/**
 *  VC 요청에 따른 기본 변수 포함
 */
public class RootReqMsg extends SignableObject {
  private final JsonArrayList<String> context
          = new JsonArrayList<String>(String.class, "@context");
  private final JsonString tid = new JsonString("tid");
  private final ProofContainer proof = new ProofContainer();

  public RootReqMsg() {
    this.context.add("https://www.w3.org/2018/credentials/v1");
    this.context.add("https://www.did-issuer.example/vc");
  }

  public Proof getProof() {
    return proof.get();
  }

  /**
   * Parses the stored proof's verification method with DID.getInstance and returns that DID's
   * string form.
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

  public void setTid(String tid) {
    this.tid.value(tid);
  }

  /**
   * The signature covers whatever getToBeSignedJson returns at the moment of this call.
   */
  public void sign(Proof proof, byte[] privateKey) throws Exception {
    if (proof == null)
      throw new NullPointerException("proof is null.");

    if (privateKey == null)
      throw new NullPointerException("private key is null.");

    proof = new ProofSigner().sign(getToBeSignedJson(), proof, privateKey);
    this.proof.set(proof);
  }

  public boolean verify(byte[] publicKey) throws Exception {
    if (proof == null || proof.get() == null)
      throw new NullPointerException("proof is null.");

    if (publicKey == null)
      throw new NullPointerException("private key is null.");

    return new ProofSigner().verify(getToBeSignedJson(), proof.get(), publicKey);
  }
}
