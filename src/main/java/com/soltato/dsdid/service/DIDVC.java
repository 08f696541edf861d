/*
 * Builds the holder-side messages for verifiable credentials, served through a lazily created
 * singleton. vcRevokeRequestMessage signs a revocation request with JsonSigner, taking the proof
 * type from the DID document's own proof. getVCStatus parses a credential and judges a status
 * document according to the credential's credentialStatus type, and getVCStatusUrl returns that
 * status entry's id. Each of the four reply builders serializes an inner response with a
 * hex-decoded nonce and an accept flag, and encrypts it with DHUtils under a hex secret key. The
 * ciphertext is then wrapped, together with the hex-decoded session id, in a second object of the
 * same class, so only the session id travels unencrypted.
 */
package com.soltato.dsdid.service;

import com.soltato.dsdid.data.Claim;
import com.soltato.dsdid.didauth.DHUtils;
import com.soltato.dsdid.diddoc.DidDocument;
import com.soltato.dsdid.diddoc.pubkey.DidPublicKeyPrimitive;
import com.soltato.dsdid.didprops.Challenge;
import com.soltato.dsdid.didprops.CredentialStatus;
import com.soltato.dsdid.didprops.Types;
import com.soltato.dsdid.message.request.VcRevokeRequest;
import com.soltato.dsdid.message.response.VcIssueAcceptResponse;
import com.soltato.dsdid.message.response.VcIssueCompleteAcceptResponse;
import com.soltato.dsdid.message.response.VcPresentResponse;
import com.soltato.dsdid.message.response.VcRegistrationAcceptResponse;
import com.soltato.dsdid.message.response.VcStatusResponse;
import com.soltato.dsdid.status.ClaimStatus;
import com.soltato.dsdid.status.CredentialStatusList2017;
import com.soltato.dsdid.status.DSCredentialStatusV1;
import com.soltato.dsdid.status.VcStatusInfo;
import com.soltato.dsdid.utility.ExtHelper;
import com.soltato.dsdid.utility.JsonSigner;
import com.soltato.dsdid.utils.Base58;
import com.soltato.dsdid.vc.VerifiableCredential;
import kr.re.etri.did.utility.TempProof;
import com.soltato.dsdid.vc.employment.VCEmployMentCertificate;

import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.spongycastle.util.encoders.Hex;

public class DIDVC {
    public static final int KEYSET_ED25519 = 0;
    public static final int KEYSET_RSS = 1;
    private static DIDVC didVCInstance = null;
    
    /**
     * The signed message is the request's JSON while it holds only vid and did, taken before
     * publicKeyId and the proof are set. The key id is the first entry of the document's key set,
     * so that set must not be empty. The proof type must be Ed25519Signature2018 or
     * RsaSignature2018; any other type throws NoSuchAlgorithmException.
     */
    public String vcRevokeRequestMessage(String vid, DidDocument document, byte[] publicKey, byte[] privateKey) throws Exception {
    	
    	VcRevokeRequest revokeRequest = new VcRevokeRequest();
    	revokeRequest.setVid(vid);
    	revokeRequest.setDid(document.getDid());

		String message = ExtHelper.getDidGson().toJson(revokeRequest);
		ArrayList<DidPublicKeyPrimitive> publicKeys = document.getPublicKeySet();
		String publicKeyId = publicKeys.get(0).getId();
		revokeRequest.setPublicKeyId(publicKeyId);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

		JsonSigner signer = null;
		// Becomes the last argument of signToData: 1 for RsaSignature2018 and 0 for
		// Ed25519Signature2018.
		boolean doAddl67 = false;
		String proofType = document.getProof().getType();
		System.err.println("proofType:" + proofType);		

		if ("Ed25519Signature2018".equals(proofType)) {
			signer = new JsonSigner();
		} else if ("RsaSignature2018".equals(proofType)) {
			doAddl67 = true;
			signer = new JsonSigner();
		} else {
			throw new NoSuchAlgorithmException("unsupported algorithm type: " + proofType);
		}

		TempProof p = new TempProof();
		p.setType(proofType);
		p.setProofPurpose("authentication");
		p.setVerificationMethod(publicKeyId);
		// Unlike DID.didCreate, the created time is kept as formatted UTC text with second
		// precision, using the US locale.
		p.setCreated(sdf.format(new Date()));

		p.setChallenge(Base58.encode(Challenge.generate(20)));

		// signToData returns the proof with its signature. It is attached before the final
		// serialization, so the returned JSON carries vid, did, publicKeyId and proof.
		TempProof signedData = new JsonSigner().signToData(message, p, privateKey, doAddl67 ? 1 : 0 );
		revokeRequest.setProof(signedData);

	    return ExtHelper.getDidGson().toJson(revokeRequest);

    }
    
    /**
     * The same lazy, synchronized singleton pattern as DID and DIDAuth.
     */
    public static synchronized DIDVC getInstance() {
        if (didVCInstance == null) {
        	didVCInstance = new DIDVC();
        }
        return didVCInstance;
    }
    
    /**
     * vc is the credential JSON. vc_Status is the JSON of a VcStatusResponse whose vcStatus field
     * holds the status document. The method returns "정상" or "폐기" as decided below, or "" if
     * anything throws, for example when the credential has fewer than two type entries or no
     * credentialStatus.
     */
    public String getVCStatus(String vc, String vc_Status) {
    	try {
    		VerifiableCredential verifiableCredential = new VerifiableCredential();
        	verifiableCredential.deserialize(vc);

        	// Index 1 is the second type entry. Only when it equals EmploymentCredential is the
        	// credential also parsed as a VCEmployMentCertificate.
        	String t = verifiableCredential.getType().get( 1 );
	        
        	VCEmployMentCertificate vcEmployMentCertificate = new VCEmployMentCertificate();
	        if (t.equals("EmploymentCredential")) {
	        	vcEmployMentCertificate.deserialize( vc );
	    	}
	        String vcid = verifiableCredential.getId();
	        
	        CredentialStatus cs = verifiableCredential.getCredentialStatus();
	        String url = cs.getId();
	        Types type = cs.getType();
	        final VcStatusResponse vcStatusResponse = ExtHelper.getDidGson().fromJson(vc_Status, VcStatusResponse.class);
	        String vcStatusJson = vcStatusResponse.getVcStatus();

	        
	        // When status data is present: for DSCredentialStatus1.0, "정상" is returned only when
	        // isVcValid(vcid) holds. For CredentialStatusList2017, "정상" is returned only when the
	        // list has no entry for vcid, and any entry found means "폐기".
	        if( vcStatusJson != null && vcStatusJson.length() > 0 ) {
	        	if ( type.isType("DSCredentialStatus1.0") ) {
	                DSCredentialStatusV1 ds = new DSCredentialStatusV1();
	                ds.deserialize( vcStatusJson );
	                ClaimStatus state = ds.getClaimStatus( );
	                if( ds.isVcValid( vcid ) ) {
	                	return "정상";
	                }
	        	} else if( type.isType("CredentialStatusList2017") ) {
	        		CredentialStatusList2017 cl = new CredentialStatusList2017();
	                cl.deserialize(vcStatusJson);

	                VcStatusInfo vcStatus = cl.getVcStatus( vcid );
	                if( vcStatus == null)  {
	                	return "정상";
	                } else {
		                String status = vcStatus.getClaimStatus();
		    			String reason = vcStatus.getClaimStatusReason();
		                return "폐기";
	                }
	        	}
	        } else if ( type.isType("DSCredentialStatus1.0") ) {
                // no status data: falls through to revoked
	        } else if( type.isType("CredentialStatusList2017") ) {
	        	// Without status data, a CredentialStatusList2017 credential counts as "정상".
	        	return "정상";
	        }
	        // Reached by a DSCredentialStatus1.0 credential that is not valid, by a
	        // DSCredentialStatus1.0 credential with no status data, and by any other status type
	        // with or without data.
	        return "폐기";
	    } catch(Exception e) {
	    	e.printStackTrace();
	    }
        return "";
    }

    /**
     * Parses the credential as an employment certificate and returns its credentialStatus id.
     * Returns "" if parsing or the lookup throws.
     */
    public String getVCStatusUrl(String vc) {
    	VCEmployMentCertificate vcEmployMentCertificate = new VCEmployMentCertificate();
    	String url = "";
    	try {
    		vcEmployMentCertificate.deserialize(vc);

	    	CredentialStatus cs = vcEmployMentCertificate.getCredentialStatus();
	    	url = cs.getId(); // vc의 상태를 확인할 수 있는 주소
	    	return url;
	    } catch(Exception e) {
	    	e.printStackTrace();
	    }
        return "";
    }
    
    /**
     * nonce, secretKey and sessionId must be hex text. The nonce, both DIDs, the claim and the
     * accept flag are all inside the encrypted inner JSON; the outer message holds only the
     * session id and the ciphertext.
     */
    public String vcIssueAcceptRequestMessage(String nonce, String did
    		, String vcDid, Claim claim, String secretKey, String sessionId) {
        VcIssueAcceptResponse response = new VcIssueAcceptResponse();
        response.setNonce(Hex.decode(nonce));
        response.setDid(did);
        response.setVcDid(vcDid);
        response.setClaim(claim);
        response.setIssueAccept(true);  // accept: true,  not accpet: false
        
        String acceptMsg = ExtHelper.getDidGson().toJson(response);
		byte[] key = Hex.decode(secretKey);

        String encodeData = DHUtils.encrypt(acceptMsg, key);
        String decodeData = DHUtils.decrypt(encodeData, key);
        
        VcIssueAcceptResponse acceptResponse = new VcIssueAcceptResponse();
        acceptResponse.setSessionId(Hex.decode(sessionId));
        acceptResponse.setVcIssueAcceptEncoded(encodeData);

        return ExtHelper.getDidGson().toJson(acceptResponse);
    }
    
    /**
     * Same construction as vcIssueAcceptRequestMessage, using VcIssueCompleteAcceptResponse with
     * issueCompleteAccept set to true.
     */
    public String vcIssueRequestMessage(String nonce, String did, String vcDid, Claim claim
    		, String secretKey, String sessionId) {

        VcIssueCompleteAcceptResponse response = new VcIssueCompleteAcceptResponse();
        response.setNonce(Hex.decode(nonce));
        response.setDid(did);
        response.setVcDid(vcDid);
        response.setClaim(claim);
        response.setIssueCompleteAccept(true);  // accept: true,  not accpet: false
        
		byte[] key = Hex.decode(secretKey);		
		
        String finalAcceptMsg = ExtHelper.getDidGson().toJson(response) ;
        String finalAcceptEnc = DHUtils.encrypt(finalAcceptMsg, key);        
        
        VcIssueCompleteAcceptResponse completeResponse = new VcIssueCompleteAcceptResponse();
        completeResponse.setSessionId(Hex.decode(sessionId));
        completeResponse.setVcIssueCompleteAcceptEncoded(finalAcceptEnc);

        return ExtHelper.getDidGson().toJson(completeResponse);
    }

    /**
     * The presentation string vp and the decoded nonce go into the encrypted inner response, with
     * the presentation accept flag set to true.
     */
    public String vcPresentRequestMessage(String nonce, String did, String vp
    		, String secretKey, String sessionId) {
        byte[] byteNonce = Hex.decode(nonce);
        VcPresentResponse response = new VcPresentResponse();
        response.setDid(did);
        response.setNonce(byteNonce);
        
        response.setVpString(vp);
        response.setVcPresentApccept(true);
        String responseStr = ExtHelper.getDidGson().toJson(response);
        byte[] key = Hex.decode(secretKey);
        
        String encryptData = DHUtils.encrypt(responseStr, key);

        VcPresentResponse presentResponse = new VcPresentResponse();
        presentResponse.setSessionId(Hex.decode(sessionId));
        presentResponse.setVcPresentEncoded(encryptData);

        return ExtHelper.getDidGson().toJson(presentResponse);
    }

    /**
     * The credential JSON vc is encrypted in the inner response together with the nonce, the DID
     * and regAccept set to true.
     */
    public String vcRegistrationAcceptRequestMessage(String nonce, String did, String vc
    		, String secretKey, String sessionId) {
        byte[] byteNonce = Hex.decode(nonce);
        VcRegistrationAcceptResponse response = new VcRegistrationAcceptResponse();
        response.setNonce(byteNonce);
        response.setDid(did);
        
        response.setVerifiableCredential(vc);
        response.setRegAccept(true);
        String responseStr = ExtHelper.getDidGson().toJson(response);
        byte[] key = Hex.decode(secretKey);
        
        String encryptData = DHUtils.encrypt(responseStr, key);

        VcRegistrationAcceptResponse regResponse = new VcRegistrationAcceptResponse();
        regResponse.setSessionId(Hex.decode(sessionId));
        regResponse.setVcRegistrationEncoded(encryptData);

        return ExtHelper.getDidGson().toJson(regResponse);
    }

}
