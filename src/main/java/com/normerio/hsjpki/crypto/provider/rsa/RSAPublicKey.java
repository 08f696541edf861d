/*
 * Represents an RSA public key as a modulus and public exponent, kept alongside their DER form as
 * a SEQUENCE of two INTEGERs. Keys built from numbers or specs store the values and then call
 * encodeKey, which builds that SEQUENCE, tags the key with the rsaEncryption algorithm identifier
 * and calls the inherited buildInfo. setKeyData goes the other way and parses bytes back into the
 * two numbers. The same two numbers drive crypt, equality, hashing and the KcdsaDomainParams view,
 * where getG returns the exponent.
 */
package com.normerio.hsjpki.crypto.provider.rsa;

import util.ErrorFormatter;

import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.kcdsakeys.KcdsaDomainParams;
import com.normerio.hsjpki.crypto.spec.RSAPublicKeySpec;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.support.CodecRuntimeException;
import com.normerio.hsjpki.pki.x509.X509PublicKeyInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.math.BigInteger;

public class RSAPublicKey extends X509PublicKeyInfo implements KcdsaDomainParams, RSAKey, Serializable
{
    /**
     * Holds the parsed or built encoding that getKeyData and getFingerprint return; because it is
     * transient, default Java serialization skips it.
     */
    public transient ASN1Info asn1Info2;
    private BigInteger modulus;
    private BigInteger publicExponent;


    /**
     * Takes getModulus as the modulus and getG as the exponent. This class answers those calls
     * with its own values, so passing another RSAPublicKey yields an equal key.
     */
    public RSAPublicKey(KcdsaDomainParams kcdsaDomainParams)
    {
        this(kcdsaDomainParams.getModulus(), kcdsaDomainParams.getG());
    }


    @Override
    public void setKeyData(byte[] bytes) throws InvalidKeyException
    {
        try
        {
            this.asn1Info2 = new ASN1Info(bytes);
            // Component 0 must be the modulus and component 1 the exponent. A wrong type fails the
            // cast and, like any parse error, becomes an InvalidKeyException with a
            // not-RSA-public-key prefix.
            this.modulus = (BigInteger) this.asn1Info2.getComponent(0).getValue();
            this.publicExponent = (BigInteger) this.asn1Info2.getComponent(1).getValue();
        }
        catch (Exception e)
        {
            throw new InvalidKeyException(ErrorFormatter.format(e,
                    new StringBuilder("RSA 공개키가 아닙니다(NOT RSA PUBLICKEY): ")));
        }
    }


    public final void encodeKey()
    {
        try
        {
            Constructed constructed = new SEQUENCE();
            constructed.addComponent(new INTEGER(this.modulus));
            constructed.addComponent(new INTEGER(this.publicExponent));
            this.asn1Info2 = new ASN1Info(constructed);
            this.algorithmID = (AlgorithmID) AlgorithmID.rsaEncryption.clone();
        }
        catch (ASN1Exception e)
        {
            throw new CodecRuntimeException(e);
        }
        // Runs only after asn1Info2 and algorithmID are both set. An ASN1Exception above is
        // rethrown as an unchecked CodecRuntimeException and never reaches this call.
        buildInfo();
    }


    public RSAPublicKey(RSAPublicKeySpec rsaPublicKeySpec)
    {
        this(rsaPublicKeySpec.getModulus(), rsaPublicKeySpec.getPublicExponent());
    }


    public RSAPublicKey(ASN1 asn1)
            throws InvalidKeyException
    {
        super(asn1);
    }


    public RSAPublicKey(InputStream stream)
            throws IOException, InvalidKeyException
    {
        super(stream);
    }


    public RSAPublicKey(BigInteger modulus, BigInteger publicExponent)
    {
        super(0);
        this.modulus = modulus;
        this.publicExponent = publicExponent;
        encodeKey();
    }


    @Override
    public BigInteger getModulus()
    {
        return this.modulus;
    }


    public RSAPublicKey(byte[] bytes)
            throws InvalidKeyException
    {
        super(bytes);
    }


    @Override
    public BigInteger crypt(BigInteger input)
    {
        // Raises input to the exponent modulo n: with n = 33 and e = 3, input 4 gives 64 mod 33 =
        // 31.
        return input.modPow(this.publicExponent, this.modulus);
    }


    @Override
    public String getFormat()
    {
        return "RSA";
    }


    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (!(obj instanceof RSAPublicKey)) return false;

        RSAPublicKey eq = (RSAPublicKey) obj;
        // Only the two numbers count, so keys with the same n and e are equal whatever their
        // encoding or identifier. hashCode XORs the same two hashes to stay consistent with this.
        return this.modulus.equals(eq.modulus) && this.publicExponent.equals(eq.publicExponent);
    }


    @Override
    public byte[] getKeyData()
    {
        return this.asn1Info2.getEncoded();
    }


    @Override
    public int hashCode()
    {
        return this.publicExponent.hashCode() ^ this.modulus.hashCode();
    }


    @Override
    public byte[] getFingerprint()
    {
        // Returns the same DER bytes as getKeyData.
        return this.asn1Info2.getEncoded();
    }


    @Override
    public BigInteger getG()
    {
        return this.publicExponent;
    }


    @Override
    public String toString()
    {
        // Prints both values in hex, so exponent 65537 shows as 10001.
        return new StringBuffer()
                .append("공개 지수(public exponent) [E]: " + this.publicExponent.toString(16) + "\n")
                .append("모듈러스(modulus) [N]: " + this.modulus.toString(16) + "\n")
                .toString();
    }
}
