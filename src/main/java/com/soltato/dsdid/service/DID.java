/*
 * Builds DID documents and the JSON request messages that create, read, update or deactivate a
 * DID, served through a lazily created singleton. didCreate generates an Ed25519 or RSA key pair
 * and a new DID, fills a DidDocument with the public key, an authentication reference and a
 * service, stamps the creation time, and signs the document with a Proof. It then prints the
 * serialized document and the result of verifying it against its own key, and returns the document
 * with the key set. Each request builder sets an operation name, the DID and a fresh nonce, then
 * serializes the request with the shared JSON serializer from ExtHelper. Only the deactivate
 * request is signed, with Ed25519 over its concatenated fields.
 */
package com.soltato.dsdid.service;

import com.soltato.dsdid.DIDGenerator;
import com.soltato.dsdid.crypto.AsymmKeySet;
import com.soltato.dsdid.crypto.Ed25519;
import com.soltato.dsdid.crypto.KeySetGeneratorEdDSA;
import com.soltato.dsdid.crypto.KeySetGeneratorRSA;
import com.soltato.dsdid.diddoc.DidDocument;
import com.soltato.dsdid.diddoc.pubkey.DidPublicKey;
import com.soltato.dsdid.diddoc.pubkey.DidPublicKeyPrimitive;
import com.soltato.dsdid.diddoc.pubkey.PublicKeyEd25519Signature2018;
import com.soltato.dsdid.diddoc.pubkey.PublicKeyRsaSignature2018;
import com.soltato.dsdid.didprops.Challenge;
import com.soltato.dsdid.didprops.proof.Proof;
import com.soltato.dsdid.didprops.service.ServicePrimitive;
import com.soltato.dsdid.message.DidRootRequest;
import com.soltato.dsdid.message.id.DidCreateRequest;
import com.soltato.dsdid.message.id.DidDeactivateRequest;
import com.soltato.dsdid.message.id.DidReadRequest;
import com.soltato.dsdid.message.id.DidUpdateRequest;
import com.soltato.dsdid.service.vo.DIDVO;
import com.soltato.dsdid.service.vo.KeySetVO;
import com.soltato.dsdid.utility.DidUtility;
import com.soltato.dsdid.utility.ExtHelper;
import com.soltato.dsdid.utils.Base58;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.codec.binary.Hex;

public class DID {
    /**
     * Key type selectors. didCreate treats every value except KEYSET_RSA as Ed25519, while
     * generatePublicKey treats every value except KEYSET_ED25519 as RSA, so an out-of-range value
     * such as 5 gives an Ed25519 key in one and an RSA type in the other.
     */
    public static final int KEYSET_ED25519 = 0;
    public static final int KEYSET_RSA = 1;
    private static DID didInstance = null;

    /**
     * Synchronized so that two concurrent first calls cannot create two instances. No constructor
     * is declared, so the implicit public constructor still allows other instances.
     */
    public static synchronized DID getInstance() {
        if (didInstance == null) {
            didInstance = new DID();
        }
        return didInstance;
    }

    /**
     * Encodes the message as UTF-8 and checks the Ed25519 signature. Any exception is printed and
     * reported as false rather than thrown, so a caller sees an error the same way as a mismatch.
     */
    private boolean signatureVerify(String message, byte[] signature,
            byte[] publicKey) {
        boolean isVerified = false;
        try {
            byte[] msgBytes = message.getBytes("UTF-8");
            // byte[] 검증
            isVerified = Ed25519.verify(msgBytes, signature, publicKey);
        } catch (Exception e) {
            System.out.println("Signature Verification Error");
        }
        return isVerified;
    }

    /**
     * keyType chooses between RSA and Ed25519 as described on the constants. keyLength is passed
     * to DIDGenerator.generate and does not set the key size; RSA keys here are always 2048 bits.
     */
    public DIDVO didCreate(int keyType, String method, int keyLength) throws Exception {
        KeySetVO keySet = null;
        DidPublicKey key = null;

        if (keyType == KEYSET_RSA) {
            keySet = generateRSAKeyPair(2048);
        } else {
            keySet = generateEd25519KeyPair();
        }

        // Written fully qualified because this class is itself named DID.
        com.soltato.dsdid.DID did = DIDGenerator.generate(method, keyLength);
        DidDocument document = new DidDocument(did.toString());
        
        if (keyType == KEYSET_RSA) {
            key = new PublicKeyRsaSignature2018();
            // The id from getPublicKeyIdCandidate("keys-") is reused as the authentication entry
            // and as the proof's verification method, so all three refer to the same key.
            key.setId(document.getPublicKeyIdCandidate("keys-"));
            key.setController(document.getDid());
            ((com.soltato.dsdid.diddoc.pubkey.PublicKeyRsaSignature2018) key)
                    .setPublicKeyEncoded(keySet.getPublicKey());
        } else {
        	key = new PublicKeyEd25519Signature2018();
            key.setId(document.getPublicKeyIdCandidate("keys-"));
            key.setController(document.getDid());
            ((com.soltato.dsdid.diddoc.pubkey.PublicKeyEd25519Signature2018) key)
                    .setPublicKeyEncoded(keySet.getPublicKey());
        }

        // The key must be in the document before the later findPublicKey lookup, which resolves
        // the proof's verification method.
        document.addPublicKey(key);
        String publicKeyId = key.getId();
        document.addAuthentication(publicKeyId);

        // The service id comes from the document's candidate for "openid"; generateService only
        // builds the entry, and this call adds it.
        document.addService(generateService(document, "openid",
                "OpenIdConnectVersion1.0Service", "https://openid.example.com/"));

        // Formatting the current time in UTC to second precision and parsing it back drops the
        // milliseconds. For example, 12:30:45.678 UTC is stored as 12:30:45.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'",
                Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        document.setCreated(sdf.parse(sdf.format(new Date())));

        // The proof type must match the key class, because the verification step below picks the
        // key class to cast from this type string.
        Proof p = new Proof();
        if (keyType == KEYSET_RSA) {
            p.setType("RsaSignature2018");
        } else {
            p.setType("Ed25519Signature2018");
        }
        // The challenge is the Base58 text of Challenge.generate(20).
        p.setChallenge(Base58.encode(Challenge.generate(20)));
        p.setCreated(sdf.parse(sdf.format(new Date())));
        p.setProofPurpose("authentication");
        p.setVerificationMethod(publicKeyId);
        // Signing runs last, after the keys, authentication, service and timestamps are set.
        document.sign(p, keySet.getPrivateKey());

        System.out.println("\n[DID Document with Signature]\n"
                + document.serialize());

        // Re-reads the verification method from the stored proof, looks up that key in the
        // document, and verifies with its encoded bytes. A proof type other than the two known
        // ones passes null to verify. The outcome is only printed and does not change the return
        // value.
        String pubkeyId = document.getProof().getVerificationMethod();
        DidPublicKeyPrimitive foundKey = document.findPublicKey(pubkeyId);
        System.out.println("\n[publicKeyId]\n" + pubkeyId);
        System.out.println("\n[DID Document verification]\n"
                + document.verify(document.getProof().getType()
                        .equals("Ed25519Signature2018")
                                ? ((PublicKeyEd25519Signature2018) foundKey).getPublicKeyEncoded()
                                : document.getProof().getType()
                                        .equals("RsaSignature2018")
                                                ? ((PublicKeyRsaSignature2018) foundKey).getPublicKeyEncoded()
                                                : null));

        // Returns the document together with the generated key pair, including the private key
        // bytes.
        return new DIDVO(document, keySet);
    }

    /**
     * The create request carries the whole document and a nonce from DidUtility.generateNonce, and
     * it is not signed. The request is serialized once for the log and once for the return value.
     */
    public String didCreateRequestMessage(DidDocument document) throws Exception {
        DidCreateRequest request = new DidCreateRequest();
        request.setOperation("create");
        request.setDid(document.getDid());
        request.setDocument(document);
        request.setNonce(DidUtility.generateNonce());

        System.out.println("request msg : "
                + ExtHelper.getDidGson().toJson(request));

        return ExtHelper.getDidGson().toJson(request);
    }

    /**
     * The signed text is operation + did + lowercase hex nonce + publicKeyId, encoded as UTF-8.
     * For example, "deactivate", "did:ex:1", nonce bytes {0x0a, 0xff} and "k1" give
     * "deactivatedid:ex:10affk1". A receiver must rebuild the text in exactly this order. Signing
     * always uses Ed25519, whatever key type the DID was created with.
     */
    public String didDeactivateRequestMessage(String did, String publicKeyId,
            byte[] privateKey, byte[] publicKey) throws Exception {

        DidRootRequest request = new DidDeactivateRequest();
        request.setOperation("deactivate");
        request.setDid(did);
        request.setNonce(DidUtility.generateNonce());
        request.setPublicKeyId(publicKeyId);

        String nonce = Hex.encodeHexString(request.getNonce());
        String message = request.getOperation() + request.getDid() + nonce
                + request.getPublicKeyId();
        System.out.println("message : " + message);
        byte[] signature = Ed25519.sign(message.getBytes("UTF-8"), privateKey);
        request.setSignature(signature);
        // Concatenating a byte array prints its object reference, not its contents.
        System.out.println("signature : " + signature);

        // The self-check with publicKey only logs its outcome; the request is returned either way.
        if (signatureVerify(message, signature, publicKey)) {
            System.out.println("isVerified : true");
        } else {
            System.out.println("isVerified : false");
        }

        System.out.println("request msg : "
                + ExtHelper.getDidGson().toJson(request));
        return ExtHelper.getDidGson().toJson(request);
    }

    /**
     * A read request carries only the operation, the DID and a nonce, and it is unsigned.
     */
    public String didReadRequestMessage(String did) throws Exception {
        DidRootRequest request = new DidReadRequest();
        request.setOperation("read");
        request.setDid(did);
        request.setNonce(DidUtility.generateNonce());

        System.out.println("request msg : "
                + ExtHelper.getDidGson().toJson(request));
        return ExtHelper.getDidGson().toJson(request);
    }

    /**
     * The new document is attached through the DidUpdateRequest type. Like create, the update
     * request is unsigned.
     */
    public String didUpdateRequestMessage(String did, DidDocument document) throws Exception {
        DidRootRequest request = new DidUpdateRequest();
        request.setOperation("update");
        request.setDid(did);
        ((DidUpdateRequest)request).setDocument(document);
        request.setNonce(DidUtility.generateNonce());

        System.out.println("request msg : "
                + ExtHelper.getDidGson().toJson(request));
        return ExtHelper.getDidGson().toJson(request);
    }

    /**
     * Wraps the encoded key bytes from KeySetGeneratorEdDSA in a KeySetVO. didCreate stores the
     * public bytes in the document key and passes the private bytes to sign.
     */
    public KeySetVO generateEd25519KeyPair() throws Exception {
        AsymmKeySet keySet = KeySetGeneratorEdDSA.generateEdDSA();
        byte[] publicKey = keySet.getPublicKeyEncoded();
        byte[] privateKey = keySet.getPrivateKeyEncoded();
        return new KeySetVO(publicKey, privateKey);
    }

    /**
     * Builds a key entry with id did + "#keys-" + keyName; for example, "did:ex:1" and "2" give
     * "did:ex:1#keys-2". The key bytes are stored as Base58 text. Unlike didCreate, this method
     * does not add the key to any document.
     */
    public DidPublicKeyPrimitive generatePublicKey(String keyName, String did,
            int keyType, byte[] publicKey) {
        DidPublicKeyPrimitive key = new DidPublicKeyPrimitive();
        key.setId(did + "#keys-" + keyName);
        if (keyType == KEYSET_ED25519) {
            key.setType("Ed25519VerificationKey2018");
        } else {
            key.setType("RsaSignature2018");
        }
        key.setController(did);
        key.setPublicKeyString(Base58.encode(publicKey));
        return key;
    }

    /**
     * keyLength goes straight to KeySetGeneratorRSA; didCreate always passes 2048.
     */
    public KeySetVO generateRSAKeyPair(int keyLength) throws Exception {
        AsymmKeySet keySet = KeySetGeneratorRSA.generateRSA(keyLength);
        byte[] publicKey = keySet.getPublicKeyEncoded();
        byte[] privateKey = keySet.getPrivateKeyEncoded();
        return new KeySetVO(publicKey, privateKey);
    }

    /**
     * Takes the id from the document's service id candidate for serviceName. The service is
     * returned but not added, so the caller must add it to the document.
     */
    public ServicePrimitive generateService(DidDocument document, String serviceName,
            String type, String serviceEndPoint) {
        ServicePrimitive service = new ServicePrimitive();
        service.setId(document.getServiceIdCandidate(serviceName));
        service.setType(type);
        service.setServiceEndpoint(serviceEndPoint);
        return service;
    }
}
