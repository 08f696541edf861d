/*
 * Holds one signer's entry of PKCS #7 signed content, laid out as the PKCS #7 SignerInfo SEQUENCE,
 * and converts it to and from an ASN.1 tree. toAsn1 puts empty octet strings where the
 * messageDigest attribute value and the signature go, and registers this object as their notifier.
 * onEvent, called back with event 1 or 2, then fills the content digest or the signature, using
 * digestProvider. The key type and the constructor used pick the signing path: a KCDSA key uses a
 * KCDSA signature engine, an RSA key given to the three-argument constructor uses an RSA signature
 * engine, and every other case RSA-encrypts a DigestInfo. The signature is cached in the signature
 * field, so later encodings reuse it.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.NoSuchImplementationException;
import com.normerio.hsjpki.crypto.SigningKey;
import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.SignatureStateException;
import com.normerio.hsjpki.crypto.SignatureEngine;
import com.normerio.hsjpki.crypto.MessageDigest;
import com.normerio.hsjpki.crypto.VerifyingKey;
import com.normerio.hsjpki.crypto.provider.sha1.Sha1KcdsaPrivateKey;
import com.normerio.hsjpki.crypto.provider.rsa.RSAPrivateKey;
import com.normerio.hsjpki.crypto.spec.IvParameterSpec;
import com.normerio.hsjpki.crypto.GeneralSecurityException;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.pki.support.PemCodec;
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
import com.normerio.hsjpki.process.CryptoAlgorithms;
import com.normerio.hsjpki.toolkit.HSJUtil;
import com.normerio.hsjpki.common.util.DateUtil;

import java.math.BigInteger;
import java.util.Date;

/**
 * Implements ASN1Notifier so the placeholder octet strings made in toAsn1 can call back into
 * onEvent, which reads and writes the public fields directly.
 */
public class SignerInfo implements ASN1Structure, ASN1Notifier {

    /**
     * Defaults to 1; written as the first INTEGER and read back through intValue, so values
     * outside int range are truncated.
     */
    public int version;
    public IssuerAndSerialNumber issuerAndSerialNumber;
    public AlgorithmID digestAlgorithm;
    /**
     * When non-null, the signature covers the DER SET of these attributes instead of the content
     * digest; toAsn1 may replace this array with one that is one element longer.
     */
    public Attribute[] signedAttributes;
    public Attribute[] unsignedAttributes;
    public AlgorithmID digestEncryptionAlgorithm;
    /**
     * The encrypted digest; once non-null, onEvent stops recomputing it, and for
     * signed-and-enveloped providers it holds the value already encrypted with the content key.
     */
    public byte[] signature;

    public SigningKey signingKey;
    /**
     * Set only by the three-argument constructor for an RSAPrivateKey; it selects the RSA
     * signature-engine path in onEvent over the raw cipher path.
     */
    public boolean rsa = false;
    
    /**
     * Must be set before the toAsn1 output is encoded; a null provider makes onEvent fail with an
     * ASN1Exception.
     */
    public DigestProvider digestProvider;

    public SignerInfo() {
        digestAlgorithm = AlgorithmID.sha1Alias;
        digestEncryptionAlgorithm = AlgorithmID.rsaEncryption;
        
        version = 1;
    }

    /**
     * The defaults set by this() are overwritten by fromAsn1 for every component present in obj.
     */
    public SignerInfo(ASN1 obj) throws ASN1Exception {
        this();
        fromAsn1(obj);
    }

    /**
     * Leaves rsa false and adds no attributes, so a non-KCDSA key signs by raw RSA encryption of a
     * DigestInfo over the content digest; digestEncryptionAlgorithm is taken exactly as given.
     */
    public SignerInfo(IssuerAndSerialNumber iasn, AlgorithmID digestAlgorithm, AlgorithmID digestEncryptionAlgorithm, SigningKey privkey) {
        this();
        
        issuerAndSerialNumber = iasn;
        this.digestAlgorithm = digestAlgorithm;
        this.digestEncryptionAlgorithm = digestEncryptionAlgorithm;
        this.signingKey = privkey;
    }

    public SignerInfo(IssuerAndSerialNumber iasn, AlgorithmID digestAlgorithm, SigningKey privkey) {
        this();
        
        issuerAndSerialNumber = iasn;
        this.digestAlgorithm = digestAlgorithm;
        this.signingKey = privkey;
        
        if(privkey instanceof RSAPrivateKey) {
            rsa = true;
            this.digestEncryptionAlgorithm = AlgorithmID.rsaEncryption;
            Attribute[] signedAttr = new Attribute[1];
            // The contentType value is this fixed OID whatever the content is.
            signedAttr[0] = new Attribute(ObjectID.contentType, new ASN1[]{new ObjectID("1.2.840.113549.1.7.1")});

            // One attribute here; toAsn1 appends messageDigest, making two that the signature
            // covers.
            setSignedAttributes(signedAttr);
                
        } else if(privkey instanceof Sha1KcdsaPrivateKey) {
        	
            // A key of neither type leaves rsaEncryption, no signed attributes and rsa false, so
            // it falls to the raw cipher path.
            digestEncryptionAlgorithm = AlgorithmID.kcdsaAlgorithm;
            
    		
            // Two attributes here; toAsn1 appends messageDigest, making three.
            Attribute[] signedAttr = new Attribute[2];
            signedAttr[0] = new Attribute(ObjectID.contentType, new ASN1[]{new ObjectID("1.2.840.113549.1.7.1")});
            final String DATEFORMAT_YMDHMM_SS = "yyyyMMddHHmmss";
            // UTCTime form: two-digit year followed by "Z"
            String dateStr = DateUtil.formatDateInUtc(new Date(), DATEFORMAT_YMDHMM_SS).substring(2) + "Z";
            
            // The signing time is taken when the object is built, not when it is encoded.
            signedAttr[1] = new Attribute(ObjectID.signingTime, new ASN1[]{new UTCTime(dateStr)});
            
            setSignedAttributes(signedAttr);
        }
    }

    /**
     * Adds no signed attributes, so the signature covers the content digest directly; only a KCDSA
     * key changes the encryption algorithm.
     */
    public SignerInfo(IssuerAndSerialNumber iasn, SigningKey privkey) {
        this();
        issuerAndSerialNumber = iasn;
        this.signingKey = privkey;
        
        if(privkey instanceof Sha1KcdsaPrivateKey) {
            digestEncryptionAlgorithm = AlgorithmID.kcdsaAlgorithm;
        }
    }

    public byte[] getSignature() {
        return signature;
    }

    public void setSignedAttributes(Attribute[] signedAttributes) {
        this.signedAttributes = signedAttributes;
    }

    public void setUnsignedAttributes(Attribute[] unsignedAttributes) {
        this.unsignedAttributes = unsignedAttributes;
    }

    public IssuerAndSerialNumber getIssuerAndSerialNumber() {
        return issuerAndSerialNumber;
    }

    public AlgorithmID getDigestAlgorithm() {
        return digestAlgorithm;
    }

    public Attribute[] getSignedAttributes() {
        return signedAttributes;
    }

    public Attribute[] getUnsignedAttributes() {
        return unsignedAttributes;
    }

    public AlgorithmID getDigestEncryptionAlgorithm() {
        return digestEncryptionAlgorithm;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return describe(false);
    }

    /**
     * Builds the text with its labels in Korean; the signature appears as its length plus leading
     * bytes in hex, or as a not-set line when null, and each attribute section appears only when
     * its array is non-null.
     */
    public String describe(boolean simple) {
        StringBuffer sb = new StringBuffer();
        sb.append("버전: " + version + "\n");
        sb.append(issuerAndSerialNumber);
        sb.append("다이제스트 알고리즘: " + digestAlgorithm + "\n");
        sb.append("다이제스트 암호화 알고리즘: " + digestEncryptionAlgorithm + "\n");
        sb.append((signature != null) ? "암호화된 다이제스트: " + signature.length + " 바이트 [" + PemCodec.toHexColonString(signature, 0, 5) + "...]\n" : "암호화된 다이제스트가 아직 설정되지 않았습니다.\n");
        if (signedAttributes != null) {
            sb.append("인증 속성:\n");
            for (int i = 0; i < signedAttributes.length; i++) {
                sb.append(signedAttributes[i].toString());
            }
        }
        if (unsignedAttributes != null) {
            sb.append("비인증 속성:\n");
            for (int i = 0; i < unsignedAttributes.length; i++) {
                sb.append(unsignedAttributes[i].toString());
            }
        }
        return sb.toString();
    }

    /**
     * Reverses the raw RSA path of onEvent: decrypts the stored signature with the public key
     * under PKCS#1 padding, parses the result as a DER DigestInfo and returns only its digest
     * bytes.
     */
    public byte[] recoverDigest(VerifyingKey publicKey) throws SignatureStateException, InvalidKeyException {
        try {
            Cipher2 cipher = Cipher2.getInstance("RSA/1/PKCS1Padding", "hsjpki");
            cipher.init(Cipher2.DECRYPT_MODE, publicKey);
            DigestInfo di = new DigestInfo(DERCoder.decode(cipher.doFinal(signature)));
            return di.getDigest();
        } catch (NoSuchAlgorithmException2 ae) {
            // Each lower-level failure is rethrown as SignatureStateException carrying only the
            // original's toString text.
            throw new SignatureStateException(ae.toString());
        } catch (NoSuchImplementationException ie) {
            throw new SignatureStateException(ie.toString());
        } catch (GeneralSecurityException gse2) {
            throw new SignatureStateException(gse2.toString());
        } catch (ASN1Exception ae2) {
            throw new SignatureStateException(ae2.toString());
        }
    }

    @Override
    public void onEvent(ASN1 target, int event) throws ASN1Exception {
        // Event 1 comes from the messageDigest attribute's placeholder and receives the content
        // digest.
        if (event == 1) {
            try {
                target.setValue(digestProvider.digest(digestAlgorithm));
            } catch (Exception e) {
                throw new ASN1Exception("다이제스트를 암호화할 수 없습니다: " + e.toString());
            }
        } else if (event == 2) {
            try {
                // Computed once; a later encoding writes the cached value without signing again.
                if (signature == null) {
                    byte[] digest;
                    // Without signed attributes the content digest itself is signed; with them,
                    // the DER of the whole attribute SET is hashed with digestAlgorithm.
                    if (signedAttributes == null) {
                        digest = digestProvider.digest(digestAlgorithm);
                    } else {
                        // The attributes are hashed in their current state, so the event 1 value
                        // must already be in the messageDigest attribute.
                        MessageDigest md = MessageDigest.getInstance(digestAlgorithm.getOidString(), "hsjpki");
                        SET attrs = new SET(signedAttributes);
                        digest = md.digest(DERCoder.encode(attrs));
                    }
                    // Wraps whichever digest was chosen; the encoded form is what the raw RSA path
                    // encrypts and what the engines receive when there are no signed attributes.
                    DigestInfo dInfo = new DigestInfo(digestAlgorithm, digest);

                    // The key type is checked before the rsa flag, so a KCDSA key takes this path
                    // whichever constructor was used.
                    if(signingKey instanceof Sha1KcdsaPrivateKey) {

                        SignatureEngine sig = null;
                        String alg = digestAlgorithm.getOidString();
                        // The engine is picked by the OID string: "SHA" and "SHA1" give
                        // SHA-1/KCDSA, "SHA2" gives SHA-256/KCDSA.
                        if (alg.equals("SHA")) {
                        	sig = SignatureEngine.getInstance("SHA-1/KCDSA", CryptoAlgorithms.DEFAULT_ALG);
                        } else if (alg.equals("SHA1")) {
                        	sig = SignatureEngine.getInstance("SHA-1/KCDSA", CryptoAlgorithms.DEFAULT_ALG);
                        } else if (alg.equals("SHA2")) {
                           	sig = SignatureEngine.getInstance("SHA-256/KCDSA", CryptoAlgorithms.DEFAULT_ALG);	
                        }

                        sig.initSign(signingKey);
                        // With attributes the engine gets the raw attribute DER and does its own
                        // hashing; the digest computed above is not passed in.
                        if (signedAttributes == null) {
                            sig.update(dInfo.getEncoded());
                        } else {
                            SET attrs = new SET(signedAttributes);
                            digest = DERCoder.encode(attrs);

                            sig.update(digest);
                        }
                        signature = sig.sign();
                        System.out.println("KCDSA SIG=[" + HSJUtil.bin2str(signature) + "]");
                    } else if(rsa == false) {
                        // Raw path: the private key encrypts the DER DigestInfo with PKCS#1
                        // padding, which recoverDigest can decrypt back.
                        Cipher2 cipher = Cipher2.getInstance("RSA/1/PKCS1Padding", "hsjpki");
                        cipher.init(Cipher2.ENCRYPT_MODE, signingKey);
                        signature = cipher.doFinal(dInfo.getEncoded());
                        
                    } else {
                        SignatureEngine sig = null;
                        String alg = digestAlgorithm.getOidString();
                        
                        // "SHA-1" maps to SHA-1/RSA; any other digest builds the engine name from
                        // digestAlgorithm.getName() plus "/RSA".
                        if (alg.equals("SHA-1")) {
                              sig = SignatureEngine.getInstance("SHA-1/RSA", CryptoAlgorithms.DEFAULT_ALG);
                        
                        } else {
                               	String base_Alg = alg.equals("SHA-256") ? CryptoAlgorithms.DEFAULT_ALG : CryptoAlgorithms.DEFAULT_ALG;
                               	sig = SignatureEngine.getInstance(digestAlgorithm.getName() + "/RSA", base_Alg); // 선언한 다이제스트로 서명
                        }
						sig.initSign(signingKey);
                        
                        // As in the KCDSA branch, the engine is fed the encoded DigestInfo without
                        // attributes, or the raw attribute DER with them.
                        if (signedAttributes == null) {
                            sig.update(dInfo.getEncoded());
                            
                        } else {
                            SET attrs = new SET(signedAttributes);
                            digest = DERCoder.encode(attrs);

                            sig.update(digest);
                        }
                        signature = sig.sign();
                        System.out.println("RSA SIG=[" + HSJUtil.bin2str(signature) + "]");
                    }


                    // signed-and-enveloped content also encrypts the signature with the content key
                    if (digestProvider instanceof SignedAndEnvelopedData || digestProvider instanceof SignedAndEnvelopedDataStream) {
                        // Both branches take the IV from the algorithm parameters' octet value and
                        // differ only in where the algorithm and key are read; running inside the
                        // null check means the signature is encrypted only once.
                        if (digestProvider instanceof SignedAndEnvelopedData) {
                            SignedAndEnvelopedData senveloped = (SignedAndEnvelopedData) digestProvider;
                            AlgorithmID encryptionAlg = senveloped.encryptedContentInfo.getAlgorithm();
                            IvParameterSpec ivp = new IvParameterSpec((byte[]) encryptionAlg.getParameters().getValue());
                            Cipher2 cip = Cipher2.getInstance(encryptionAlg.getImplementationName(), "hsjpki");
                            cip.init(Cipher2.ENCRYPT_MODE, senveloped.contentKey, ivp, null);
                            signature = cip.doFinal(signature);
                        } else {
                            SignedAndEnvelopedDataStream senveloped2 = (SignedAndEnvelopedDataStream) digestProvider;
                            AlgorithmID encryptionAlg2 = senveloped2.encryptedContent.getAlgorithm();
                            IvParameterSpec ivp2 = new IvParameterSpec((byte[]) encryptionAlg2.getParameters().getValue());
                            Cipher2 cip2 = Cipher2.getInstance(encryptionAlg2.getImplementationName(), "hsjpki");
                            cip2.init(Cipher2.ENCRYPT_MODE, senveloped2.secretKey, ivp2, null);
                            signature = cip2.doFinal(signature);
                        }
                    }
                }
                // Fills the placeholder with the new or cached signature.
                target.setValue(signature);
            } catch (Exception e2) {
                throw new ASN1Exception("다이제스트를 암호화할 수 없습니다: " + e2.toString());
            }
        }
    }

    @Override
    public ASN1 toAsn1() throws ASN1Exception {
        Attribute messageDigest;
        Constructed sinfo = new SEQUENCE();
        try {
            // Components go in the fixed order version, issuer and serial, digest algorithm,
            // optional [0] attributes, encryption algorithm, signature, optional [1] attributes,
            // which fromAsn1 relies on.
            sinfo.addComponent(new INTEGER(version));
            sinfo.addComponent(issuerAndSerialNumber.toAsn1());
            sinfo.addComponent(digestAlgorithm.toAsn1());
            // An empty array is omitted just like null.
            if (signedAttributes != null && signedAttributes.length > 0) {
                boolean foundMessageDigest = false;
                // Created on every call but attached only when the attribute is missing.
                OctetString os = new OctetString();
                int k = signedAttributes.length;
                int i = 0;
                // Linear search that stops at the first messageDigest attribute.
                while (true) {
                    if (i >= k) {
                        break;
                    } else if (signedAttributes[i].getAttributeType().equals(ObjectID.messageDigest)) {
                        foundMessageDigest = true;
                        break;
                    } else {
                        i++;
                    }
                }
                // The appended attribute goes at the end and the field is replaced, so a later
                // call finds it and does not add another; e.g. the KCDSA constructor's two
                // attributes give k = 2 and a new array of 3 with messageDigest at index 2.
                if (!foundMessageDigest) {
                    // the digest value is filled in later through the notifier
                    messageDigest = new Attribute(ObjectID.messageDigest, new ASN1[]{os});
                    
                    os.addNotifier(this, 1);
                    Attribute[] newAttr = new Attribute[(k + 1)];
                    
                    for(i = 0; i < k; i++) {
                    	newAttr[i] = signedAttributes[i];
                    }
                    newAttr[k] = messageDigest;
                    signedAttributes = newAttr;
                }
                SET attrs = new SET(signedAttributes);
                // Signed attributes carry context tag 0.
                sinfo.addComponent(new ConSpec(0, attrs, true));
            }
            sinfo.addComponent(digestEncryptionAlgorithm.toAsn1());
            // Placeholder for the signature, filled through event 2.
            OctetString os2 = new OctetString();
            os2.addNotifier(this, 2);
            sinfo.addComponent(os2);
            if (unsignedAttributes != null) {
                // Unsigned attributes carry context tag 1 and are not covered by the signature.
                sinfo.addComponent(new ConSpec(1, new SET(unsignedAttributes), true));
            }
            return sinfo;
        } catch (Exception e) {
            // Any failure, including a null field, comes back as an ASN1Exception with the
            // original's text.
            throw new ASN1Exception(e.toString());
        }
    }


    /**
     * Fields whose components are absent keep their previous values; every failure is rethrown as
     * ASN1Exception.
     */
    @Override
    public void fromAsn1(ASN1 from) throws ASN1Exception {
        try {
            // The first three positions are fixed: index is 1, index2 is 2 and index3 is 3.
            int index = 0 + 1;
            version = ((BigInteger) from.getComponent(0).getValue()).intValue();
            int index2 = index + 1;
            issuerAndSerialNumber = new IssuerAndSerialNumber(from.getComponent(index));
            int index3 = index2 + 1;
            digestAlgorithm = new AlgorithmID(from.getComponent(index2));
            ASN1 child = from.getComponent(index3);
            // Any context-specific component at position 3 is taken as the signed attributes,
            // retyped as a SET before reading, and shifts the later positions by one.
            if (child.matchesType(ASN1Type.contextSpecificType)) {
                ((ConSpec) child).applyType(ASN1Type.setType);
                signedAttributes = (Attribute[]) SEQUENCE.readStructures((ASN1) child.getValue(), Attribute.class);
                index3++;
            }
            // With signed attributes the encryption algorithm is at 4, the signature at 5 and
            // unsigned attributes at 6; without them at 3, 4 and 5.
            digestEncryptionAlgorithm = new AlgorithmID(from.getComponent(index3));
            signature = (byte[]) from.getComponent(index3 + 1).getValue();
            int index4 = index3 + 2;
            // Unsigned attributes are read only when another component follows the signature; e.g.
            // six components with signed attributes give index4 = 6, so none are read.
            if (index4 < from.countComponents()) {
                ConSpec attr = (ConSpec) from.getComponent(index4);
                attr.applyType(ASN1Type.setType);
                unsignedAttributes = (Attribute[]) SEQUENCE.readStructures((ASN1) attr.getValue(), Attribute.class);
            }
        } catch (Exception e) {
            throw new ASN1Exception(e.toString());
        }
    }
}
