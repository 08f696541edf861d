package com.soltato.dsdid.jws;

import com.soltato.dsdid.utils.Base64Url;

import java.io.UnsupportedEncodingException;

/**
 * raw bytes value for the base64(url) encoded value.
 */
public class EncodedBytes {
    /**
     * original bytes.
     */
	byte[] bytes;
	
	/**
	 * get the base64(url) encoded value.
	 * <p>
	 * convert the original bytes into the utf-8 based base64(url) encoded bytes.
	 * 
	 * @return base64(url) encoded value.
	 * @throws UnsupportedEncodingException if cannot convert into utf-8 based bytes
	 */
	public final String getBase64() throws UnsupportedEncodingException {
	    return Base64Url.encode(bytes);
	}
	
	/**
	 * set the base64(url) encoded value.
	 * <p>
	 * convert from the utf-8 based base64(url) encoded bytes to the original bytes.
	 * 
	 * @param encodedValue base64(url) encoded value
	 * @throws UnsupportedEncodingException if cannot convert from utf-8 based bytes
	 */
	public final void setBase64(String encodedValue) throws UnsupportedEncodingException {
	    bytes = Base64Url.decode(encodedValue);
	}
}
