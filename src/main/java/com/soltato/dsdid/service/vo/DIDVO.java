/*
 * Pairs a DID document with the key set that belongs to it; both are held by reference and swapped
 * through setters, with no checks or copying.
 */
package com.soltato.dsdid.service.vo;

import com.soltato.dsdid.diddoc.DidDocument;

public class DIDVO {
    private DidDocument _didDocument;
    public KeySetVO _keySet;

    public DIDVO(DidDocument didDocument, KeySetVO keySet){
        _didDocument=didDocument;
        _keySet=keySet;
    }

    public DidDocument getDidDocument() {
        return _didDocument;
    }

    public KeySetVO getKeySet() {
        return _keySet;
    }

    public void setDidDocument(DidDocument d){
        _didDocument=d;
    }

    public void setKeySet(KeySetVO k){
        _keySet=k;
    }
}
