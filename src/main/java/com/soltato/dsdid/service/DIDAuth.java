/*
 * Builds and reads the messages of a DID authentication handshake that ends in a shared DH session
 * key, served through a lazily created singleton. makeKey creates a local DH key pair from the
 * fixed DHParams P and G. didAuthRequestMessage signs the DID, P, G, a public value y and the key
 * id. A peer's response is checked by didAuthResponseMessageVerified, and its Y is combined with
 * the same KeyPair in makeSessionKey. The connection-check messages carry a JSON payload encrypted
 * by DHUtils under a key the caller supplies, along with a session id decoded from hex text.
 */
package com.soltato.dsdid.service;

import com.soltato.dsdid.data.DidAuthInfo;
import com.soltato.dsdid.didauth.DHParams;
import com.soltato.dsdid.didauth.DHUtils;
import com.soltato.dsdid.didauth.DidAuthUtils;
import com.soltato.dsdid.diddoc.DidDocument;
import com.soltato.dsdid.message.request.DidAuthConnCheckRequest;
import com.soltato.dsdid.message.request.DidAuthenticationRequest;
import com.soltato.dsdid.message.response.DidAuthConnCheckResponse;
import com.soltato.dsdid.message.response.DidAuthenticationResponse;
import com.soltato.dsdid.utility.ExtHelper;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.PublicKey;

import javax.crypto.SecretKey;

import org.spongycastle.util.encoders.Hex;

public class DIDAuth {
    public static final int KEYSET_ED25519 = 0;
    public static final int KEYSET_RSS = 1;
    private static DIDAuth didAuthInstance = null;
    
    public static synchronized DIDAuth getInstance() {
        if (didAuthInstance == null) {
            didAuthInstance = new DIDAuth();
        }
        return didAuthInstance;
    }
    
    /**
     * Encrypts a DidAuthInfo JSON under key; it holds the DID, an empty FCM message and the nonce
     * as its challenge. sessionID must be hex text; for example, "0a1b" is sent as the bytes
     * {0x0a, 0x1b}.
     */
    public String didAuthCheckConnectRequestMessage(byte[] key, String did, String serviceCode,
    		String sessionID, byte[] nonce) {
        
        DidAuthInfo info = new DidAuthInfo();
        info.setDid(did);
        info.setFcmMessage("");
        info.setChallenge(nonce);

        String idecStr = DHUtils.encrypt(ExtHelper.getDidGson().toJson(info), key);
        
        DidAuthConnCheckRequest request = new DidAuthConnCheckRequest();
        request.setServiceCode(serviceCode);
        request.setSessionId(Hex.decode(sessionID));
        request.setEncryptMessage(idecStr);
        
        return ExtHelper.getDidGson().toJson(request);
    }
    
    /**
     * Parses the response JSON and returns its decrypted payload as a string. The key must be the
     * same one used for the request.
     */
    public String didAuthCheckConnectResponseMessage(String responseMsg, byte[] key) {
        
        DidAuthConnCheckResponse response = ExtHelper.getDidGson().fromJson(responseMsg, DidAuthConnCheckResponse.class);
        String sessionId = Hex.toHexString(response.getSessionId());
        String encryptData = response.getEncryptMessage();
        
        return DHUtils.decrypt(encryptData, key);
    }

    /**
     * The signed text concatenates the DID, the decimal forms of P, G and y, and the key id. For
     * example, "did:ex:1", 23, 5, 8 and "k1" give "did:ex:12358k1". If publicKey does not verify
     * the signature, an exception is thrown and no message is produced.
     */
    public String didAuthRequestMessage(String did, String publicKeyId
    		, byte[] privateKey, byte[] publicKey, String serviceCode
    		, BigInteger y, byte[] sessioinId) throws Exception {

        DidAuthenticationRequest request = DidAuthenticationRequest
                .build(did, publicKeyId, DHParams.getP(), DHParams.getG(), y);
        String message = request.getDid() + request.getP().toString()
                + request.getG().toString() + request.getY().toString()
                + request.getPublicKeyId();

        byte[] signature = DidAuthUtils.sign(message, privateKey);
        request.setSignature(signature);
        request.setServiceCode(serviceCode);
        request.setSessionId(sessioinId);
        
        // Signature Verification
        if (!DidAuthUtils.verify(message, signature, publicKey)) {
            throw new Exception("Signature Verification failed");
        }

        return ExtHelper.getDidGson().toJson(request);
    }

    /**
     * Returns false when the response has no signature or when clientSideVerifyResponse throws.
     * Otherwise it returns that method's result against doc.
     */
    public boolean didAuthResponseMessageVerified(DidDocument doc, String resMsg) {
        boolean result = false;
        
        DidAuthenticationResponse response = ExtHelper.getDidGson().fromJson(resMsg, DidAuthenticationResponse.class);
        
        if (response.getSignature() != null) {
        	String did = doc.getDid();
            try {
                result = DidAuthUtils.clientSideVerifyResponse(response, doc);
                
            } catch (Exception ex) {
                ex.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    /**
     * Keep this KeyPair: makeSessionKey needs the same pair to derive the shared key.
     */
    public KeyPair makeKey() {
    	return DHUtils.makeKeyPair(DHParams.getP(), DHParams.getG());
    }

    /**
     * Rebuilds the peer's public key from the response's Y with the fixed P and G, then combines
     * it with the local pair. The response signature is not checked here;
     * didAuthResponseMessageVerified does that.
     */
    public SecretKey makeSessionKey(String resMsg, KeyPair keyPair) throws Exception {
    	DidAuthenticationResponse response = ExtHelper.getDidGson().fromJson(resMsg, DidAuthenticationResponse.class);
    	BigInteger Y2 = response.getY();
    	
        PublicKey pubKey = DHUtils.remakePublicKey(Y2, DHParams.getP(), DHParams.getG());
        return DHUtils.makeSecretKey(keyPair, pubKey);
    }

}
