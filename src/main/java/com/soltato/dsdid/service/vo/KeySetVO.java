/*
 * Holds a public and a private key as raw byte arrays, stored and returned as given, so a change
 * through any reference shows everywhere.
 */
package com.soltato.dsdid.service.vo;

public class KeySetVO {
    private byte[] _privateKey;
    private byte[] _publicKey;

    /**
     * Takes the public key first, then the private key.
     */
    public KeySetVO(byte[] publicKey, byte[] privateKey){
        _publicKey=publicKey;
        _privateKey=privateKey;
    }

    public byte[] getPrivateKey() {
        return _privateKey;
    }

    public byte[] getPublicKey() {
        return _publicKey;
    }

    public void setPrivateKey(byte[] k){
        _privateKey=k;
    }

    public void setPublicKey(byte[] k){
        _publicKey=k;
    }
}
