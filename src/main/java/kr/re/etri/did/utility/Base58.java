package kr.re.etri.did.utility;

import java.util.Arrays;

public class Base58 {
    public static final char[] ALPHABET = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz".toCharArray();
    public static final char ZERO = ALPHABET[0];
    public static final int[] INDEX_TABLE = new int[128];

    static {
        Arrays.fill(INDEX_TABLE, -1);
        for (int i = 0; i < ALPHABET.length; i++) {
            INDEX_TABLE[ALPHABET[i]] = i;
        }
    }
    
    //base 진법의 수(number)를 divisor로 나눈 몫을 제자리에 저장하고 나머지를 반환하는 메서드
    public static byte divmodInPlace(byte[] number, int firstDigit, int base, int divisor) {
        int remainder = 0;
        for (int i = firstDigit; i < number.length; i++) {
            int digit = (int)number[i] & 0xFF;
            int temp = remainder * base + digit;
            number[i] = (byte)(temp / divisor);
            remainder = temp % divisor;
        }
        return (byte)remainder;
    }

    //base58으로 인코딩된 String을 바이트배열로 리턴하는 메서드
    public static byte[] decode(String input) throws Exception {
        if (input.length() == 0) {
            return new byte[0];
        }
        byte[] input58 = new byte[input.length()];
        // Transform the String to a base58 byte sequence
        for (int i = 0; i < input.length(); ++i) {
            char c = input.charAt(i);

            int digit58 = -1;
            if (c < 128) {
                digit58 = INDEX_TABLE[c];
            }
            if (digit58 < 0) {
                throw new Exception(String.valueOf(c) + " character is invalid"+ i);
            }
       
            input58[i] = (byte) digit58;
        }
        // Count leading zeroes
        int zeroCount = 0;
        while (zeroCount < input58.length && input58[zeroCount] == 0) {
            ++zeroCount;
        }
        
        // The decoding
        byte[] temp = new byte[input.length()];
        int j = temp.length;

        int startAt = zeroCount;
        while (startAt < input58.length) {
            byte mod = divmodInPlace(input58, startAt, 58, 256);
            if (input58[startAt] == 0) {
                ++startAt;
            }

            temp[--j] = mod;
        }

        // Do not add extra leading zeroes, move j to first non null byte.
        while (j < temp.length && temp[j] == 0) {
            ++j;
        }

        return Arrays.copyOfRange(temp, j - zeroCount, temp.length);
    }
    
    //바이트배열을 base58 String으로 인코딩하는 메서드
    public static String encode(byte[] bytes) {
        if (bytes.length == 0) {
            return "";
        }
        // Count leading zeroes
        int zeroCount = 0;
        while (zeroCount < bytes.length && bytes[zeroCount] == 0) {
            ++zeroCount;
        }

        // Work on a copy so the caller's array is left untouched
        byte[] input = Arrays.copyOf(bytes, bytes.length);

        // The actual encoding
        char[] temp = new char[input.length * 2];
        int j = temp.length;

        int startAt = zeroCount;
        while (startAt < input.length) {
            byte mod = divmodInPlace(input, startAt, 256, 58);
            if (input[startAt] == 0) {
                ++startAt;
            }

            temp[--j] = ALPHABET[mod];
        }

        // Strip extra '1' if there are some after encoding
        while (j < temp.length && temp[j] == ZERO) {
            ++j;
        }
        // Add as many leading '1' as there were leading zeros.
        while (--zeroCount >= 0) {
            temp[--j] = ZERO;
        }

        return new String(temp, j, temp.length - j);
    }
}
