/*
 * Public key entry whose type is fixed at construction to the Ed25519Signature2018 constant.
 */
package com.soltato.dsdid.diddoc.pubkey;

import com.soltato.dsdid.didprops.TypeDefinition;

/**
 * Ed25519Signature2018 형식의 공개키
 */
public class PublicKeyEd25519Signature2018 extends DidPublicKey {

    public PublicKeyEd25519Signature2018() {
        super(TypeDefinition.TYPE_Ed25519Signature2018);
    }
}
