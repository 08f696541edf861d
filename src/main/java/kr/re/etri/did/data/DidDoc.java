/*
 * Data model of a DID document: an identifier, arrays of public keys, authentication entries and
 * services, creation and update dates, and a proof. The create, read and update messages carry one
 * in their document field. Every field except context starts null, and the accessors return and
 * store the given references without checking them.
 */
package kr.re.etri.did.data;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.Date;

import kr.re.etri.did.utility.TempProof;

public class DidDoc extends RootDidDoc
{
    @SerializedName("@context")
    String context = Context.BlockId_Data;
    public String did;
    public PublicKey[] publicKey;
    public Authentication[] authentication;
    public Service[] service;
    /**
     * The getters hand out these mutable Date objects themselves, so a caller that changes one
     * changes the document.
     */
    public Date created;
    public Date updated;
    public TempProof proof;

    public String getContext ()
    {
        return context;
    }

    public String getDid ()
    {
        return did;
    }

    public PublicKey[] getPublicKey () {
        return publicKey;
    }

    public Authentication[] getAuthentication ()
    {
        return authentication;
    }

    public Service[] getService () {
        return service;
    }

    public Date getCreated ()
    {
        return created;
    }

    public Date getUpdated () {
        return updated;
    }

    public TempProof getProof () {
        return proof;
    }

    public void setContext(String context)
    {
        this.context = context;
    }

    public void setDid(String did)
    {
        this.did = did;
    }

    public void setPublicKey(PublicKey[] publicKey)
    {
        this.publicKey = publicKey;
    }

    public void setAuthentication(Authentication[] authentication)
    {
        this.authentication = authentication;
    }

    public void setService(Service[] service)
    {
        this.service = service;
    }

    public void setCreated(Date created)
    {
        this.created = created;
    }

    public void setUpdated(Date updated)
    {
        this.updated = updated;
    }

    public void setProof(TempProof proof)
    {
        this.proof = proof;
    }

    /**
     * Arrays.toString prints each element through its own toString and gives "null" for a null
     * array, so a partly filled document prints without throwing.
     */
    @Override
    public String toString() {
        return "DidDoc{" +
                "context='" + context + '\'' +
                ", did='" + did + '\'' +
                ", publicKey=" + Arrays.toString(publicKey) +
                ", authentication=" + Arrays.toString(authentication) +
                ", service=" + Arrays.toString(service) +
                ", created=" + created +
                ", updated=" + updated +
                ", proof=" + proof +
                '}';
    }
}
