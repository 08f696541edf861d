/*
 * Models a DID document as a set of JSON property holders, and signs or verifies it through
 * SignableObject, keeping the proof in its own container. The no-argument constructor adds the
 * default context, makes publicKey and authentication always array-formatted, and lets service and
 * updated be absent. The DID constructor runs it first, then sets id. Public keys live in
 * PublicKeyList, whose deserialize picks a key class from each entry's type.
 */
package com.soltato.dsdid.diddoc;

import com.fasterxml.jackson.core.JsonParseException;
import com.soltato.dsdid.data.Context;
import com.soltato.dsdid.diddoc.pubkey.DidPublicKeyPrimitive;
import com.soltato.dsdid.diddoc.pubkey.PublicKeyEd25519Signature2018;
import com.soltato.dsdid.diddoc.pubkey.PublicKeyRsaSignature2018;
import com.soltato.dsdid.didprops.ContextList;
import com.soltato.dsdid.didprops.CreatedDate;
import com.soltato.dsdid.didprops.DidProps;
import com.soltato.dsdid.didprops.IdProp;
import com.soltato.dsdid.didprops.TypeDefinition;
import com.soltato.dsdid.didprops.proof.Proof;
import com.soltato.dsdid.didprops.proof.ProofContainer;
import com.soltato.dsdid.didprops.service.ServicePrimitive;
import com.soltato.dsdid.didprops.service.ServicePrimitiveList;
import com.soltato.dsdid.json.member.JsonArrayList;
import com.soltato.dsdid.json.member.JsonDate;
import com.soltato.dsdid.signature.SignableObject;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * DID Document (@context, id, publicKey, authentication, service, created, updated, proof)
 */
public class DidDocument extends SignableObject {
    private ContextList context = new ContextList();
    private IdProp id = new IdProp();
    private PublicKeyList publicKey = new PublicKeyList();
    private JsonArrayList<String> authentication = new JsonArrayList<String>(String.class, DidProps.NAME_AUTHENTICATION);
    private ServicePrimitiveList service = new ServicePrimitiveList();
    private CreatedDate created = new CreatedDate();
    private JsonDate updated = new JsonDate(DidProps.NAME_UPDATED);
    private ProofContainer proof = new ProofContainer();

    public DidDocument() {
        context.add(Context.BlockId_Data);
        publicKey.alwaysArrayFormat(true);
        authentication.alwaysArrayFormat(true);
        service.errorIfNull(false);
        updated.errorIfNull(false);
    }

    public DidDocument(String did) {
        this();
        id.value(did);
    }

    public String getDid() {
        return id.value();
    }

    public String getPublicKeyIdCandidate(String prefix) {
        // Numbers the candidate by the current key count plus one. For example, with two keys,
        // prefix "key-" and DID did:x, it returns did:x#key-3. It does not check whether that id
        // is already used, and it returns the same value until a key is added.
        return getDid() + "#" + prefix + (publicKey.size() + 1);
    }

    public String getServiceIdCandidate(String serviceName) {
        // The fragment is the service name itself, so two services with the same name get the same
        // candidate.
        return getDid() + "#" + serviceName;
    }

    public void addPublicKey(DidPublicKeyPrimitive key) {
        publicKey.add(key);
    }

    public ArrayList<DidPublicKeyPrimitive> getPublicKeySet() {
        // Copies the references into a new list, so adding to or removing from it leaves the
        // document unchanged. The key objects themselves are shared.
        ArrayList<DidPublicKeyPrimitive> keys = new ArrayList<DidPublicKeyPrimitive>();
        for (int i = 0; i < publicKey.size(); i++) {
            keys.add(publicKey.get(i));
        }
        return keys;
    }

    /**
     * id 가 같은 공개키를 찾는다. 없으면 NoSuchAlgorithmException.
     */
    public DidPublicKeyPrimitive findPublicKey(String keyId) throws NoSuchAlgorithmException {
        for (int i = 0; i < publicKey.size(); i++) {
            // Linear search that returns the first match. A stored key with a null id makes equals
            // throw NullPointerException.
            if (publicKey.get(i).getId().equals(keyId)) {
                return publicKey.get(i);
            }
        }
        // A missing key is reported as NoSuchAlgorithmException, so callers must catch that type
        // for this case.
        throw new NoSuchAlgorithmException("public key not found: " + keyId);
    }

    public void addAuthentication(String publicKeyId) {
        authentication.add(publicKeyId);
    }

    public JsonArrayList<String> getAuthentication() {
        // Returns the live list, so changes made through it alter the document.
        return authentication;
    }

    public void addService(ServicePrimitive arg_service) {
        service.add(arg_service);
    }

    public void setCreated(Date date) {
        created.value(date);
    }

    public String getCreated() {
        return created.value();
    }

    public void setUpdated(Date date) {
        updated.value(date);
    }

    public String getUpdated() {
        return updated.value();
    }

    public Proof getProof() {
        return proof.get();
    }

    public void sign(Proof proof, byte[] prikey) throws Exception {
        signInto(this.proof, proof, prikey);
    }

    public boolean verify(byte[] pubkey) throws Exception {
        // Checks against the proof currently held in this document's container.
        return verifyWith(proof, pubkey);
    }

    /**
     * publicKey 목록. 읽을 때 type 에 맞는 공개키 클래스로 만든다.
     */
    public static final class PublicKeyList extends JsonArrayList<DidPublicKeyPrimitive> {
        public PublicKeyList() {
            super(DidPublicKeyPrimitive.class, DidProps.NAME_PUBLICKEY);
        }

        @Override
        public void deserialize(Object mapData) throws JsonParseException, IOException, InstantiationException, IllegalAccessException {
            // Clears first, so deserializing replaces the list rather than appending to it.
            clear();
            ArrayList<Object> entries = new ArrayList<Object>();
            // Accepts either an array of key objects or a single object. null yields an empty
            // list.
            if (mapData instanceof ArrayList<?>) {
                entries.addAll((ArrayList<?>) mapData);
            } else if (mapData != null) {
                entries.add(mapData);
            }
            for (Object entry : entries) {
                // Each entry must be a map, or this cast throws ClassCastException.
                Map<String, Object> map = (Map<String, Object>) entry;
                Object type = map.get(DidProps.NAME_TYPE);
                DidPublicKeyPrimitive key;
                // Calling equals on the constant means a missing type, which is null, falls
                // through to the generic class instead of throwing.
                if (TypeDefinition.TYPE_Ed25519Signature2018.equals(type)) {
                    key = new PublicKeyEd25519Signature2018();
                } else if (TypeDefinition.TYPE_RsaSignature2018.equals(type)) {
                    key = new PublicKeyRsaSignature2018();
                } else {
                    // Unknown or missing types are kept as the generic DidPublicKeyPrimitive.
                    key = new DidPublicKeyPrimitive();
                }
                key.deserialize(map);
                add(key);
            }
        }
    }
}
