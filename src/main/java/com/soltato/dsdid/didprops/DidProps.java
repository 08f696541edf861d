/*
 * The JSON property key names shared across this package. Each member class passes one of these
 * constants to its superclass constructor as its key; for example, IdProp uses NAME_ID, so its
 * value is stored under "id". If a value here changes, the JSON key changes for every class that
 * uses the constant.
 */
package com.soltato.dsdid.didprops;

/**
 * did document 등에서 사용되는 속성 정보를 정의합니다.
 */
public interface DidProps {

    /**
     * This value matches ProofPurpose.AUTHENTICATION, so the same word is used both as a key and
     * as a purpose value.
     */
    public static final String NAME_AUTHENTICATION = "authentication";
    public static final String NAME_CHALLENGE = "challenge";
    public static final String NAME_CLAIM = "claim";
    /**
     * The "@" prefix is part of the key, and ContextList uses it.
     */
    public static final String NAME_CONTEXT = "@context";
    public static final String NAME_CONTROLLER = "controller";
    public static final String NAME_CREATED = "created";
    public static final String NAME_CRED_SCHEMA = "credentialSchema";
    /**
     * CredentialStatusMember is stored under this key.
     */
    public static final String NAME_CRED_STATUS = "credentialStatus";
    public static final String NAME_CRED_SUBJECT = "credentialSubject";
    public static final String NAME_CURRENT_STATUS = "currentStatus";
    public static final String NAME_DESCRIPTION = "description";
    public static final String NAME_DOMAIN = "domain";
    public static final String NAME_EVIDENCE = "evidence";
    public static final String NAME_EXPIRATION_DATE = "expirationDate";
    public static final String NAME_HOLDER = "holder";
    /**
     * IdProp uses this key, which also serves as the id member in CredentialStatus and
     * CredentialSubject.
     */
    public static final String NAME_ID = "id";
    public static final String NAME_ISSUANCE_DATE = "issuanceDate";
    public static final String NAME_ISSUED = "issued";
    public static final String NAME_ISSUER = "issuer";
    public static final String NAME_JWS = "jws";
    public static final String NAME_PROOF = "proof";
    public static final String NAME_PROOF_PURPOSE = "proofPurpose";
    public static final String NAME_PROOF_VALUE = "proofValue";
    public static final String NAME_PUBLICKEY = "publicKey";
    /**
     * These four keys name alternative encodings of a public key: Base58, Base64, JWK and PEM.
     */
    public static final String NAME_PUBLICKEY_BASE58 = "publicKeyBase58";
    public static final String NAME_PUBLICKEY_BASE64 = "publicKeyBase64";
    public static final String NAME_PUBLICKEY_JWK = "publicKeyJwk";
    public static final String NAME_PUBLICKEY_PEM = "publicKeyPem";
    public static final String NAME_REFRESH_SERVICE = "refreshService";
    public static final String NAME_SERVICE = "service";
    public static final String NAME_SERVICEENDPOINT = "serviceEndpoint";
    public static final String NAME_STATUS_REASON = "statusReason";
    /**
     * The stored key is "termsOfUse", so search by this value rather than by the constant's name.
     */
    public static final String NAME_TERM_OF_USE = "termsOfUse";
    public static final String NAME_TYPE = "type";
    public static final String NAME_UPDATED = "updated";
    public static final String NAME_VERIFICATION_METHOD = "verificationMethod";
    public static final String NAME_VERIFIABLE_CREDENTIAL = "verifiableCredential";

}
