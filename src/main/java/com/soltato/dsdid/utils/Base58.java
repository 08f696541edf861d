/*
 * Static Base58 helpers that delegate to the library codec.
 */
package com.soltato.dsdid.utils;

/**
 * Base58 인코딩/디코딩. kr.re.etri.did.utility.Base58 에 위임하며, 잘못된 문자는
 * IllegalArgumentException 으로 알린다.
 */
public class Base58 {

    public static String encode(byte[] bytes) {
        return kr.re.etri.did.utility.Base58.encode(bytes);
    }

    public static byte[] decode(String input) {
        try {
            return kr.re.etri.did.utility.Base58.decode(input);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }
}
