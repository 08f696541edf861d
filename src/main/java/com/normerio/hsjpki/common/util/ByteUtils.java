package com.normerio.hsjpki.common.util;

import java.math.BigInteger;

public final class ByteUtils
{

    /**
     * Fill an array of bytes with a byte value.
     * 
     * @param buf
     *            Array containing the data.
     * @param b
     *            Value to use for filling.
     */
    public static void fill(byte[] buf, byte b) {
        for (int i = 0; i < buf.length; i++) {
            buf[i] = b;
        }
    }

    /**
     * Fill an array of longs with a long value.
     * 
     * @param buf
     *            Array containing the data.
     * @param l
     *            Value used for filling.
     */
    public static void fill(long[] buf, long l) {
        for (int i = 0; i < buf.length; i++) {
            buf[i] = l;
        }
    }

    /**
     * Fill an array of shorts with a short value.
     * 
     * @param buf
     *            Array containing the data.
     * @param s
     *            Value used for filling.
     */
    public static void fill(short[] buf, short s) {
        for (int i = 0; i < buf.length; i++) {
            buf[i] = s;
        }
    }

    /**
     * Returns true only if two arrays of bytes are equal.
     * 
     * @param b1
     *            The first array to compare.
     * @param b2
     *            The second array to compare.
     */
    public static boolean arraysEqual(byte[] b1, byte[] b2) {
        // The same reference, including both null, is equal; a single null throws.
        if (b1 == b2)
            return true;
        if (b1.length != b2.length) {
            return false;
        }

        for (int i = 0; i != b1.length; i++) {
            if (b1[i] != b2[i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * Return a byte array holding the unsigned representation of the passed in
     * big integer.
     * 
     * @param v
     *            Integer we want the bytes from.
     * @return The bytes from v, not prefixed by a sign byte if it's present.
     */
    public static byte[] toUnsignedBytes(BigInteger v) {
        // toByteArray prepends a zero byte when the top bit is set; for example, 255 gives {0x00,
        // 0xFF}, which is trimmed to {0xFF}.
        byte[] b = v.toByteArray();
        if (b.length > 1 && b[0] == 0 && b[1] < 0) { // leading zero byte
            byte[] tmp = new byte[b.length - 1];
            System.arraycopy(b, 1, tmp, 0, b.length - 1);
            return tmp;
        }
        return b;
    }

    /**
     * Copy a byte array to a new array of the same size.
     * 
     * @param b
     *            Array to copy.
     * @return A copy of the previous array.
     */
    public static byte[] copy(byte[] b) {
        // A null argument throws NullPointerException.
        byte[] c = new byte[b.length];
        System.arraycopy(b, 0, c, 0, b.length);
        return c;
    }

    /**
     * Checksum function that XORs byte values shifted by their position mod 4.
     * 
     * @param data
     *            Data to checksum.
     */
    public static int checksum(byte[] data) {
        int x = 0;
        for (int i = 0; i != data.length; i++) {
            // Shifts are 0 to 3 bits, so the result fits in 11 bits. For example, {0x01, 0x01}
            // gives 1 ^ 2 = 3.
            x ^= (data[i] & 0xff) << (i % 4);
        }
        return x;
    }

    
}
