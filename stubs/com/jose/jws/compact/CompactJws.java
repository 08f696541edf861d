// Stand-in for the JOSE library's compact JWS (a vendor SDK no registry serves): holds the encoded
// header, payload and signature and writes/reads the compact form header.payload.signature, with
// an empty payload part when the payload is detached (null).
package com.jose.jws.compact;

import com.soltato.dsdid.jws.Payload;
import com.soltato.dsdid.jws.Signature2;
import com.soltato.dsdid.jws.header.EncodedPayload;

import java.io.UnsupportedEncodingException;

public class CompactJws {
    private EncodedPayload header;
    private Payload payload;
    private Signature2 signature;

    public void setHeader(EncodedPayload header) {
        this.header = header;
    }

    public EncodedPayload getHeader() {
        return header;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    public Payload getPayload() {
        return payload;
    }

    public void setSignature(Signature2 signature) {
        this.signature = signature;
    }

    public Signature2 getSignature() {
        return signature;
    }

    public String serialize() throws UnsupportedEncodingException {
        return header.getBase64() + "." + (payload == null ? "" : payload.getBase64()) + "." + signature.getBase64();
    }

    public void parse(String jws) throws UnsupportedEncodingException {
        String[] parts = jws.split("\\.", -1);
        if (parts.length != 3) {
            throw new IllegalArgumentException("not a compact JWS");
        }
        header = new EncodedPayload();
        header.setBase64(parts[0]);
        payload = null;
        if (!parts[1].isEmpty()) {
            payload = new Payload();
            payload.setBase64(parts[1]);
        }
        signature = new Signature2();
        signature.setBase64(parts[2]);
    }
}
