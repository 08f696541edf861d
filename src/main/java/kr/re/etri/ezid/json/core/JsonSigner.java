/*
 * Signs JSON text with a raw private key through the library ProofSigner, and maps proofs between
 * the caller's TempProof and the library Proof. signToData checks its inputs, copies the TempProof
 * fields into a new library Proof, signs, then copies the result and its signature into a fresh
 * TempProof. signToDataJs first turns hex text into key bytes, and verify hands straight to
 * ProofSigner.
 */
package kr.re.etri.ezid.json.core;

import com.soltato.dsdid.signature.ProofSigner;
import com.google.common.io.BaseEncoding;

import kr.re.etri.did.utility.TempProof;

public class JsonSigner {
	final public int ED25519 = 0;
	final public int RSA = 1;
	
	public JsonSigner() {

	}
	
	public TempProof signToData(String jsondata, TempProof pProof, byte[] privateKey
			, int keyType) throws Exception {
		
		// Only the proof type is required here; the other fields are copied as they are, even when
		// null.
		if(pProof==null || pProof.getType()==null) {
			throw new NullPointerException("Set the type, creator values \u200b\u200bin the Proof class");			
		}

		if(privateKey==null) {
			throw new NullPointerException("The private key path value is null.");
		}
		
		if(jsondata==null) {
			throw new NullPointerException("The jsondata value is null.");			
		}
		
		ProofSigner ps = new ProofSigner();
		
		com.soltato.dsdid.didprops.proof.Proof proof=null;
		com.soltato.dsdid.didprops.proof.Proof proofSrc = new com.soltato.dsdid.didprops.proof.Proof();
		proofSrc.setType(pProof.getType());
		proofSrc.setCreated(pProof.getCreated());
		proofSrc.setDomain(pProof.getDomain());
		proofSrc.setChallenge(pProof.getChallenge());
		proofSrc.setProofPurpose(pProof.getProofPurpose());
		proofSrc.setVerificationMethod(pProof.getVerificationMethod());		
		proof = ps.sign(jsondata, proofSrc, privateKey);
		
		TempProof epoof = new TempProof();
		epoof.setType(proof.getType());
		epoof.setCreated(proof.getCreatedAsString());
		epoof.setDomain(proof.getDomain());
		epoof.setChallenge(proof.getChallenge());
		epoof.setProofPurpose(proof.getProofPurpose());
		epoof.setVerificationMethod(proof.getVerificationMethod());
		epoof.setJws(proof.getSignature());		
		return epoof;						
	}
	
	
	public TempProof signToDataJs(String jsondata, TempProof pProof, String sHexPrivKey
			, int keyType) throws Exception {
		// Guava's base16 decoder accepts only upper-case digits, so "0a1f" is upper-cased to
		// "0A1F" and becomes the bytes 0x0A, 0x1F; an odd digit count fails to decode.
		return signToData(jsondata, pProof, BaseEncoding.base16().decode(sHexPrivKey.toUpperCase()), keyType);
	}
	
	
	public boolean verify(String jsondata, byte[] pubkey) throws Exception {		
		ProofSigner ps = new ProofSigner();		
		return ps.verify(jsondata, pubkey);						

	}
	
}
