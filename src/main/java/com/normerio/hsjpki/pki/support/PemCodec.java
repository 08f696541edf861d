package com.normerio.hsjpki.pki.support;

import com.normerio.hsjpki.crypto.SigningKey;
import com.normerio.hsjpki.crypto.x509.Certificate;
import com.normerio.hsjpki.crypto.x509.CertificateBaseException;
import com.normerio.hsjpki.crypto.x509.EncodingException;
import com.normerio.hsjpki.pki.x509.X509Certificate;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.math.BigInteger;
import java.util.Vector;

/**
 * PEM/DER/플랫폼 타입간 변환을 처리한다.
 */
public class PemCodec {
    /**
     * 지정된 바이트 배열의 각 라인을 큰따옴표로 감싼 문자열 연결 형태로 변환한다.
     *
     * @param binary 바이트 배열
     * @return 결과가 반환된다. 읽기 오류 시 null이 반환된다.
     */
    public static String toQuotedLines(byte[] binary) {
        // The input is decoded with the platform default charset and each line becomes a
        // double-quoted string literal. Every line except the last ends with " +", and the last
        // ends with ";", so the output can be pasted as one concatenated Java expression.
        BufferedReader reader = null;
        ByteArrayOutputStream out = null;
        PrintWriter pw = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(binary)));
            out = new ByteArrayOutputStream();
            pw = new PrintWriter(out);
            String line = null, last = null;
            while ((line = reader.readLine()) != null) {
                // Each line is held back one iteration so that only the final line gets ";"
                // instead of " +".
                if (last != null) {
                    pw.println("\"" + last + "\" +"); //$NON-NLS-1$
                }
                last = line;
            }
            pw.println("\"" + last + "\";"); //$NON-NLS-1$
            pw.flush();
            // The result is read back with the platform default charset, the same one used to
            // split the lines.
            return new String(out.toByteArray());
        }
        catch (IOException e) {
        }
        return null;
    }

    /**
     * 한 문자에 대한 숫자 값을 반환한다. 지정된 진법의 숫자가 아닌 경우 -1이 반환된다.
     *
     * @param c    문자
     * @param base 진법
     * @return 숫자 값이 반환된다.
     */
    public static int digitValue(char c, int base) {
        int value = -1;
        if (c >= '0' && c <= '9') {
            value = c - '0';
        } else if (c >= 'A' && c <= 'Z') {
            // Letters map to 10..35 in either case, and the base check then rejects any value that
            // is too large. For example, 'f' in base 16 gives 15, and 'g' gives 16, so it returns
            // -1.
            value = c - 'A' + 10;
        } else if (c >= 'a' && c <= 'z') {
            value = c - 'a' + 10;
        }
        if (value < 0 || value >= base) {
            return -1;
        }
        return value;
    }

    /**
     * Base64로 부호화된 바이트 배열을 복호한다.
     *
     * @param encoded Base64로 부호화된 정보
     * @return 복호된 바이트 배열이 반환된다.
     * @throws PkiIOException 복호 오류
     */
    public static byte[] decodeBase64(byte[] encoded) throws PkiIOException {
        // The one-argument constructor leaves ignoreInvalid false, so any character outside the
        // alphabet, other than CR or LF, raises PkiIOException.
        InputStream in = new Base64InputStream(new ByteArrayInputStream(encoded));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                int n = in.read(buffer);
                // Base64InputStream.read returns -1 only after a complete final group. A truncated
                // group throws instead.
                if (n <= 0) {
                    break;
                }
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // Only the message is kept; the original IOException is not chained.
            throw new PkiIOException(e.getMessage());
        }
        return out.toByteArray();
    }

    /**
     * 지정된 바이트 배열을 Base64 문자열로 부호화한다.
     *
     * @param data 정보
     * @return Base64로 부호화된 문자열이 반환된다.
     */
    public static String toBase64String(byte[] data) {
        return toBase64Text(data, false);
    }

    /**
     * 지정된 바이트를 16진수 2자리 문자열로 변환한다.
     *
     * @param b 바이트
     * @return 대문자 16진수 2자리 문자열이 반환된다.
     */
    public static String byteToHex(byte b) {
        StringBuffer hex = new StringBuffer(2);
        // Masking before the shift keeps the sign bit of a negative byte out of the high nibble.
        // For example, (byte)0xA5 becomes "A5".
        int high = (b & 0xf0) >> 4;
        int low = b & 0xf;
        return hex.append((char) (high <= 9 ? high + '0' : high + 'A' - 10))
                .append((char) (low <= 9 ? low + '0' : low + 'A' - 10)).toString();
    }

    /**
     * 16진수 문자열을 바이트 배열로 변환한다. 16진수가 아닌 문자는 건너뛴다.
     *
     * @param hex 16진수 표현 문자열
     * @return 바이트 배열이 반환된다. 입력이 빈 문자열인 경우 빈 배열이 반환된다.
     */
    public static byte[] hexToBytes(String hex) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int high = -1, low = -1, size = hex.length();
        for (int i = 0; i < size; i++) {
            // Non-hex characters are skipped even between the two nibbles of a byte, so "0A:1b"
            // and "0 A1B" both give {0x0A, 0x1B}. A trailing unpaired digit is dropped.
            if (high == -1) {
                high = digitValue(hex.charAt(i), 16);
                low = -1;
            } else {
                low = digitValue(hex.charAt(i), 16);
            }
            if (high != -1 && low != -1) {
                out.write((high << 4) | low);
                high = -1;
                low = -1;
            }
        }
        return out.toByteArray();
    }

    /**
     * 지정된 BigInteger 값을 바이트 배열로 변환한다. 부호를 표현하기 위해 앞에 붙은 0 바이트는 제외한다.
     *
     * @param v 변환할 값
     * @return 바이트 배열이 반환된다.
     */
    public static byte[] toUnsignedBytes(BigInteger v) {
        // For example, 128 encodes as {0x00, 0x80} and returns {0x80}. Zero encodes as {0x00} and
        // returns an empty array. A value whose first byte is non-zero is returned unchanged.
        byte[] bytes = v.toByteArray();
        byte[] ret = new byte[bytes.length - 1];
        if (bytes[0] == 0) {
            // 부호용 0 바이트인 경우 한 바이트 제외
            ByteArrayUtil.copyRange(bytes, 1, ret, 0, ret.length);
            return ret;
        }
        return bytes;
    }

    /**
     * 지정된 Base64 문자열을 복호하여 정수 배열로 변환한다.
     *
     * @param base64Text Base64로 부호화된 문자열
     * @return 복호된 정수 배열이 반환된다. 오류일 경우는 null을 반환한다.
     */
    public static int[] base64ToIntArray(String base64Text) {
        try {
            byte[] bytes = decodeBase64(base64Text.getBytes());
            // Integer division drops 1 to 3 trailing bytes. For example, 10 decoded bytes give 2
            // ints.
            int[] ret = new int[bytes.length / 4];
            ByteArrayUtil.bytesToIntsBigEndian(bytes, 0, ret, 0, ret.length);
            return ret;
        } catch (PkiIOException e) {
            return null;
        }
    }

    /**
     * 지정된 Base64 문자열을 복호하여 바이트 배열로 변환한다.
     *
     * @param hex Base64로 부호화된 문자열
     * @return 바이트 배열이 반환된다. 오류일 경우는 null을 반환한다.
     */
    public static byte[] base64ToBytes(String hex) {
        try {
            return decodeBase64(hex.getBytes());
        } catch (PkiIOException e) {
            return null;
        }
    }

    /**
     * 지정된 정수를 콜론으로 구분된 16진수 4바이트 표현 문자열로 변환한다.
     *
     * @param n 대상 숫자
     * @return 16진수 표현 문자열이 반환된다.
     */
    public static String intToHex(int n) {
        // The int is split most significant byte first. For example, 0x01020304 becomes
        // "01:02:03:04".
        return bytesToHex(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
    }

    /**
     * 지정된 바이트 배열을 Base64로 부호화한다.
     *
     * @param data         Base64로 부호화할 정보
     * @param appendCrLfOf 줄바꿈 포함 여부
     * @return Base64로 부호화된 정보가 반환된다.
     */
    public static byte[] encodeBase64Wrapped(byte[] data, boolean appendCrLfOf) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Base64OutputStream out64 = new Base64OutputStream(out, appendCrLfOf);
        try {
            out64.write(data);
            out64.flush();
            return out.toByteArray();
        } catch (IOException e) {
            throw new CodecRuntimeException(e);
        }
    }

    /**
     * 지정된 long 값을 16진수 표현으로 변형한다.
     *
     * @param v 대상 값
     * @return 상위 32비트와 하위 32비트의 16진수 표현이 콜론으로 연결되어 반환된다.
     */
    public static String longToHex(long v) {
        // For example, 0x00000001000000FFL becomes "00:00:00:01:00:00:00:FF", which is eight
        // colon-separated byte pairs.
        int hi = (int) (v >> 32), lo = (int) v;
        return intToHex(hi) + ":" + intToHex(lo);
    }

    /**
     * 지정된 바이트 배열을 Base64로 부호화한다.
     *
     * @param data Base64로 부호화할 정보
     * @return Base64로 부호화된 정보가 반환된다.
     */
    public static byte[] encodeBase64(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Base64OutputStream out64 = new Base64OutputStream(out, false);
        try {
            out64.write(data);
            out64.flush();
            return out.toByteArray();
        } catch (IOException e) {
            throw new CodecRuntimeException(e);
        }
    }

    /**
     * DER 인코딩된 Certificate2를 PEM형태로 변형하여 문자열로 반환한다.
     * @param certificate certificate2
     * @return PEM형태로 변형하여 문자열로 반환. 실패 시 null
     */
    public static String toPemCertificate(Certificate certificate) {
        try {
            return toPem(certificate.getEncoded(), "CERTIFICATE", false); //$NON-NLS-1$
        }
        catch (EncodingException e) {
            return null;
        }

    }

    /**
     * 지정된 개인 키를 PEM 문자열로 반환한다.
     *
     * @param key 개인 키
     * @return PEM 문자열이 반환된다.
     */
    public static String toPemPrivateKey(SigningKey key) {
        String format = key.getFormat();
        // The PEM label is the value from getFormat() followed by " PRIVATE KEY".
        return toPem(key.getEncoded(), format + " PRIVATE KEY", false); //$NON-NLS-1$
    }

    /**
     * 지정된 버퍼의 특정 범위를 16진수 2자리 문자열로 표현 문자열로 변환한다.
     *
     * @param cb  바이트 값이 표현된 버퍼
     * @param off 시작 위치
     * @param len 길이
     * @return 16진수 2자리의 문자열이 콜론으로 구분되어 반환된다.
     */
    public static String toHexColonString(byte[] cb, int off, int len) {
        // A range that runs past the end of the array is clamped to the end. For example, a 4-byte
        // array with off 2 and len 10 prints only 2 bytes.
        if (cb.length < off + len) {
            len = cb.length - off;
        }
        StringBuffer hex = new StringBuffer(len * 2);
        boolean first = true;
        for (int i = 0; i < len; i++) {
            if (first) {
                first = false;
            } else {
                hex.append(":"); //$NON-NLS-1$
            }
            hex.append(byteToHex(cb[off + i]));
        }
        return hex.toString();
    }
    /**
     * 바이트 배열을 PEM 형태로 반환한다.
     *
     * @param binary    DER 형태 문자
     * @param method    PEM 라벨. null인 경우 PRIVACY-ENHANCED MESSAGE가 사용된다.
     * @param byUnencrypt true일 경우 binary를 Base64로 부호화하지 않고 그대로 기록한다.
     * @return PEM 문자열이 반환된다.
     */
    public static String toPem(byte[] binary, String method, boolean byUnencrypt) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(10 * 1024);
        try {
            // The header and footer use the platform line separator and the platform default
            // charset.
            String newline = System.getProperty("line.separator"); //$NON-NLS-1$
            out.write(("-----BEGIN " + (method == null ? "PRIVACY-ENHANCED MESSAGE" : method) + "-----" + newline).getBytes());
            if (!byUnencrypt) {
                // When byUnencrypt is true, binary is copied verbatim between the header and
                // footer.
                out.write(encodeBase64Wrapped(binary, true));
            } else {
                out.write(binary);
            }
            // A separator is written before END so that the footer starts on its own line after
            // the body.
            out.write((newline + "-----END " + (method == null ? "PRIVACY-ENHANCED MESSAGE" : method) + "-----" + newline).getBytes());
        }
        catch (IOException e) {
        }
        return new String(out.toByteArray());
    }

    /**
     * 지정된 바이트 배열을 Base64로 부호화한다.
     *
     * @param data               정보
     * @param needAppendComma 큰따옴표를 적용할 지
     * @return Base64로 부호화 된 정보
     */
    public static String toBase64Text(byte[] data, boolean needAppendComma) {
        byte[] encoded = encodeBase64(data);
        if (needAppendComma) {
            return toQuotedLines(encoded);
        } else {
            return new String(encoded);
        }
    }

    /**
     * 지정된 객체 배열을 벡터로 반환한다.
     *
     * @param array 배열
     * @return 벡터가 반환된다
     */
    public static Vector toVector(Object[] array) {
        return new ObjectArrayVector(array);
    }

    /**
     * 지정된 스트림의 버퍼의 크기가 될 때까지 읽기를 수행한다.
     *
     * @param buffer 버퍼
     * @param in     스트림
     * @throws IOException IO 예외
     */
    public static void readFully(byte[] buffer, InputStream in) throws IOException {
        int len = buffer.length, i = 0, n = -1;
        do {
            // read may return fewer bytes than requested, so the loop keeps reading until the
            // buffer is full. End of stream before that point raises EOFException. Bytes already
            // read stay in the buffer.
            n = in.read(buffer, i, len);
            if (n < 0) throw new EOFException();
            i += n;
            len -= n;
        } while (len > 0);
    }

    /**
     * 지정된 스트림을 끝까지 읽어 바이트 배열로 반환한다.
     *
     * @param in 스트림
     * @return 읽은 바이트 배열이 반환된다.
     * @throws IOException IO 예외
     */
    public static byte[] readAllBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(10 * 1024);
        byte[] b = new byte[10 * 1024];
        int len;
        while ((len = in.read(b)) != -1) {
            out.write(b, 0, len);
        }
        return out.toByteArray();
    }

    /**
     * 지정된 객체 벡터를 객체 배열로 반환한다.
     *
     * @param vector 객체 벡터
     * @return 객체  배열이 반환된다.
     */
    public static Object[] toObjectArray(Vector vector) {
        Object[] array = new Object[vector.size()];
        vector.copyInto(array);
        return array;
    }

    /**
     * 지정된 배열의 크기가 조정된 배열을 반환한다.
     *
     * @param array 배열
     * @param len   길이
     * @return 배열이 반환된다.
     */
    public static byte[] copyOfLength(byte[] array, int len) {
        byte[] ret = new byte[len];
        // A longer len pads with zero bytes, and a shorter one truncates.
        System.arraycopy(array, 0, ret, 0, Math.min(len, array.length));
        return ret;
    }

    /**
     * 지정된 Certificate 배열을 X509Certificate 배열로 변환한다.
     *
     * @param chain 인증서 체인
     * @return X509 인증서 체인
     * @throws CertificateBaseException 인증서 오류
     */
    public static X509Certificate[] toX509Certificates(Certificate[] chain) throws CertificateBaseException {
        // A null chain returns null. Elements that are already X509Certificate are reused as-is,
        // and all others are rebuilt from their encoding.
        if (chain == null) return null;
        X509Certificate[] x509Certs = new X509Certificate[chain.length];
        for (int i = 0; i < chain.length; i++) {
            Certificate cert = chain[i];
            if (cert instanceof X509Certificate)
                x509Certs[i] = (X509Certificate) cert;
            else
                x509Certs[i] = new X509Certificate(cert.getEncoded());
        }
        return x509Certs;
    }

    /**
     * 지정된 벡터를 타입 객체 배열로 반환한다.
     *
     * @param vector 벡터
     * @param type   타입
     * @return 객체 배열이 반환된다.
     */
    public static Object[] toTypedArray(Vector vector, Class type) {
        // Vector.copyInto fails with ArrayStoreException if an element is not an instance of type.
        Object[] array = (Object[]) Array.newInstance(type, vector.size());
        vector.copyInto(array);
        return array;
    }

    /**
     * 지정된 객체 배열을 복사한다.
     *
     * @param objects 객체들
     * @param length  길이
     * @return 객체 배열이 반환된다.
     */
    public static Object[] copyOfTyped(Object[] objects, int length) {
        // The copy keeps the runtime component type of objects. A longer length pads with nulls,
        // and a shorter one truncates.
        Object[] out = (Object[]) Array.newInstance(objects.getClass().getComponentType(), length);
        System.arraycopy(objects, 0, out, 0, Math.min(length, objects.length));
        return out;
    }

    /**
     * 바이트 배열을 16진수 2자리 문자열로 변환한다.
     *
     * @param cb 바이트 배열
     * @return 16진수 2자리 문자열이 콜론으로 구분되어 반환된다.
     */
    public static String bytesToHex(byte[] cb) {
        return toHexColonString(cb, 0, cb.length);
    }

}
