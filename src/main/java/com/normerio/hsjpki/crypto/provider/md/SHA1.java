/*
 * Computes SHA-1 digests incrementally: updateEngine and updateEngineBytes gather input in a
 * 64-byte buffer and run processBlock on each full block, padAndFinish appends the padding and bit
 * length and reads the five state words out as 20 big-endian bytes, and digestEngine then calls
 * resetEngine so the instance can start a new message. The state, buffer and byteCount fields
 * carry progress between calls and are what clone copies; singleByte and schedule are scratch
 * arrays rebuilt on construction and after deserialization.
 */
package com.normerio.hsjpki.crypto.provider.md;

import com.normerio.hsjpki.crypto.MessageDigest;
import com.normerio.hsjpki.pki.support.ByteArrayUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class SHA1 extends MessageDigest
  implements Serializable, Cloneable
{
  public static final int DIGEST_LENGTH = 20;
  public static final int BLOCK_LENGTH = 64;
  public static final byte[] PADDING;
  /**
   * Lets updateEngine send one byte through updateEngineBytes without allocating a new array per
   * call.
   */
  public transient byte[] singleByte;
  /**
   * Eighty-word message schedule, rewritten in full by each processBlock call, so its contents
   * between calls carry no meaning.
   */
  public transient int[] schedule;
  private int[] state;
  /**
   * Holds the partial block; only its first byteCount mod 64 bytes are meaningful.
   */
  private byte[] buffer;
  /**
   * Total bytes fed since the last reset, including the padding that padAndFinish feeds in; its
   * low six bits give how full buffer is.
   */
  private long byteCount;

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    in.defaultReadObject();
    // Transient fields come back null from defaultReadObject, so they are recreated here before
    // any update.
    this.singleByte = new byte[1];
    this.schedule = new int[80];
  }

  public int getBlockLength()
  {
    return 64;
  }

  public byte[] updateAndDigest(byte[] in, int len)
  {
    updateEngineBytes(in, 0, len);
    return digestEngine();
  }

  @Override
  public int digestLength() {
    return DIGEST_LENGTH;
  }

  public final byte[] padAndFinish() {
    byte[] bits = new byte[8];

    // Captured before the padding is fed, because the updateEngineBytes calls below also raise
    // byteCount.
    long bitCount = this.byteCount * 8L;

    // message length in bits, big-endian
    for (int i = 0; i < 8; ++i) {
      bits[(7 - i)] = (byte)(int)(bitCount >>> 8 * i);
    }

    int mod = (int)(this.byteCount & 0x3F);
    // Pads so the length reaches 56 mod 64, leaving room for the 8-byte length: byteCount 3 gives
    // padLen 53 and 3+53+8=64, while byteCount 60 gives 60 and spills into a second block
    // (60+60+8=128); padLen always lies in 1..64, within PADDING.
    int padLen = (mod >= 56) ? 120 - mod : 56 - mod;

    updateEngineBytes(PADDING, 0, padLen);
    updateEngineBytes(bits, 0, 8);

    byte[] digest = new byte[DIGEST_LENGTH];
    // i moves one state word per pass while digestOffset moves four bytes, most significant byte
    // first.
    int i = 0; for (int digestOffset = 0; digestOffset < DIGEST_LENGTH; ++i) {
      int stateVal = this.state[i];
      digest[digestOffset] = (byte)(stateVal >> 24);
      digest[(digestOffset + 1)] = (byte)(stateVal >> 16);
      digest[(digestOffset + 2)] = (byte)(stateVal >> 8);
      digest[(digestOffset + 3)] = (byte)stateVal;digestOffset += 4;
    }

    return digest;
  }

  public final void processBlock(byte[] data, int offset)
  {
    for (int i = 0; i < 16; ++i) {
      // The top byte needs no 0xFF mask, since shifting left by 24 pushes its sign-extended bits
      // out of the int.
      this.schedule[i] = (data[(offset + 3)] & 0xFF | 
        (data[(offset + 2)] & 0xFF) << 8 | (data[(offset + 1)] & 0xFF) << 16 | 
        data[offset] << 24);

      offset += 4;
    }

    // expand the 16 message words to 80
    for (int i = 16; i < 80; ++i) {
      int mixed = this.schedule[(i - 3)] ^ this.schedule[(i - 8)] ^ 
        this.schedule[(i - 14)] ^ this.schedule[(i - 16)];
      // Rotates the mixed word left by one bit.
      this.schedule[i] = mixed << 1 | mixed >>> 31;
    }

    int a = this.state[0];
    int b = this.state[1];
    int c = this.state[2];
    int d = this.state[3];
    int e = this.state[4];

    // Eighty rounds in four groups of twenty, each group with its own boolean mix and additive
    // constant; c takes b rotated left by 30 each round.
    for (int i = 0; i < 20; ++i)
    {
      int temp = (a << 5 | a >>> 27) + (b & c | (b ^ 0xFFFFFFFF) & d) + e + this.schedule[i] + 
        1518500249;
      e = d;
      d = c;
      c = b << 30 | b >>> 2;
      b = a;
      a = temp;
    }

    for (int i = 20; i < 40; ++i)
    {
      int temp = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + this.schedule[i] + 
        1859775393;
      e = d;
      d = c;
      c = b << 30 | b >>> 2;
      b = a;
      a = temp;
    }

    for (int i = 40; i < 60; ++i)
    {
      int temp = (a << 5 | a >>> 27) + (b & c | b & d | c & d) + e + this.schedule[i] - 
        1894007588;
      e = d;
      d = c;
      c = b << 30 | b >>> 2;
      b = a;
      a = temp;
    }

    for (int i = 60; i < 80; ++i)
    {
      int temp = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + this.schedule[i] - 
        899497514;
      e = d;
      d = c;
      c = b << 30 | b >>> 2;
      b = a;
      a = temp;
    }

    // Adding the working values back chains this block onto all earlier ones; int overflow wraps
    // mod 2^32, as the sum requires.
    this.state[0] += a;
    this.state[1] += b;
    this.state[2] += c;
    this.state[3] += d;
    this.state[4] += e;
  }

  public SHA1()
  {
    super("SHA-1");

    this.singleByte = new byte[1];

    this.state = new int[5];
    this.buffer = new byte[64];

    this.schedule = new int[80];

    resetEngine();
  }

  @Override
  public Object clone()
  {
    SHA1 m = new SHA1();
    // The schedule and singleByte arrays are not copied, as the new instance already has its own
    // scratch arrays.
    ByteArrayUtil.copyRange(this.buffer, 0, m.buffer, 0, 64);

    m.byteCount = this.byteCount;
    ByteArrayUtil.copyRange(this.state, 0, m.state, 0, 5);
    return m;
  }

  @Override
  public void resetEngine()
  {
    this.byteCount = 0L;

    this.state[0] = 1732584193;
    this.state[1] = -271733879;
    this.state[2] = -1732584194;
    this.state[3] = 271733878;
    this.state[4] = -1009589776;

    ByteArrayUtil.clear(this.buffer);
  }

  @Override
  public void updateEngine(byte input)
  {
    this.singleByte[0] = input;
    updateEngineBytes(this.singleByte, 0, 1);
  }

  @Override
  public void updateEngineBytes(byte[] data, int offset, int len)
  {
    // Example: byteCount 60 and len 10 give bufferOffset 60 and neededBytes 4, so 4 bytes complete
    // and flush the buffer, then the remaining 6 go to buffer[0..5], matching the new byteCount 70
    // mod 64 = 6.
    int bufferOffset = (int)(this.byteCount & 0x3F);
    this.byteCount += len;

    if (bufferOffset != 0)
    {
      int neededBytes = 64 - bufferOffset;
      if (neededBytes <= len)
      {
        ByteArrayUtil.copyRange(data, offset, this.buffer, bufferOffset, neededBytes);
        processBlock(this.buffer, 0);
        len -= neededBytes;
        offset += neededBytes;
      }
      else {
        ByteArrayUtil.copyRange(data, offset, this.buffer, bufferOffset, len);

        len = 0;
      }

      // All input went into the partial block, so there is nothing left for the loop below.
      if (len == 0) return;

    }

    for (; len >= 64; len -= 64)
    {
      processBlock(data, offset);
      offset += 64;
    }

    // The tail under 64 bytes is parked at the start of buffer, which is empty at this point.
    if (len > 0)
      ByteArrayUtil.copyRange(data, offset, this.buffer, 0, len);
  }

  @Override
  public byte[] digestEngine()
  {
    // padAndFinish leaves the padded length in state and byteCount, so the reset is needed before
    // the next message.
    byte[] digest = padAndFinish();
    resetEngine();
    return digest;
  }

  static
  {
    byte[] padData = new byte[64];
    // A single 0x80 marker byte followed by zeros, from which padAndFinish takes padLen bytes.
    padData[0] = -128;

    PADDING = padData;
  }
}
