/*
 * Employee-id credential: a VerifiableCredential built with a single-subject container and a fresh
 * ProofContainer. It adds one context entry and a type string equal to
 * VCredentialTypes.EMPLOYEEID.
 */
package com.soltato.provider.vc;

import com.soltato.dsdid.didprops.proof.ProofContainer;
import com.soltato.dsdid.vc.VerifiableCredential;

public class NhisEmployeeIdVc extends VerifiableCredential {

    public NhisEmployeeIdVc() {
        super(new NhisEmployeeIdCredSubjectContainer(), new ProofContainer());

        getContext().add("https://www.did-issuer.example/vc");
        getType().add("NhisEmployeeIdCredential");
    }

}
