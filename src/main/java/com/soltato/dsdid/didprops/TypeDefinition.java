/*
 * The type name strings that are written into "type" values.
 */
package com.soltato.dsdid.didprops;

public interface TypeDefinition {
    /**
     * Three of these values also appear in ProofType with identical text, so a change in one place
     * should be made in both.
     */
    public static final String TYPE_CredentialStatusList2017 = "CredentialStatusList2017";
    public static final String TYPE_DocumentVerification2018 = "DocumentVerification2018";
    public static final String TYPE_Ed25519Signature2018 = "Ed25519Signature2018";
    /**
     * Its text includes a version, "1.0", which differs from the constant's name.
     */
    public static final String TYPE_DSCredentialStatusV1 = "DSCredentialStatus1.0";
    public static final String TYPE_OdrlPolicy2017 = "OdrlPolicy2017";
    public static final String TYPE_RsaSignature2018 = "RsaSignature2018";
    public static final String TYPE_Secp256k1VerificationKey2019 = "Secp256k1VerificationKey2019";
    public static final String TYPE_VerifiableCredential = "VerifiableCredential";
    public static final String TYPE_VerifiablePresentation = "VerifiablePresentation";
}
