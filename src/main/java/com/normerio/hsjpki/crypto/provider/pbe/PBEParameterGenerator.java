package com.normerio.hsjpki.crypto.provider.pbe;

import com.normerio.hsjpki.crypto.AlgorithmParameterGeneratorSpi;
import com.normerio.hsjpki.crypto.NoSuchImplementationException;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.AlgorithmParameters;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.spec.InvalidParameterSpecException;
import com.normerio.hsjpki.crypto.spec.PBEParamSpec;
import com.normerio.hsjpki.crypto.InvalidAlgorithmParameterException;

import java.security.SecureRandom;

/** 
 * <p>Description: </p>PBE (Password Based Encryption) 기반의 대칭키 암호화 알고리즘이 사용하는 PBEParameters 생성입니다.
 */
public class PBEParameterGenerator extends AlgorithmParameterGeneratorSpi {
     /** 
     * PBEParameter 파라미터가 사용할 Salt 길이를 바이트 단위로 지정합니다. 기본값은 8바이트입니다.
     */
    public int saltSize = 8;
     /** 
     * PBEParameter 파라미터가 사용할 해시 알고리즘의 반복횟수입니다. 기본값은 1000회입니다.
     */
    public int iterationCount = 1000;
     /** 
     * PBEParameter 파라미터를 생성 시 사용할 안전한 난수발생기 객체입니다.
     */
    public SecureRandom random;
 
    /** 
     * PBEParameter가 사용할 Salt 길이를 설정합니다.
     * @param saltSize PBE에서 Salt 길이(바이트 단위)
     * @param random PBE 알고리즘에 사용할 Salt 생성에 사용할 안전한 난수발생기입니다. null일 경우 자동 생성합니다.
     */
    @Override
    public void init(int saltSize, SecureRandom random) {
        this.saltSize = saltSize;
        this.random = random;
    }

 /**
     * PBE 암호화분야 알고리즘이 사용할 Salt 길이와 해시계산 반복횟수를 설정합니다.
     * @param genParamSpec Salt 길이와 반복횟수가 설정된 객체입니다.
     * @param random Salt 생성에 사용할 안전한 난수발생기. null일 경우 자동으로 생성합니다.
     * @exception InvalidAlgorithmParameterException PBEGenParameterSpec 인스턴스가 아닌 경우
     */
    @Override
    public void init(AlgorithmParameterSpec genParamSpec, SecureRandom random) throws InvalidAlgorithmParameterException {
        this.random = random;
        
        if (!(genParamSpec instanceof PBEGenParameterSpec))
            throw new InvalidAlgorithmParameterException("\ub9e4\uac1c\ubcc0\uc218\ub294 PBEGenParameterSpec\uc758 \uc778\uc2a4\ud134\uc2a4\uac00 \ub418\uc5b4\uc57c \ud569\ub2c8\ub2e4.");                            
        PBEGenParameterSpec params = (PBEGenParameterSpec) genParamSpec;
        this.saltSize = params.getSaltLength();
        this.iterationCount = params.getIterationCount();
    }

    /**
     * PBEParameters 매개변수를 생성해서 리턴합니다.
     * @return PBEParameters 매개변수입니다.
     */
    @Override
    public AlgorithmParameters generateParameters() {
        try {
            if (this.random == null) {
                this.random = new SecureRandom();
            }
            
            byte[] _salt = new byte[saltSize];
            random.nextBytes(_salt);

            PBEParamSpec spec = new PBEParamSpec(_salt, iterationCount);

            AlgorithmParameters params = 
                        AlgorithmParameters.getInstance("PBE", "hsjpki");
            params.init(spec);

            return params;
        } 
        catch (InvalidParameterSpecException e) {
            throw new RuntimeException(e.toString());
        }
        catch (NoSuchAlgorithmException2 e) {
            throw new RuntimeException(e.toString());
        }
        catch (NoSuchImplementationException e) {
            throw new RuntimeException(e.toString());
        }
    }

}
