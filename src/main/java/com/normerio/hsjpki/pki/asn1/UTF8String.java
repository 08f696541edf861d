package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.support.PemCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * ASN.1 UTF8String 타입<br> 일반적으로 java.lang.String과 대응됩니다. 디코딩 시 UTF8 형식의 문자열인지 자동으로 구분합니다.
 */
public class UTF8String extends ASN1 {
    public String text;
    public boolean utf8 = false;

    /**
     * 객체를 생성한다.
     */
    public UTF8String() {
        super();
        type = ASN1Type.utf8StringType;
    }

    /**
     * 주어진 스트림에서 ASN.1 DER 형식의 내용을 읽어 디코드합니다.
     * 
     * @param is 내용이 읽혀지는 입력 스트림
     * @param len 내용의 길이
     * @throws IOException 입력 스트림을 읽는 과정에서 오류가 발생할 경우
     */
    @Override
    public void decode(InputStream is, int len) throws IOException {
        byte[] buf = new byte[len];
        PemCodec.readFully(buf, is);
        // 2~4바이트 UTF8 문자의 첫 바이트가 있으면 UTF8로 디코드한다.
        for (int i = 0; !utf8 && i < len; i++) {
            this.utf8 = (buf[i] & 0xE0) == 0xC0 || (buf[i] & 0xF0) == 0xE0 || (buf[i] & 0xF8) == 0xF0;
        }
        text = utf8 ? new String(buf, "UTF8") : new String(buf);
    }

    /**
     * 문자열 값을 가진 ASN.1 UTF8String 객체를 생성한다.
     * 
     * @param text 문자열 값
     */
    public UTF8String(String text) {
        this();
        this.text = text;
    }

    /**
     * ASN.1 내용을 지정된 출력 스트림에 씁니다.
     * 
     * @param os ASN.1 객체가 인코딩되어 기록되는 출력 스트림
     * @throws IOException 출력 스트림을 쓸 수 없는 경우
     */
    @Override
    public void writeContent(OutputStream os) throws IOException {
        os.write(text.getBytes("UTF8"));
    }

    /**
     * 객체의 데이터 내용을 새로운 값으로 설정합니다.
     * 
     * @param value 이 객체의 내용 값
     */
    @Override
    public void setValue(Object value) {
        text = (String)value;
    }

    /**
     * 객체의 데이터 내용을 반환합니다.
     * 
     * @return 이 객체의 내용 값
     */
    @Override
    public Object getValue() {
        return text;
    }

    /**
     * 디버깅 용도로 저장된 UTF8String 값을 문자열로 반환합니다.
     */
    @Override
    public String toString() {
        return super.toString() + "\"" + text + "\"";
    }
}
