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
		// Inputs are checked in this order: proof type, key, data. Each missing value throws
		// NullPointerException.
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

		// Only these six fields go into signing. The signature comes back as jws on the returned
		// proof.
		com.soltato.dsdid.didprops.proof.Proof p1 = new com.soltato.dsdid.didprops.proof.Proof();

		p1.setType( proof.getType() );
		p1.setCreated( proof.getCreated() );
		p1.setDomain( proof.getDomain() );
		p1.setChallenge( proof.getChallenge() );
		p1.setProofPurpose( proof.getProofPurpose() );
		p1.setVerificationMethod( proof.getVerificationMethod() );

		com.soltato.dsdid.didprops.proof.Proof p2 = signer.sign( jsonData, p1, privateKey );

		TempProof p3 = new TempProof();

		p3.setType( p2.getType() );
		p3.setCreated( p2.getCreatedAsString() );
		p3.setDomain( p2.getDomain());
		p3.setChallenge( p2.getChallenge() );
		p3.setProofPurpose( p2.getProofPurpose() );
		p3.setVerificationMethod( p2.getVerificationMethod() );
		p3.setJws( p2.getSignature() );

		return p3;
	}

	/**
	 * 16진수 문자열 형태의 개인키를 디코드하여 서명한다.
	 */
	public TempProof signToDataJs(String jsonData, TempProof proof, String privateKey, int algorithm) throws Exception {

		// Guava's base16 decoder accepts only uppercase, hence toUpperCase. Odd length or non-hex
		// input throws IllegalArgumentException.
		return signToData( jsonData, proof, (BaseEncoding.base16().decode( privateKey.toUpperCase())), algorithm );
	}

	public boolean verify(String jsonData, byte[] publicKey) throws Exception {
		ProofSigner signer = new ProofSigner();
		return signer.verify( jsonData, publicKey );
	}

}
