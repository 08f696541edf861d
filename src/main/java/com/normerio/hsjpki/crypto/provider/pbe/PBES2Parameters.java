package com.normerio.hsjpki.crypto.provider.pbe;

import com.normerio.hsjpki.crypto.AlgorithmParametersSpi;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.spec.InvalidParameterSpecException;
import com.normerio.hsjpki.crypto.spec.PBES2ParamSpec;
import com.normerio.hsjpki.pki.support.PemCodec;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.OctetString;

import errors.ErrorMessages;

import java.math.BigInteger;

/**
 * <p>Description: </p>PBES2 알고리즘에 의해 보호 키를 생성할 때 사용할 한 개 이상의 파라미터가 모여있는 객체입니다.
 * PBES2 암호화 분야는 솔트(salt), 반복횟수(iteration), 초기화 벡터(iv) 세 가지 값이 필요합니다.
 */
public class PBES2Parameters extends AlgorithmParametersSpi {
        /**
         * 키 생성에 사용할 고유 Salt 값 
         */
        public byte[] salt;
        /**
         * 키 생성에 사용할 해시 계산 반복횟수
         */
        public int iterationCount;
         /**
         * 암/복호화에 사용할 IV 값 
         */
        public byte[] iv = null;
        
    @Override
    public AlgorithmParameterSpec engineGetParameterSpec(Class paramSpec) throws InvalidParameterSpecException {
        PBES2ParamSpec params = new PBES2ParamSpec(salt, iterationCount, iv);
        if (PBES2ParamSpec.class.isAssignableFrom(paramSpec)) {
            return params;
        }
        else {
            throw new InvalidParameterSpecException("\ud074\ub798\uc2a4 " + paramSpec +
                                                    "\ub85c \ubcc0\ud658\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
        }
    }
    
    /**
     * PBES2 매개변수에 포함된 salt, 반복횟수, IV를 String으로 리턴합니다.
     * @return 문자열로 표현된 PBES2Parameters 정보.
     */
    @Override
    public String describe() {
        StringBuffer sb = new StringBuffer();
        sb.append("\ucca8\uac00\ubb38(salt): " + PemCodec.bytesToHex(this.salt) + "\n");
        sb.append("\ubc18\ubcf5\ud68c\uc218(iteration count): " + this.iterationCount + "\n");
        sb.append("\ucd08\uae30\ud654\ubca1\ud130(IV): " + PemCodec.bytesToHex(this.iv) + "\n");
        return sb.toString();
    }
    
    /**
     * PBES2ParamSpec으로부터 salt, iteration count, iv 값을 가져와서 매개변수를 초기화 합니다.
     * @param paramSpec salt, iterationCount, iv 값을 가진 PBES2ParamSpec의 인스턴스.
     * @throws InvalidParameterSpecException paramSpec이 PBES2ParamSpec이 아닌 경우.
     */
    @Override
    public void engineInit(AlgorithmParameterSpec paramSpec) throws InvalidParameterSpecException {
        if (paramSpec instanceof PBES2ParamSpec ) {
            PBES2ParamSpec params = (PBES2ParamSpec) paramSpec;
            this.salt = params.getSalt();
            this.iterationCount = params.getIterationCount();
            this.iv = params.getIv();
        }
        else { //파라미터가 PBES2ParamSpec 타입이 아닌 경우
            throw new InvalidParameterSpecException("\ub9e4\uac1c\ubcc0\uc218\ub294 PBES2ParamSpec\uc774\uc5b4\uc57c \ud569\ub2c8\ub2e4.");
        }        
    }
    
    
    /**
     * DER 인코딩된 PBES2 매개변수로 초기화합니다.
     * @param params DER 인코딩된 PBES2 매개변수입니다.
     * @throws IOException 지정한 매개변수 params를 복호화할 수 없거나 SEED-CBC 식별자가 아닌 경우.
     */
    @Override
    public void engineInit(byte[] params) throws java.io.IOException {
        try {
            com.normerio.hsjpki.pki.asn1.ASN1 asn1 = DERCoder.decode(params);
            
            com.normerio.hsjpki.pki.asn1.AlgorithmID pbesId =
                                        new com.normerio.hsjpki.pki.asn1.AlgorithmID(asn1.getComponent(0));
 
            com.normerio.hsjpki.pki.asn1.ASN1 pbesParams = pbesId.getParameters();
            
            this.salt = (byte[]) pbesParams.getComponent(0).getValue();


            if(pbesParams.countComponents() == 2) {
                this.iterationCount = ((BigInteger) pbesParams.getComponent(1).getValue()).intValue();
            }
            if(pbesParams.countComponents() == 3) {
                this.iterationCount = ((BigInteger) pbesParams.getComponent(1).getValue()).intValue();
                int keyLength = ((BigInteger) pbesParams.getComponent(2).getValue()).intValue();
            }
            
            AlgorithmID seedId = new AlgorithmID(asn1.getComponent(1));
            if(seedId.equals(AlgorithmID.seedCbc)) {
                this.iv = ((com.normerio.hsjpki.pki.asn1.OctetString)seedId.getParameters()).getBytes();
            } 
            else {
                throw new ASN1Exception("\uc9c0\uc6d0\ub418\uc9c0 \uc54a\ub294 \uc54c\uace0\ub9ac\uc998 \uc2dd\ubcc4\uc790\uc785\ub2c8\ub2e4.");
            }
        }
        catch(ASN1Exception e) {
            throw new java.io.IOException(ErrorMessages.appendMessage(e, new StringBuilder("DER \ubcf5\ud638\ud654 \uc624\ub958: ")));
        }
    }

    /**
     * DER 인코딩된 PBES2 매개변수로 초기화합니다.
     * @param params DER 인코딩된 PBES2 매개변수입니다.
     * @param format 무시됩니다.
     * @throws IOException 지정한 매개변수 params를 복호화할 수 없는 경우.
     */
    @Override
    public void engineInit(byte[] params, String format) throws java.io.IOException {
        this.engineInit(params);
    }
    
 /**
     * PBES2 매개변수를 DER 인코딩해서 리턴합니다.
     * @param format 인코딩 포맷을 지정하지만 이 매개변수는 무시됩니다. 
     * @return DER 인코딩된 PBES2 매개변수입니다.
     * @throws IOException 인코딩 중 발생할 수 있는 오류. 
     */
    @Override
    public byte[] engineGetEncoded(String format) throws java.io.IOException{
        return this.engineGetEncoded();
    }

    /**
     * PBES2 매개변수를 DER 인코딩해서 리턴합니다.
     * @return DER 인코딩된 PBES2 매개변수입니다.
     * @throws IOException 인코딩 중 발생할 수 있는 오류. 
     */
    @Override
    public byte[] engineGetEncoded() throws java.io.IOException{
        //PBES2Parameters ::= SEQUENCE {
        //   keyDerivationFunc AlgorithmIdentifier, -> 키 생성 계산을 위한 매개변수
        //   encryptionScheme AlgorithmIdentifier -> 만든 키를 이용할 암호화 알고리즘 (SEED-CBC, IV)
        //}
        //PBKDF2Parameters ::= SEQUENCE {
        //    salt OCTET STRING, -> 솔트 데이터
        //    iterationCount INTEGER -> pbe 해시계산 횟수
        //}
        Constructed asn1 = new com.normerio.hsjpki.pki.asn1.SEQUENCE();
        Constructed pbe2Params = new com.normerio.hsjpki.pki.asn1.SEQUENCE();
        pbe2Params.addComponent(new OctetString(this.salt));
        pbe2Params.addComponent(new INTEGER(BigInteger.valueOf(this.iterationCount)));
        AlgorithmID pbe2Id = new AlgorithmID(ObjectID.pbkdf2, pbe2Params);
        
        
        AlgorithmID seedId = (AlgorithmID)AlgorithmID.seedCbc.clone();
        seedId.setParameters(new com.normerio.hsjpki.pki.asn1.OctetString(this.iv));
        
        asn1.addComponent(pbe2Id.toAsn1());
        asn1.addComponent(seedId.toAsn1());
        return DERCoder.encode(asn1);
    }    
}
