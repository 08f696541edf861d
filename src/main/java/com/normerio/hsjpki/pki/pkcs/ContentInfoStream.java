package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.support.SealedObject;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * ASN.1의 PKCS#7 메시지로 구성되는 내용을 구별하는 ASN.1 구조체의 스트림 버전.
 * ContentStream을 내용으로 가지며, 설명은 ContentInfo 클래스를 참조한다.
 */
public class ContentInfoStream {
    public static ServiceRegistry registry = new ServiceRegistry(0);

    public ContentStream content;
    public ObjectID contentType;

    static {
        register(ObjectID.Data, DataStream.class);
        register(ObjectID.DigestedData, DigestedDataStream.class);
        register(ObjectID.SignedData, SignedDataStream.class);
        register(ObjectID.EnvelopedData, EnvelopedDataStream.class);
        register(ObjectID.SignedAndEnvelopedData, SignedAndEnvelopedDataStream.class);
        register(ObjectID.EncryptedData, EncryptedDataStream.class);
    }

    /**
     * 새 객체를 생성
     * 타입과 ContentStream이 인자로 제공되지 않으므로 내용을 출력(writeTo)할 수 없다.
     * 객체를 생성하고 이 내용을 읽기 위해 readFrom을 호출해야한다.
     */
    public ContentInfoStream() {
        super();
        // 내용 타입과 실제 데이터가 설정되지 않았으므로 과정 생략
    }

    /**
     * 새 객체를 생성
     * 생성된 구조를 출력할 수 있으나 실제 내용은 없다.
     * @param contentType 이 객체의 내용 타입
     */
    public ContentInfoStream(ObjectID contentType) {
        super();
        this.contentType = contentType;
        content = null;
    }

    /**
     * 디코딩된 내용으로부터 ContentInfoStream 객체 생성
     * @param content 디코딩된 내용
     */
    public ContentInfoStream(ContentStream content) {
        super();
        this.contentType = content.getEncoded();
        this.content = content;
    }

    /**
     * InputStream으로부터 파싱하는 ContentInfoStream 객체 생성
     * @param in 읽혀질 내용을 포함하는 스트림
     * @exception IOException 스트림으로부터 읽으면서 입력 오류가 발생할 때
     */
    public ContentInfoStream(InputStream in) throws IOException, PKCSException {
        super();
        if (in instanceof DERInputStream) {
            readFrom((DERInputStream)in);
        } else {
            readFrom(new DERInputStream(in));
        }
    }

    /**
     * 지정된 DERInputStream 스트림에서 이 객체를 읽습니다.
     * @param in 읽혀질 내용을 가지고 있는 스트림
     * @exception IOException 스트림으로부터 읽으면서 입력 오류가 발생할 때
     */
    public void readFrom(DERInputStream in) throws IOException, PKCSException {
        DERInputStream derIS = in.readSequence();
        contentType = derIS.readObjectId();
        if (derIS.peekTag() == -1) {
            content = null;
            return;
        }
        DERInputStream taggedIS = derIS.readTagged();
        try {
            content = contentFor(contentType);
        } catch (PKCSException ex) {
            throw new PKCSException(ex.getMessage());
        }
        content.readFrom(taggedIS);
    }

    /**
     * 이 객체의 내용을 지정된 출력 스트림에 기록합니다.
     * @param out 내용이 기록될 출력 스트림
     * @exception IOException 출력 스트림에 기록할 때 오류가 발생할 경우
     */
    public void writeTo(OutputStream out) throws IOException, PKCSException {
        // 부정길이 형식의 BER 스트림이 기록됨을 주의해야 한다.
        DERCoder.writeFlushed(toAsn1(), out);
    }

    /**
     * 이 객체에서 부정길이 형식의 ASN.1 시퀀스 객체를 만들어 낸다.
     * 내용이 있으면 [0] 태그로 감싸 추가한다.
     * @return 반환된 시퀀스 객체
     */
    public ASN1 toAsn1() throws PKCSException {
        Constructed seq = new SEQUENCE(true);
        seq.addComponent(contentType);
        if (content != null) {
            ASN1 cons = new ConSpec(0, content.getAlgorithm());
            cons.setIndefinite(true);
            seq.addComponent(cons);
        }
        return seq;
    }

    /**
     * 내용 객체의 내부 데이터를 지운다.
     */
    public void clearContent() {
        SealedObject.clearSecret(content);
    }

    /**
     * 이 객체의 내용을 얻는다.
     * @return 이 객체의 내용
     */
    public ContentStream getContent() {
        return content;
    }

    /**
     * 이 객체에 데이터 컨텐츠가 있는지 확인한다.
     * @return 만일 데이터 컨텐츠가 있다면 true,없다면 false.
     */
    public boolean hasContent() {
        return content != null;
    }

    /**
     * 이 객체의 컨텐츠 타입을 얻는다.
     * @return 이 객체의 컨텐츠 타입
     */
    public ObjectID getContentType() {
        return contentType;
    }

    /**
     * 컨텐츠 타입과 관련된 클래스를 등록한다.
     * @param objectID 컨텐츠 타입의 등록을 나타내는 객체 아이디
     * @param klass 컨텐츠 타입을 처리하는 클래스
     */
    public static void register(ObjectID objectID, Class klass) {
        registry.register(ContentStream.class, objectID, klass);
    }

    /**
     * 주어진 타입에 대한 콘텐츠 객체를 생성한다.
     * @param objectID 컨텐츠 타입에 대한 객체 아이디
     * @exception PKCSException 등록된 콘텐츠 클래스가 없을 경우
     */
    public static ContentStream contentFor(ObjectID objectID) throws PKCSException {
        try {
            return (ContentStream)registry.getInstance(ContentStream.class, objectID, false);
        } catch (InstantiationException ex) {
            throw new PKCSException("주어진 객체 식별자(OID)에 대해 등록된 PKCS#7 타입이 없습니다.");
        }
    }

    /**
     * 주어진 타입의 콘텐츠 객체를 만들고 입력 스트림으로부터 내용을 읽는다.
     * @param objectID 내용 타입을 가진 객체 아이디
     * @param input 데이터가 읽혀질 InputStream
     * @exception IOException 컨텐츠를 읽어 들일때 오류가 발생했을 경우
     */
    public static ContentStream parseContent(ObjectID objectID, InputStream input) throws IOException,
            PKCSException {
        try {
            ContentStream contentStream = contentFor(objectID);
            contentStream.readFrom(input);
            return contentStream;
        } catch (PKCSException ex) {
            throw new PKCSException(ex.getMessage());
        }
    }

    /**
     * 이 객체와 인코딩된 데이터를 문자열값 형태로 표시
     * @param verbose 포함될 데이터에 대한 상세 정보의 정도
     * @return 문자열이 포함된 객체
     */
    public String describe(boolean verbose) {
        StringBuffer buf = new StringBuffer();
        buf.append("내용 타입: " + contentType.getName() + " {\n");
        buf.append((content == null) ? "내용이 없습니다.\n" : content.describe(verbose) + "\n}");
        return buf.toString();
    }

    /**
     * 이 객체와 인코딩된 데이터를 간단한 문자열값 형태로 표시
     * @return 문자열이 포함된 객체
     */
    @Override
    public String toString() {
        return describe(false);
    }
}
