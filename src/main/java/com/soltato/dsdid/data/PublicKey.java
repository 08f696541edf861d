/*
 * Describes one public key entry by id, type and controller, plus five strings holding key
 * material as PEM, JWK, hex, Base64 and Base58 text. Nothing here requires exactly one encoding to
 * be set; any mix may be null. The simple name matches java.security.PublicKey, so a file
 * importing both must fully qualify one of them.
 */
package com.soltato.dsdid.data;

public class PublicKey {
    private String id;
    private String type;
    private String controller;
    private String publicKeyPem;
    /**
     * The JWK is kept as raw text; nothing here parses or checks it.
     */
    private String publicKeyJwk;
    private String publicKeyHex;
    private String publicKeyBase64;
    private String publicKeyBase58;

    public PublicKey() {}

    @Override
    public String toString() {
        // toString labels the type field msgType, so printed output shows that name rather than
        // type.
        return "PublicKey{" +
                "id='" + id + '\'' +
                ", msgType='" + type + '\'' +
                ", controller='" + controller + '\'' +
                ", publicKeyPem='" + publicKeyPem + '\'' +
                ", publicKeyJwk='" + publicKeyJwk + '\'' +
                ", publicKeyHex='" + publicKeyHex + '\'' +
                ", publicKeyBase64='" + publicKeyBase64 + '\'' +
                ", publicKeyBase58='" + publicKeyBase58 + '\'' +
                '}';
    }

    public String getController() {
        return controller;
    }

    public String getId() { return id; }

    public String getPublicKeyBase58() {
        return publicKeyBase58;
    }

    public String getPublicKeyBase64() {
        return publicKeyBase64;
    }

    public String getPublicKeyHex() {
        return publicKeyHex;
    }

    public String getPublicKeyJwk() {
        return publicKeyJwk;
    }

    public String getPublicKeyPem() {
        return publicKeyPem;
    }

    public String getType() {
        return type;
    }

    public void setController(String controller) {
        this.controller = controller;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPublicKeyBase58(String publicKeyBase58) {
        this.publicKeyBase58 = publicKeyBase58;
    }

    public void setPublicKeyBase64(String publicKeyBase64) {
        this.publicKeyBase64 = publicKeyBase64;
    }

    public void setPublicKeyHex(String publicKeyHex) {
        this.publicKeyHex = publicKeyHex;
    }

    public void setPublicKeyJwk(String publicKeyJwk) {
        this.publicKeyJwk = publicKeyJwk;
    }

    public void setPublicKeyPem(String publicKeyPem) {
        this.publicKeyPem = publicKeyPem;
    }

    public void setType(String type) {
        this.type = type;
    }

}
