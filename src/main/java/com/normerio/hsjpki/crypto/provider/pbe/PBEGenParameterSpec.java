package com.normerio.hsjpki.crypto.provider.pbe;

import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

/**
 * <p>Description: </p>PBE 알고리즘이 사용하는 Salt 길이와 반복횟수를 설정하는데 사용합니다.
 */
public class PBEGenParameterSpec implements AlgorithmParameterSpec {
        /**
        PBE 알고리즘이 사용하는 Salt 길이
        */
        public int saltLength;
        /**
        PBE 알고리즘이 사용하는 반복횟수
        */
        public int iterationCount;
    
    /**
     * 대칭키를 만들 때 salt 길이와, 대칭키가 생성될 때까지 해시 계산을 반복하는 횟수를 선택합니다.
     * @param saltLength PBE 알고리즘이 사용하는 salt 길이
     * @param iterationCount PBE 알고리즘이 대칭키 생성 시 사용하는 해시 계산 반복 횟수
     */
    public PBEGenParameterSpec(int saltLength, int iterationCount) {
        this.saltLength = saltLength;
        this.iterationCount = iterationCount;
    }
        
    /**
     * <p>Method: </p>PBE 알고리즘이 사용하는 반복횟수를 리턴합니다.
     * @return PBE 알고리즘이 사용하는 반복횟수
     */
    public int getIterationCount() {
        return iterationCount;
    }
        
    /**
     * <p>Method: </p>PBE 알고리즘이 사용하는 Salt의 길이를 리턴합니다.
     * @return PBE 알고리즘이 사용하는 Salt 길이
     */
    public int getSaltLength() {
        return saltLength;
    }
    
}
