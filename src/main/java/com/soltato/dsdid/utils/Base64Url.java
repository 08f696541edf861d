package com.soltato.dsdid.utils;

import kr.re.etri.did.utility.Base64URLHelper;

/**
 * Base64 URL-safe (padding 없음) 인코딩/디코딩. kr.re.etri.did.utility.Base64URLHelper 에 위임한다.
 */
public class Base64Url {

    public static String encode(byte[] bytes) {
        return Base64URLHelper.encodeToString(bytes);
    }

    public static byte[] decode(String input) {
        return Base64URLHelper.decode(input);
    }
}
