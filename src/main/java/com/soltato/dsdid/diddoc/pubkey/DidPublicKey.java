package com.soltato.dsdid.diddoc.pubkey;

import com.soltato.dsdid.utils.Base58;

/**
 * 서명 방식이 정해진 공개키의 상위 클래스. type 은 하위 클래스가 정하고, 키 값은 Base58 로 보관한다.
 */
public abstract class DidPublicKey extends DidPublicKeyPrimitive {

    protected DidPublicKey(String arg_type) {
        setType(arg_type);
    }

    public byte[] getPublicKeyEncoded() {
        String value = getPublicKeyString();
        return value == null ? null : Base58.decode(value);
    }

    public void setPublicKeyEncoded(byte[] arg_publicKey) {
        setPublicKeyString(Base58.encode(arg_publicKey));
    }
}
