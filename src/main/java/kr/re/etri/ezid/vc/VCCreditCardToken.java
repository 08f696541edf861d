/*
 * Card-token verifiable credential: it wires a single-subject card-token container and an
 * EzidProof container into the base credential, then appends the shared context entry and the
 * card-token type. It also carries an issuerInfo string member.
 */
package kr.re.etri.ezid.vc;

import com.soltato.dsdid.json.member.JsonString;
import com.soltato.dsdid.vc.VerifiableCredential;

/**
 * vc container for ezid
 */
public class VCCreditCardToken extends VerifiableCredential {
    private JsonString issuerInfo = new JsonString(EzidProps.NAME_ISSUER_INFO);

    /**
     * @return the issuerInfo
     */
    public String getIssuerInfo() {
        return issuerInfo.value();
    }

    /**
     * Instantiates a new Verifiable credential.
     */
    public VCCreditCardToken() {
        super(new CardTokenCredentialSubjectContainer(), new EzidProofContainer());
        // Runs after super, so the base lists exist and these entries go after any the base class
        // added.
        this.getContext().add(EzidProps.VC_CONTEXT_URL);
        this.getType().add(EzidProps.VC_TYPE_CARD_TOKEN);
    }
}
