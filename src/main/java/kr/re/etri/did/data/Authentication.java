/*
 * Mutable holder pairing an id with one PublicKey, the element type of DidDoc's authentication
 * array. Accessors read and write the public fields directly, and toString prints both.
 */
package kr.re.etri.did.data;

public class Authentication
{
    public String id;
    public PublicKey publicKey;

    public String getId ()
    {
        return id;
    }

    public PublicKey getPublicKey () {
        return publicKey;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setPublicKey(PublicKey publicKey) {
        this.publicKey = publicKey;
    }

    @Override
    public String toString() {
        return "Authentication{" + "id='" + id + '\'' + ", publicKey=" + publicKey + '}';
    }
}
