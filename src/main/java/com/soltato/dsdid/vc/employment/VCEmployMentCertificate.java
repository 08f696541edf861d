/*
 * Employment credential built on library-supplied employment subject and proof containers; its
 * context URL and type are appended after the base values, leaving the employment type last for
 * VerifiableCredentialMap.
 */
package com.soltato.dsdid.vc.employment;

import com.soltato.dsdid.vc.VerifiableCredential;

import kr.re.etri.ezid.vc.EmployMentCredentialSubjectContainer;
import kr.re.etri.ezid.vc.EzidProofContainer;
import kr.re.etri.ezid.vc.EzidProps;

/**
 * 재직 증명 VC (EmploymentCredential)
 */
public class VCEmployMentCertificate extends VerifiableCredential {

    public VCEmployMentCertificate() {
        super(new EmployMentCredentialSubjectContainer(),
                new EzidProofContainer());
        this.getContext().add(EzidProps.VC_CONTEXT_URL);
        this.getType().add(EzidProps.VC_TYPE_EMPLOYMENT);
    }
}
