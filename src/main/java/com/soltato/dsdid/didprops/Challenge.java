/*
 * Produces random challenge values and names the JSON string member "challenge". The two-argument
 * generate first draws bytes through generate(length), so a bad length fails before the encoding
 * is checked; for example, generate(32, ENCODING_BASE58) returns 32 random bytes as Base58 text.
 */
package com.soltato.dsdid.didprops;

import com.soltato.dsdid.json.member.JsonString;
import com.soltato.dsdid.utils.Base58;
import util.MessageFormatter;

import java.security.InvalidParameterException;
import java.security.SecureRandom;

/**
 * 랜덤값을 생성하여 Challenge 속성으로 설정하기 위한 클래스입니다.
 */
public class Challenge extends JsonString {

    public static final int ENCODING_BASE58 = 1;

    /**
     * Only ENCODING_BASE58 has a case; every other encoding value drops out of the switch.
     */
    public static String generate(int byteLen, int encoding) throws InvalidParameterException {
        byte[] random = generate(byteLen);
        switch(encoding) {
            case ENCODING_BASE58:
                return Base58.encode(random);
        }

        // Reached for any encoding without a case, after the random bytes were already drawn.
        throw new InvalidParameterException(
                MessageFormatter.format("invalid parameter. encoding=", encoding));
    }

    public static byte[] generate(int length) {
        SecureRandom random = new SecureRandom();

        // The accepted range is 1 to 1024 inclusive; zero, negative or larger lengths throw
        // IllegalArgumentException.
        if(length <= 0 || length > 1024) {
            throw new IllegalArgumentException("length parameter is invalid.");
        }

        byte[] b = new byte[length];
        random.nextBytes(b);

        return b;
    }

    public Challenge() {
        super(DidProps.NAME_CHALLENGE);
    }
}
