/*
 * Holds one authentication entry: an id string and a PublicKey from this same package, not
 * java.security, with getters, setters and a toString printing both.
 */
package com.soltato.dsdid.data;

public class Authentication {
    private String id;
    private PublicKey publicKey;

    public Authentication() {}

    public String getId() { return id; }

    public PublicKey getPublicKey() { return publicKey; }

    public void setId(String id) {
        this.id = id;
    }

    public void setPublicKey(PublicKey publicKey) {
        this.publicKey = publicKey;
    }

    @Override
    public String toString() {
        return "Authentication{" +
                "id='" + id + '\'' +
                ", publicKey=" + publicKey +
                '}';
    }
}
