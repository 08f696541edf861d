/*
 * Public key entry whose type is fixed at construction to the RsaSignature2018 constant.
 */
package com.soltato.dsdid.diddoc.pubkey;

import com.soltato.dsdid.didprops.TypeDefinition;

/**
 * RsaSignature2018 형식의 공개키
 */
public class PublicKeyRsaSignature2018 extends DidPublicKey {

    public PublicKeyRsaSignature2018() {
        super(TypeDefinition.TYPE_RsaSignature2018);
    }
}
