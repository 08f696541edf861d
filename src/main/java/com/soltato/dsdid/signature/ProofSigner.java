/*
 * Builds and checks linked-data proofs. Documents are canonicalized to JSON-LD N-Quads, and a
 * 128-byte value is formed by joining the SHA-512 of the proof options with the SHA-512 of the
 * document. That value is signed or verified with JwsSigner under an algorithm picked from the
 * proof type. sign and both verify overloads go through createVerifyHash, so signing and checking
 * hash the same bytes only if the proof's fields other than the signature match. The static
 * initializer registers the BouncyCastle provider when the class loads.
 */
package com.soltato.dsdid.signature;

import android.content.Context;

import com.github.jsonldjava.core.JsonLdProcessor;
import com.github.jsonldjava.utils.JsonUtils;
import com.soltato.dsdid.flags.Flags;
import com.soltato.dsdid.jws.JwsSigner;
import com.soltato.dsdid.didprops.proof.Proof;
import com.fasterxml.jackson.core.JsonParseException;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.spongycastle.jce.provider.BouncyCastleProvider;

public class ProofSigner {
    /**
     * Shared by every instance; in this class only setContext writes it.
     */
    public static Context mContext = null;
    public static String getProviderName() {
        // The flag values are read but not used.
        boolean enabled = Flags.enabled;
        boolean verbose = Flags.verbose;
        return "SC";
    }

	static {
	    boolean enabled = Flags.enabled;
        Security.addProvider(new BouncyCastleProvider());
    }

    public static void setContext(Context _context) { ProofSigner.mContext = _context; }

	/**
	 * Parses string input as JSON and uses any other object as is. It compacts the input with a
	 * null context, using the given list, if any, as expand context. It then normalizes to N-Quads
	 * and trims surrounding whitespace; null comes back if normalization yields nothing.
	 */
	public static String canonicalize(Object json, ArrayList<String> context) throws JsonParseException, IOException {
		LocalContextJsonLdOptions options = new LocalContextJsonLdOptions();
		if (context != null) {
			options.setExpandContext(context);
		}

		Object input = null;
		if (json instanceof String) {
			input = JsonUtils.fromString((String)json);
		} else {
			input = json;
		}
		Map<String, Object> document = JsonLdProcessor.compact(input, null, options);

		options.format = "application/n-quads";
		Object output = JsonLdProcessor.normalize(document, options);
		return (output != null ? ((String)output).trim() : null);
	}
    
	/**
	 * The proof loses its signature and is marked to-be-signed only while it is serialized, then
	 * both are restored. A missing creation date is filled with the current time and kept, so the
	 * date fixed at signing is the one a later verification hashes.
	 */
	public static byte[] createVerifyHash(Proof proof, String canonicalizedJson) throws JsonParseException, IOException, ParseException, NoSuchAlgorithmException {
	    // part #1.
	    String jwsSignature = proof.getSignature();
		proof.setSignature(null);
		if (proof.getCreated() == null) {
		    proof.setCreated(new Date());
        }

		proof.setToBeSignedStatus(true);
		String proofJson = proof.serialize();
		proof.setToBeSignedStatus(false);
		proof.setSignature(jwsSignature);

        // Make sha512 hash from proofJson
        ArrayList<String> context_arr = new ArrayList<String>();
        context_arr.add("https://www.w3.org/2018/credentials/v1");

        String canoniProofJson = canonicalize(proofJson, context_arr);
        byte[] proof_c14n_hash = MessageDigest.getInstance("SHA-512").digest(canoniProofJson.getBytes("utf-8"));

        // part #2.
        byte[] document_c14n_hash = MessageDigest.getInstance("SHA-512").digest(canonicalizedJson.getBytes("utf-8"));

        // part #3.
        byte[] verifyHash = new byte[proof_c14n_hash.length + document_c14n_hash.length];
        // SHA-512 gives 64 bytes each, so the result is 128 bytes: the proof hash in bytes 0 to 63
        // and the document hash in bytes 64 to 127.
        System.arraycopy(proof_c14n_hash, 0, verifyHash, 0, proof_c14n_hash.length);
        System.arraycopy(document_c14n_hash, 0, verifyHash, proof_c14n_hash.length, document_c14n_hash.length);
        return verifyHash;
	}

	/**
	 * Maps Ed25519Signature2018 to EdDSA, RsaSignature2018 to PS256 and
	 * Secp256k1VerificationKey2019 to ES256K; any other type throws.
	 */
	private static String resolveAlgorithm(Proof proof) throws NoSuchAlgorithmException {
        if (proof.getType().equals("Ed25519Signature2018")) {
			return ("EdDSA");
		} else if (proof.getType().contentEquals("RsaSignature2018")) {
			return ("PS256");
		} else if (proof.getType().contentEquals("Secp256k1VerificationKey2019")) {
			return ("ES256K");
		} else {
			throw new NoSuchAlgorithmException("unsupported signature type.");
		}
	}
    
	public boolean verify(String canonicalizedJson, byte[] publicKey) throws Exception {
		@SuppressWarnings("unchecked")
		Map<String, Object> doc = (Map<String, Object>)JsonUtils.fromString(canonicalizedJson);	
		// The proof is taken out of the parsed map, so the remaining document is canonicalized
		// without it.
		Map<String, Object> proofMap = (Map<String, Object>)doc.remove("proof");
    	Proof proof = new Proof();
    	proof.deserialize(proofMap);
    	
    	byte[] verifyHash = createVerifyHash(proof, canonicalize(doc, null));
    	JwsSigner signer = new JwsSigner();
    	return (signer.verify(resolveAlgorithm(proof), proof.getSignature(), verifyHash, publicKey));
	}
    
	public boolean verify(String canonicalizedJson, Proof proof, byte[] publicKey) throws Exception {
	    byte[] verifyHash = createVerifyHash(proof, canonicalize(canonicalizedJson, null));
		JwsSigner signer = new JwsSigner();
		return (signer.verify(resolveAlgorithm(proof), proof.getSignature(), verifyHash, publicKey));
	}
    
	public Proof sign(String canonicalizedJson, Proof proof, byte[] privateKey) throws Exception {
		byte[] verifyHash = createVerifyHash(proof, canonicalize(canonicalizedJson, null));
		JwsSigner signer = new JwsSigner();
		proof.setSignature(signer.sign(resolveAlgorithm(proof), verifyHash, privateKey));
		return (proof);
	}
}
