/*
 * Static helpers for building signed DID documents and proofs, generating keys, random identifiers
 * and nonces, and formatting dates as UTC strings. generateDidDoc and generateProof both pick a
 * proof suite from the key set's algorithm name and fill a Proof with a fresh Base58 challenge, a
 * UTC timestamp and a domain. The domain falls back to DidRegistryInfo.domain when blank, and the
 * proof is then signed with the private key bytes. The date helpers share one pattern with a
 * literal Z, and ExtHelper's date adapter calls them, so changing that pattern also changes the
 * JSON date format.
 */
package com.soltato.dsdid.utility;

import common.MessageFormatter;

import com.soltato.dsdid.DIDGenerator;
import com.soltato.dsdid.crypto.AsymmKeySet;
import com.soltato.dsdid.crypto.KeySetGeneratorEdDSA;
import com.soltato.dsdid.crypto.KeySetGeneratorRSA;
import com.soltato.dsdid.diddoc.DidDocument;
import com.soltato.dsdid.diddoc.pubkey.DidPublicKey;
import com.soltato.dsdid.diddoc.pubkey.PublicKeyEd25519Signature2018;
import com.soltato.dsdid.diddoc.pubkey.PublicKeyRsaSignature2018;
import com.soltato.dsdid.didprops.proof.Proof;
import com.soltato.dsdid.signature.ProofSigner;
import com.soltato.dsdid.utils.Base58;
import com.soltato.dsdid.utils.Base64Url;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.codec.digest.DigestUtils;

public class DidUtility
{
    private final static boolean IS_WINDOWS = System.getProperty("os.name" ).contains( "indow" );
    private static final Gson DIDGSON = ExtHelper.getDidGson();
    /**
     * Compared case-sensitively with AsymmKeySet.getAlgorithm(); any other name makes the
     * proof-building methods throw NoSuchAlgorithmException.
     */
    private static String ALG_RSA = "RSA";
    private static String ALG_EdDSA = "EdDSA";

    /**
     * Builds a one-key DID document. The DID comes from DIDGenerator with the registry's
     * identifier length, and the key entry class follows the algorithm. That key's id is
     * registered for authentication and named as the proof's verification method. The key, the
     * authentication entry and both timestamps are in place before didDoc.sign runs.
     */
    private static DidDocument generateDidDoc(AsymmKeySet keySet, String publicKeyIdPrefix, String domain) throws Exception
    {
        // A null or empty domain takes the registry default; a whitespace-only string is kept as
        // given.
        if( isBlank( domain )) {
            domain = DidRegistryInfo.domain;
        }

        String did = DIDGenerator.generate( publicKeyIdPrefix, DidRegistryInfo.methodSpecificIdLength ).toString();

        DidDocument didDoc = new DidDocument( did );
        DidPublicKey publicKey;
        String algorithm = keySet.getAlgorithm();

        if( ALG_EdDSA.equals( algorithm ))
        {
            publicKey = new PublicKeyEd25519Signature2018();
            publicKey.setId( didDoc.getPublicKeyIdCandidate("keys-") );
            publicKey.setController( didDoc.getDid() );
            ((PublicKeyEd25519Signature2018) publicKey).setPublicKeyEncoded( keySet.getPublicKeyEncoded() );
        }
        else if( ALG_RSA.equals( algorithm ))
        {
            publicKey = new PublicKeyRsaSignature2018();
            publicKey.setId( didDoc.getPublicKeyIdCandidate( "keys-" ));
            publicKey.setController( didDoc.getDid());
            ((PublicKeyRsaSignature2018) publicKey).setPublicKeyEncoded( keySet.getPublicKeyEncoded() );
        }
        else
        {
            String message = MessageFormatter.format( "unsupported algorithm type: ", algorithm );
            throw new NoSuchAlgorithmException( message );
        }

        didDoc.addPublicKey( publicKey );
        String publicKeyId = publicKey.getId();
        String publicKeyType = publicKey.getType();

        // 서명에 사용될 publicKeyId를 정한다.
        didDoc.addAuthentication( publicKeyId );

        didDoc.setCreated( new Date());
        didDoc.setUpdated( new Date());

        Proof proof = new Proof();
        // Here the proof type is taken from the key entry's getType rather than from a fixed suite
        // name.
        proof.setType( publicKeyType );
        proof.setChallenge( Base58.encode( DidRegistryInfo.getChallenge() ));
        // A new formatter per call, since SimpleDateFormat keeps mutable state and is not safe to
        // share across threads.
        DateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US );
        sdf.setTimeZone( TimeZone.getTimeZone( "UTC" ));
        proof.setCreated( sdf.format( new Date() ));
        proof.setProofPurpose( "authentication" );
        proof.setDomain( domain );
        proof.setVerificationMethod( publicKeyId );
        byte[] pri = keySet.getPrivateKeyEncoded();

        didDoc.sign( proof, pri );

        return didDoc;
    }

    /**
     * Signs challenge as the data. The proof's own challenge field gets a separate fresh random
     * value, the suite name is fixed per algorithm, and the signed Proof comes back from
     * ProofSigner.sign.
     */
    public static Proof generateProof(String challenge, String publicKeyId, AsymmKeySet keySet, String domain) throws Exception {

        // proof 생성을 위해..
        String proofSuiteAlgorithmName = null;

        String algorithm = keySet.getAlgorithm();
        if( ALG_EdDSA.equals( algorithm ))
        {
            proofSuiteAlgorithmName = "Ed25519Signature2018";
        }
        else if( ALG_RSA.equals( algorithm ))
        {
            proofSuiteAlgorithmName = "RsaSignature2018";
        }
        else
            throw new NoSuchAlgorithmException( MessageFormatter.format( "unsupported algorithm type: ", algorithm ));

        if( isBlank( domain )) {
            domain = DidRegistryInfo.domain;
        }

        Proof proof = new Proof();
        proof.setType( proofSuiteAlgorithmName );
        proof.setChallenge( Base58.encode( DidRegistryInfo.getChallenge() ));
        DateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US );
        sdf.setTimeZone( TimeZone.getTimeZone( "UTC" ));
        proof.setCreated( sdf.format( new Date() ));
        proof.setProofPurpose( "authentication" );
        proof.setDomain( domain );

        return new ProofSigner().sign( challenge, proof, keySet.getPrivateKeyEncoded());
    }

    public static AsymmKeySet getRSAKeyPair() throws Exception
    {
        return KeySetGeneratorRSA.generateRSA( 2048 );

    }

    public static AsymmKeySet getRSAKeyPair(int keysize) throws Exception
    {
        return KeySetGeneratorRSA.generateRSA( keysize );
    }

    /**
     * Worked case len 30: (30/4+1)*3 = 24 random bytes, which Base64url turns into 32 characters,
     * cut to 30. At 4 characters per 3 bytes this byte count always gives at least len+1
     * characters, so substring never runs short; len 0 gives an empty string.
     */
    public static String generateMethodSpecificId( int len ) throws UnsupportedEncodingException
    {
        SecureRandom random = new SecureRandom();

        int base64Len = (len / 4 + 1) * 3 ;
        byte[] raw = new byte[ base64Len ];
        random.nextBytes(raw);
        return Base64Url.encode( raw ).substring( 0, len );
    }

    public static byte[] generateNonce() throws UnsupportedEncodingException{

        // SHA-1 hex of random bytes from SecureRandom. That is 40 hex characters, so 40 UTF-8
        // bytes.
        byte[] seed = new byte[ 20 ];
        new SecureRandom().nextBytes( seed );
        return DigestUtils.shaHex( seed ).getBytes("utf-8");
    }

    /**
     * Parsing needs a trailing literal Z; an offset such as +09:00 in its place does not match and
     * raises ParseException.
     */
    private static final String RFC3389_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    public static Date getDatefromUTCString(String utcString) throws ParseException
    {
        DateFormat sdf = new SimpleDateFormat( RFC3389_DATE_FORMAT, Locale.US );
        sdf.setTimeZone( TimeZone.getTimeZone( "UTC" ));
        return sdf.parse( utcString );
    }


    public static AsymmKeySet getEdd25519KeyPair() throws NoSuchAlgorithmException, InvalidKeySpecException
    {
        return KeySetGeneratorEdDSA.generateEdDSA();
    }

    /**
     * Output has whole seconds only, so milliseconds are dropped and a round trip through
     * getDatefromUTCString truncates them.
     */
    public static String getUTCTimeString( Date date)
    {
        DateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US );
        sdf.setTimeZone( TimeZone.getTimeZone( "UTC" ));
        return sdf.format( date );
    }

    /**
     * Only null and the empty string count as blank; " " does not.
     */
    public static boolean isBlank(String value)
    {
        return value == null || value.length() <= 0;
    }

}
