/*
 * Builds, signs, parses and verifies a PKCS#10 certificate request. A new request starts from a
 * public key and subject name and may gain attributes. sign then encodes the request info
 * (version, subject, key, optional [0] attribute set), signs its DER bytes and stores the outer
 * sequence of request info, algorithm and signature in info. The parsing constructors load info
 * from bytes or a stream, and parseRequestInfo fills the fields from its first component. writeTo,
 * getEncoded, getFingerprintData, toString and isValid all read info, so a request built from a
 * key must be signed before any of them is used.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.SignatureEngine;
import com.normerio.hsjpki.crypto.SignatureStateException;
import com.normerio.hsjpki.crypto.SigningKey;
import com.normerio.hsjpki.crypto.VerifyingKey;
import com.normerio.hsjpki.pki.support.PemCodec;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.ASN1Type;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Attribute;
import com.normerio.hsjpki.pki.asn1.BitString;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.Name;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.asn1.SET;
import com.normerio.hsjpki.pki.x509.X509PublicKeyInfo;
import messages.ErrorMessages;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.math.BigInteger;

public class PKCS10CertRequest implements Serializable,
        CertificateRequest {

    /**
     * Holds the engine from the latest sign or isValid call.
     */
    private SignatureEngine signatureEngine;
    /**
     * The whole signed request; null until sign runs or a parsing constructor fills it.
     */
    private ASN1Info info;
    private Name subject;
    private AlgorithmID signatureAlgorithm;
    private VerifyingKey publicKey;
    private Attribute[] attributes;
    /**
     * Stays 0 for new requests; parseRequestInfo replaces it with the encoded version.
     */
    private int version = 0;
    /**
     * Loaded on the first parse that carries attributes, then reused.
     */
    private Class attributeClass;

    public PKCS10CertRequest(VerifyingKey verifyKey, Name subject)
            throws InvalidKeyException {
        publicKey = verifyKey;
        this.subject = subject;
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so callers get an Error rather than
     * a checked exception.
     */
    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    @Override
    public VerifyingKey generate() {
        // Returns the stored public key; nothing is generated.
        return publicKey;
    }

    public final ASN1 buildRequestInfo() throws ASN1Exception {
        SEQUENCE seq = new SEQUENCE();

        seq.addComponent(new INTEGER(version));
        seq.addComponent(subject.toAsn1());
        // The key's encoding is decoded back into ASN.1 so it nests as a structured component.
        seq.addComponent(DERCoder.decode(publicKey.getEncoded()));

        // The [0] component is left out only when attributes is null; an empty array still
        // produces an empty tagged set.
        if (attributes != null)
            seq.addComponent(new ConSpec(0, new SET(attributes), true));

        return seq;
    }

    public final void parseRequestInfo() throws PKCSException {
        ASN1 requestInfo = null;

        try {
            // Component 0 of the signed request is the request info, whose parts are version,
            // subject, public key and optional attributes.
            requestInfo = info.getComponent(0);

            version = ((BigInteger) requestInfo.getComponent(0).getValue())
                    .intValue();

            subject = new Name(requestInfo.getComponent(1));
        } catch (ASN1Exception e) {
            throw new PKCSException(e.toString());
        }

        try {
            publicKey = X509PublicKeyInfo
                    .createKey(requestInfo.getComponent(2));

            // Optional attributes are carried in a [0] tagged component.
            if (requestInfo.countComponents() > 3) {
                ConSpec attributeSpec = (ConSpec) requestInfo.getComponent(3);

                // The tagged value is read with the sequence type before its tag number is
                // checked.
                attributeSpec.applyType(ASN1Type.sequenceType);

                // Only tag 0 is accepted; any other tag raises PKCSException naming that number.
                if (attributeSpec.getType().getTagNumber() == 0) {
                    ASN1 set = (ASN1) attributeSpec.getValue();

                    if (attributeClass == null)
                        attributeClass = loadClass("com.normerio.hsjpki.pki.asn1.Attribute");

                    attributes = (Attribute[]) SEQUENCE.readStructures(set,
                            attributeClass);
                }

                else
                    throw new PKCSException(attributeSpec.getType()
                            .getTagNumber() + "는 알 수 없는 ConSpec 태그입니다.");
            }
        } catch (ASN1Exception e) {
            // Every ASN.1 failure in this block, including attribute reading, is reported under
            // the public-key message.
            throw new PKCSException(ErrorMessages.format(e,
                    new StringBuilder("PublicKey를 생성할 수 없습니다: ")));
        } catch (InvalidKeyException e) {
            throw new PKCSException(e.toString());
        }
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();

        buffer.append("버전:").append(version).append("\n");

        if (subject != null)
            buffer.append("소유자 DN: " + subject + "\n");

        if (signatureAlgorithm != null)
            buffer.append("서명 알고리즘: " + signatureAlgorithm.toString() + "\n");

        if (publicKey != null)
            buffer.append("[공개키]\n" + publicKey);

        if (attributes != null) {
            buffer.append("[기타 정보]\n");

            for (int index = 0; index < attributes.length; ++index) {
                buffer.append(attributes[index].toString());
            }
        }

        buffer.append("Fingerprint: " + PemCodec.bytesToHex(getFingerprintData())
                + "\n");

        return buffer.toString();
    }

    public PKCS10CertRequest(InputStream source) throws IOException,
            PKCSException {
        try {
            info = new ASN1Info(source);

            parseRequestInfo();
        } catch (ASN1Exception e) {
            throw new PKCSException(e.toString());
        }
    }

    public void sign(AlgorithmID signAlgorithm, SigningKey signing)
        throws SignatureStateException, InvalidKeyException,
            NoSuchAlgorithmException2 {

        signatureAlgorithm = signAlgorithm;
        // The algorithm's implementation must be a SignatureEngine, or the cast throws
        // ClassCastException.
        signatureEngine = (SignatureEngine) signatureAlgorithm.getImplementation();

        try {
            ASN1 requestInfo = buildRequestInfo();

            signatureEngine.initSign(signing);
            // The signature covers the DER encoding of the request info alone.
            signatureEngine.update(new ASN1Info(requestInfo).getEncoded());
            BitString signature = new BitString(signatureEngine.sign());

            SEQUENCE seq = new SEQUENCE();

            seq.addComponent(requestInfo);
            seq.addComponent(signatureAlgorithm.toAsn1());
            seq.addComponent(signature);

            // Replaces any earlier signed form; later changes to subject or attributes are not
            // reflected until sign runs again.
            info = new ASN1Info(seq);
        } catch (ASN1Exception e) {
            throw new SignatureStateException(
                    "PKCS#10 인증서 요청을 서명할 수 없습니다.");
        }
    }

    public PKCS10CertRequest(byte[] value) throws PKCSException {
        try {
            info = new ASN1Info(value);
            parseRequestInfo();
        } catch (ASN1Exception e) {
            throw new PKCSException(e.toString());
        }
    }

    /**
     * Grows by copying into an array one element longer and appending at the end, so each call
     * costs time in proportion to the current count.
     */
    public void addAttribute(Attribute attribute) {
        if (attributes == null) {
            attributes = new Attribute[1];
            attributes[0] = attribute;
        }

        else {
            Attribute[] newList = new Attribute[attributes.length + 1];

            System.arraycopy(attributes, 0, newList, 0, attributes.length);
            newList[attributes.length] = attribute;
            attributes = newList;
        }
    }

    public void writeTo(OutputStream sink) throws IOException {
        info.writeTo(sink);
    }

    public void setAttributes(Attribute[] attributes) {
        this.attributes = attributes;
    }

    public byte[] getEncoded() {
        return info.getEncoded();
    }

    public int getVersion() {
        return version;
    }

    public byte[] getFingerprintData() {
        // The fingerprint is the digest info computes over its encoding, so it also needs a signed
        // or parsed request.
        return info.getMd5Digest();
    }

    public Attribute[] getAttributes() {
        return attributes;
    }

    public AlgorithmID getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    @Override
    public boolean isValid() throws SignatureStateException {
        try {
            // Reads the algorithm from component 1 and overwrites signatureAlgorithm and
            // signatureEngine set by any earlier sign.
            signatureAlgorithm = new AlgorithmID(info
                    .getComponent(1));

            signatureEngine = (SignatureEngine) signatureAlgorithm.getImplementation();

            BitString signature = (BitString) info.getComponent(2);
            byte[] signatureData = (byte[]) signature.getValue();
            byte[] data = info.getSequenceBytes();

            // Verification uses the request's own public key, so it checks self-consistency rather
            // than any issuer.
            signatureEngine.initVerify(publicKey);
            signatureEngine.update(data);

            // Returns false on a signature mismatch; ASN.1, algorithm and key errors are rethrown
            // as SignatureStateException.
            return signatureEngine.verify(signatureData);
        } catch (ASN1Exception e) {
            throw new SignatureStateException(e.getMessage());
        } catch (NoSuchAlgorithmException2 e) {
            throw new SignatureStateException(e.getMessage());
        } catch (InvalidKeyException e) {
            throw new SignatureStateException(e.getMessage());
        }
    }

    public Name getSubject() {
        return subject;
    }
}
