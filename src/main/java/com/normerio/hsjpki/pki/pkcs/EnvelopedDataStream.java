/*
 * Builds and parses an enveloped-data structure: encrypted content plus the content key wrapped
 * for each recipient. For sending, the content-and-cipher constructor creates the content info and
 * a fresh content key. Recipients are then added, and encode or writeTo wraps that key for every
 * recipient and emits a SEQUENCE of version, recipient SET and encrypted content info. For
 * receiving, readFrom parses the same layout. unwrapContentKey then recovers the key for one
 * recipient and primes the content info, after which getContentStream yields the content. Both
 * paths share the recipients Vector and contentInfo, and contentInfo must be set before encoding.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.SecretKey;
import com.normerio.hsjpki.crypto.SigningKey;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.pki.support.PemCodec;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.asn1.SET;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

public class EnvelopedDataStream implements ContentStream {

    public int version;
    /**
     * Holds RecipientInfo objects in the order they were added or parsed; the index given to
     * unwrapContentKey refers to this order.
     */
    public Vector recipients = new Vector();
    public EncryptedContentInfoStream contentInfo;
    /**
     * Set only by the content-and-cipher constructor; when non-null, encode wraps it for each
     * recipient, and when null the recipients are encoded as they stand.
     */
    public SecretKey contentKey;

    public EnvelopedDataStream() {
    }

    @Override
    public ObjectID getEncoded() {
        // Returns the enveloped-data content type identifier, not an encoding.
        return ObjectID.envelopedData;
    }

    /**
     * maxLength becomes the content info's chunk size; getAlgorithm and the one-argument writeTo
     * pass -1.
     */
    public ASN1 encode(int maxLength) throws PKCSException {
        if (recipients == null)
            throw new PKCSException("수신자가 명시되지 않았습니다.");

        // Wrapping runs on every encode, so encoding twice calls encryptKey twice for each
        // recipient.
        if (contentKey != null) {
            Enumeration e = recipients.elements();
            while (e.hasMoreElements()) {
                RecipientInfo recipient = (RecipientInfo) e.nextElement();

                recipient.encryptKey(contentKey);
            }
        }

        contentInfo.setChunkSize(maxLength);

        SEQUENCE seq = new SEQUENCE(true);
        try {
            seq.addComponent(new INTEGER(version));
            // Recipients are placed into the SET in their Vector order.
            seq.addComponent(new SET(recipients));
            seq.addComponent(contentInfo.toASN1());

            return seq;
        } catch (ASN1Exception e) {
            throw new PKCSException(e.toString());
        }
    }

    public void writeTo(OutputStream out) throws IOException {
        try {
            // Goes through getAlgorithm, so the chunk size is always -1 here; the two-argument
            // writeTo lets the caller choose it.
            DERCoder.writeFlushed(getAlgorithm(), out);
        } catch (PKCSException e) {
            throw new IOException(e.toString());
        }
    }

    /**
     * recipientIndex must be within recipients, or Vector.elementAt throws
     * ArrayIndexOutOfBoundsException; decryptionKey must match that recipient.
     */
    public void unwrapContentKey(SigningKey decryptionKey, int recipientIndex)
            throws PKCSException, NoSuchAlgorithmException2,
            InvalidKeyException {
        RecipientInfo ri = (RecipientInfo) recipients.elementAt(recipientIndex);
        SecretKey sk = ri.decryptKey(decryptionKey);

        // The content stream returned later by getContentStream depends on this initialization
        // having run.
        contentInfo.initEncryption(sk);
    }

    @Override
    public ASN1 getAlgorithm() throws PKCSException {
        return encode(-1);
    }

    public EnvelopedDataStream(InputStream source) throws PKCSException,
            IOException {
        readFrom(source);
    }

    @Override
    public String describe(boolean detail) {
        StringBuffer buf = new StringBuffer();

        buf.append("버전: ").append(version).append("\n");

        // With detail each recipient is printed with a one-based number; without it only the
        // recipient count is shown.
        if (detail) {
            for (int index = 0; index < recipients.size(); ++index) {
                buf.append("\n수신자 정보 " + (index + 1) + ": {\n");
                buf.append(((RecipientInfo) recipients.elementAt(index)).toString());
                buf.append("\n}");
            }
        }

        else
            buf.append("\n수신자 정보: " + recipients.size() + "\n");

        buf.append("\n암호화된 내용 정보: {\n");
        buf.append(contentInfo.toString() + "}");

        return buf.toString();
    }

    public void writeTo(OutputStream out, int maxLength) throws IOException {
        try {
            DERCoder.writeFlushed(encode(maxLength), out);
        } catch (PKCSException e) {
            throw new IOException(e.toString());
        }
    }

    public void addRecipient(RecipientInfo recipient) {
        recipients.addElement(recipient);
    }

    /**
     * Initializes the content info with the caller's key but leaves the contentKey field
     * unchanged, so encode still wraps whatever key that field holds.
     */
    public void setContentKey(Key contentKey) throws PKCSException,
            NoSuchAlgorithmException2, InvalidKeyException {
        contentInfo.initEncryption(contentKey);
    }

    public EnvelopedDataStream(InputStream content, AlgorithmID cipherAlgorithm)
            throws NoSuchAlgorithmException2 {
        contentInfo = new EncryptedContentInfoStream(ObjectID.data, content);

        // createKey generates a key for the cipher algorithm; it is kept so encode can wrap it for
        // each recipient.
        contentKey = contentInfo.createKey(cipherAlgorithm);
    }

    public void setRecipients(RecipientInfo[] recipients) {
        // Replaces the whole recipient list rather than appending.
        this.recipients = PemCodec.toVector(recipients);
    }

    public EnvelopedDataStream(RecipientInfo[] recipients,
            EncryptedContentInfoStream contentInfo) {
        this.recipients = PemCodec.toVector(recipients);
        this.contentInfo = contentInfo;
    }

    @Override
    public void readFrom(InputStream source) throws IOException, PKCSException {
        DERInputStream in = null;

        // An existing DERInputStream is reused so reading continues from its current position.
        if (source instanceof DERInputStream)
            in = (DERInputStream) source;

        else
            in = new DERInputStream(source);

        DERInputStream seq = in.readSequence();
        version = seq.readInteger().intValue();

        try {
            // The component after the version is decoded as one value, the recipient SET, and each
            // element is built into a RecipientInfo.
            ASN1 comps = DERCoder.decode(seq);

            RecipientInfo[] recs = (RecipientInfo[]) SEQUENCE
                    .readStructures(comps, RecipientInfo.class);

            recipients = PemCodec.toVector(recs);
        } catch (ASN1Exception e) {
            // Any decoding failure here is reported as a recipient-info parse error, and the
            // ASN1Exception detail is dropped.
            throw new PKCSException("수신자 정보 파싱 오류 발생!");
        }

        // What remains of the sequence is read last as the encrypted content info.
        contentInfo = new EncryptedContentInfoStream(seq);
    }

    public int getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return describe(false);
    }

    public InputStream getContentStream() {
        return contentInfo.getContentStream();
    }

    public Object getContentInfo() {
        return contentInfo;
    }

    public RecipientInfo[] getRecipients() {
        return (RecipientInfo[]) PemCodec.toTypedArray(recipients,
                RecipientInfo.class);
    }
}
