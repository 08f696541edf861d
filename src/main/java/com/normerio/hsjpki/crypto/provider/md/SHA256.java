/*
 * Computes SHA-256 digests the same way: updates collect bytes in a 64-byte buffer and run
 * processBlock on each full block, which expands 16 big-endian words into a 64-word schedule and
 * mixes them into the eight state words using ROUND_CONSTANTS and the static bit functions.
 * padAndFinish appends the 0x80 marker, zero fill and the 64-bit bit length, then writes the eight
 * state words out as 32 big-endian bytes; digestEngine resets afterwards. State, buffer and
 * byteCount are what clone copies; singleByte and schedule are scratch arrays that readObject
 * rebuilds.
 */
package com.normerio.hsjpki.crypto.provider.md;

import com.normerio.hsjpki.crypto.MessageDigest;
import com.normerio.hsjpki.pki.support.ByteArrayUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class SHA256 extends MessageDigest
  implements Serializable, Cloneable
{
  public static final int DIGEST_LENGTH = 32;
  public static final int BLOCK_LENGTH = 64;
  public static final byte[] PADDING;
  /**
   * Sixty-four words, one per round of processBlock, indexed by round number.
   */
  public static final int[] ROUND_CONSTANTS;

  /**
   * Field initializers run before the constructor body, so singleByte, buffer and schedule exist
   * before resetEngine is called.
   */
  public transient byte[] singleByte = new byte[1];
  private int[] state;
  private byte[] buffer = new byte[64];
  /**
   * Rewritten in full by every processBlock call.
   */
  public transient int[] schedule = new int[64];
  /**
   * Bytes fed since the last reset, padding included; the low six bits give how full buffer is.
   */
  private long byteCount;

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    in.defaultReadObject();
    this.singleByte = new byte[1];
    // Transient scratch arrays are null after defaultReadObject and must be recreated before any
    // update.
    this.schedule = new int[64];
  }

  public static int bigSigma0(int x)
  {
    // Applied to a in each round, combining rotations by 2, 13 and 22.
    return rotateRight(x, 2) ^ rotateRight(x, 13) ^ rotateRight(x, 22);
  }

  public static int rotateRight(int value, int places) {
    // Example: rotateRight(1, 2) gives 1 << 30 | 0 = 0x40000000; with places 0 Java masks the
    // shift of 32 to 0, so the result is still value.
    return value << 32 - places | value >>> places;
  }
  public static int choose(int x, int y, int z) {
    // Each bit of x picks the matching bit of y when set and of z when clear: x=1100, y=1010,
    // z=0110 gives 1010.
    return x & y ^ ~x & z;
  }

  public static int smallSigma0(int x) {
    // The last term is a plain shift, not a rotation, so the top three bits of that term are
    // always zero.
    return rotateRight(x, 7) ^ rotateRight(x, 18) ^ x >>> 3;
  }

  public static int shiftRight(int value, int places) {
    return value >>> places;
  }

  public static int majority(int x, int y, int z) {
    // Each result bit is the value held by at least two of x, y and z.
    return x & y ^ x & z ^ y & z;
  }

  public static int smallSigma1(int x) {
    // Used on schedule[i - 2] in the expansion, with rotations 17 and 19 and a shift by 10.
    return rotateRight(x, 17) ^ rotateRight(x, 19) ^ x >>> 10;
  }

  public static int bigSigma1(int x)
  {
    return rotateRight(x, 6) ^ rotateRight(x, 11) ^ rotateRight(x, 25);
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
  public int digestLength()
  {
    return DIGEST_LENGTH;
  }

  public final byte[] padAndFinish()
  {
    byte[] bits = new byte[8];

    long bitCount = this.byteCount * 8L;

    // message length in bits, big-endian
    for (int i = 0; i < 8; ++i) {
      bits[(7 - i)] = (byte)(int)(bitCount >>> 8 * i);
    }

    int mod = (int)(this.byteCount & 0x3F);
    // Same rule as SHA-1: byteCount 3 gives padLen 53 (3+53+8=64), byteCount 60 gives 60 (two
    // blocks), so padLen stays in 1..64 and fits PADDING.
    int padLen = (mod >= 56) ? 120 - mod : 56 - mod;

    updateEngineBytes(PADDING, 0, padLen);
    updateEngineBytes(bits, 0, 8);

    byte[] digest = new byte[DIGEST_LENGTH];

    // Eight state words, four bytes each, give the 32-byte digest.
    int i = 0; for (int digestOffset = 0; digestOffset < DIGEST_LENGTH; ++i) {
      int stateVal = this.state[i];
      digest[digestOffset] = (byte)(stateVal >> 24);
      digest[(digestOffset + 1)] = (byte)(stateVal >> 16);
      digest[(digestOffset + 2)] = (byte)(stateVal >> 8);
      digest[(digestOffset + 3)] = (byte)stateVal;

      digestOffset += 4;
    }

    return digest;
  }

  public final void processBlock(byte[] data, int offset)
  {
    for (int i = 0; i < 16; ++i)
    {
      // Big-endian load; the unmasked top byte is fine because its sign bits are shifted out.
      this.schedule[i] = ((data[(offset + 3)] & 0xFF) | ((data[(offset + 2)] & 0xFF) << 8) | ((data[(offset + 1)] & 0xFF) << 16) | (data[offset] << 24));

      offset += 4;
    }

    for (int i = 16; i < 64; ++i)
    {
      // Each later word depends on words 2, 7, 15 and 16 positions back; int addition wraps mod
      // 2^32.
      this.schedule[i] = (smallSigma1(this.schedule[(i - 2)]) + this.schedule[(i - 7)] + smallSigma0(this.schedule[(i - 15)]) + this.schedule[(i - 16)]);
    }

    int a = this.state[0];
    int b = this.state[1];
    int c = this.state[2];
    int d = this.state[3];
    int e = this.state[4];
    int f = this.state[5];
    int g = this.state[6];
    int h = this.state[7];

    for (int i = 0; i < 64; ++i)
    {
      // T1 draws on e through h plus the round constant and schedule word; T2 draws on a through
      // c.
      int T1 = h + bigSigma1(e) + choose(e, f, g) + ROUND_CONSTANTS[i] + this.schedule[i];
      int T2 = bigSigma0(a) + majority(a, b, c);

      h = g;
      g = f;
      f = e;
      // Only e and a receive new sums; the other six values shift down one place.
      e = d + T1;
      d = c;
      c = b;
      b = a;
      a = T1 + T2;
    }

    // Adds this block's result into the running state so later blocks build on it.
    this.state[0] += a; this.state[1] += b; this.state[2] += c; this.state[3] += d; this.state[4] += e; this.state[5] += f; this.state[6] += g; this.state[7] += h;
  }

  public SHA256()
  {
    super("SHA-256");

    // Allocated before resetEngine, which writes into it.
    this.state = new int[8];

    resetEngine();
  }

  @Override
  public Object clone()
  {
    SHA256 m = new SHA256();

    ByteArrayUtil.copyRange(this.buffer, 0, m.buffer, 0, 64);

    m.byteCount = this.byteCount;
    ByteArrayUtil.copyRange(this.state, 0, m.state, 0, 8);
    return m;
  }

  @Override
  public void resetEngine()
  {
    this.byteCount = 0L;

    // SHA-256 initial hash values; every reset restores them.
    this.state[0] = 1779033703;
    this.state[1] = -1150833019;
    this.state[2] = 1013904242;
    this.state[3] = -1521486534;
    this.state[4] = 1359893119;
    this.state[5] = -1694144372;
    this.state[6] = 528734635;
    this.state[7] = 1541459225;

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
    // Example: byteCount 60 and len 10 flush a full buffer with 4 bytes and leave 6 at
    // buffer[0..5], matching the new byteCount 70 mod 64.
    int bufferOffset = (int)(this.byteCount & 0x3F);
    this.byteCount += len;

    if (bufferOffset != 0) {
      int neededBytes = 64 - bufferOffset;

      if (neededBytes <= len) {
        ByteArrayUtil.copyRange(data, offset, this.buffer, bufferOffset, neededBytes);
        processBlock(this.buffer, 0);
        len -= neededBytes;
        offset += neededBytes;
      }
      else {
        ByteArrayUtil.copyRange(data, offset, this.buffer, bufferOffset, len);

        len = 0;
      }

      // Everything fit into the partial block, so the block loop and tail copy are skipped.
      if (len == 0) {
        return;
      }
    }

    for (; len >= 64; len -= 64) {
      processBlock(data, offset);
      offset += 64;
    }

    // The tail under 64 bytes lands at the start of buffer, which is empty at this point.
    if (len > 0)
      ByteArrayUtil.copyRange(data, offset, this.buffer, 0, len);
  }

  @Override
  public byte[] digestEngine()
  {
    byte[] digest = padAndFinish();
    // Resets so the next message does not continue from the padded state.
    resetEngine();
    return digest;
  }

  static
  {
    byte[] padData = new byte[64];

    // A single 0x80 marker byte followed by zeros; padAndFinish feeds 1 to 64 of these bytes.
    padData[0] = -128;

    PADDING = padData;

    int[] roundConsts = new int[64];

    roundConsts[0] = 1116352408;
    roundConsts[1] = 1899447441;
    roundConsts[2] = -1245643825;
    roundConsts[3] = -373957723;
    roundConsts[4] = 961987163;
    roundConsts[5] = 1508970993;
    roundConsts[6] = -1841331548;
    roundConsts[7] = -1424204075;
    roundConsts[8] = -670586216;
    roundConsts[9] = 310598401;
    roundConsts[10] = 607225278;
    roundConsts[11] = 1426881987;
    roundConsts[12] = 1925078388;
    roundConsts[13] = -2132889090;
    roundConsts[14] = -1680079193;
    roundConsts[15] = -1046744716;
    roundConsts[16] = -459576895;
    roundConsts[17] = -272742522;
    roundConsts[18] = 264347078;
    roundConsts[19] = 604807628;
    roundConsts[20] = 770255983;
    roundConsts[21] = 1249150122;
    roundConsts[22] = 1555081692;
    roundConsts[23] = 1996064986;
    roundConsts[24] = -1740746414;
    roundConsts[25] = -1473132947;
    roundConsts[26] = -1341970488;
    roundConsts[27] = -1084653625;
    roundConsts[28] = -958395405;
    roundConsts[29] = -710438585;
    roundConsts[30] = 113926993;
    roundConsts[31] = 338241895;
    roundConsts[32] = 666307205;
    roundConsts[33] = 773529912;
    roundConsts[34] = 1294757372;
    roundConsts[35] = 1396182291;
    roundConsts[36] = 1695183700;
    roundConsts[37] = 1986661051;
    roundConsts[38] = -2117940946;
    roundConsts[39] = -1838011259;
    roundConsts[40] = -1564481375;
    roundConsts[41] = -1474664885;
    roundConsts[42] = -1035236496;
    roundConsts[43] = -949202525;
    roundConsts[44] = -778901479;
    roundConsts[45] = -694614492;
    roundConsts[46] = -200395387;
    roundConsts[47] = 275423344;
    roundConsts[48] = 430227734;
    roundConsts[49] = 506948616;
    roundConsts[50] = 659060556;
    roundConsts[51] = 883997877;
    roundConsts[52] = 958139571;
    roundConsts[53] = 1322822218;
    roundConsts[54] = 1537002063;
    roundConsts[55] = 1747873779;
    roundConsts[56] = 1955562222;
    roundConsts[57] = 2024104815;
    roundConsts[58] = -2067236844;
    roundConsts[59] = -1933114872;
    roundConsts[60] = -1866530822;
    roundConsts[61] = -1538233109;
    roundConsts[62] = -1090935817;
    roundConsts[63] = -965641998;

    ROUND_CONSTANTS = roundConsts;
  }
}
