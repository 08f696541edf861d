/*
 * Holds preconfigured Gson instances that differ in how byte arrays, dates and Authentication
 * values are written to and read from JSON, plus the adapters they register. base64UrlGson writes
 * every byte[] as URL-safe Base64; bidGson and hexDateGson write byte[] as hex, Date as a UTC
 * string and Authentication as either a bare id or an embedded public key; hexOnlyGson changes
 * only byte[]. The Authentication adapter calls back into bidGson for the embedded key, so that
 * key's bytes and dates follow the hex and UTC rules too.
 */
package kr.re.etri.did.utility;

import com.soltato.dsdid.utility.DidUtility;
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

import java.lang.reflect.Type;
import java.util.Date;

import kr.re.etri.did.data.Authentication;
import kr.re.etri.did.data.PublicKey;

public class JsonHelper {

	/*  아래와 같은 JSON 포맷(example)을 byte[]형태의 data에 대해 Base64URL 포맷/Hex 포맷으로 Typeadapter를 사용하여 구분처리함, 
	 *  BID이용 시에는	"data": "1dcfba4ab3...." (String형태의 Hex Format)
	 *  JWS와 DID이용 시에는 "data": "NzZhMTE5Yjkt....." (String형태의 Base64 URL Format)
		"algorithm": "ECDSA",
		"claim": "JWS format claim",
		"data": "NzZhMTE5Yjkt....."
	*/
	public static final Gson base64UrlGson 	= new GsonBuilder()
			.registerTypeHierarchyAdapter(byte[].class, new ByteArrayToBase64URLTypeAdapter())
			.create();
	/**
	 * Registered with the same three adapters as bidGson, so the two produce identical JSON.
	 */
	public static final Gson hexDateGson 	= new GsonBuilder()
			.registerTypeHierarchyAdapter(byte[].class, new ByteArrayToHexStringTypeAdapter())
			.registerTypeHierarchyAdapter(Date.class, new DateToUTCStringTypeAdapter())
			.registerTypeAdapter(Authentication.class, new AuthenticatorTypeAdaptor())
			.create();			
	
	/*
	"iat": "2017-06-03T18:55:00Z",   iat는 Date형식으로
	"signature": "1dcfba4ab3...."	 byte[]배열은 HEX String형식으로 변경  
	*/
	public static final Gson bidGson 	= new GsonBuilder()
			.registerTypeHierarchyAdapter(byte[].class, new ByteArrayToHexStringTypeAdapter())
			.registerTypeHierarchyAdapter(Date.class, new DateToUTCStringTypeAdapter())
			.registerTypeAdapter(Authentication.class, new AuthenticatorTypeAdaptor())
			.create();			

	public static final Gson hexOnlyGson 	= new GsonBuilder()
			.registerTypeHierarchyAdapter(byte[].class, new ByteArrayToHexStringTypeAdapter())
			.create();

	public static class DateToUTCStringTypeAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

		private DateToUTCStringTypeAdapter() {}

		public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
			try {
				// Any parse failure becomes a JsonParseException, so one malformed date aborts the
				// whole fromJson call.
				return DidUtility.getDatefromUTCString(json.getAsString());
			} catch (Exception e) {
				throw new JsonParseException("UTC String 형식이 \"yyyy-MM-ddTHH:mm:ssZ\"이 아님");
			}
		}

		public JsonElement serialize(Date src, Type typeOfT, JsonSerializationContext context) {
			return new JsonPrimitive(DidUtility.getUTCTimeString(src));
		}
	}

	public static class ByteArrayToHexStringTypeAdapter implements JsonSerializer<byte[]>, JsonDeserializer<byte[]> {

		private ByteArrayToHexStringTypeAdapter() {}

		public byte[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
			// Each pair of hex digits becomes one byte, so "0A1B" reads back as {0x0A, 0x1B}.
			return TypeHelper.hexStringTobyteArray(json.getAsString());
		}

		public JsonElement serialize(byte[] src, Type typeOfT, JsonSerializationContext context) {
			return new JsonPrimitive(TypeHelper.byteArrayToHexString(src));
		}
	}
	
	public static class ByteArrayToBase64URLTypeAdapter implements JsonSerializer<byte[]>, JsonDeserializer<byte[]> {

		private ByteArrayToBase64URLTypeAdapter() {}

		public byte[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
			// Malformed Base64URL text makes decode throw IllegalArgumentException out of this
			// method.
			return Base64URLHelper.decode(json.getAsString());
		}

		public JsonElement serialize(byte[] src, Type typeOfT, JsonSerializationContext context) {
			return new JsonPrimitive(Base64URLHelper.encodeToString(src));
		}
	}	

	public static class AuthenticatorTypeAdaptor implements JsonSerializer<Authentication>, JsonDeserializer<Authentication>{

		private AuthenticatorTypeAdaptor() {}

		@Override
		public Authentication deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
				throws JsonParseException {
			if(json == null ) throw new JsonParseException("Authentication is null");
			Authentication result = new Authentication();

			// A JSON string is taken as the id; any other element is re-serialized with toString
			// and parsed by bidGson as a PublicKey, so that object's byte fields must be hex and
			// its dates UTC strings.
			if(json.isJsonPrimitive()) {
				String did_id = null;
				try {
					did_id = json.getAsString();
				}catch(Exception e) {
					throw new JsonParseException("Authentication value is in valid");
				}
				result.setId(did_id);
			}else {
				String publicKey = json.toString();
				result.setPublicKey(JsonHelper.bidGson.fromJson(publicKey, PublicKey.class));
			}
			return result;
		}
		@Override
		public JsonElement serialize(Authentication src, Type typeOfT, JsonSerializationContext context) {

			String did_id = src.getId();
			JsonElement result = null;
			// The id takes precedence, so when both id and public key are set only the id is
			// written; with neither, the result is null.
			if(did_id != null) result =  new JsonPrimitive(src.getId());
			else if(src.getPublicKey() != null ) {

				Gson gson = JsonHelper.bidGson;
				String publicKey = gson.toJson(src.getPublicKey());
				// The key is turned into text and parsed back because the serializer must return a
				// JsonElement tree.
				result = new JsonParser().parse(publicKey);
				
			}
			
			return result;
		}
			
	}
}
