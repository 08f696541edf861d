package com.normerio.hsjpki.crypto.provider.pbe;

import com.normerio.hsjpki.crypto.AlgorithmParametersSpi;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.spec.InvalidParameterSpecException;
import com.normerio.hsjpki.crypto.spec.PBEParamSpec;
import com.normerio.hsjpki.pki.support.PemCodec;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.OctetString;

import errors.ErrorMessages;

import java.math.BigInteger;

/**
 * <p>Description: </p>PBE 알고리즘에 의해 보호 키를 생성할 때 사용할 한 개 이상의 파라미터가 모여있는 객체입니다.
 * @see PBEGenParameterSpec
 */
public class PBEParameters extends AlgorithmParametersSpi {
        /**
         * 키 생성에 사용할 고유 Salt 값 
         */
        public byte[] salt;
        /**
         * 키 생성에 사용할 해시 계산 반복횟수
         */
        public int iterationCount = 1;
        
    /**
     * PBE 매개변수에 포함된 salt와 키를 생성할 때 사용할 반복횟수를 String 형태로 리턴합니다.
     * salt와 iterationCount를 포함합니다.
     * @return 문자열로 표현된 PBEParameters 정보.
     */
    @Override
    public String describe() {
        StringBuffer sb = new StringBuffer();
        sb.append("\ucca8\uac00\ubb38(s): " + PemCodec.bytesToHex(this.salt) + "\n");
        sb.append("\ubc18\ubcf5\ud68c\uc218(ic): " + this.iterationCount + "\n");
        return sb.toString();
    }   
    
 /**
     * PBE 매개변수를 초기화 합니다.
     * @param paramSpec salt와 iterationCount 값을 가진 PBEParamSpec 또는 PBEKeyParameterSpec 인스턴스.
     * @throws InvalidParameterSpecException paramSpec이 PBEParamSpec 또는 PBEKeyParameterSpec이 아닌 경우.
     */
    @Override
    public void engineInit(AlgorithmParameterSpec paramSpec) throws InvalidParameterSpecException {
        // PBEParamSpec 이거나 PBEKeyParameterSpec으로 부터 초기화가 가능해야 함
        if (paramSpec instanceof PBEParamSpec ) {
            PBEParamSpec pSpec = (PBEParamSpec) paramSpec;
            salt = pSpec.getSalt();
            iterationCount = pSpec.getIterationCount();           
        }
        else if (paramSpec instanceof PBEKeyParameterSpec ) {
            PBEKeyParameterSpec pSpec = (PBEKeyParameterSpec) paramSpec;
            salt = pSpec.getSalt();
            iterationCount = pSpec.getIterationCount();           
        }
        else {
            throw new InvalidParameterSpecException("\ub9e4\uac1c\ubcc0\uc218\ub294 PBEParameterSpec\uc774\uc5b4\uc57c \ud569\ub2c8\ub2e4.");
        }        
    }
 
    /**
     * DER 인코딩된 PBE 매개변수로 초기화합니다.
     * @param params DER 인코딩된 PBE 매개변수입니다.
     * @throws IOException 지정한 매개변수 params를 DER 복호화할 수 없는 경우.
     */
    @Override
    public void engineInit(byte[] params) throws java.io.IOException {
        try {
    
            ASN1 asn1 = DERCoder.decode(params);

            salt = (byte[]) asn1.getComponent(0).getValue();

            if(asn1.countComponents() == 2) {
                iterationCount = ((BigInteger) asn1.getComponent(1).getValue()).intValue();                       
            }
        }
        catch(ASN1Exception e) {
            throw new java.io.IOException(ErrorMessages.appendMessage(e, new StringBuilder("DER \ubcf5\ud638\ud654 \uc624\ub958: ")));
        }
    }
    
    /**
     * DER 인코딩된 PBE 매개변수로 초기화합니다.
     * @param params DER 인코딩된 PBE 매개변수입니다.
     * @param format 무시됩니다.
     * @throws IOException 지정한 매개변수 params를 DER 복호화할 수 없는 경우.
     */
    @Override
    public void engineInit(byte[] params, String format) throws java.io.IOException {
        this.engineInit(params);
    }
    
 /**
     * PBEParameters 매개변수를 DER 인코딩해서 리턴합니다.
     * @param format 인코딩 포맷을 지정하지만 이 매개변수는 무시됩니다. 
     * @return DER 인코딩된 PBEParameters 매개변수입니다.
     * @throws IOException 인코딩 중 발생할 수 있는 오류. 
     */
    @Override
    public byte[] engineGetEncoded(String format) throws java.io.IOException{
        return this.engineGetEncoded();
    }
    
    /**
     * PBE 매개변수를 DER 인코딩해서 리턴합니다.
     * @return DER 인코딩된 PBEParameters 매개변수입니다.
     * @throws IOException 인코딩 중 발생할 수 있는 오류. 
     */
    @Override
    public byte[] engineGetEncoded() throws java.io.IOException{
        //PBEParameters ::= SEQUENCE {
        //    s OCTET STRING,
        //    ic INTEGER }  -- 반복횟수 (iteration count)

        com.normerio.hsjpki.pki.asn1.Constructed asn1 = 
               new com.normerio.hsjpki.pki.asn1.SEQUENCE();
        asn1.addComponent(new OctetString(salt));
        asn1.addComponent(new INTEGER(BigInteger.valueOf(iterationCount)));
        return DERCoder.encode(asn1);
    }

    /**
     * PBE 매개변수를 PBE 알고리즘이 사용하는 매개변수 스펙인 PBEParamSpec으로 변환합니다. 
     * @param paramSpec 요청한 스펙 클래스입니다. 항상 PBEParamSpec이 리턴됩니다.
     * @return salt와 반복횟수를 담은 PBEParamSpec 객체입니다.
     * @throws InvalidParameterSpecException 변환할 수 없는 경우.
     */
    @Override
    public AlgorithmParameterSpec engineGetParameterSpec(Class paramSpec) throws InvalidParameterSpecException {
        return new PBEParamSpec(salt, iterationCount);
    }

}
