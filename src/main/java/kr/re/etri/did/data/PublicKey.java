/*
 * Data model of one public key entry in a DidDoc: an id, a type and a controller, plus one string
 * field for each of five key encodings (PEM, JWK, hex, Base64, Base58). No field is checked or
 * derived from another. Any number of encodings may be set at once, including none.
 */
package kr.re.etri.did.data;

import text.JsonErrorMessages;

public class PublicKey
{
    public String id;
    public String type;
    public String controller;
    public String publicKeyPem;
    public String publicKeyJwk;
    public String publicKeyHex;
    public String publicKeyBase64;
    public String publicKeyBase58;

    /**
     * Builds everything up to the Base58 label in a StringBuilder, then hands the builder,
     * publicKeyBase58 and the closing "'}" to JsonErrorMessages.appendLast, which returns the
     * string. The type field appears under the label msgType. StringBuilder.append writes a null
     * field as "null".
     */
    @Override
    public String toString() {
        return JsonErrorMessages.appendLast(new java.lang.StringBuilder("PublicKey{id='").append(id).append("', msgType='").append(type)
                .append("', controller='").append(controller).append("', publicKeyPem='").append(publicKeyPem).append("', publicKeyJwk='")
                .append(publicKeyJwk).append("', publicKeyHex='").append(publicKeyHex).append("', publicKeyBase64='").append(publicKeyBase64)
                .append("', publicKeyBase58='"), publicKeyBase58, "'}");
    }

    public String getId()
    {
        return id;
    }

    public String getType () {
        return type;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getController() {
        return controller;
    }

    public void setController(String controller) {
        this.controller = controller;
    }

    public String getPublicKeyPem() {
        return publicKeyPem;
    }

    public void setPublicKeyPem(String publicKeyPem) {
        this.publicKeyPem = publicKeyPem;
    }

    public String getPublicKeyJwk() {
        return publicKeyJwk;
    }

    public void setPublicKeyJwk(String publicKeyJwk) {
        this.publicKeyJwk = publicKeyJwk;
    }

    public String getPublicKeyHex() {
        return publicKeyHex;
    }

    public void setPublicKeyHex(String publicKeyHex) {
        this.publicKeyHex = publicKeyHex;
    }

    public String getPublicKeyBase64() {
        return publicKeyBase64;
    }

    public void setPublicKeyBase64(String publicKeyBase64) {
        this.publicKeyBase64 = publicKeyBase64;
    }

    public String getPublicKeyBase58() {
        return publicKeyBase58;
    }

    public void setPublicKeyBase58(String publicKeyBase58) {
        this.publicKeyBase58 = publicKeyBase58;
    }
}
