/*
 * Portal-id credential: a VerifiableCredential built with a single-subject container and a fresh
 * ProofContainer. It adds one context entry and a type string equal to VCredentialTypes.PORTALID.
 */
package com.soltato.provider.vc;

import com.soltato.dsdid.didprops.proof.ProofContainer;
import com.soltato.dsdid.vc.VerifiableCredential;

public class NhisPortalIdVc extends VerifiableCredential {
    public NhisPortalIdVc() {
        super(new NhisPortalIdCredSubjectContainer(), new ProofContainer());

        this.getContext().add("https://www.did-issuer.example/vc");
        this.getType().add("NhisPortalIdCredential");
    }
}
