/*
 * Builds one shared Gson, held in didGson, that writes DID data in the registry's JSON form. Byte
 * arrays become hex, dates become UTC strings, and proofs carry their signature under jws.
 * Authentication entries are written as either a bare id or an embedded key, and DID documents go
 * through their own serialize and deserialize. Adapters that call didGson again convert to a type
 * they are not registered for (TempProof, PublicKey) or hand off to the object's own methods, so
 * none of them recurses into itself.
 */
package com.soltato.dsdid.utility;

import com.soltato.dsdid.data.Authentication;
import com.soltato.dsdid.data.PublicKey;
import com.soltato.dsdid.diddoc.DidDocument;
import com.soltato.dsdid.didprops.proof.Proof;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;

import org.spongycastle.util.encoders.Hex;

public class ExtHelper
{
    /**
     * Upper-case hex, two characters per byte; null gives null and an empty array gives "".
     * Example: 0xA7 gives "A7".
     */
    public static String byteArrayToHexString( byte[] b)
    {
        if( b == null)
            return null;

        if( b.length == 0)
            return "";

        String retHex = "";
        String[] aHexTable =
                {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"};

        StringBuffer sb = new StringBuffer( b.length * 2 );
        for( int i=0; i < b.length; i++ )
        {
            //상위 4비트
            byte h = (byte) ((byte) (b[i] & (byte) 0xf0) >>> 4);
            // The shift above acts on the sign-extended int, so for 0xA7 h holds 0xFA; this mask
            // brings it to 0x0A and keeps the table index in 0..15.
            h &= 0x0f;
            sb.append( aHexTable[h] );

            //하위 4비트
            byte l = (byte) (b[i] & (byte) 0x0f);
            // b & 0x0f is never negative, so this index needs no further mask.
            sb.append( aHexTable[l] );
        }

        retHex = new String( sb );

        return retHex;
    }

    /**
     * Round-trips Date and its subclasses, since it is registered as a hierarchy adapter, through
     * DidUtility's UTC string form; milliseconds are lost on output.
     */
    public static class DateToUTCStringTypeAdapter implements JsonSerializer<Date>, JsonDeserializer<Date>
    {
        private DateToUTCStringTypeAdapter()
        {
        }

        @Override
        public Date deserialize( JsonElement json, Type typeOfT, JsonDeserializationContext context ) throws JsonParseException
        {
            Date ret = null;

            try
            {
                ret = DidUtility.getDatefromUTCString( json.getAsString() );
            }
            catch( Exception e)
            {
                // Any failure, including a string without the trailing Z, becomes a
                // JsonParseException without the original cause.
                throw new JsonParseException( "Date Not in UTC format." );
            }

            return ret;
        }

        @Override
        public JsonElement serialize( Date src, Type typeOfSrc, JsonSerializationContext context )
        {
            return new JsonPrimitive( DidUtility.getUTCTimeString( src ) );
        }
    }

    /**
     * Hex for byte[] fields through Spongycastle, lower case on output; this is separate from
     * byteArrayToHexString, which writes upper case.
     */
    public static class ByteArrayToHexStringTypeAdapter implements JsonSerializer<byte[]>, JsonDeserializer<byte[]>
    {
        private ByteArrayToHexStringTypeAdapter()
        {
        }

        @Override
        public byte[] deserialize( JsonElement json, Type typeOfT, JsonDeserializationContext context ) throws JsonParseException
        {
            byte[] ret = new byte[0];

            ret = Hex.decode( json.getAsString() );

            return ret;
        }

        @Override
        public JsonElement serialize( byte[] src, Type typeOfSrc, JsonSerializationContext context )
        {
            return new JsonPrimitive( Hex.toHexString( src ));
        }
    }

    /**
     * Maps the didprops Proof to and from the JSON shape of the TempProof. The signature goes
     * out as jws.
     */
    public static class ProofAdaptor implements JsonSerializer<Proof>, JsonDeserializer<Proof>
    {
        private ProofAdaptor()
        {
        }

        @Override
        public Proof deserialize( JsonElement json, Type typeOfT, JsonDeserializationContext context ) throws JsonParseException
        {
            String jsonObj = json.toString();
            // Parsing into the TempProof class, not the didprops Proof registered here, keeps
            // didGson from calling this adapter again.
            kr.re.etri.did.utility.TempProof vcProof = didGson.fromJson( jsonObj, kr.re.etri.did.utility.TempProof.class );

            // Copies each TempProof field into a new Proof, with jws becoming the signature.
            Proof proof = new Proof();
            proof.setType( vcProof.getType());
            proof.setCreated( vcProof.getCreated());
            proof.setDomain( vcProof.getDomain());
            proof.setChallenge( vcProof.getChallenge());
            proof.setProofPurpose( vcProof.getProofPurpose());
            proof.setVerificationMethod( vcProof.getVerificationMethod());
            proof.setSignature( vcProof.getJws());

            return proof;
        }

        @Override
        public JsonElement serialize( Proof src, Type typeOfSrc, JsonSerializationContext context )
        {
            kr.re.etri.did.utility.TempProof proof = new  kr.re.etri.did.utility.TempProof();
            proof.setType( src.getType());
            // created is written from getCreatedAsString, so the JSON carries the string form
            // Proof holds.
            proof.setCreated( src.getCreatedAsString());
            proof.setDomain( src.getDomain());
            proof.setChallenge( src.getChallenge());
            proof.setProofPurpose( src.getProofPurpose());
            proof.setVerificationMethod( src.getVerificationMethod());
            proof.setJws( src.getSignature());

            // Serializing with didGson and reparsing turns the TempProof into the JsonElement tree
            // a JsonSerializer must return.
            String s = didGson.toJson( proof );

            return new JsonParser().parse( s );
        }
    }

    /**
     * An authentication entry is either a string id or an embedded key object; the JSON kind
     * decides which field of Authentication is filled.
     */
    public static class AuthenticatorTypeAdaptor implements JsonSerializer<Authentication>, JsonDeserializer<Authentication>
    {
        private AuthenticatorTypeAdaptor()
        {
        }

        @Override
        public Authentication deserialize( JsonElement json, Type typeOfT, JsonDeserializationContext context ) throws JsonParseException
        {
            if( json == null)
                throw new JsonParseException( "Authentication is null" );

            Authentication authentication = new Authentication();

            if( json.isJsonPrimitive())
            {
                String auth;
                try {
                    auth = json.getAsString();
                } catch (Exception e)
                {
                    throw new JsonParseException( "Authentication value is in valid" );
                }
                authentication.setId( auth );

            } else
            {
                String authPubKeyJson = json.toString(); // 다른 객체가 있을 수 있음
                PublicKey publicKey = didGson.fromJson( authPubKeyJson, PublicKey.class );
                authentication.setPublicKey( publicKey );
            }
            return authentication;
        }

        @Override
        public JsonElement serialize( Authentication auth, Type typeOfSrc, JsonSerializationContext context )
        {
            // When both id and publicKey are set, only the id is written; when neither is set,
            // null is returned.
            if( auth.getId() != null )
                return new JsonPrimitive( auth.getId() );
            else if( auth.getPublicKey() != null )
            {
                String auth2Json = didGson.toJson(auth.getPublicKey());

                return new JsonParser().parse( auth2Json );
            }

            return null;
        }
    }

    /**
     * Delegates both ways to DidDocument's own string serialize and deserialize, so field naming
     * for documents lives there, not in this Gson.
     */
    public static class DidDocumentTypeAdaptor implements JsonSerializer<DidDocument>, JsonDeserializer<DidDocument>
    {
        private DidDocumentTypeAdaptor()
        {
        }

        @Override
        public DidDocument deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
        {
            DidDocument didDocument = new DidDocument();
            try {
                didDocument.deserialize( json.toString());
            } catch (InstantiationException | IllegalAccessException | IOException e)
            {
                // Checked exceptions from DidDocument.deserialize are printed and wrapped, so Gson
                // callers see a JsonParseException with the cause kept.
                e.printStackTrace();
                throw new JsonParseException( e );
            }

            return didDocument;
        }

        @Override
        public JsonElement serialize(DidDocument src, Type typeOfSrc, JsonSerializationContext context)
        {
            String didDocJson =  src.serialize();
            return new JsonParser().parse( didDocJson );
        }
    }

    private static Gson didGson;
    static {
        // The hierarchy adapters for byte[], Date and Proof also apply to subtypes; Authentication
        // and DidDocument match their exact class only.
        GsonBuilder builder = new GsonBuilder();

        ByteArrayToHexStringTypeAdapter byte_array = new ExtHelper.ByteArrayToHexStringTypeAdapter();
        didGson = builder
                .registerTypeHierarchyAdapter( byte[].class, byte_array )
                .registerTypeHierarchyAdapter( Date.class, new ExtHelper.DateToUTCStringTypeAdapter() )
                .registerTypeHierarchyAdapter( Proof.class, new ExtHelper.ProofAdaptor() )
                .registerTypeAdapter( Authentication.class, new AuthenticatorTypeAdaptor())
                .registerTypeAdapter( DidDocument.class, new DidDocumentTypeAdaptor())
                .create();

    }

    public static Gson getDidGson(){
        return didGson;
    }
}
