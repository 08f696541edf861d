/*
 * Picks the credential class from the last type entry, where subclass constructors put their
 * specific type, and creates it through its public no-argument constructor. For example, types
 * [VerifiableCredential, EzidProps.VC_TYPE_EMPLOYMENT] give a VCEmployMentCertificate; an empty
 * list or an unmatched last entry gives the base VerifiableCredential.
 */
package com.soltato.dsdid.vc;

import com.soltato.dsdid.didprops.Types;
import com.soltato.dsdid.vc.employment.VCEmployMentCertificate;
import com.soltato.provider.vc.NhisEmployeeIdVc;
import com.soltato.provider.vc.NhisPortalIdVc;

import kr.re.etri.ezid.vc.EzidProps;
import kr.re.etri.ezid.vc.VCAdult;
import kr.re.etri.ezid.vc.VCCreditCardToken;

/**
 * VC 의 마지막 type 값으로 알맞은 VerifiableCredential 클래스를 만든다. 모르는 type 은 기본 클래스.
 */
public class VerifiableCredentialMap {

    public static VerifiableCredential newInstance(Types types) throws InstantiationException, IllegalAccessException {
        String last = types.size() == 0 ? null : types.get(types.size() - 1);
        Class<? extends VerifiableCredential> cls = VerifiableCredential.class;
        if ("NhisPortalIdCredential".equals(last)) {
            cls = NhisPortalIdVc.class;
        } else if ("NhisEmployeeIdCredential".equals(last)) {
            cls = NhisEmployeeIdVc.class;
        } else if (EzidProps.VC_TYPE_ADULT.equals(last)) {
            cls = VCAdult.class;
        } else if (EzidProps.VC_TYPE_CARD_TOKEN.equals(last)) {
            cls = VCCreditCardToken.class;
        } else if (EzidProps.VC_TYPE_EMPLOYMENT.equals(last)) {
            cls = VCEmployMentCertificate.class;
        }
        // Failures from the chosen constructor propagate to the caller.
        return cls.newInstance();
    }
}
