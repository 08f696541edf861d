/*
 * Static helpers with no shared state. They cover Base64 through PemCodec, string and binary
 * conversion through ByteArray, digests of byte arrays or whole files through MessageDigest,
 * random bytes, file reading and writing, and a timestamp string. Error handling differs by
 * method: some return null or false, and some rethrow with fixed messages.
 */
package com.normerio.hsjpki.toolkit;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.common.util.SpinThread;
import com.normerio.hsjpki.crypto.MessageDigest;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.NoSuchImplementationException;
import com.normerio.hsjpki.pki.support.PemCodec;
import com.normerio.hsjpki.process.CryptoAlgorithms;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public final class HSJUtil {

    /**
     * Algorithm names that callers can pass to getHash or getBigFileHash.
     */
    public static final String SHA1_ALGORITHM = "SHA1";
    public static final String HAS160_ALGORITHM = "HAS160";
    public static final String SHA256_ALGORITHM = "SHA256";

    public static final String MD5_ALGORITHM = "MD5";


    public static String encodeB64(String s) {
        // The string's bytes come from the platform default charset.
        return encodeB64(s.getBytes());
    }

    public static String encodeB64(byte data[]) {
        // The input is encoded twice, once for the null check and once for the result; a null
        // encoding becomes an empty string.
        return PemCodec.encodeBase64(data) == null ? "" : new String(PemCodec.encodeBase64(data));
    }

    public static boolean IsFileExist(String s) {
        return (new File(s)).exists();
    }

    /**
     * Starts a SpinThread with the given argument and counts the yield rounds until it ends. The
     * count depends on thread scheduling, so it varies between runs.
     */
    public static int runAndCountSpins(int isSpin) {
        Thread t1 = new SpinThread(isSpin);
        int spincnt = 0;
        for (t1.start(); t1.isAlive(); Thread.yield()) {
            spincnt++;
        }

        return spincnt;
    }

    public static String bin2str(byte data[]) throws Exception {
        return (new ByteArray(data)).bin2str().toString();
    }

    /**
     * Input with any character outside A-Z, a-z, 0-9, '+', '/' and '=' is rejected. The exception
     * is caught here, its trace is printed and null is returned, so Base64 with a line break such
     * as "QUJD\nREVG" gives null. Decoder failures take the same path.
     */
    public static byte[] decodeB64(String s) throws Exception {

        byte[] keybytes = null;
        byte[] buf = s.getBytes();
        try {
            if (isBase64(buf)) {
                keybytes = PemCodec.decodeBase64(buf);
            } else throw new Exception();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keybytes;
    }

    public static byte[] getBigFileHash(String s, String algorithm)
            throws Exception {
        // The file is read in 8192-byte blocks, so memory use stays fixed whatever the file size.
        byte readBuffer[] = new byte[8192];
        MessageDigest digest = null;
        StringBuffer sb = new StringBuffer();
        int i = 0;
        int filesize = 0;
        FileInputStream fileinputstream = null;

        // progress trace, reported in the exception message on failure
        sb.append("P01S,");

        try {
            // Tries the DEFAULT_ALG provider first, then "hsjpki" if that returns null. If both
            // return null, the trace notes it and the later update throws a NullPointerException,
            // which the generic catch turns into the final RuntimeException.
            digest = MessageDigest.getInstance(algorithm, CryptoAlgorithms.DEFAULT_ALG);
            if( digest == null ) {
                digest = MessageDigest.getInstance(algorithm, "hsjpki");
                if( digest == null ) {
                    sb.append("md"+"null"+",");
                }
            }
            File f = new File(s);
            sb.append("fp"+f.toString()+",");
            fileinputstream = new FileInputStream(f);
            sb.append("fis"+fileinputstream.toString()+",");

            do {
                // End of stream (-1) ends the loop. filesize is an int used only in the trace, so
                // past 2^31-1 bytes it wraps without affecting the hash.
                if ((i = fileinputstream.read(readBuffer)) < 1)
                    break;
                filesize += i;
                digest.update(readBuffer, 0, i);
            } while (true);
            fileinputstream.close();
            sb.append("total"+""+filesize+",");
            return digest.digest();
        } catch (NoSuchAlgorithmException2 e) {
            throw new NoSuchAlgorithmException2("해당알고리즘을 찾을 수 없습니다.");
        } catch (NoSuchImplementationException e) {
            throw new RuntimeException("hsjpki 제공자를 찾을 수 없습니다.");
        } catch (Exception e) {
            sb.append(e.toString());
            if (fileinputstream != null)
                try { fileinputstream.close(); } catch (IOException ignored) { }
        }
        throw new RuntimeException(s+",SHA256,ER=>"+sb.toString());
    }

    public static byte[] getHash(String s, byte data[])
            throws Exception {
        MessageDigest messagedigest = null;
        try {
            // Only the DEFAULT_ALG provider is tried here, with no second lookup as in
            // getBigFileHash.
            messagedigest = MessageDigest.getInstance(s, CryptoAlgorithms.DEFAULT_ALG);
        } catch (NoSuchAlgorithmException2 e) {
            throw new NoSuchAlgorithmException2("해당알고리즘을 찾을 수 없습니다.");
        } catch (NoSuchImplementationException e) {
            throw new RuntimeException("hsjpki 제공자를 찾을 수 없습니다.");
        }
        return messagedigest.digest(data);
    }

    public static String getHashB64(String s, byte data[])
            throws Exception {
        return encodeB64(getHash(s, data));
    }

    /**
     * A negative i throws NegativeArraySizeException before the try. If SecureRandom fails, the
     * array is filled with 0, 1, 2 and so on, and the exception is rethrown, so no array is
     * returned.
     */
    public static byte[] getRandom(int i) throws Exception {
        byte randomBytes[] = new byte[i];
        try {
            SecureRandom random = new SecureRandom();
            random.nextBytes(randomBytes);
        } catch (Exception e) {
            for (int j = 0; j < i; j++)
                randomBytes[j] = (byte) j;
            throw e;

        }
        return randomBytes;
    }

    public static String getRandomB64(int i) throws Exception {
        return encodeB64(getRandom(i));
    }

    public static String getUniqueKey() {
        Calendar now = Calendar.getInstance(TimeZone
                .getTimeZone("JST"));
        // hh gives a 12-hour hour and a single S prints milliseconds unpadded, so the length
        // varies: 7 ms adds one digit, 700 ms adds three.
        SimpleDateFormat striptFormat = new SimpleDateFormat("yyyyMMddhhmmssS");
        return striptFormat.format(now.getTime());
    }

    /**
     * Only the character set is checked, not length or padding position, and an empty array
     * passes.
     */
    public static boolean isBase64(byte[] buf) {
        int i = 0;
        for (i = 0; i < buf.length; i++) {
            char chr = (char) buf[i];
            if ((chr < 'A' || chr > 'Z') && (chr < 'a' || chr > 'z') &&
                    (chr < '0' || chr > '9') && chr != '+' && chr != '/' &&
                    chr != '=') {
                return false;
            }
        }
        return true;
    }


    public static byte[] readFile(String s) throws Exception {
        try {
            File file = new File(s);
            FileInputStream fileinputstream = new FileInputStream(file);
            // The buffer is sized from file.length(), and the loop repeats because one read may
            // return fewer bytes. Any failure, including a missing file, returns null instead of
            // throwing.
            byte fileBytes[] = new byte[(int) file.length()];
            int off = 0, n;
            while (off < fileBytes.length
                    && (n = fileinputstream.read(fileBytes, off, fileBytes.length - off)) > 0)
                off += n;
            fileinputstream.close();
            return fileBytes;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Line terminators are dropped, so a file holding "a\nb" yields the bytes of "ab" in the
     * default charset. Not-found and I/O errors are rethrown with fixed messages.
     */
    public static byte[] readFile2(String s) throws Exception {
        try {
            BufferedReader bufferedreader = new BufferedReader(new FileReader(
                    s));
            StringBuffer stringbuffer = new StringBuffer();
            String line;
            while ((line = bufferedreader.readLine()) != null)
                stringbuffer.append(line);
            byte fileBytes[] = stringbuffer.toString().getBytes();
            bufferedreader.close();
            return fileBytes;
        } catch (FileNotFoundException e) {
            throw new FileNotFoundException("지정한 파일이 없습니다.");
        } catch (IOException e) {
            throw new IOException("파일을 읽는 도중 입출력 오류가 발생하였습니다.");
        }
    }

    public static byte[] str2bin(String s) throws Exception {
        ByteArray bytearray = new ByteArray(s);
        return bytearray.str2bin().getBuffer();
    }

    public static boolean writeFile(byte data[], String s, boolean append)
            throws Exception {
        boolean written = false;
        try {
            String separator = File.separator;
            if (separator.equals("\\")){
                s = s.replace("/","\\");
            }
            // On a backslash separator, forward slashes are rewritten first so that lastIndexOf
            // finds the directory part. A path with no separator makes substring throw
            // StringIndexOutOfBoundsException, which is not an IOException and so leaves the
            // method.
            String s1 = s.substring(0, s.lastIndexOf(separator));
            // Parent directories are created only when the target does not exist yet. The mkdirs
            // result is not checked, so a failure shows up as an IOException from
            // FileOutputStream.
            if (!IsFileExist(s))
                (new File(s1)).mkdirs();
            FileOutputStream fileoutputstream = new FileOutputStream(s, append);
            try {
                fileoutputstream.write(data);
                fileoutputstream.flush();
            } finally {
                fileoutputstream.close();
            }
            written = true;
            return written;
        } catch (IOException ioe) {
            System.out.println(ioe.getMessage());
            ioe.printStackTrace();
        }
        return written;
    }
}
