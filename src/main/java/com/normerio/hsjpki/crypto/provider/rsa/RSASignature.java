/*
 * Implements RSA signing over a running digest and leaves the choice of digest and algorithm
 * identifier to subclasses. Data fed through updateByte and updateBytes goes into the digest.
 * signBytes finishes the digest, wraps it with the identifier in a SEQUENCE and encrypts that with
 * the private key, using the hsjpki provider's PKCS#1-padded RSA cipher. verifySig reverses these
 * steps with the public key and compares both the identifier and the digest. A key must be set
 * through initSignKey or initVerifyKey before the matching call.
 */
package com.normerio.hsjpki.crypto.provider.rsa;

import util.ErrorFormatter;

import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.InvalidParameterException;
import com.normerio.hsjpki.crypto.MessageDigest;
import com.normerio.hsjpki.crypto.SignatureEngine;
import com.normerio.hsjpki.crypto.SignatureStateException;
import com.normerio.hsjpki.crypto.SigningKey;
import com.normerio.hsjpki.crypto.VerifyingKey;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

public abstract class RSASignature extends SignatureEngine
{
    /**
     * Set by initSignKey and initVerifyKey; digest and algorithmId are set by subclass
     * constructors.
     */
    public RSAPrivateKey privateKey;
    public RSAPublicKey publicKey;
    public MessageDigest digest;
    public AlgorithmID algorithmId;


    public RSASignature()
    {
        super("RSA Signature");
    }


    @Override
    public Object getParameter(String parameterName)
            throws InvalidParameterException
    {
        // Every parameter name is rejected, both here and in setParameter.
        throw new InvalidParameterException("부적당한 매개변수입니다.(InvalidParameterException)");
    }


    @Override
    public void initSignKey(SigningKey signingKey)
            throws InvalidKeyException
    {
        // Rebuilds the key from the signing key's encoded bytes rather than keeping the object
        // passed in.
        this.privateKey = new RSAPrivateKey(signingKey.getEncoded(), null);
    }


    @Override
    public void setParameter(String parameterName, Object paramSpec)
            throws InvalidParameterException
    {
        throw new InvalidParameterException("부적당한 매개변수입니다.(InvalidParameterException)");
    }


    @Override
    public boolean verifySig(byte[] sigBytes)
            throws SignatureStateException
    {
        byte[] digestBytes = this.digest.digest();

        byte[] decBytes = null;
        try
        {
            Cipher2 cipher = Cipher2.getInstance("RSA/1/PKCS1Padding", "hsjpki");
            cipher.init(Cipher2.DECRYPT_MODE, this.publicKey);
            decBytes = cipher.doFinal(sigBytes);
        }
        catch (Exception e)
        {
            throw new SignatureStateException(ErrorFormatter.format(e, new StringBuilder("복호화 오류(DEC ERROR): ")));
        }

        byte[] decodeDigestBytes;
        try
        {
            ASN1Info asn1Info = new ASN1Info(decBytes);
            AlgorithmID decodedId = new AlgorithmID(asn1Info.getComponent(0));
            // With no preset identifier, verification adopts the one found in the signature.
            // Otherwise the OID strings must match, and String.valueOf turns a null OID into
            // "null" so the comparison cannot throw.
            if (this.algorithmId == null)
            {
                this.algorithmId = decodedId;
            }
            else if (!String.valueOf(this.algorithmId.getOidString())
                    .equals(String.valueOf(decodedId.getOidString())))
            {
                // A mismatched algorithm returns false instead of throwing, and so does a digest
                // mismatch below.
                return false;
            }
            decodeDigestBytes = (byte[]) asn1Info.getComponent(1).getValue();
        }
        catch (ASN1Exception e)
        {
            throw new SignatureStateException(e.toString());
        }
        // The lengths are checked first so the loop below never reads past either array.
        if (digestBytes.length != decodeDigestBytes.length) return false;
        for (int i = 0; i < digestBytes.length; i++)
        {
            if (digestBytes[i] != decodeDigestBytes[i]) return false;
        }
        return true;
    }


    @Override
    public void updateByte(byte b)
            throws SignatureStateException
    {
        this.digest.update(b);
    }


    @Override
    public void initVerifyKey(VerifyingKey verifingKey)
            throws InvalidKeyException
    {
        this.publicKey = new RSAPublicKey(verifingKey.getEncoded());
    }


    @Override
    public void updateBytes(byte[] update, int startPos, int length)
            throws SignatureStateException
    {
        this.digest.update(update, startPos, length);
    }


    @Override
    public byte[] signBytes()
            throws SignatureStateException
    {
        if (this.digest == null) throw new SignatureStateException("내부 오류 발생!(Intenal Error)");

        byte[] digestBytes = this.digest.digest();
        Constructed constructed = new SEQUENCE();
        // Builds SEQUENCE { algorithm identifier, OCTET STRING digest }, which is the structure
        // verifySig expects to find after decryption.
        constructed.addComponent(this.algorithmId.toAsn1());
        constructed.addComponent(new OctetString(digestBytes));

        try
        {
            Cipher2 cipher = Cipher2.getInstance("RSA/1/PKCS1Padding", "hsjpki");
            cipher.init(Cipher2.ENCRYPT_MODE, this.privateKey);
            return cipher.doFinal(new ASN1Info(constructed).getEncoded());
        }
        catch (Exception e)
        {
            throw new SignatureStateException(ErrorFormatter.format(e, new StringBuilder("암호화 오류(ENC ERROR): ")));
        }
    }


    public RSASignature(AlgorithmID id)
    {
        // The engine name is the OID string plus /RSA, so OID 1.2.3 gives 1.2.3/RSA.
        super(String.valueOf(id.getOidString()).concat("/RSA"));
        this.algorithmId = id;
    }
}
