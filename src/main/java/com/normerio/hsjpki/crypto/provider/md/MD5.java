/*
 * Computes the MD5 hash. Input is gathered into 64-byte blocks, and each full block goes through
 * compress into four 32-bit state words. finish appends the 0x80 padding and the 64-bit bit
 * length, then reads the state out little-endian. digestEngine finishes and resets, so the
 * instance can start a new message. state, buffer and byteCount form the running state that clone
 * and serialization carry; X and singleByte are scratch arrays refilled before use.
 */
package com.normerio.hsjpki.crypto.provider.md;

import com.normerio.hsjpki.crypto.MessageDigest;
import com.normerio.hsjpki.pki.support.ByteArrayUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * MD5 방식으로 메세지를 축약합니다.
 * */
public class MD5 extends MessageDigest implements Serializable, Cloneable
{
    /**
     * Matches digestLength(); finish fills four bytes from each of the four state words.
     */
    public static final int DIGEST_LENGTH = 16;//MD5메시지 길이(DIGEST는 메시지다이제스트의 약자입니다.)

    /** Message block size in bytes */
    public static final int BLOCK_LENGTH = 64;

    /**
     * Message digest state
     */
    private int[] state;

    /**
     * Bytes processing buffer
     */
    private byte[] buffer;

    /**
     * One byte processing buffer
     */
    public transient byte[] singleByte = new byte[1];

    /**
     * Integers buffer
     */
    public transient int[] X = new int[16];

    /**
     * Transient scratch arrays are null after deserialization, because initializers do not run for
     * it, so they are rebuilt here.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        singleByte = new byte[1];
        X = new int[16];
    }

    /**
     * Number of bytes processed
     */
    private long byteCount;

    /**
     * Padding array
     */
    public final static byte[] PADDING =
            {
                    (byte) 0x80, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                    (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                    (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                    (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                    (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                    (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                    (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                    (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                    (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                    (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                    (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                    (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                    (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                    (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                    (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                    (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00
            };

    /**
     * Initializes a newly created {@code MD5} object.
     */
    public MD5()
    {
        super("MD5");

        // Four state words, plus the buffer for input that has not yet filled a block.
        state = new int[4];
        buffer = new byte[BLOCK_LENGTH];

        resetEngine();
    }

    @Override
    public int digestLength()
    {
        return 16;
    }

    @Override
    public void updateEngine(byte b)
    {
        // Single bytes reuse the block path so that byteCount and buffering stay consistent.
        singleByte[0] = b;
        updateEngineBytes(singleByte, 0, 1);
    }

    @Override public void updateEngineBytes(byte[] input, int offset, int len)
    {
        int i;
        // Position in buffer is byteCount mod 64, taken before byteCount is advanced.
        int bufferIndex = (int)(byteCount & 0x3f);

        byteCount += len;

        // With 10 bytes buffered and 100 new, partLen 54 completes and compresses the buffer. The
        // remaining 46 are fewer than a block, so the loop skips and the tail copy stores them.
        if(bufferIndex != 0)
        {
            int partLen = BLOCK_LENGTH - bufferIndex;
            if(partLen <= len)
            {
                ByteArrayUtil.copyRange(input, offset, buffer, bufferIndex, partLen);
                compress(buffer, 0);
                i = offset + partLen;
                len -= partLen;
            }
            else
            {
                // The input does not reach the block end: it is appended to the buffer and the
                // method returns.
                ByteArrayUtil.copyRange(input, offset, buffer, bufferIndex, len);
                i = offset;
                len = 0;
            }

            if(len == 0)
                return;
        }
        else
            i = offset;

        // Full blocks are hashed in place from the caller's array.
        while(len >= BLOCK_LENGTH)
        {
            compress(input, i);
            i += BLOCK_LENGTH;
            len -= BLOCK_LENGTH;
        }

        // Keeps the remainder at the buffer start until more input or finish arrives.
        if(len > 0)
            ByteArrayUtil.copyRange(input, i, buffer, 0, len);
    }

    @Override
    public byte[] digestEngine()
    {
        // finish changes byteCount and state through its padding updates, so the reset must follow
        // it.
        byte[] fbytes = finish();
        resetEngine();
        return fbytes;
    }

    /**
     * Hashes the first len bytes of input after anything already fed, then returns the digest and
     * resets.
     */
    public byte[] digestPartial(byte[] input, int len)
    {
        updateEngineBytes(input, 0, len);
        return digestEngine();
    }

    public int getByteLength()
    {
        // This is the 64-byte block size, not the 16-byte digest length.
        return BLOCK_LENGTH;
    }

    @Override
    public void resetEngine()
    {
        // Zeroing byteCount alone marks the buffer empty. Clearing the buffer also removes
        // leftover bytes of a previous message.
        byteCount = 0;

        state[0] = 0x67452301;
        state[1] = 0xefcdab89;
        state[2] = 0x98badcfe;
        state[3] = 0x10325476;

        ByteArrayUtil.clear(buffer);
    }

    @Override
    public Object clone()
    {
        // Copies the running state into a fresh instance. X and singleByte are not needed, because
        // compress and updateEngine rewrite them before reading.
        MD5 copy = new MD5();
        ByteArrayUtil.copyRange(buffer, 0, copy.buffer, 0, BLOCK_LENGTH);
        copy.byteCount = byteCount;
        ByteArrayUtil.copyRange(state, 0, copy.state, 0, 4);

        return copy;
    }

    /**
     * Pad the message and construct a message digest (hash result)
     * from the state words
     *
     * @return the message digest
     */
    public final byte[] finish()
    {
        int i, j;

        byte[] bits = new byte[8];

        // The bit length, modulo 2^64, is captured before padding raises byteCount, and is stored
        // least significant byte first.
        long count = byteCount << 3;
        for(j = 0; j < 8; j++)
            bits[j] = (byte)(count >>> 8 * j);

        i = (int)byteCount & 0x3f;
        // byteCount 55 gives i = 55 and j = 1: only the 0x80 byte, then the 8 length bytes close
        // the block. byteCount 56 gives j = 64, so the length lands in a second block.
        j = (i >= 56)? 120 - i: 56 - i;

        updateEngineBytes(PADDING, 0, j);
        updateEngineBytes(bits, 0, 8);

        byte[] digest = new byte[DIGEST_LENGTH];
        // Reads out the four state words least significant byte first, for 16 bytes.
        for(int k = 0, m = 0; k < DIGEST_LENGTH; )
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
     * Sine lookup table
     */
    public static final int[] sine =
            {
                    0xd76aa478, 0xe8c7b756, 0x242070db, 0xc1bdceee,
                    0xf57c0faf, 0x4787c62a, 0xa8304613, 0xfd469501,
                    0x698098d8, 0x8b44f7af, 0xffff5bb1, 0x895cd7be,
                    0x6b901122, 0xfd987193, 0xa679438e, 0x49b40821,

                    0xf61e2562, 0xc040b340, 0x265e5a51, 0xe9b6c7aa,
                    0xd62f105d, 0x02441453, 0xd8a1e681, 0xe7d3fbc8,
                    0x21e1cde6, 0xc33707d6, 0xf4d50d87, 0x455a14ed,
                    0xa9e3e905, 0xfcefa3f8, 0x676f02d9, 0x8d2a4c8a,

                    0xfffa3942, 0x8771f681, 0x6d9d6122, 0xfde5380c,
                    0xa4beea44, 0x4bdecfa9, 0xf6bb4b60, 0xbebfbc70,
                    0x289b7ec6, 0xeaa127fa, 0xd4ef3085, 0x04881d05,
                    0xd9d4d039, 0xe6db99e5, 0x1fa27cf8, 0xc4ac5665,

                    0xf4292244, 0x432aff97, 0xab9423a7, 0xfc93a039,
                    0x655b59c3, 0x8f0ccc92, 0xffeff47d, 0x85845dd1,
                    0x6fa87e4f, 0xfe2ce6e0, 0xa3014314, 0x4e0811a1,
                    0xf7537e82, 0xbd3af235, 0x2ad7d2bb, 0xeb86d391
            };

    /**
     * Per-round shifts array
     */
    public static final int[] rotate =
            {
                    7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22,
                    5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20,
                    4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23,
                    6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21
            };

    /**
     * Source message indices array
     */
    public static final int[] index =
            {
                    0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07,
                    0x08, 0x09, 0x0a, 0x0b, 0x0c, 0x0d, 0x0e, 0x0f,
                    0x01, 0x06, 0x0b, 0x00, 0x05, 0x0a, 0x0f, 0x04,
                    0x09, 0x0e, 0x03, 0x08, 0x0d, 0x02, 0x07, 0x0c,
                    0x05, 0x08, 0x0b, 0x0e, 0x01, 0x04, 0x07, 0x0a,
                    0x0d, 0x00, 0x03, 0x06, 0x09, 0x0c, 0x0f, 0x02,
                    0x00, 0x07, 0x0e, 0x05, 0x0c, 0x03, 0x0a, 0x01,
                    0x08, 0x0f, 0x06, 0x0d, 0x04, 0x0b, 0x02, 0x09
            };

    /**
     * Compress the subsequent 64 bytes of the message into the hash state
     *
     * @param offset Position of message to start hashing from
     */
    public final void compress(byte[] message, int offset)
    {
        // Reads sixteen little-endian words. The unmasked top byte is safe because its sign
        // extension shifts out past bit 31.
        for(int i = 0; i < 16; i++, offset += 4)
        {
            X[i] = (message[offset] & 0xff) |
                    (message[offset + 1] & 0xff) << 8 |
                    (message[offset + 2] & 0xff) << 16 |
                    message[offset + 3] << 24;
        }

        // These are working copies; they are added back into state after the four rounds.
        int a = state[0];
        int b = state[1];
        int c = state[2];
        int d = state[3];
        int temp;

        // Round 1 takes words in order 0..15, so it indexes X directly, while later rounds reorder
        // them through index; 00 is simply 0.
        for(int i = 00; i < 16; i++)
        {
            // (b & c) | (~b & d) takes c's bit where b is set and d's bit elsewhere.
            temp = a + ((b & c) | (~b & d)) + X[i] + sine[i];
            // Registers move one place: a takes d, d takes c and c takes b. The rotated sum is
            // then added to the old b to form the new b.
            a = d; d = c; c = b;
            // (temp >>> (32 - s)) | (temp << s) rotates temp left by s = rotate[i], and the
            // addition wraps mod 2^32.
            b += (temp >>> (32 - rotate[i])) | (temp << rotate[i]);
        }

        for(int i = 16; i < 32; i++)
        {
            // Round 2 selects with d: b's bit where d is set, c's bit where it is not.
            temp = a + ((d & b) | (~d & c)) + X[index[i]] + sine[i];
            a = d; d = c; c = b;
            b += (temp >>> (32 - rotate[i])) | (temp << rotate[i]);
        }

        for(int i = 32; i < 48; i++)
        {
            // Round 3 uses the parity of b, c and d.
            temp = a + (b ^ c ^ d) + X[index[i]] + sine[i];
            a = d; d = c; c = b;
            b += (temp >>> (32 - rotate[i])) | (temp << rotate[i]);
        }

        for(int i = 48; i < 64; i++)
        {
            // Round 4 mixes with c ^ (b | ~d).
            temp = a + (c ^ (b | ~d)) + X[index[i]] + sine[i];
            a = d; d = c; c = b;
            b += (temp >>> (32 - rotate[i])) | (temp << rotate[i]);
        }

        // Folds this block into the running state with 32-bit wraparound.
        state[0] += a;
        state[1] += b;
        state[2] += c;
        state[3] += d;
    }
}
