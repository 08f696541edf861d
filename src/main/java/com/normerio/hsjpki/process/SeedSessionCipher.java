/*
 * Runs one SEED-CBC session per object: init decodes a hex certificate, makes a random 16-byte key
 * and 16-byte IV, and stores both, RSA-encrypted with the certificate's public key, as a hex
 * string. encrypt, decrypt, encipher and decipher share sessionKey, sessionIv, charsetName and
 * clientRandomId, so init must run first or encipher and decipher fail with a null key.
 * encryptWithCharset wraps its hex ciphertext as CID:...#DATA:..., and adds #KEY with the wrapped
 * key on the call that creates the client id. decryptSimple and encryptSimple ignore this state
 * and take a 16-character key and IV on each call.
 */
package com.normerio.hsjpki.process;

import errors.ErrorFormatter;
import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.common.util.HsjpkiProvider;
import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.VerifyingKey;
import com.normerio.hsjpki.pki.x509.X509Certificate;
import com.normerio.hsjpki.toolkit.HSJUtil;
import com.aldetor.app.security.StringUtility;

import java.lang.Character.UnicodeBlock;
import java.nio.charset.Charset;

/**
 * Manages SEED session encryption whose session key is wrapped with a certificate's RSA public key.
 */
public class SeedSessionCipher {
  /**
   * Filled lazily by getInstance; being public, it can also be replaced from outside.
   */
  public static SeedSessionCipher instance;
  public VerifyingKey publicKey = null;
  public byte[] sessionKey;
  public byte[] sessionIv;

  /**
   * Count of random bytes in the client id, which bytesToHex turns into a 30-character hex string.
   */
  public final int randomLength = 15;
  /**
   * Null means no framed message has been built since init; encryptWithCharset creates it and
   * decryptWithCharset refuses to run while it is null.
   */
  public String clientRandomId = null;
  /**
   * Hex form of the RSA-encrypted 32-byte key and IV block built by init, sent only inside the KEY
   * part of a frame.
   */
  public String encryptedSessionKey = null;
  /**
   * Used by hexToBytes, containsHangulBytes, encrypt and decrypt; init switches it between UTF-8
   * and EUC-KR.
   */
  public String charsetName = "UTF-8";
  public boolean debug = false;
  /**
   * Shared by encipher and decipher, which both call setInfo with the current key and IV before
   * using it.
   */
  public UtilCipher cipher = new UtilCipher();

  public SeedSessionCipher() {
    // Runs before init can ask Cipher2.getInstance for the "hsjpki" provider.
    HsjpkiProvider.initOnce();
  }

  public static SeedSessionCipher getInstance() {
    if (instance != null) {
      return instance;
    }
    return instance = new SeedSessionCipher();
  }

  /**
   * Any failure is rethrown as a new Exception whose text ErrorFormatter builds with this prefix.
   */
  public final byte[] generateRandom(int length) throws Exception {
    try {
      return HSJUtil.getRandom(length);
    } catch (Exception x) {
      throw new Exception(ErrorFormatter.format(x, new StringBuilder("generateRandom exception:")));
    }
  }

  /**
   * Checks key, then IV, then data, so a session without init fails with "session key is null"
   * whatever the input; its own checks are rewrapped with the same prefix as cipher errors.
   */
  public final byte[] decipher(byte[] data) throws Exception {
    try {
      if (sessionKey == null) {
        throw new Exception("session key is null");
      }
      if (sessionIv == null) {
        throw new Exception("session iv is null");
      }
      if (data == null) {
        throw new Exception("input data is null");
      }
      // Resetting the cipher on every call means a key and IV replaced by a later init take effect
      // at once.
      cipher.setInfo("SEED", "CBC", "PKCS5Padding", sessionKey, sessionIv);
      byte[] dec = cipher.decryptByte2Byte(data);

      if (debug) {
        System.out.println("DECIPHER::CID(STR):[" + clientRandomId + "]");
        System.out.println("DECIPHER::KEY:[" + StringUtility.bin2str(sessionKey) + "]");
        System.out.println("DECIPHER::IV:[" + StringUtility.bin2str(sessionIv) + "]");
        System.out.println("DECIPHER::IN:[" + StringUtility.bin2str(data) + "]");
        System.out.println("DECIPHER::IN(STR):[" + new String(dec) + "]");
      }
      return dec;
    } catch (Exception x) {
      throw new Exception(ErrorFormatter.format(x, new StringBuilder("decipher Exception:")));
    }
  }

  /**
   * Converts a hex string, read in the current charset, to bytes.
   */
  public final byte[] hexToBytes(String src) throws Exception {
    if (src == null) {
      throw new Exception("input string is null");
    }
    // Hex digits are ASCII, and both UTF-8 and EUC-KR encode ASCII the same way, so either charset
    // gives the same bytes here.
    byte[] inBuf = src.getBytes(charsetName);
    return new ByteArray(inBuf).str2bin().getBuffer();
  }

  /**
   * Same order of checks and per-call cipher setup as decipher, but encrypts.
   */
  public final byte[] encipher(byte[] data) throws Exception {
    try {
      if (sessionKey == null) {
        throw new Exception("session key is null");
      }
      if (sessionIv == null) {
        throw new Exception("session iv is null");
      }
      if (data == null) {
        throw new Exception("input data is null");
      }
      cipher.setInfo("SEED", "CBC", "PKCS5Padding", sessionKey, sessionIv);
      byte[] dec = cipher.encryptByte2Byte(data);

      if (debug) {
        System.out.println("ENCIPHER::CID(STR):[" + clientRandomId + "]");
        System.out.println("ENCIPHER::KEY:[" + StringUtility.bin2str(sessionKey) + "]");
        System.out.println("ENCIPHER::IV:[" + StringUtility.bin2str(sessionIv) + "]");
        System.out.println("ENCIPHER::IN(STR):[" + new String(data) + "]");
        System.out.println("ENCIPHER::OUT:[" + StringUtility.bin2str(dec) + "]");
      }
      return dec;
    } catch (Exception x) {
      throw new Exception(ErrorFormatter.format(x, new StringBuilder("encipher Exception:")));
    }
  }

  /**
   * Converts bytes to a hex string.
   */
  public final String bytesToHex(byte[] data) throws Exception {
    if (data == null) {
      throw new Exception("input byte[] is null");
    }

    ByteArray bArray = new ByteArray(data).bin2str();

    return new String(bArray.getBuffer());
  }

  /**
   * Returns at the first character from any of the three Hangul blocks; an empty string gives
   * false and a null string throws.
   */
  public final boolean containsHangul(String str) {
    for (int i = 0; i < str.length(); ++i) {
      char ch = str.charAt(i);
      UnicodeBlock block = UnicodeBlock.of(ch);
      if (UnicodeBlock.HANGUL_SYLLABLES.equals(block)
          || UnicodeBlock.HANGUL_COMPATIBILITY_JAMO.equals(block)
          || UnicodeBlock.HANGUL_JAMO.equals(block)) {
        return true;
      }
    }
    return false;
  }

  public final boolean containsHangulBytes(byte[] b) {
    // The bytes are decoded with charsetName, so the same array can test differently after init
    // switches the charset.
    String s = new String(b, Charset.forName(charsetName));
    for (int i = 0; i < s.length(); ++i) {
      char ch = s.charAt(i);
      UnicodeBlock block = UnicodeBlock.of(ch);
      if (UnicodeBlock.HANGUL_SYLLABLES.equals(block)
          || UnicodeBlock.HANGUL_COMPATIBILITY_JAMO.equals(block)
          || UnicodeBlock.HANGUL_JAMO.equals(block)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Uses whatever charset the last init chose, or UTF-8 before any init.
   */
  public String encrypt(String in_str) throws Exception {
    return this.encryptWithCharset(in_str, charsetName);
  }

  public String decrypt(String in_str) throws Exception {
    return this.decryptWithCharset(in_str, charsetName);
  }

  /**
   * Takes the whole input as hex ciphertext, with no CID or DATA labels removed, and needs a
   * client id, that is, at least one successful encrypt since the last init.
   */
  public String decryptWithCharset(String in_str, String charSet) throws Exception {
    if (in_str == null) {
      throw new Exception("input String is null.");
    }

    if (clientRandomId == null) {
      throw new Exception("Empty ClientRandomID");
    }

    String out_str;
    try {
      byte[] in_buf;
      in_buf = this.hexToBytes(in_str);
      if (in_buf == null) {
        throw new Exception("input String is abnormal. str2bin return null.");
      }
      byte[] dec_buf = this.decipher(in_buf);
      out_str = new String(dec_buf, charSet);
    } catch (Exception x) {
      // Only the class name and message of the cause survive; its stack trace is not kept.
      throw new Exception(x.toString());
    } catch (Throwable t) {
      throw t;
    }

    return out_str;
  }

  /**
   * Encrypts with the session key. The first call after init creates the client random id
   * and also sends the wrapped session key.
   */
  public String encryptWithCharset(String in_str, String charSet) throws Exception {
    // For example, the first call after init returns "CID:<30 hex>#KEY:<wrapped key
    // hex>#DATA:<hex>", and the next call returns "CID:<same id>#DATA:<hex>".
    if (in_str == null) {
      throw new Exception("input String is null.");
    }

    // The flag is set only when this call creates the id. A failed call drops the id it created,
    // so the next call sends KEY again; later calls send the CID and DATA parts without KEY.
    boolean clientRandomIdFlag = false;
    if (clientRandomId == null) {
      clientRandomIdFlag = true;
      // This runs before the try, so if generateRandom throws, clientRandomId is still null and
      // the next call tries again.
      byte[] buf = this.generateRandom(randomLength);
      clientRandomId = this.bytesToHex(buf);
    }

    String out_str;
    StringBuffer buff = new StringBuffer();

    try {
      // With 16-byte SEED blocks and PKCS5 padding, 5 input bytes encrypt to 16 and 16 input bytes
      // encrypt to 32.
      byte[] in_buf = in_str.getBytes(charSet);
      byte[] out_buf = this.encipher(in_buf);
      out_str = this.bytesToHex(out_buf);
      if (clientRandomIdFlag) {
        buff.append("CID:");
        buff.append(clientRandomId);
        buff.append("#KEY:");
        buff.append(encryptedSessionKey);
        buff.append("#DATA:");
      } else {
        buff.append("CID:");
        buff.append(clientRandomId);
        buff.append("#DATA:");
      }
      buff.append(out_str);
      out_str = buff.toString();
    } catch (Exception x) {
      if (clientRandomIdFlag) {
        clientRandomId = null;
      }
      throw new Exception(x.toString());
    } catch (Throwable t) {
      if (clientRandomIdFlag) {
        clientRandomId = null;
      }
      throw t;
    }

    return out_str;
  }

  /**
   * The key and IV are checked in characters but turned into bytes with the platform default
   * charset, so non-ASCII characters would give more than 16 bytes; null arguments throw and are
   * wrapped with the prefix.
   */
  public String decryptSimple(String in_str, String key, String iv, String charSet) throws Exception {
    try {
      if (key.length() != 16) {
        throw new Exception("key length is not 16.");
      }
      if (iv.length() != 16) {
        throw new Exception("iv length is not 16.");
      }
      if (in_str.length() < 1) {
        throw new Exception("input data length is 0.");
      }
      // The hex text must have even length, and the decoded length must be a multiple of 16: for
      // example 64 hex characters give 32 bytes and pass, while 40 give 20 and fail.
      if (in_str.length() % 2 != 0) {
        throw new Exception("input data is not hex string(mod 2 is not 0).");
      }

      byte[] in_buf = this.hexToBytes(in_str);
      if (in_buf == null) {
        throw new Exception("input data is not hex string(converting data is null).");
      }
      if (in_buf.length % 16 != 0) {
        throw new Exception("input data is not enc data(mod 16 is not 0).");
      }

      // A fresh UtilCipher leaves the session cipher and its key untouched.
      UtilCipher uc = new UtilCipher();
      uc.setInfo("SEED", "CBC", "PKCS5Padding", key.getBytes(), iv.getBytes());
      byte[] dec = uc.decryptByte2Byte(in_buf);
      String out_str = new String(dec, charSet);

      if (debug) {
        System.out.println("DECIPHER::KEY:[" + StringUtility.bin2str(key.getBytes()) + "]");
        System.out.println("DECIPHER::IV:[" + StringUtility.bin2str(iv.getBytes()) + "]");
        System.out.println("DECIPHER::IN(STR):[" + in_str + "]");
        System.out.println("DECIPHER::OUT:[" + out_str + "]");
      }
      return out_str;
    } catch (Exception x) {
      throw new Exception(ErrorFormatter.format(x, new StringBuilder("decipher Exception:")));
    }
  }

  /**
   * Unlike decryptSimple, it does no hex or block check, because the plaintext can have any length
   * of at least one character.
   */
  public String encryptSimple(String in_str, String key, String iv, String charSet) throws Exception {
    try {
      if (key.length() != 16) {
        throw new Exception("key length is not 16.");
      }
      if (iv.length() != 16) {
        throw new Exception("iv length is not 16.");
      }
      if (in_str.length() < 1) {
        throw new Exception("input data length is 0.");
      }

      UtilCipher uc = new UtilCipher();
      uc.setInfo("SEED", "CBC", "PKCS5Padding", key.getBytes(), iv.getBytes());
      byte[] dec = uc.encryptByte2Byte(in_str.getBytes(charSet));
      if (debug) {
        System.out.println("ENCIPHER::KEY:[" + StringUtility.bin2str(key.getBytes()) + "]");
        System.out.println("ENCIPHER::IV:[" + StringUtility.bin2str(iv.getBytes()) + "]");
        System.out.println("ENCIPHER::IN(STR):[" + in_str + "]");
        System.out.println("ENCIPHER::OUT:[" + StringUtility.bin2str(dec) + "]");
      }

      // The hex result has the even, multiple-of-16 byte length that decryptSimple checks for.
      return this.bytesToHex(dec);
    } catch (Exception x) {
      throw new Exception(ErrorFormatter.format(x, new StringBuilder("simpleEncrypt Exception:")));
    }
  }

  /**
   * Creates a new session key and IV and wraps both with the certificate's RSA public key.
   *
   * @param cert hex-encoded certificate
   * @param isUtf8 whether to use UTF-8 instead of EUC-KR
   */
  public void init(String cert, boolean isUtf8) throws Exception {
    try {
      // Clearing the id first means the next encrypt sends KEY again, even if the rest of init
      // fails.
      clientRandomId = null;

      // A null certificate throws here and is rewrapped by the catch below.
      if (cert.length() == 0) {
        throw new Exception("input certificate is empty");
      }

      byte[] signSignCert = hexToBytes(cert);
      // Anything under 1000 decoded bytes is rejected before parsing.
      if (signSignCert.length < 1000) {
        throw new Exception("Cetificate is abnormal. Decoding size is " + signSignCert.length + " bytes.");
      }
      // The charset changes only after the certificate passes the size check.
      charsetName = isUtf8 ? "UTF-8" : "EUC-KR";
      sessionKey = generateRandom(16);
      sessionIv = generateRandom(16);

      // Bytes 0 to 15 hold the key and bytes 16 to 31 hold the IV; the receiver has to split the
      // decrypted block the same way.
      byte[] merged = new byte[32];

      System.arraycopy(sessionKey, 0, merged, 0, 16);
      System.arraycopy(sessionIv, 0, merged, 16, 16);

      X509Certificate cSignSign = new X509Certificate(signSignCert);
      publicKey = cSignSign.getPublicKey();
      Cipher2 cip = Cipher2.getInstance("RSA/2/PKCS1Padding", "hsjpki");
      // mode 1: encrypt
      cip.init(Cipher2.ENCRYPT_MODE, publicKey);
      // The length of the encrypted block follows the certificate's RSA key size, not the 32 input
      // bytes.
      byte[] encMerged = cip.doFinal(merged);
      encryptedSessionKey = bytesToHex(encMerged);
    } catch (Exception x) {
      // As in decryptWithCharset, only the class name and message of the cause survive.
      throw new Exception(x.toString());
    }
  }

  /**
   * When true, the cipher methods print the key, IV and data to standard output.
   */
  public void setDebug(boolean debug) {
    this.debug = debug;
  }
}
