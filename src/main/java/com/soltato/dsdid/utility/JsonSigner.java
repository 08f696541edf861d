/*
 * Signs JSON text for callers holding a TempProof. The proof metadata is copied into the didprops
 * Proof, ProofSigner.sign signs the data with the private key bytes, and the result is copied back
 * with the signature in jws. verify hands the data and the public key straight to ProofSigner.
 */
package com.soltato.dsdid.utility;

import com.soltato.dsdid.signature.ProofSigner;
import kr.re.etri.did.utility.TempProof;
import com.google.common.io.BaseEncoding;

/**
 * Converts between the TempProof and the didprops Proof that ProofSigner works with.
 */
public class JsonSigner
{
    public final int RSA = 1;
    public final int ED25519 = 0;


	/**
	 * byte[] 형태의 개인키를 사용하므로 입력이 필요한 경우 인지할 필요가 있음
	 */
	public TempProof signToData(String jsonData, TempProof proof, byte[] privateKey, int algorithm) throws Exception {
		// Checks run in this order, so a missing type is reported before a missing key or data;
		// each is a NullPointerException.
		if(proof == null || proof.getType() == null){
			throw new NullPointerException("Set the type, creator values \u200b\u200bin the Proof class");
		}

		if(privateKey == null){
			throw new NullPointerException("The private key path value is null.");
		}

		if(jsonData == null){
			throw new NullPointerException("The jsondata value is null.");
		}

		ProofSigner signer = new ProofSigner();

		com.soltato.dsdid.didprops.proof.Proof proofToSign = new com.soltato.dsdid.didprops.proof.Proof();

		// The incoming jws is not copied, so any earlier signature is replaced by the new one.
		proofToSign.setType( proof.getType() );
		proofToSign.setCreated( proof.getCreated() );
		proofToSign.setDomain( proof.getDomain() );
		proofToSign.setChallenge( proof.getChallenge() );
		proofToSign.setProofPurpose( proof.getProofPurpose() );
		proofToSign.setVerificationMethod( proof.getVerificationMethod() );

		com.soltato.dsdid.didprops.proof.Proof signedProof = signer.sign( jsonData, proofToSign, privateKey );

		TempProof result = new TempProof();

		result.setType( signedProof.getType() );
		result.setCreated( signedProof.getCreatedAsString() );
		result.setDomain( signedProof.getDomain());
		result.setChallenge( signedProof.getChallenge() );
		result.setProofPurpose( signedProof.getProofPurpose() );
		result.setVerificationMethod( signedProof.getVerificationMethod() );
		result.setJws( signedProof.getSignature() );

		return result;
	}

	/**
	 * 16진수 문자열 형태의 개인키를 디코드하여 서명한다.
	 */
	public TempProof signToDataJs(String jsonData, TempProof proof, String privateKey, int algorithm) throws Exception {

		// Guava's base16 decoder accepts only upper-case digits, hence toUpperCase. An odd length
		// or a non-hex character throws IllegalArgumentException, and a null key throws before
		// signToData's checks run.
		return signToData( jsonData, proof, (BaseEncoding.base16().decode( privateKey.toUpperCase())), algorithm );
	}

	public boolean verify(String jsonData, byte[] publicKey) throws Exception {
		ProofSigner signer = new ProofSigner();
		return signer.verify( jsonData, publicKey );
	}

}
