package com.soltato.dsdid.didprops.proof;

import com.soltato.dsdid.didprops.Challenge;
import com.soltato.dsdid.didprops.CreatedDate;
import com.soltato.dsdid.didprops.DomainProp;
import com.soltato.dsdid.didprops.JwsProp;
import com.soltato.dsdid.didprops.VerificationMethodProp;
import com.soltato.dsdid.json.member.JsonString;
import com.soltato.dsdid.json.value.JsonObject;

import java.text.ParseException;
import java.util.Date;

/**
 * 증명 값이 사용되는 곳에서 사용되는 객체 template
 * - 일반적인 proof를 정의하여 설정하도록 구현합니다.
 * - proof 명세서의 proofValue 에 해당하는 값은 signature로 지칭하고 그 외의 값들은 경우에 맞게 추가합니다.
 * - proofValue, jws, domain, challenge 등에 대해서는 필수 값 여부를 설정하여 사용하도록 합니다.
 * - proof에 대한 검증 로직에 대해서는 사용하는 쪽에서 확장하여 구현합니다.
 */
public class Proof extends JsonObject implements ProofMarker {

    private ProofTypes type = new ProofTypes();
    private ProofPurpose proofPurpose = new ProofPurpose();
    private CreatedDate created = new CreatedDate();
    private VerificationMethodProp verificationMethod = new VerificationMethodProp();
    private Challenge challenge = new Challenge();
    private DomainProp domain = new DomainProp();
    private JsonString signature;

    /**
     * JWS 포맷의 서명을 처리하는 경우
     */
    public Proof() {
        super();
        // In JWS form the signature is written under jws, and a null challenge or domain is not
        // treated as an error.
        this.signature = new JwsProp();
        this.challenge.errorIfNull(false);
        this.domain.errorIfNull(false);
    }

    /**
     * JSON 객체에 대한 서명을 처리하는 경우
     */
    public Proof(JsonString signature) {
        // The given member supplies both the signature key and its value. Unlike the JWS
        // constructor, this one leaves the null handling of challenge and domain unchanged.
        this.signature = signature;
    }

    public void setCreated(String arg_created) {
        created.value(arg_created);
    }

    public void setCreated(Date arg_created) {
        created.value(arg_created);
    }

    public String getChallenge() {
        return this.challenge.value();
    }

    /**
     * Parses the stored text; a ParseException propagates if it is not a valid date.
     */
    public Date getCreated() throws ParseException {
        return created.valueToDate();
    }

    public String getCreatedAsString() {
        return created.value();
    }

    public String getDomain() {
        return this.domain.value();
    }

    public String getProofPurpose() {
        return this.proofPurpose.value();
    }

    public String getSignature() {
        return this.signature.value();
    }

    public String getType() {
        // Only the first type is returned, and null is returned when none is set.
        if(type.size() == 0) {
            return null;
        }
        return type.get(0).toString();
    }

    public String getVerificationMethod() {
        return this.verificationMethod.value();
    }

    public void setChallenge(String arg_challenge) {
        this.challenge.value(arg_challenge);
    }

    public void setDomain(String arg_domain) {
        this.domain.value(arg_domain);
    }

    public void setProofPurpose(String arg_proofPurpose) {
        this.proofPurpose.value(arg_proofPurpose);
    }

    public void setSignature(String arg_signature) {
        this.signature.value(arg_signature);
    }

    /**
     * 프루프에 대한 처리 필요 필드의 status를 설정합니다. - value field와 signature에 대한 처리
     * setting. - 값을 넣기 전에는 true, 값을 설정 후에는 false로 설정되어야 합니다.
     * @param arg_toBeSignedStatus
     */
    public void setToBeSignedStatus(boolean arg_toBeSignedStatus) {
        // Pass true while building the data to be signed, so a null challenge or signature is
        // tolerated. Pass false once both are set, so that they become required.
        this.challenge.errorIfNull(!arg_toBeSignedStatus);
        this.signature.errorIfNull(!arg_toBeSignedStatus);
    }

    public void setType(String arg_type) {
        // Clearing first means the list holds exactly one type after this call.
        type.clear();
        type.add(arg_type);
    }

    public void setVerificationMethod(String arg_verificationMethod) {
        this.verificationMethod.value(arg_verificationMethod);
    }
}
