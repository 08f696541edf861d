/*
 * Represents one signer entry of a SignedData message and encodes or decodes its sequence:
 * version, issuer and serial, digest algorithm, optional [0] authenticated attributes, signature
 * algorithm, signature, and optional [1] unauthenticated attributes. Encoding is deferred: toAsn1
 * leaves empty octet strings registered with this object as notifier, and onEvent fills them when
 * the encoder reaches them. Event 1 fills in the content digest and event 2 the signature.
 * digestProvider must be set before encoding whenever either event needs the content digest. The
 * constructors pick RSA or KCDSA settings and default attributes from the class of the signing
 * key.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.common.util.DateUtil;
import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.GeneralSecurityException;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.MessageDigest;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.NoSuchImplementationException;
import com.normerio.hsjpki.crypto.SignatureEngine;
import com.normerio.hsjpki.crypto.SignatureStateException;
import com.normerio.hsjpki.crypto.SigningKey;
import com.normerio.hsjpki.crypto.VerifyingKey;
import com.normerio.hsjpki.crypto.provider.rsa.RSAPrivateKey;
import com.normerio.hsjpki.crypto.provider.sha1.Sha1KcdsaPrivateKey;
import com.normerio.hsjpki.crypto.spec.IvParameterSpec;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Notifier;
import com.normerio.hsjpki.pki.asn1.ASN1Structure;
import com.normerio.hsjpki.pki.asn1.ASN1Type;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Attribute;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.asn1.SET;
import com.normerio.hsjpki.pki.asn1.UTCTime;
import com.normerio.hsjpki.pki.support.PemCodec;
import com.normerio.hsjpki.process.CryptoAlgorithms;
import com.normerio.hsjpki.toolkit.HSJUtil;

import java.math.BigInteger;
import java.util.Date;

/**
 * This class is used to provide signer information in SignedData message types.
 */
public class SignerInfoAdobe implements ASN1Structure, ASN1Notifier {

    /**
     * Supplies the content digest to both events, and its class decides whether the finished
     * signature is enciphered once more.
     */
    public DigestProvider digestProvider;
    /**
     * Once non-null, event 2 writes these bytes as they are instead of signing again. fromAsn1
     * fills it from decoded input.
     */
    public byte[] signature;
    public Attribute[] authenticatedAttributes;
    public Attribute[] unauthenticatedAttributes;
    /**
     * Set true by the constructors that receive an RSAPrivateKey. When it is true, or the key is
     * KCDSA, signing uses SignatureEngine instead of raw PKCS#1 encryption of a DigestInfo.
     */
    public boolean usesRsa = false;
    public int version = 1;
    public AlgorithmID digestAlgorithm = AlgorithmID.sha1Alias;
    public AlgorithmID encryptionAlgorithm = AlgorithmID.rsaEncryption;
    public IssuerAndSerialNumber issuerAndSerial;
    public SigningKey key;

    public SignerInfoAdobe() {
    }

    @Override
    public ASN1 toAsn1()
            throws ASN1Exception {

        Constructed signerInfo = new SEQUENCE();

        ASN1 signedDatas = null;
        ASN1 digest = null;

        try {

            signerInfo.addComponent(new INTEGER(version));

            signerInfo.addComponent(issuerAndSerial.toAsn1());

            signerInfo.addComponent(digestAlgorithm.toAsn1());

            // An empty array is not encoded. Event 2 tests only for null, though, so for an empty
            // array it still signs the encoding of an empty SET.
            if (authenticatedAttributes != null && authenticatedAttributes.length > 0) {
                signedDatas = new OctetString();
                int i;
                // After this loop, i is the index of the existing messageDigest attribute, or
                // equal to length when there is none.
                for (i = 0; i < authenticatedAttributes.length; i++) {
                    if (authenticatedAttributes[i].getAttributeType().equals(ObjectID.messageDigest)) {
                        break;
                    }
                }
                // The field itself is replaced by a longer array holding the new attribute. A
                // later toAsn1 call therefore finds the attribute and appends no second one, and
                // the SET that event 2 signs contains it.
                if (i >= authenticatedAttributes.length) {
                    // the message digest attribute is filled in when the structure is encoded
                    signedDatas.addNotifier(this, 1);
                    authenticatedAttributes = (Attribute[]) PemCodec.copyOfTyped(
                            authenticatedAttributes, authenticatedAttributes.length + 1);
                    authenticatedAttributes[i] =
                            new Attribute(ObjectID.messageDigest,
                                    new ASN1[]{signedDatas});
                }
                SET attrs = new SET(authenticatedAttributes);
                signerInfo.addComponent(new ConSpec(0, attrs, true));
            }

            signerInfo.addComponent(encryptionAlgorithm.toAsn1());

            // The signature slot is always empty here. Event 2 computes or copies the signature
            // when the encoder reaches it, so toAsn1 itself does no signing.
            digest = new OctetString();
            digest.addNotifier(this, 2);
            signerInfo.addComponent(digest);

            if (unauthenticatedAttributes != null) {
                SET attrs2 = new SET(unauthenticatedAttributes);
                signerInfo.addComponent(new ConSpec(1, attrs2, true));
            }

            return signerInfo;

        } catch (Exception ex) {
            // Any failure, such as a null issuerAndSerial, is reported only as the text of the
            // original exception.
            throw new ASN1Exception(ex.toString());

        }
    } // end toAsn1

    public String describe(boolean verbose) {
        StringBuffer buf = new StringBuffer();
        buf.append("버전: " + version + "\n");
        buf.append(issuerAndSerial);
        buf.append("다이제스트 알고리즘: " + digestAlgorithm + "\n");
        buf.append("다이제스트 암호화 알고리즘: " + encryptionAlgorithm + "\n");
        buf.append(signature != null ? "암호화된 다이제스트: " + signature.length + " 바이트 [" + PemCodec.toHexColonString(signature, 0, 5) + "...]\n"
                : "암호화된 다이제스트가 아직 설정되지 않았습니다.\n");

        if (authenticatedAttributes != null) {
            buf.append("인증 속성:\n");
            for (int i = 0; i < authenticatedAttributes.length; i++) {
                buf.append(authenticatedAttributes[i].toString());
            }
        }

        if (unauthenticatedAttributes != null) {
            buf.append("비인증 속성:\n");
            for (int i = 0; i < unauthenticatedAttributes.length; i++) {
                buf.append(unauthenticatedAttributes[i].toString());
            }
        }
        return buf.toString();
    } // end describe

    public SignerInfoAdobe(ASN1 init_asn1)
            throws ASN1Exception {
        this();
        fromAsn1(init_asn1);
    }

    @Override
    public void fromAsn1(ASN1 init_asn1)
            throws ASN1Exception {
        try {
            // A running index is used because the [0] attributes are optional and shift every
            // later position. Without them, the encryption algorithm is component 3 and the
            // signature component 4; with them, these are 4 and 5.
            int idx = 0;
            BigInteger version_num;
            version_num = (BigInteger) init_asn1.getComponent(idx++).getValue();
            version = version_num.intValue();

            issuerAndSerial = new IssuerAndSerialNumber(init_asn1.getComponent(idx++));

            digestAlgorithm = new AlgorithmID(init_asn1.getComponent(idx++));

            ASN1 attrib = init_asn1.getComponent(idx);
            // A context-specific component at this position is taken as the attribute set. It is
            // retagged as SEQUENCE so readStructures can parse its Attribute elements.
            if (attrib.matchesType(ASN1Type.contextSpecificType)) {
                idx++;
                ((ConSpec) attrib).applyType(ASN1Type.sequenceType);
                authenticatedAttributes = (Attribute[]) SEQUENCE.readStructures((ASN1) attrib.getValue(), Attribute.class);
            }

            encryptionAlgorithm = new AlgorithmID(init_asn1.getComponent(idx++));

            Object oss = init_asn1.getComponent(idx++).getValue();
            signature = (byte[]) oss;

            // Only one component after the signature is read, as the unauthenticated set; any
            // further components are ignored.
            if (idx < init_asn1.countComponents()) {
                ConSpec cs = (ConSpec) init_asn1.getComponent(idx++);
                cs.applyType(ASN1Type.sequenceType);
                unauthenticatedAttributes = (Attribute[]) SEQUENCE.readStructures((ASN1) cs.getValue(), Attribute.class);
            }

        } catch (Exception ex) {
            // Fields assigned before the failure keep their new values.
            throw new ASN1Exception(ex.toString());
        }
    } // end fromAsn1


    /**
     * Keeps the default digest algorithm and adds no attributes. Only a KCDSA key changes the
     * encryption algorithm, so an RSA key here leaves usesRsa false and takes the raw PKCS#1 path.
     */
    public SignerInfoAdobe(IssuerAndSerialNumber which,
                      SigningKey key) {

        this();
        this.issuerAndSerial = which;
        this.key = key;
        if (key instanceof Sha1KcdsaPrivateKey) { // kcdsa 암호화 알고리즘 설정
            this.encryptionAlgorithm = AlgorithmID.kcdsaAlgorithm;
        }
    }

    /**
     * data becomes the messageDigest attribute value as given, so toAsn1 finds that attribute and
     * never requests event 1. A KCDSA key gets no messageDigest attribute, so toAsn1 appends one
     * filled from digestProvider. Other key types get no attributes and keep the RSA default.
     */
    public SignerInfoAdobe(byte[] data,
                      IssuerAndSerialNumber which,
                      AlgorithmID withDigest,
                      SigningKey with) {
        this();
        this.issuerAndSerial = which;
        this.digestAlgorithm = withDigest;

        this.key = with;
        if (with instanceof RSAPrivateKey) {
            usesRsa = true;
            this.encryptionAlgorithm = AlgorithmID.rsaEncryption;

            Attribute[] attrib = new Attribute[3];

            attrib[0] =
                    new Attribute(
                            ObjectID.contentType,
                            new ASN1[]{new ObjectID("1.2.840.113549.1.7.1")});

            // The UTC time is formatted with a four-digit year and its first two characters are
            // dropped. A 14-character yyyyMMddHHmmss string thus becomes 12 digits plus Z, the
            // form UTCTime takes.
            String timeStr = DateUtil.formatDateInUtc(new Date(), "yyyyMMddHHmmss");
            timeStr = timeStr.substring(2) + "Z";
            attrib[1] =
                    new Attribute(
                            ObjectID.signingTime,
                            new ASN1[]{new UTCTime(timeStr)});

            attrib[2] = new Attribute(ObjectID.messageDigest, new ASN1[]{new OctetString(data)});
            setAuthenticatedAttributes(attrib);
        } else if (with instanceof Sha1KcdsaPrivateKey) { // kcdsa 암호화
            this.encryptionAlgorithm = AlgorithmID.kcdsaAlgorithm;

            Attribute[] attrib = new Attribute[2];

            attrib[0] =
                    new Attribute(
                            ObjectID.contentType,
                            new ASN1[]{new ObjectID("1.2.840.113549.1.7.1")});

            String timeStr = DateUtil.formatDateInUtc(new Date(), "yyyyMMddHHmmss");
            timeStr = timeStr.substring(2) + "Z";
            attrib[1] =
                    new Attribute(
                            ObjectID.signingTime,
                            new ASN1[]{new UTCTime(timeStr)});

            setAuthenticatedAttributes(attrib);

        }

    }

    /**
     * For RSA, only contentType is added, so the encoding carries no signing time and toAsn1
     * appends a messageDigest attribute filled through event 1. For KCDSA, contentType and signing
     * time are added.
     */
    public SignerInfoAdobe(IssuerAndSerialNumber which,
                      AlgorithmID withDigest,
                      SigningKey with) {
        this();
        this.issuerAndSerial = which;
        this.digestAlgorithm = withDigest;
        this.key = with;


        if (with instanceof RSAPrivateKey) {
            usesRsa = true;
            this.encryptionAlgorithm = AlgorithmID.rsaEncryption;

            Attribute[] attrib = new Attribute[1];

            attrib[0] =
                    new Attribute(
                            ObjectID.contentType,
                            new ASN1[]{new ObjectID("1.2.840.113549.1.7.1")});

            setAuthenticatedAttributes(attrib);
        } else if (with instanceof Sha1KcdsaPrivateKey) { // kcdsa 암호화
            this.encryptionAlgorithm = AlgorithmID.kcdsaAlgorithm;

            Attribute[] attrib = new Attribute[2];

            attrib[0] =
                    new Attribute(
                            ObjectID.contentType,
                            new ASN1[]{new ObjectID("1.2.840.113549.1.7.1")});

            String timeStr = DateUtil.formatDateInUtc(new Date(), "yyyyMMddHHmmss");
            timeStr = timeStr.substring(2) + "Z";
            attrib[1] =
                    new Attribute(
                            ObjectID.signingTime,
                            new ASN1[]{new UTCTime(timeStr)});

            setAuthenticatedAttributes(attrib);
        }

    }

    /**
     * No attributes are added, so event 2 signs using the content digest from digestProvider.
     * usesRsa stays false, so any key that is not KCDSA goes through raw PKCS#1 encryption of the
     * DigestInfo.
     */
    public SignerInfoAdobe(IssuerAndSerialNumber which,
                      AlgorithmID withDigest,
                      AlgorithmID withEncryption,
                      SigningKey with) {
        this();
        this.issuerAndSerial = which;
        this.digestAlgorithm = withDigest;
        this.encryptionAlgorithm = withEncryption;
        this.key = with;

    }

    /**
     * Event 1 writes the content digest into the messageDigest attribute and event 2 writes the
     * signature. Any other event number changes nothing.
     */
    @Override
    public void onEvent(ASN1 notifier, int event)
            throws ASN1Exception {
        switch (event) {
            case 1:
                try {
                    notifier.setValue(digestProvider.digest(digestAlgorithm));
                } catch (Exception e) {
                    throw new ASN1Exception("다이제스트를 암호화할 수 없습니다: " + e.toString());
                }
                break;
            case 2:
                try {
                    // The signature is computed only once. A later encoding reuses it, so changes
                    // to attributes or key take effect only after signature is reset to null.
                    if (signature == null) {
                        byte[] dig;

                        // Without authenticated attributes, the content digest itself is what gets
                        // signed. With them, the digest of the DER-encoded attribute SET is signed
                        // instead.
                        if (authenticatedAttributes == null) {
                            dig = digestProvider.digest(digestAlgorithm);
                        } else {
                            ASN1 attSet = new SET(authenticatedAttributes);

                            MessageDigest temp = MessageDigest.getInstance(
                                    digestAlgorithm.getOidString(),
                                    "hsjpki");
                            dig = temp.digest(DERCoder.encode(attSet));
                        }
                        // The raw RSA path encrypts this encoding, and both engine paths feed it
                        // in when there are no attributes.
                        DigestInfo dinfo = new DigestInfo(digestAlgorithm, dig);

                        // Example: the constructor taking explicit algorithms with an RSA key
                        // reaches this branch, because usesRsa is still false.
                        if (!usesRsa && !(key instanceof Sha1KcdsaPrivateKey)) {
                            Cipher2 cp = Cipher2.getInstance(
                                    "RSA/1/PKCS1Padding",
                                    "hsjpki");
                            cp.init(Cipher2.ENCRYPT_MODE, key);
                            signature = cp.doFinal(dinfo.getEncoded());
                        } else {

                            SignatureEngine se = null;

                            // kcdsa 사용
                            if (key instanceof Sha1KcdsaPrivateKey) {

                                // The engine is chosen by exact string match: SHA and SHA1 give
                                // SHA-1/KCDSA, and SHA2 gives SHA-256/KCDSA.
                                String algorithm = digestAlgorithm.getOidString();
                                if (algorithm.equals("SHA")) {
                                    se = SignatureEngine.getInstance("SHA-1/KCDSA",
                                            CryptoAlgorithms.DEFAULT_ALG);
                                } else if (algorithm.equals("SHA1")) {
                                    se = SignatureEngine.getInstance("SHA-1/KCDSA",
                                            CryptoAlgorithms.DEFAULT_ALG);
                                } else if (algorithm.equals("SHA2")) {
                                    se = SignatureEngine.getInstance("SHA-256/KCDSA",
                                            CryptoAlgorithms.DEFAULT_ALG);
                                }

                                se.initSign(key);

                                // The engine hashes whatever it is given. It signs the encoded
                                // DigestInfo when there are no attributes, and the DER encoding of
                                // the attribute SET otherwise.
                                if (authenticatedAttributes == null) {
                                    se.update(dinfo.getEncoded());
                                }
                                else {
                                    ASN1 attSet = new SET(authenticatedAttributes);
                                    se.update(DERCoder.encode(attSet));
                                }
                                signature = se.sign();

                                System.out.println("KCDSA SIG=[" + HSJUtil.bin2str(signature) + "]");


                            } else {
                                String algorithm = digestAlgorithm.getOidString();
                                // Any name other than SHA-1 selects RSA with the declared digest.
                                if (algorithm.equals("SHA-1")) {
                                    se = SignatureEngine.getInstance("SHA-1/RSA", CryptoAlgorithms.DEFAULT_ALG);
                                } else {
                                    // The engine name is built from getName(); a digest named
                                    // SHA-256, for example, gives SHA-256/RSA.
                                    se = SignatureEngine.getInstance(digestAlgorithm.getName() + "/RSA", CryptoAlgorithms.DEFAULT_ALG);
                                }
                                se.initSign(key);

                                if (authenticatedAttributes == null) {
                                    se.update(dinfo.getEncoded());
                                }
                                else {
                                    ASN1 attSet = new SET(authenticatedAttributes);
                                    se.update(DERCoder.encode(attSet));

                                }
                                signature = se.sign();
                            }

                        }

                        // For signed-and-enveloped content, the finished signature is enciphered
                        // again with the content-encryption algorithm and key. The IV is taken
                        // from the algorithm parameters' octet string value.
                        if (digestProvider instanceof SignedAndEnvelopedData
                                || digestProvider instanceof SignedAndEnvelopedDataStream) {

                            if (digestProvider instanceof SignedAndEnvelopedData) {
                                SignedAndEnvelopedData sad = (SignedAndEnvelopedData) digestProvider;
                                AlgorithmID alg = sad.encryptedContentInfo.getAlgorithm();
                                IvParameterSpec iv =
                                        new IvParameterSpec((byte[]) alg.getParameters().getValue());
                                Cipher2 cp =
                                        Cipher2.getInstance(
                                                alg.getImplementationName(),
                                                "hsjpki"
                                        );
                                cp.init(Cipher2.ENCRYPT_MODE, sad.contentKey, iv, null);

                                signature = cp.doFinal(signature);
                            } else {
                                // The stream variant keeps its algorithm in encryptedContent and
                                // its key in secretKey.
                                SignedAndEnvelopedDataStream sad = (SignedAndEnvelopedDataStream) digestProvider;
                                AlgorithmID alg = sad.encryptedContent.getAlgorithm();
                                IvParameterSpec iv =
                                        new IvParameterSpec((byte[]) alg.getParameters().getValue());
                                Cipher2 cp =
                                        Cipher2.getInstance(
                                                alg.getImplementationName(),
                                                "hsjpki"
                                        );
                                cp.init(Cipher2.ENCRYPT_MODE, sad.secretKey, iv, null);

                                signature = cp.doFinal(signature);
                            }
                        }
                    }
                    notifier.setValue(signature);
                } catch (Exception e) {
                    throw new ASN1Exception("다이제스트를 암호화할 수 없습니다: " + e.toString());
                }
                break;
        }
    }


    /**
     * Decrypts signature with the RSA public key, decodes the result as a DigestInfo and returns
     * its digest. Algorithm, provider, security and decoding failures are rethrown as
     * SignatureStateException with the original text.
     */
    public byte[] recoverDigest(VerifyingKey key)
            throws SignatureStateException, InvalidKeyException {
        try {
            Cipher2 cp = Cipher2.getInstance(
                    "RSA/1/PKCS1Padding",
                    "hsjpki");

            cp.init(Cipher2.DECRYPT_MODE, key);
            ASN1 signature_of_info = DERCoder.decode(cp.doFinal(signature));
            return new DigestInfo(signature_of_info).getDigest();
        } catch (NoSuchAlgorithmException2 ex) {
            throw new SignatureStateException(ex.toString());
        } catch (NoSuchImplementationException inex) {
            throw new SignatureStateException(inex.toString());
        } catch (GeneralSecurityException gex) {
            throw new SignatureStateException(gex.toString());
        } catch (ASN1Exception ex) {
            throw new SignatureStateException(ex.toString());
        }
    } // end recoverDigest

    public AlgorithmID getEncryptionAlgorithm() {
        return encryptionAlgorithm;
    }

    public IssuerAndSerialNumber getIssuerAndSerialNumber() {
        return issuerAndSerial;
    }

    public AlgorithmID getDigestAlgorithm() {
        return digestAlgorithm;
    }

    public void setUnauthenticatedAttributes(Attribute[] toSet) {
        unauthenticatedAttributes = toSet;
    }

    public Attribute[] getUnauthenticatedAttributes() {
        return unauthenticatedAttributes;
    }

    /**
     * The field holds the given array. toAsn1 may later replace it with a longer array that adds a
     * messageDigest attribute.
     */
    public void setAuthenticatedAttributes(Attribute[] toSet) {
        authenticatedAttributes = toSet;
    }

    public Attribute[] getAuthenticatedAttributes() {
        return authenticatedAttributes;
    }

    public int getVersion() {
        return version;
    }

    public byte[] getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return describe(false);
    }

}
