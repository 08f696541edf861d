/*
 * Computes the HAS-160 hash in 64-byte blocks. updateEngineBytes buffers partial input and passes
 * each full block to compress, which folds it into five 32-bit state words. byteCount tracks the
 * total input so that finish can append padding and the bit length, then read the state out
 * little-endian. digestEngine finishes and then resets, so one instance can hash message after
 * message. state, buffer and byteCount form the running state that clone and serialization carry;
 * X and singleByte are scratch arrays refilled on each use.
 */
package com.normerio.hsjpki.crypto.provider.md;

import com.normerio.hsjpki.crypto.MessageDigest;
import com.normerio.hsjpki.pki.support.ByteArrayUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * HAS-160 방식으로 메세지를 축약합니다.
 * */
public class HAS160 extends MessageDigest implements Serializable, Cloneable
{
    /** Message digest length in bytes */
    public static final int DIGEST_LENGTH = 20;

    /** Message block size in bytes */
    public static final int BLOCK_LENGTH = 64;

    /** Message digest state */
    private int[] state;

    /** Bytes processing buffer */
    private byte[] buffer;

    /** Number of bytes processed */
    private long byteCount;

    /** One byte processing buffer */
    public transient byte[] singleByte = new byte[1];

    /** Integers buffer */
    public transient int[] X = new int[32];

    /**
     * Deserialization does not run field initializers, so transient fields would stay null;
     * recreating them keeps updateEngine and compress usable.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        singleByte = new byte[1];
        X = new int[32];
    }

    /** Per-step rotation of A */
    public static final int[] r =
	{
	    5, 11, 7, 15, 6, 13, 8, 14, 7, 12, 9, 11, 8, 15, 6, 12, 9, 14, 5, 13,
	    5, 11, 7, 15, 6, 13, 8, 14, 7, 12, 9, 11, 8, 15, 6, 12, 9, 14, 5, 13,
	    5, 11, 7, 15, 6, 13, 8, 14, 7, 12, 9, 11, 8, 15, 6, 12, 9, 14, 5, 13,
	    5, 11, 7, 15, 6, 13, 8, 14, 7, 12, 9, 11, 8, 15, 6, 12, 9, 14, 5, 13
	};

    /** Per-step index into the 32 message words */
    public static final int[] p =
	{
	    16,  0,  1,  2,  3, 17,  4,  5,  6,  7, 18,  8,  9, 10, 11, 19, 12, 13, 14, 15,
	    20,  3,  6,  9, 12, 21, 15,  2,  5,  8, 22, 11, 14,  1,  4, 23,  7, 10, 13,  0,
	    24, 12,  5, 14,  7, 25,  0,  9,  2, 11, 26,  4, 13,  6, 15, 27,  8,  1, 10,  3,
	    28,  7,  2, 13,  8, 29,  3, 14,  9,  4, 30, 15, 10,  5,  0, 31, 11,  6,  1, 12
	};

    /**
     * Only the first byte, 0x80, is non-zero. finish feeds a prefix of 1 to 64 bytes from this
     * array.
     */
    public static final byte[] padding =
	{
	    (byte)0x80, (byte)0, (byte)0, (byte)0,
	    (byte)0, (byte)0, (byte)0, (byte)0,
	    (byte)0, (byte)0, (byte)0, (byte)0,
	    (byte)0, (byte)0, (byte)0, (byte)0,
	    (byte)0, (byte)0, (byte)0, (byte)0,
	    (byte)0, (byte)0, (byte)0, (byte)0,
	    (byte)0, (byte)0, (byte)0, (byte)0,
	    (byte)0, (byte)0, (byte)0, (byte)0,
	    (byte)0, (byte)0, (byte)0, (byte)0,
	    (byte)0, (byte)0, (byte)0, (byte)0,
	    (byte)0, (byte)0, (byte)0, (byte)0,
	    (byte)0, (byte)0, (byte)0, (byte)0,
	    (byte)0, (byte)0, (byte)0, (byte)0,
	    (byte)0, (byte)0, (byte)0, (byte)0,
	    (byte)0, (byte)0, (byte)0, (byte)0,
	    (byte)0, (byte)0, (byte)0, (byte)0
	};

    /**
     * Initializes a newly created {@code HAS160} object.
     */
    public HAS160()
    {
        super("HAS160");

        // Five words of hash state, plus the buffer holding input that has not yet filled a block.
        state   = new int[5];
        buffer  = new byte[BLOCK_LENGTH];

        /* initialize digest state */
        resetEngine();
    }

    @Override
    public int digestLength()
    {
        // Same value as DIGEST_LENGTH: five state words of four bytes each.
        return 20;
    }

    @Override
    public void updateEngine(byte b)
    {
        // Single bytes go through the block path, so counting and buffering live in one place.
        singleByte[0] = b;
        updateEngineBytes(singleByte, 0, 1);
    }

    @Override
    public void updateEngineBytes(byte[] input, int offset, int len)
    {
        int i;
        // The next free buffer position is byteCount mod 64, read before the count grows. For
        // example, after 60 bytes it is 60.
        int bufferIndex = (int)(byteCount & 0x3f);

        byteCount += len;

        // First completes the pending partial block. With 60 bytes buffered and 10 new, partLen 4
        // fills and compresses the buffer, and 6 bytes remain for the steps below.
        if (bufferIndex != 0)
        {
            int partLen = BLOCK_LENGTH - bufferIndex;
            if (partLen <= len)
            {
                ByteArrayUtil.copyRange(input, offset, buffer, bufferIndex, partLen);
                compress(buffer, 0);
                i = offset + partLen;
                len -= partLen;
            }
            else
            {
                // Too few bytes to fill the block: they join the buffer and nothing is compressed.
                // A zero len also ends here.
                ByteArrayUtil.copyRange(input, offset, buffer, bufferIndex, len);
                i = offset;
                len = 0;
            }
            if (len == 0)
                return;
        }
        else
            i = offset;

        // Whole blocks are compressed straight from the caller's array without copying.
        while (len >= BLOCK_LENGTH)
        {
            compress(input, i);
            i += BLOCK_LENGTH;
            len -= BLOCK_LENGTH;
        }

        // A tail shorter than a block waits at the start of the buffer for the next call or for
        // finish.
        if (len > 0)
            ByteArrayUtil.copyRange(input, i, buffer, 0, len);
    }

    @Override
    public byte[] digestEngine()
    {
        // finish pushes padding through updateEngineBytes, changing byteCount and state; the reset
        // afterwards readies the instance for a new message.
        byte[] fbytes = finish();
        resetEngine();
        return fbytes;
    }

    public int getByteLength()
    {
        // Returns the 64-byte block size, not the 20-byte digest length.
        return BLOCK_LENGTH;
    }

    /**
     * Adds the first len bytes of input to whatever was already fed, then finishes and resets.
     */
    public byte[] digestPartial(byte[] input, int len)
    {
        updateEngineBytes(input, 0, len);
        return digestEngine();
    }

    @Override
    public void resetEngine()
    {
        // Clearing the buffer drops leftover bytes of an abandoned message; byteCount 0 already
        // marks it as empty.
        byteCount = 0;

        /* initialize digest state */
        state[0] = 0x67452301;
        state[1] = 0xefcdab89;
        state[2] = 0x98badcfe;
        state[3] = 0x10325476;
        state[4] = 0xC3D2E1F0;

        /* reset buffer */
        ByteArrayUtil.clear(buffer);
    }

    @Override
    public Object clone()
    {
        // Only state, buffer and byteCount are copied. The copy's X and singleByte are its own
        // scratch arrays, which compress and updateEngine overwrite before reading.
        HAS160 copy = new HAS160();
        ByteArrayUtil.copyRange(buffer, 0, copy.buffer, 0, BLOCK_LENGTH);
        copy.byteCount = byteCount;
        ByteArrayUtil.copyRange(state, 0, copy.state, 0, 5);

        return copy;
    }

    /**
     * Pad the message and construct a message digest (hash result)
     * from the hash state
     *
     * @return 		the message digest
     */
    public final byte[] finish()
    {
        int i, j;

        byte[] bits = new byte[8];

        /* convert the message size (in bytes) into bits representation */

        long count = byteCount << 3;
        // The bit length, modulo 2^64, is captured before padding, because padding passes through
        // updateEngineBytes and raises byteCount. It is stored least significant byte first.
        for (j = 0; j < 8; j++)
            bits[j] = (byte)(count >>> 8 * j);

        /* padding */

        i = (int)byteCount & 0x3f;
        // Pads until the data ends 8 bytes before a block boundary. For example, 3 bytes seen
        // gives j = 53, one block in all; 60 bytes seen gives j = 60 and a second block, since
        // position 56 has already passed.
        j = (i >= 56)? 120 - i: 56 - i;

        updateEngineBytes(padding, 0, j);
        updateEngineBytes(bits, 0, 8);

        byte[] digest = new byte[DIGEST_LENGTH];
        // Writes each state word least significant byte first, four bytes per word, giving 20
        // bytes.
        for (int k = 0, m = 0; k < DIGEST_LENGTH; )
        {
            digest[k++] = (byte)(state[m]);
            digest[k++] = (byte)(state[m] >> 8);
            digest[k++] = (byte)(state[m] >> 16);
            digest[k++] = (byte)(state[m] >> 24);
            m++;
        }

        return digest;
    }

    /**
     * Compress the subsequent 64 bytes of the message into the hash state
     *
     * @param	offset		Position of message to start hashing from
     */
    public final void compress(byte[] input, int offset)
    {
        int temp1, temp2;
        int A, B, C, D, E, T;

        // Loads sixteen little-endian words. The top byte needs no 0xff mask, because its
        // sign-extended bits shift out past bit 31.
        for (int i = 0; i < 16; i++, offset += 4)
        {
            X[i] = (input[offset] & 0xff) |
                   (input[offset + 1] & 0xff) << 8 |
                   (input[offset + 2] & 0xff) << 16 |
                   input[offset + 3] << 24;
        }

        /* Fill other 16 words */
        X[16] = X[8]  ^ X[9]  ^ X[10] ^ X[11];
        // Together with X[16] above, words 16 to 19 each XOR four consecutive message words. p
        // uses them at steps 0, 5, 10 and 15 of round 1.
        X[17] = X[12] ^ X[13] ^ X[14] ^ X[15];
        X[18] = X[0]  ^ X[1]  ^ X[2]  ^ X[3];
        X[19] = X[4]  ^ X[5]  ^ X[6]  ^ X[7];

        /* Change order */

        X[20] = X[11] ^ X[14] ^ X[1]  ^ X[4];
        // Together with X[20] above, each group of four extra words XORs message words in another
        // order. p draws 20 to 23, 24 to 27 and 28 to 31 in rounds 2, 3 and 4 at the same step
        // positions.
        X[21] = X[7]  ^ X[10] ^ X[13] ^ X[0];
        X[22] = X[3]  ^ X[6]  ^ X[9]  ^ X[12];
        X[23] = X[15] ^ X[2]  ^ X[5]  ^ X[8];
        X[24] = X[4]  ^ X[13] ^ X[6]  ^ X[15];
        X[25] = X[8]  ^ X[1]  ^ X[10] ^ X[3];
        X[26] = X[12] ^ X[5]  ^ X[14] ^ X[7];
        X[27] = X[0]  ^ X[9]  ^ X[2]  ^ X[11];
        X[28] = X[15] ^ X[10] ^ X[5]  ^ X[0];
        X[29] = X[11] ^ X[6]  ^ X[1]  ^ X[12];
        X[30] = X[8]  ^ X[7]  ^ X[2]  ^ X[13];
        X[31] = X[3]  ^ X[14] ^ X[9]  ^ X[4];

        // These are working copies; the result is added back into state at the end, so each block
        // builds on all earlier ones.
        A = state[0];
        B = state[1];
        C = state[2];
        D = state[3];
        E = state[4];

        for (int i = 0; i < 20; i++) // Round 1
        {
            // (A << r) | (A >>> (32 - r)) is a 32-bit left rotation by r[i]. Since r stays within
            // 5..15, neither shift is 0 or 32.
            temp1 = (A << r[i]) | (A >>> (32 - r[i]));
            temp2 = (B & C) | (~B & D);

            T = temp1 + temp2 + E + X[p[i]];
            E = D; D = C;
            // Each step moves the registers down one place, rotates B into C by a fixed amount per
            // round (10, 17, 25, 30) and puts the new sum in A. int addition wraps mod 2^32.
            C = (B << 10) | (B >>> (32 - 10));
            B = A; A = T;
        }

        for (int i = 20; i < 40; i++) // Round 2
        {
            temp1 = (A << r[i]) | (A >>> (32 - r[i]));
            temp2 = B ^ C ^ D;

            // Rounds 2 to 4 each add a fixed constant that round 1 lacks, and use the parity B ^ C
            // ^ D except in round 3.
            T = temp1 + temp2 + E + 0x5a827999 + X[p[i]];
            E = D; D = C;
            C = (B << 17) | (B >>> (32 - 17));
            B = A; A = T;
        }

        for (int i = 40; i < 60; i++) // Round 3
        {
            temp1 = (A << r[i]) | (A >>> (32 - r[i]));
            // Round 3 mixes with (~D | B) ^ C instead of parity.
            temp2 = (~D | B) ^ C;

            T = temp1 + temp2 + E + 0x6ed9eba1 + X[p[i]];
            E = D; D = C;
            C = (B << 25) | (B >>> (32 - 25));
            B = A; A = T;
        }

        for (int i = 60; i < 80; i++) // Round 4
        {
            temp1 = (A << r[i]) | (A >>> (32 - r[i]));
            temp2 = B ^ C ^ D;

            T = temp1 + temp2 + E + 0x8f1bbcdc + X[p[i]];
            E = D; D = C;
            C = (B << 30) | (B >>> (32 - 30));
            B = A; A = T;
        }

        // Adds this block's result to the running state with 32-bit wraparound.
        state[0] += A;
        state[1] += B;
        state[2] += C;
        state[3] += D;
        state[4] += E;
    }
}
