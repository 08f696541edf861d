package com.normerio.hsjpki.crypto;

/**
 * 공개키 암호방식에서는 키쌍을 사용한다. 공개키와 개인키인데, 이 KeyPair 클래스는 키쌍중 개인키를 리턴해 주는 메서드와 
 * 공개키를 리턴해 주는 메서드를 포함하고 있다.  
 *
 */
final public class KeyPair {
    
	/**
	 * 공개키
	 */
    public VerifyingKey publicKey;
    
    /**  
     * 개인키 (서명키)
     */
    public SigningKey privateKey;

    /**
     * key pair를 public key와 private key를 가지고 초기화 시킨다. 
     * @param publicKey
     * @param privateKey
     */
    public KeyPair(VerifyingKey publicKey, SigningKey privateKey) {
		// Both keys are stored as given, null included, and the public fields can be reassigned
		// later.
		this.publicKey = publicKey;
		this.privateKey = privateKey;
	}

	/**
	 * 개인키를 리턴한다.
	 * @return SigningKey
	 */
	public SigningKey getPrivate() {
		return privateKey;
	}

	/**
	 * 공개키를 리턴한다. 
	 * @return VerifyingKey
	 */
	public VerifyingKey getPublic() {
		return publicKey;
	}

}
