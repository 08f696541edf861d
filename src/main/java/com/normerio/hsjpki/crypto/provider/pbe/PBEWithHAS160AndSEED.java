package com.normerio.hsjpki.crypto.provider.pbe;

import com.normerio.hsjpki.crypto.NoSuchImplementationException;
import com.normerio.hsjpki.crypto.PaddingSetException;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.AlgorithmParameters;
import com.normerio.hsjpki.crypto.MessageDigest;
import com.normerio.hsjpki.crypto.provider.cipher.SEED;
import com.normerio.hsjpki.crypto.provider.key.RawSecretKey;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.spec.InvalidParameterSpecException;
import com.normerio.hsjpki.crypto.spec.IvParameterSpec;
import com.normerio.hsjpki.crypto.spec.PBEParamSpec;
import com.normerio.hsjpki.crypto.spec.PBEParameterSpec;
import com.normerio.hsjpki.crypto.AlgorithmParameterGenerator;
import com.normerio.hsjpki.crypto.InvalidAlgorithmParameterException;
import com.normerio.hsjpki.crypto.InvalidKeyException;

import java.security.SecureRandom;

/**
 * <p>Description: </p>HAS-160 알고리즘을 이용하는 PBE 알고리즘입니다. 
 */
public class PBEWithHAS160AndSEED extends SEED { 
        /**
        * 암/복호화에 사용할 SEED 알고리즘 파라미터 
        */
        public AlgorithmParameters params; 
        
    /**
     * PBEParameters 매개변수를 기반으로 SEED 대칭키 블록암호 스키마를 사용해서 암/복호화할 수 있도록 매개변수를 초기화합니다.
     * @param opmode 암호화 또는 복호화 모드
     * @param key params가 만들 키의 원본 키입니다.
     * @param params key 생성에 필요한 salt, 반복횟수가 저장된 AlgorithmParameters2의 인스턴스입니다.
     * @param random 사용하지 않습니다.
     * @throws InvalidAlgorithmParameterException 지정한 파라미터(params)가 PBE 매개변수가 아닌 경우 발생합니다.
     */
    @Override
    public void init(int opmode, Key key, AlgorithmParameters params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
        if (params == null || !"PBE".equals(params.getAlgorithm())) {
            throw new InvalidAlgorithmParameterException("\ub9e4\uac1c\ubcc0\uc218\ub294 PBEParameters \ud0c0\uc785\uc774 \ub418\uc5b4\uc57c \ud569\ub2c8\ub2e4.");
        }
        
        this.params = params;
        this.initCipher(opmode, key);
    }

    public final void initCipher(int opmode, Key key) throws InvalidKeyException, InvalidAlgorithmParameterException {
            // 패스워드 기반의 키는 RAW 포맷을 이용
            if (key == null || !key.getFormat().equals("PBE") || !key.getAlgorithm().equals("RAW")) {
                throw new InvalidKeyException("RAW \ud3ec\ub9f7\uc758 PBEKey \ud0c0\uc785\uc774 \ub418\uc5b4\uc57c \ud569\ub2c8\ub2e4.");
            }
            
            byte[] passwd = key.getEncoded();
            byte[] salt = null;
            int ic;
            try {
                PBEParamSpec p = (PBEParamSpec)params.getParameterSpec(PBEParameterSpec.class);
                salt = p.getSalt();
                ic = p.getIterationCount();
            }
            catch(InvalidParameterSpecException e) {
                throw new InvalidAlgorithmParameterException(e.getMessage());
            }
            
            if (salt.length < 8) {
                throw new InvalidAlgorithmParameterException("\ucca8\uac00\ubb38\uc740 8 \ubc14\uc774\ud2b8 \uc774\uc0c1\uc758 \uae38\uc774\uac00 \ub418\uc5b4\uc57c \ud569\ub2c8\ub2e4.");
            }
            
            // 비밀번호와 첨가문을 이어 붙여 반복횟수만큼 HAS160 해시한 결과에서 키(0~15)와 IV(3~18)를 취함
            byte[] input = new byte[passwd.length + salt.length];
            System.arraycopy(passwd, 0, input, 0, passwd.length);
            System.arraycopy(salt, 0, input, passwd.length, salt.length);
        
            MessageDigest md = null;
            try {
                md = MessageDigest.getInstance("HAS160", "hsjpki");
            }
            catch(NoSuchAlgorithmException2 e) {
                throw new InvalidKeyException(e.toString());                
            }
            catch(NoSuchImplementationException e) {
                throw new InvalidKeyException(e.toString());                
            }

            for (int i=0; i<ic; i++) {
                input = md.digest(input);
            }
            key = new RawSecretKey(input, 0, 16, "RAW");
            super.init(opmode, key, new IvParameterSpec(input, 3, 16), null);
    }

    /**
     * AlgorithmParameterSpec를 기반으로 SEED 블록암호를 초기화합니다.
     * @param opmode 암호화 또는 복호화 모드
     * @param key 패스워드 기반 원본 키
     * @param params PBEParamSpec 또는 PBEGenParameterSpec. null이면 새 매개변수를 생성합니다.
     * @param random params가 null일 때 매개변수 생성에 사용할 난수 발생기
     * @exception InvalidKeyException 패스워드 기반 대칭키가 주어지지 않았거나 매개변수 생성에 실패한 경우
     * @exception InvalidAlgorithmParameterException params가 지원하지 않는 타입인 경우
     */
    @Override
    public void init(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
        if (params == null) {
            init(opmode, key, random);
        }
        else if (params instanceof PBEParamSpec) {
            try {
                 this.params.init(params);
            }
            catch (InvalidParameterSpecException e) {
                throw new InvalidAlgorithmParameterException("\uc54c\uace0\ub9ac\uc998 \ub9e4\uac1c\ubcc0\uc218 \uc124\uc815 \uc624\ub958.");
            }
        }
        else if (params instanceof PBEGenParameterSpec) {
            AlgorithmParameterGenerator paramGen = null;
            try {
                paramGen = AlgorithmParameterGenerator.getInstance("PBE", "hsjpki");
                paramGen.init(params);
                this.params = paramGen.generateParameters();
            }
            catch (Exception e) {
                 throw new InvalidKeyException("\uc54c\uace0\ub9ac\uc998 \ub9e4\uac1c\ubcc0\uc218 \uc124\uc815 \uc624\ub958.");
            }
        } else {
             throw new InvalidAlgorithmParameterException("\ub9e4\uac1c\ubcc0\uc218\ub294 PBEParameterSpec \ub610\ub294 PBEGenParameterSpec\uc758 \uc778\uc2a4\ud134\uc2a4\uac00 \ub418\uc5b4\uc57c \ud569\ub2c8\ub2e4.");
        }
        this.initCipher(opmode, key);
    }
    
    
    /**
     * 기존의 암호화 키로 새 매개변수(첨가문)를 만들어 사용할 경우에 사용합니다.
     * @param opmode 암호화 또는 복호화 모드
     * @param key 기존의 보호키
     * @param random 매개변수 생성에 사용할 난수 발생기
     * @exception InvalidKeyException 매개변수 생성이나 초기화에 실패한 경우
     */
    @Override
    public void init(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
        try {
            AlgorithmParameterGenerator paramGen = AlgorithmParameterGenerator.getInstance("PBE", "hsjpki");
            paramGen.init(16, random);
            params = paramGen.generateParameters();
            this.initCipher(opmode, key);
        }
        catch(Exception e) {
            throw new InvalidKeyException(e.getMessage());
        }
    } //end init()
    
    /**
     * 이 알고리즘은 CBC 모드로 고정되므로 운용모드 설정은 무시됩니다.
     * @param algorithm 세팅 시도할 SEED 운용모드 문자열 값이지만 무시됨
     */
    @Override
    public void setMode(String algorithm) {
    }

    public PBEWithHAS160AndSEED() throws NoSuchAlgorithmException2, PaddingSetException {
        super.setPadding("PKCS5Padding");
        super.setMode("CBC");
        try {
            params = AlgorithmParameters.getInstance("PBE", "hsjpki");
        }
        catch(Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }
    
    /**
     * 본 프로바이더는 패딩 방법으로 PKCS#5만 제공합니다. setPadding()에 어떤 패딩 방법을 지정해도 무시됩니다.
     * @param algorithm 세팅 시도할 블록암호 패딩 기법을 담고있는 문자열 값이지만, 무시됩니다.
     */
    @Override
    public void setPadding(String algorithm) {
    }

    
    /**
     * 반복횟수와 첨가문 등 암/복호 초기화 정보가 저장된 알고리즘 매개변수 객체를 리턴합니다.
     * @return 알고리즘에 필요한 AlgorithmParameters 객체
     */    
    @Override
    public AlgorithmParameters getParameters() {
        return params;
    }
}
