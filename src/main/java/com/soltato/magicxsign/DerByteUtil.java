/*
 * Static helpers for byte and DER handling: a spaced hex dump, a case-insensitive check against a
 * fixed list of header prefixes, a bounds-checked array copy, and removal of a DER tag-length
 * header. The methods share no state beyond the constant prefix list.
 */
package com.soltato.magicxsign;

import java.math.BigInteger;
import java.nio.ByteBuffer;

public final class DerByteUtil
{
  private static final String LINE_FEED_STRING = "\r\n";
  /**
   * Compared case-insensitively against the start of the header in hasHeaderPrefix.
   */
  private static final String[] HEADER_PREFIXES = { "ORG", "TSA", "SSL", "SVR", "WCP", "CAR" };

  public static String toHexString(byte[] targetBytes, int length)
  {
    int j = 0;
    StringBuffer hexBuffer = new StringBuffer();
    char[] hexCharArray = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    j = 0;
    // Each byte becomes two uppercase hex digits plus a space, e.g. {0x1F, 0xA0} with length 2
    // gives "1F A0 ".
    while (j < length) {
      hexBuffer.append(hexCharArray[((targetBytes[j] & 0xF0) >> 4)]);
      hexBuffer.append(hexCharArray[(targetBytes[j] & 0xF)]);

      hexBuffer.append(" ");

      j++;
    }

    return hexBuffer.toString();
  }

  public static boolean hasHeaderPrefix(String strHeader)
  {
    if (strHeader == null) {
      return false;
    }

    // Strings shorter than four characters fail even though each prefix has three: "SSL" is false,
    // "ssl1" is true.
    if (strHeader.length() < 4) {
      return false;
    }

    for (int n = 0; n < HEADER_PREFIXES.length; n++) {
      if (strHeader.toLowerCase().startsWith(HEADER_PREFIXES[n].toLowerCase()))
      {
        return true;
      }
    }

    return false;
  }

  public static byte[] copyRange(byte[] src, int offset, int length)
    throws Exception
  {
    // An offset equal to src.length fails even when length is 0, so an empty src always throws;
    // with src length 10, offset 8 and length 3 gives 11 > 10 and throws.
    if ((offset >= src.length) || (offset < 0) || (offset + length > src.length))
    {
      throw new MagicXSign_Exception("Not Invalid Input", 1004);
    }

    byte[] outbytes = new byte[length];

    System.arraycopy(src, offset, outbytes, 0, length);
    return outbytes;
  }

  public static byte[] unwrapDerContent(byte[] input, int[] output)
    throws Exception
  {
    int inointsum = 0;
    int len = 0;
    int index = 0;

    // The byte is sign-extended, but only bit 0x80 and the low seven bits are tested, so this does
    // not matter.
    len = input[1];

    if ((len & 0x80) != 0) {
      int derlen = len & 0x7F;

      byte[] lenbyte = new byte[derlen];

      System.arraycopy(input, 2, lenbyte, 0, lenbyte.length);

      BigInteger lenbig = new BigInteger(1, lenbyte);

      // In long form the low bits count the length bytes. For example, 30 82 01 0A gives two
      // bytes, length 0x010A = 266 and content starting at index 4.
      inointsum = lenbig.intValue();
      index = 2 + lenbyte.length;
    } else {
      inointsum = len;

      index = 2;
    }

    // BIT STRING: skip the unused-bits byte
    if ((input[0] == 3) && (input[index] == 0)) {
      index++;
    }

    ByteBuffer slicebuf = ByteBuffer.allocate(input.length - index);
    if (slicebuf == null)
    {
      throw new MagicXSign_Exception("Output ByteBuffer Allocation is Failed", 1002);
    }

    // Copies everything after the header to the end of input, not just the declared length.
    slicebuf.put(input, index, input.length - index);

    // For a BIT STRING the reported length still counts the skipped byte: 03 03 00 AB CD gives 3
    // and returns AB CD.
    output[0] = inointsum;

    return slicebuf.array();
  }
}
