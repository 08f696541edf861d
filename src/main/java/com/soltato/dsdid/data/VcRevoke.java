/*
 * Represents a credential revocation record shaped for Gson: the context array is mapped to the
 * JSON key "@context", and the other fields keep their Java names, so revoked_VCs appears as
 * "revoked_VCs". The revoked entries stay an untyped JsonElement, and issued is a plain string,
 * not a parsed date.
 */
package com.soltato.dsdid.data;

import com.soltato.dsdid.didprops.proof.Proof;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class VcRevoke {
    @SerializedName(value = "@context")
    private String[] context = new String[] {"https://www.w3.org/2018/credentials/v1","https://www.credentials.example/vc"};
    private String id;
    private String issued;
    private String issuer;
    private Proof proof;
    private JsonElement revoked_VCs;
    public VcRevoke() {
    }

    public String getId() {
        return id;
    }

    public String getIssued() {
        return issued;
    }

    public String getIssuer() {
        return issuer;
    }

    public Proof getProof() {
        return proof;
    }

    public JsonElement getRevoked_VCs() {
        return revoked_VCs;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIssued(String issued) {
        this.issued = issued;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setProof(Proof proof) {
        this.proof = proof;
    }

    public void setRevoked_VCs(JsonElement revoked_VCs) {
        this.revoked_VCs = revoked_VCs;
    }

}
