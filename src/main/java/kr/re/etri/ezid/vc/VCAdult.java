package kr.re.etri.ezid.vc;

import com.soltato.dsdid.json.member.JsonString;
import com.soltato.dsdid.vc.VerifiableCredential;

/**
 *
 * vc container for ezid
 */
public class VCAdult extends VerifiableCredential {
    private JsonString issuerInfo = new JsonString(EzidProps.NAME_ISSUER_INFO);
    
    /** 
     * @return the issuerInfo
     */
    public String getIssuerInfo() {
        return issuerInfo.value();
    }

    /** 
     * @param issuerInfo the issuerInfo to set
     */
    public void setIssuerInfo(String issuerInfo) {
        this.issuerInfo.value(issuerInfo);
    }

    /**
     * Instantiates a new Verifiable credential.
     */
    public VCAdult() {
        // Fixes this credential to a single adult subject and an EzidProof.
        super(  new AdultCredentialSubjectContainer(),
                new EzidProofContainer());
        // Context and type are appended to the lists the base constructor created.
        this.getContext().add(EzidProps.VC_CONTEXT_URL);
        this.getType().add(EzidProps.VC_TYPE_ADULT);
    }
}
