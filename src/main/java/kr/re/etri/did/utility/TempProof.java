package kr.re.etri.did.utility;

public class TempProof {
	public static final String SAMPLE_I = "5NQ4TgzNfSQxoLzf2d5AV3JNiCdMaTgm...BXiX5UggB381QU7ZCgqWivUmy4D";
	public static final String SAMPLE_J = "pPYmqDvwwWBDPNykXVrBtKdsJDeZUGFA...tTERiLqsZ5oxCoCSodPQaggkDJy" ;
	public static final String SAMPLE_K = "8eGWSiTiWtEA8WnBwX4T259STpxpRKuk...kpFnikqqSP3GMW7mVxC4chxFhVs" ;
	public static final String SAMPLE_L = "SNQbW3u1QV5q89qhxA1xyVqFa6jCrKwv...dsRypyuGGK3RhhBUvH1tPEL8orH" ;

	public String type = "";
	public String proofPurpose = "";
	public String verificationMethod = "";
	public String created = "";
	public String domain = "";
	public String challenge = "";
	public String proofValue = "";
	public String jws = "";

	/**
	 * @return the sample value I
	 */
	public static String getSampleI() {
		return SAMPLE_I;
	}

	/**
	 * @return the sample value J
	 */
	public static String getSampleJ() {
		return SAMPLE_J;
	}

	/**
	 * @return the sample value K
	 */
	public static String getSampleK() {
		return SAMPLE_K;
	}

	/**
	 * @return the sample value L
	 */
	public static String getSampleL() {
		return SAMPLE_L;
	}

	/**
	 * @return the challenge
	 */
	public String getChallenge() {
		return challenge;
	}

	/**
	 * @return the created
	 */
	public String getCreated() {
		return created;
	}

	/**
	 * @return the domain
	 */
	public String getDomain() {
		return domain;
	}

	/**
	 * @return the jws
	 */
	public String getJws() {
		return jws;
	}

	/**
	 * @return the proofPurpose
	 */
	public String getProofPurpose() {
		return proofPurpose;
	}

	/**
	 * @return the proofValue
	 */
	public String getProofValue() {
		return proofValue;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return the verificationMethod
	 */
	public String getVerificationMethod() {
		return verificationMethod;
	}

	/**
	 * @param challenge the challenge to set
	 */
	public void setChallenge(String challenge) {
		this.challenge = challenge;
	}

	/**
	 * @param created the created to set
	 */
	public void setCreated(String created) {
		this.created = created;
	}

	/**
	 * @param domain the domain to set
	 */
	public void setDomain(String domain) {
		this.domain = domain;
	}

	/**
	 * @param jws the jws to set
	 */
	public void setJws(String jws) {
		this.jws = jws;
	}

	/**
	 * @param proofPurpose the proofPurpose to set
	 */
	public void setProofPurpose(String proofPurpose) {
		this.proofPurpose = proofPurpose;
	}

	/**
	 * @param proofValue the proofValue to set
	 */
	public void setProofValue(String proofValue) {
		this.proofValue = proofValue;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		if(type.equals("")) throw new NullPointerException("the msgType value is null ");
		this.type = type;
	}

	/**
	 * @param verificationMethod the verificationMethod to set
	 */
	public void setVerificationMethod(String verificationMethod) {
		this.verificationMethod = verificationMethod;
	}
}
