/*
 * Holds an eight-byte DES key copied from a caller's array and provides static checks on raw key
 * bytes. One check tests that every byte has odd parity. The other tests that each two-byte group,
 * with parity bits masked off, is all zeros or all ones.
 */
package com.normerio.hsjpki.crypto.spec;

import com.normerio.hsjpki.crypto.InvalidKeyException;

public class DESKeySpec implements KeySpec
{
    public static final int KEY_SIZE = 8;
    /**
     * Masks for bits 1 through 7, since bit 0 is the parity bit and is checked separately. The
     * last entry needs a cast because 128 does not fit in a signed byte.
     */
    public static byte[] PARITY_MASKS = { 2, 4, 8, 16, 32, 64, (byte) 128 };
    public final byte[] key = new byte[8];

    public DESKeySpec(byte[] key)
            throws InvalidKeyException
    {
        this(key, 0);
    }

    public DESKeySpec(byte[] key, int offset)
            throws InvalidKeyException
    {
        try
        {
            // An array with fewer than eight bytes after the offset is reported as
            // InvalidKeyException rather than as an index error.
            System.arraycopy(key, offset, this.key, 0, 8);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            throw new InvalidKeyException(e.getMessage());
        }
    }

    public static boolean hasOddParity(byte[] key, int offset)
            throws InvalidKeyException
    {
        for (int i = 0; i < 8; i++)
        {
            int bitCount = 0;
            try
            {
                for (int j = 0; j < PARITY_MASKS.length; j++)
                {
                    if ((key[(i + offset)] & PARITY_MASKS[j]) == PARITY_MASKS[j])
                    {
                        bitCount++;
                    }
                }
                // An odd count among bits 1 to 7 requires a clear low bit, and an even count
                // requires a set one, so each byte's total bit count is odd. For example, 0x01 and
                // 0x02 pass, but 0x03 fails.
                if ((bitCount & 1) > 0)
                {
                    if ((key[(i + offset)] & 1) > 0) return false;
                } else if ((key[(i + offset)] & 1) == 0) return false;
            }
            catch (Exception e)
            {
                throw new InvalidKeyException(e.toString());
            }
        }
        return true;
    }

    public static boolean isWeakKey(byte[] key, int offset)
            throws InvalidKeyException
    {
        try
        {
            // Example: bytes 01 01 FE FE 01 01 FE FE give 0, 65278 (0xFEFE), 0, 65278, so the
            // result is true. Each group is judged on its own.
            int p0 = (key[offset] & 0xFE) << 8 | key[(offset + 1)] & 0xFE;
            int p1 = (key[(offset + 2)] & 0xFE) << 8 | key[(offset + 3)] & 0xFE;
            int p2 = (key[(offset + 4)] & 0xFE) << 8 | key[(offset + 5)] & 0xFE;
            int p3 = (key[(offset + 6)] & 0xFE) << 8 | key[(offset + 7)] & 0xFE;

            // every byte pair, parity bits ignored, must be all zeros or all ones
            return (p0 == 0 || p0 == 65278) && (p1 == 0 || p1 == 65278) && (p2 == 0 || p2 == 65278)
                    && (p3 == 0 || p3 == 65278);
        }
        catch (Exception e)
        {
            throw new InvalidKeyException(e.toString());
        }
    }

    public byte[] getKey()
    {
        return this.key;
    }
}
