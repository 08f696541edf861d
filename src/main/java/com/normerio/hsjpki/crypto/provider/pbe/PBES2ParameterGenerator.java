package com.normerio.hsjpki.crypto.provider.pbe;

import com.normerio.hsjpki.crypto.AlgorithmParameters;
import com.normerio.hsjpki.crypto.spec.PBEParamSpec;
import com.normerio.hsjpki.crypto.spec.PBES2ParamSpec;

/** 
 * <p>Description: </p>PBES2WithSHAAndSEED가 사용하는 PBES2Parameters 생성입니다.
 * Salt 길이와 반복횟수는 PBEParameterGenerator와 같고, SEED 블록 크기(16바이트)의 IV를 더합니다.
 */
public class PBES2ParameterGenerator extends PBEParameterGenerator {

    /**
     * PBES2Parameters 매개변수를 생성해서 리턴합니다.
     * @return PBES2Parameters 매개변수입니다.
     */
    @Override
    public AlgorithmParameters generateParameters() {
        try {
            PBEParamSpec pbe = (PBEParamSpec) super.generateParameters().getParameterSpec(PBEParamSpec.class);
            byte[] _iv = new byte[16];
            random.nextBytes(_iv);

            AlgorithmParameters params = 
                        AlgorithmParameters.getInstance("PBES2", "hsjpki");
            params.init(new PBES2ParamSpec(pbe.getSalt(), pbe.getIterationCount(), _iv));

            return params;
        } 
        catch (Exception e) {
            throw new RuntimeException(e.toString());
        }
    }

}
