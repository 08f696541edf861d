/*
 * Models a Verifiable Credential as a signable JSON object whose field order is its output order.
 * The constructor takes the subject and proof containers so subclasses choose their formats; sign
 * stores a new proof into the proof holder and verify checks against it, both through
 * SignableObject.
 */
package com.soltato.dsdid.vc;

import com.soltato.dsdid.didprops.CredentialStatus;
import com.soltato.dsdid.didprops.CredentialStatusMember;
import com.soltato.dsdid.didprops.CredentialSubject;
import com.soltato.dsdid.didprops.CredentialSubjectContainable;
import com.soltato.dsdid.didprops.DidProps;
import com.soltato.dsdid.didprops.ExpirationDateProp;
import com.soltato.dsdid.didprops.IdProp;
import com.soltato.dsdid.didprops.IssuanceDateProp;
import com.soltato.dsdid.didprops.IssuerProp;
import com.soltato.dsdid.didprops.TypeDefinition;
import com.soltato.dsdid.didprops.Types;
import com.soltato.dsdid.didprops.proof.Proof;
import com.soltato.dsdid.didprops.proof.ProofContainer;
import com.soltato.dsdid.didprops.proof.ProofHolder;
import com.soltato.dsdid.json.JsonMember;
import com.soltato.dsdid.signature.SignableObject;

/**
 * Verifiable Credential (@context, id, type, issuer, issuanceDate, expirationDate, credentialSubject,
 * credentialStatus, proof). subject 와 proof 의 형식은 하위 클래스가 container 로 정한다.
 */
public class VerifiableCredential extends SignableObject {
    private VcContext context = new VcContext();
    private IdProp id = new IdProp();
    private Types type = new Types();
    private IssuerProp issuer = new IssuerProp();
    private IssuanceDateProp issuanceDate = new IssuanceDateProp();
    private ExpirationDateProp expirationDate = new ExpirationDateProp();
    private CredentialSubjectContainable credentialSubject;
    private CredentialStatusMember credentialStatus = new CredentialStatusMember();
    private ProofHolder proof;

    public VerifiableCredential() {
        this(new AnySubjectContainer(), new ProofContainer());
    }

    public VerifiableCredential(CredentialSubjectContainable subjectContainer, ProofHolder proofHolder) {
        this.credentialSubject = subjectContainer;
        this.proof = proofHolder;
        // The base type goes in first so subclass constructors append their own type after it;
        // VerifiableCredentialMap relies on the most specific type being last.
        this.type.add(TypeDefinition.TYPE_VerifiableCredential);
        // Forces type to print as an array even while it holds only this one entry.
        this.type.alwaysArrayFormat(true);
        // These two are the only members switched to optional here; the rest keep the default of
        // treating a missing value as an error.
        this.expirationDate.errorIfNull(false);
        this.credentialStatus.errorIfNull(false);
    }

    public VcContext getContext() {
        return context;
    }

    public Types getType() {
        return type;
    }

    public String getId() {
        return id.value();
    }

    public void setId(String arg_id) {
        id.value(arg_id);
    }

    public String getIssuer() {
        return issuer.value();
    }

    public void setIssuer(String arg_issuer) {
        issuer.value(arg_issuer);
    }

    public String getIssuanceDate() {
        return issuanceDate.value();
    }

    public String getExpirationDate() {
        return expirationDate.value();
    }

    /**
     * With AnySubjectContainer the index is ignored and the single subject, or null, is returned.
     */
    public CredentialSubject getCredentialSubject(int index) {
        return credentialSubject.get(index);
    }

    public void addCredentialSubject(CredentialSubject subject) {
        credentialSubject.add(subject);
    }

    public CredentialStatus getCredentialStatus() {
        return credentialStatus.value();
    }

    public Proof getProof() {
        return proof.get();
    }

    public void sign(Proof proof, byte[] prikey) throws Exception {
        // this.proof is the holder field and proof is the new proof to fill in and store; the
        // parameter shadows the field.
        signInto(this.proof, proof, prikey);
    }

    public boolean verify(byte[] pubkey) throws Exception {
        // Here proof is the holder field, since no parameter shadows it.
        return verifyWith(proof, pubkey);
    }

    /**
     * 형식을 모르는 VC 의 subject (id 만 읽는다)
     */
    public static class AnySubject extends CredentialSubject {
    }

    /**
     * subject 1개를 credentialSubject 멤버로 가진다.
     */
    public static class AnySubjectContainer extends JsonMember<AnySubject> implements CredentialSubjectContainable {
        public AnySubjectContainer() {
            super(AnySubject.class, DidProps.NAME_CRED_SUBJECT);
        }

        /**
         * Replaces any earlier subject rather than appending; a subject that is not an AnySubject
         * fails the cast with ClassCastException.
         */
        @Override
        public void add(CredentialSubject arg_subject) {
            this.value((AnySubject) arg_subject);
        }

        @Override
        public void clear() {
            this.value(null);
        }

        @Override
        public CredentialSubject get(int index) {
            return this.value();
        }

        @Override
        public int size() {
            // Size is 0 or 1 depending on whether a subject is set.
            return this.value() == null ? 0 : 1;
        }
    }
}
