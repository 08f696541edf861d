package com.normerio.hsjpki.crypto.provider.pbe;

import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

/**
 * <p>Description: </p>PBE 알고리즘으로 대칭키를 만들 때 사용하는 매개변수
 */
public class PBEKeyParameterSpec implements AlgorithmParameterSpec {
        /**
         * PBE 알고리즘이 처리할 원본 비밀번호
         */
        public byte[] password;
        /**
         * PBE 알고리즘으로 만들 대칭키의 솔트
         */
        public byte[] salt;
        /**
         * PBE 알고리즘으로 대칭키를 만들 때 사용할 해시 계산 반복횟수
         */
        public int iterationCount;
        /**
         * PBE 알고리즘으로 생성할 대칭키의 길이
         */
        public int keyLength;
    
    /**
     * 패스워드 기반 암호화 알고리즘이 사용할 원본키, 솔트, 반복횟수, 키 길이를 초기화합니다.
     * @param password PBE가 사용할 원본 비밀번호
     * @param salt PBE가 해시 계산에 사용할 고유 데이터
     * @param iterationCount PBE에 사용할 반복횟수
     * @param keyLength 생성될 대칭키의 길이
     */
    public PBEKeyParameterSpec(byte[] password, byte[] salt, int iterationCount, int keyLength) {
        this.password = (byte[]) password.clone();
        this.salt = (byte[]) salt.clone();
        this.iterationCount = iterationCount;
        this.keyLength = keyLength;
    }

    /**
     * Getter for property salt.
     * @return Value of property salt.
     */
    public final byte[] getSalt() {
        return salt;
    }

    /**
     * Getter for property password.
     * @return Value of property password.
     */
    public final byte[] getPassword() {
        return password;
    }
    
    /**
     * Getter for property keyLength.
     * @return Value of property keyLength.
     */
    public final int getKeyLength() {
        return keyLength;
    }
    
    /**
     * Getter for property iterationCount.
     * @return Value of property iterationCount.
     */
    public final int getIterationCount() {
        return iterationCount;
    }
}
