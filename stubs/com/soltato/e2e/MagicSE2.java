// Stand-in for the secure-transport library's MagicSE2 (a vendor SDK no registry serves): encrypts
// the data exchanged with the server under a key both sides derive from the certificate string
// they share. AES-128/CBC/PKCS5 with a random IV put before the ciphertext, Base64 text; the key is
// the first 16 bytes of SHA-256 of the certificate string. The server stand-in does the inverse.
package com.soltato.e2e;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MagicSE2 {
    public MagicSE2(Context context) {
    }

    public String MagicSE_EncData(String cert, byte[] data) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = cipher(Cipher.ENCRYPT_MODE, cert, iv);
        byte[] enc = cipher.doFinal(data);
        byte[] out = Arrays.copyOf(iv, 16 + enc.length);
        System.arraycopy(enc, 0, out, 16, enc.length);
        return Base64.getEncoder().encodeToString(out);
    }

    public byte[] MagicSE_DecData(String cert, String data) throws Exception {
        byte[] in = Base64.getDecoder().decode(data);
        return cipher(Cipher.DECRYPT_MODE, cert, Arrays.copyOf(in, 16)).doFinal(in, 16, in.length - 16);
    }

    private static Cipher cipher(int mode, String cert, byte[] iv) throws Exception {
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(cert.getBytes(StandardCharsets.UTF_8)), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
