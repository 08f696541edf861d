/*
 * Maps RSA keys between object form and spec form. translateKey rebuilds a key from its own
 * getters, generatePublic and generatePrivate build keys by testing the spec's runtime type, and
 * getKeySpec goes the other way by testing which spec class is requested. No state is kept between
 * calls.
 */
package com.normerio.hsjpki.crypto.provider.rsa;

import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.KeyFactorySpi;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.SigningKey;
import com.normerio.hsjpki.crypto.VerifyingKey;
import com.normerio.hsjpki.crypto.kcdsakeys.KcdsaFullParameters;
import com.normerio.hsjpki.crypto.spec.InvalidKeySpecException;
import com.normerio.hsjpki.crypto.spec.KeySpec;
import com.normerio.hsjpki.crypto.spec.PKCS8EncodedKeySpec;
import com.normerio.hsjpki.crypto.spec.RSAPrivateCrtKeySpec;
import com.normerio.hsjpki.crypto.spec.RSAPrivateKeySpec;
import com.normerio.hsjpki.crypto.spec.RSAPublicKeySpec;
import com.normerio.hsjpki.crypto.spec.X509EncodedKeySpec;

import java.math.BigInteger;

/**
 * Converts between RSA key objects and key specs. Every failure reaches the caller as
 * InvalidKeyException or InvalidKeySpecException.
 */
public final class RSAKeyFactory extends KeyFactorySpi
{
    public RSAKeyFactory()
    {
    }

    /**
     * Returns a new RSAPublicKey or RSAPrivateKey built from values read off the given key, not
     * the instance passed in; a public key keeps only its modulus and getG value.
     */
    @Override
    public Key translateKey(final Key key) throws InvalidKeyException
    {
        if( key instanceof RSAPublicKey )
        {
            RSAPublicKey b = (RSAPublicKey)key;

            BigInteger mod = b.getModulus();
            BigInteger pubExp = b.getG();

            return new RSAPublicKey(mod, pubExp);
        }

        // Any other key type, and null, stops here because instanceof is false for null.
        if( !(key instanceof RSAPrivateKey) )
            throw new InvalidKeyException("RSAPublicKey와 RSAPrivateKey 타입만 변환할 수 있습니다.(RSAKeyFactory-NOT PRI or PUB)");

        RSAPrivateKey b = (RSAPrivateKey)key;

        BigInteger mod = b.getModulus();
        BigInteger privExp = b.getQ();

        // A private key that also implements KcdsaFullParameters is rebuilt with all eight values,
        // in the same argument order getKeySpec uses for RSAPrivateCrtKeySpec.
        if( key instanceof KcdsaFullParameters)
        {
            KcdsaFullParameters kcdsaParam = (KcdsaFullParameters)key;

            BigInteger kcdsa_v = kcdsaParam.getParamV();
            BigInteger kcdsa_u = kcdsaParam.getParamU();

            BigInteger kcdsa_t = kcdsaParam.getParamT();
            BigInteger kcdsa_r = kcdsaParam.getParamR();
            BigInteger kcdsa_w = kcdsaParam.getParamW();
            BigInteger kcdsa_s = kcdsaParam.getParamS();

            return new RSAPrivateKey(mod, kcdsa_v, privExp, kcdsa_u, kcdsa_t, kcdsa_r, kcdsa_w, kcdsa_s);
        }

        // Otherwise the copy holds only the modulus and the getQ value, and no other private
        // values.
        return new RSAPrivateKey(mod, privExp);
    }

    @Override
    public VerifyingKey generatePublic(final KeySpec keySpec) throws InvalidKeySpecException
    {
        try
        {
            if( keySpec instanceof RSAPublicKeySpec)
                return new RSAPublicKey((RSAPublicKeySpec)keySpec);
            else if (keySpec instanceof X509EncodedKeySpec)
                return new RSAPublicKey(((X509EncodedKeySpec)keySpec).getEncoded());
            else
                throw new InvalidKeySpecException("RSA 키 명세만 허용됩니다.(RSAKeyFactory-003)");
        }catch(InvalidKeyException  e)
        {
            // An InvalidKeyException from an RSAPublicKey constructor becomes a spec exception
            // with a fixed message, and the first exception is not attached.
            throw new InvalidKeySpecException("부적당한 키 명세입니다.(RSAKeyFactory-004)");
        }
    }

    @Override
    public KeySpec getKeySpec(Key key, Class keySpec) throws InvalidKeySpecException
    {
        // The key's class picks the branch first, then the requested class; isAssignableFrom is
        // true for that spec class or any subclass of it.
        if( key instanceof RSAPublicKey )
        {
            if( RSAPublicKeySpec.class.isAssignableFrom(keySpec) )
            {
                RSAPublicKey r=(RSAPublicKey)key;
                return new RSAPublicKeySpec(r.getModulus(), r.getG() );
            }
            else if(X509EncodedKeySpec.class.isAssignableFrom(keySpec))
            {
                return new X509EncodedKeySpec(key.getEncoded());
            }
            else
                throw new InvalidKeySpecException("키를 키 명세로 변환할 수 없습니다.(RSAKeyFactory-005)");
        }
        else if( key instanceof RSAPrivateKey )
        {
            RSAPrivateKey r=(RSAPrivateKey)key;
            // The CRT test comes before the plain private-spec test, so a request for
            // RSAPrivateCrtKeySpec gets all eight values even if that class would also pass the
            // RSAPrivateKeySpec test.
            if( RSAPrivateCrtKeySpec.class.isAssignableFrom(keySpec) )
            {
                return new RSAPrivateCrtKeySpec(
                         r.getModulus(),
                         r.getParamV(),
                         r.getQ(),
                         r.getParamU(),
                         r.getParamT(),
                         r.getParamR(),
                         r.getParamW(),
                         r.getParamS()
                       );
            }
            else if(RSAPrivateKeySpec.class.isAssignableFrom(keySpec))
            {
                return new RSAPrivateKeySpec(r.getModulus(), r.getQ());
            }
            else if(PKCS8EncodedKeySpec.class.isAssignableFrom(keySpec))
            {
                return new PKCS8EncodedKeySpec(r.getEncoded());
            }
            else
                throw new InvalidKeySpecException("키를 키 명세로 변환할 수 없습니다.(RSAKeyFactory-006)");
        }
        // Reached for null or any key that is neither RSA public nor RSA private.
        throw new InvalidKeySpecException("RSA 키만 변환할 수 있습니다.(RSAKeyFactory-007)");
    }

    /**
     * initVector is used only on the PKCS#8 path, where it goes to the RSAPrivateKey constructor
     * with the encoded bytes. The two BigInteger specs ignore it, and the CRT spec is tested
     * first.
     */
    @Override
    public SigningKey generatePrivate(KeySpec keySpec, byte[] initVector) throws InvalidKeySpecException
    {
        try
        {
            if( keySpec instanceof RSAPrivateCrtKeySpec)
                return new RSAPrivateKey((RSAPrivateCrtKeySpec)keySpec);
            else if( keySpec instanceof RSAPrivateKeySpec )
                return new RSAPrivateKey((RSAPrivateKeySpec)keySpec);
            else if (keySpec instanceof PKCS8EncodedKeySpec)
                return new RSAPrivateKey(((PKCS8EncodedKeySpec)keySpec).getEncoded(), initVector);
            else
                throw new InvalidKeySpecException("RSA 키 명세만 허용됩니다.(RSAKeyFactory-001)");
        }catch (InvalidKeyException e)
        {
            throw new InvalidKeySpecException("부적당한 키 명세입니다.(RSAKeyFactory-002)");
        }
    }

}
