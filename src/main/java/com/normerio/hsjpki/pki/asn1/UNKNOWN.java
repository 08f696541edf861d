/*
 * Holds a value whose tag has no registered class. decode reads the raw content bytes into data,
 * and setValue replaces them. getValue returns data for primitive values but defers to the
 * inherited Constructed value when constructed is set. writeContent emits nothing, so re-encoding
 * drops the content.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.support.PemCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 응용 클래스로 등록되지 않은 태그 타입의 값을 나타내는 타입. 내용을 출력 스트림에 쓰지 않는다.
 */
public class UNKNOWN extends Constructed {
    public byte[] data;

    /**
     * 생성자
     */
    public UNKNOWN() {
        super();
        type = ASN1Type.unknownType;
    }

    @Override
    public void decode(InputStream is, int len) throws IOException {
        data = new byte[len];
        PemCodec.readFully(data, is);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // A tag number of 3 with two components prints as "[3] 2 개의 구성요소"; a primitive value
        // prints only "[3]".
        if (constructed) {
            sb.append("[").append(type.tagNumber).append("] ").append(count).append(" 개의 구성요소");
        } else {
            sb.append("[").append(type.tagNumber).append("]");
        }
        return sb.toString();
    }

    @Override
    public void writeContent(OutputStream os) {
    }

    @Override
    public void setValue(Object value) {
        data = (byte[])value;
    }

    @Override
    public Object getValue() {
        return constructed ? super.getValue() : data;
    }
}
