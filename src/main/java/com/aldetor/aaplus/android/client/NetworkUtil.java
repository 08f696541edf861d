/*
 * Static helpers that perform one HTTP GET or POST through HttpURLConnection and return the whole
 * response body as bytes. addTrustCert parses PEM certificates and records each one's signature
 * string in the comma-terminated trustedCertSigs list and the certificate in trustedCerts. For
 * https URLs, a non-empty list makes each request first install a TLS context built on
 * PinnedTrustManager as the process-wide default. The request also gets a hostname verifier that
 * falls back to matching peer signatures against the list. Certificates must therefore be added
 * before requests that rely on them. httpGet and httpPost report failure as null, while
 * httpGetOrError returns error text.
 */
package com.aldetor.aaplus.android.client;

import com.normerio.hsjpki.toolkit.HSJUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

/**
 * NetworkUtil
 */
public class NetworkUtil {
    /**
     * Each entry is followed by a comma, as in "AB,CD,". The empty string means no extra
     * certificates, and in that case https requests keep the default TLS setup.
     */
    public static String trustedCertSigs = "";

    /** The certificates whose signatures are in trustedCertSigs; a pinned chain must hold one of them whole. */
    public static final List<X509Certificate> trustedCerts = new ArrayList<>();

    public static String getTrustedCertSigs() {
        return trustedCertSigs;
    }

    /**
     * Accepts a host if the platform's default verifier accepts it. Otherwise it accepts only if a
     * peer certificate's signature is in trustedCertSigs.
     */
    public static final HostnameVerifier allowAllHostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            if (HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)) {
                return true;
            }
            return isAddedTrustCert(session);
        }
    };

    /**
     * Returns false when the list is empty or when reading the peer chain throws, for example when
     * the peer is unverified.
     */
    private static boolean isAddedTrustCert(SSLSession session) {
        if (trustedCertSigs.length() == 0) {
            return false;
        }
        try {
            // Adding a leading comma makes every entry comma-delimited on both sides. With
            // trustedCertSigs "AB,CD,", sigList becomes ",AB,CD,", so a signature "CD" matches
            // ",CD," while a signature "B" matches nothing.
            String sigList = "," + trustedCertSigs;
            for (Certificate peer : session.getPeerCertificates()) {
                if (peer instanceof X509Certificate) {
                    String sig = HSJUtil.bin2str(((X509Certificate) peer).getSignature());
                    if (sigList.contains("," + sig + ",")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * The factory becomes the default for HttpsURLConnection objects created afterwards, so this
     * must run before openConnection. Each https request builds a new context. On failure the
     * exception is printed and the previous default stays in place.
     */
    public static void installTrustManager() {
        TrustManager[] trustAllCerts = new TrustManager[]{new PinnedTrustManager(0)};

        try {

            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllCerts, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 인증서의 서명값을 추가로 신뢰할 서명 목록에 추가한다.
     *
     * @param pemCert
     */
    public static void addTrustCert(String pemCert) {
        // The text is turned into bytes with the platform default charset before it is parsed.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(pemCert.getBytes());
        try {
            //X.509 형식의 CertificateFactory를 가져옴
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate cert = cf.generateCertificate(inputStream);
            X509Certificate xcert = (X509Certificate) cert;
            String alias = xcert.getSubjectX500Principal().getName();
            byte[] bin = xcert.getSignature();
            String sig = HSJUtil.bin2str(bin);
            System.out.println("SIG=" + sig);
            System.out.println("AddTrustCert alias=" + alias);
            // The lists change only after parsing and the signature read succeed, so a malformed
            // certificate leaves trustedCertSigs and trustedCerts untouched.
            trustedCertSigs += sig;
            trustedCertSigs += ",";
            trustedCerts.add(xcert);
            System.out.println("OtherTrustedCertSig=" + trustedCertSigs);
            System.out.println("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * main
     *
     * @param arg
     */
    public static void main(String[] arg) {
        // Runs one GET through httpGetOrError with a 2-second timeout and prints the body or the
        // error text as a string.
        byte[] ret = NetworkUtil.httpGetOrError("https://bank.example/semp/aaplus/client_request.jsp?command=device_chk_pass&req_data=abc", 2);
        System.out.println("GET:[" + new String(ret) + "]");
    }


    /**
     * HTTPGET
     *
     * @param url
     * @param timeoutSecond
     * @return
     */
    public static byte[] httpGet(String url, int timeoutSecond) {
        HttpURLConnection conn = null;
        ByteArrayOutputStream baout = new ByteArrayOutputStream();

        try {
            // Values outside 1 to 30 fall back to 8 seconds. For example, 0 becomes 8000 ms, while
            // 2 becomes 2000 ms for both the connect and read timeouts.
            if (timeoutSecond < 1 || timeoutSecond > 30) {
                timeoutSecond = 8;
            }
            URL theURL = new URL(url);
            if (theURL.getProtocol().toLowerCase().equals("https")) {
                System.out.println("OtherTrustedCertSig=" + trustedCertSigs);
                // The custom trust manager is installed only once at least one certificate has
                // been added through addTrustCert.
                if (trustedCertSigs.length() > 0) {
                    installTrustManager();
                } else {
                    System.out.println("TrustManager : USE DEFAULT TLS");
                }
                // The hostname verifier is set on this connection alone, after it is opened and
                // before the request is sent.
                conn = (HttpsURLConnection) theURL.openConnection();
                ((HttpsURLConnection) conn).setHostnameVerifier(allowAllHostnameVerifier);
            } else {
                conn = (HttpURLConnection) theURL.openConnection();
            }

            if (null != conn) {
                conn.setConnectTimeout(timeoutSecond * 1000);
                conn.setReadTimeout(timeoutSecond * 1000);
                conn.setUseCaches(false);
                // The first call sends the request and reads the status line. The second call
                // returns the stored code.
                conn.getResponseCode();
                // A status other than 200 skips reading, so the method returns an empty array
                // rather than null.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {//정상
                    InputStream in = conn.getInputStream();
                    byte[] _buf = new byte[7500];
                    int readed = 0;
                    // The loop stops when read returns -1 at the end of the stream. Chunks of up
                    // to 7500 bytes are appended to baout.
                    while ((readed = in.read(_buf, 0, _buf.length)) > 0) {

                        baout.write(_buf, 0, readed);
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including connect or read timeouts, returns null. The finally block
            // still disconnects.
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return baout.toByteArray();
    }


    /**
     * HTTP POST
     *
     * @param url
     * @param reqData
     * @param contentType
     * @param timeoutSecond
     * @return
     */
    public static byte[] httpPost(String url, byte[] reqData, String contentType, int timeoutSecond) {
        // Sends reqData as the request body. It returns the body of a 200 response, an empty array
        // for other statuses, or null on any exception.
        HttpURLConnection conn = null;

        ByteArrayOutputStream baout = new ByteArrayOutputStream();

        try {
            if (timeoutSecond < 1 || timeoutSecond > 30) {
                timeoutSecond = 8;
            }

            URL theURL = new URL(url);
            if (theURL.getProtocol().toLowerCase().equals("https")) {
                System.out.println("OtherTrustedCertSig=" + trustedCertSigs);
                if (trustedCertSigs.length() > 0) {
                    installTrustManager();
                } else {
                    System.out.println("TrustManager : USE DEFAULT TLS");
                }
                conn = (HttpsURLConnection) theURL.openConnection();
                ((HttpsURLConnection) conn).setHostnameVerifier(allowAllHostnameVerifier);
            } else {
                conn = (HttpURLConnection) theURL.openConnection();
            }


            if (conn != null) {
                conn.setConnectTimeout(timeoutSecond * 1000);
                conn.setReadTimeout(timeoutSecond * 1000);
                conn.setUseCaches(false);
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setRequestMethod("POST");
                // A null contentType falls back to form-urlencoded.
                conn.setRequestProperty("Content-Type", contentType == null ? "application/x-www-form-urlencoded" : contentType);// x-www-form-urlencoded
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setAllowUserInteraction(false);
                try {
                    DataOutputStream out = new DataOutputStream(conn.getOutputStream());


                    // 전문송신
                    out.write(reqData);
                    out.flush();
                    // The body must be fully written and closed before getResponseCode, which
                    // sends the request and waits for the reply.
                    out.close();

                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {//정상

                        try {
                            InputStream in = conn.getInputStream();
                            byte[] _buf = new byte[7500];
                            int readed = 0;
                            while ((readed = in.read(_buf, 0, _buf.length)) > 0) {

                                baout.write(_buf, 0, readed);
                            }
                        } catch (Exception ex) {
                            System.out.println("Net..." + ex);
                            return null;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Both inner handlers return null, and the outer finally still disconnects the
                    // connection.
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {

            if (conn != null) {
                conn.disconnect();
            }
        }
        return baout.toByteArray();
    }


    /**
     * HTTP GET.
     *
     * @param url
     * @param timeoutSecond
     * @return
     */
    public static byte[] httpGetOrError(String url, int timeoutSecond) {

        // Unlike httpGet, this never returns null: exceptions become readable error text in the
        // result, so callers must check for the "ERROR_CONN" prefix.
        HttpURLConnection conn = null;

        ByteArrayOutputStream baout = new ByteArrayOutputStream();
        try {
            if (timeoutSecond < 1 || timeoutSecond > 30) {
                timeoutSecond = 8;
            }
            URL theURL = new URL(url);

            if (theURL.getProtocol().toLowerCase().equals("https")) {
                System.out.println("OtherTrustedCertSig=" + trustedCertSigs);
                if (trustedCertSigs.length() > 0) {
                    installTrustManager();
                } else {
                    System.out.println("TrustManager : USE DEFAULT TLS");
                }
                conn = (HttpsURLConnection) theURL.openConnection();
                ((HttpsURLConnection) conn).setHostnameVerifier(allowAllHostnameVerifier);
            } else {
                conn = (HttpURLConnection) theURL.openConnection();
            }
            if (null != conn) {
                conn.setConnectTimeout(timeoutSecond * 1000);
                conn.setReadTimeout(timeoutSecond * 1000);
                conn.setUseCaches(false);
                conn.getResponseCode();

                // A status other than 200 gives an empty array, which is distinct from the error
                // texts.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {//정상
                    InputStream in = conn.getInputStream();
                    byte[] _buf = new byte[7500];
                    int readed = 0;
                    while ((readed = in.read(_buf, 0, _buf.length)) > 0) {
                        baout.write(_buf, 0, readed);
                    }
                }
            } else {
                //연결 에러 체크
                String x = "ERROR_CONN URL=[" + url + "]";
                byte[] errbuf = x.getBytes();
                baout.write(errbuf, 0, errbuf.length);

            }

        } catch (Exception e) {
            e.printStackTrace();
            // For example, a timeout yields "ERROR_CONN_EXCEPTION : " followed by the exception's
            // class name and message.
            String x = "ERROR_CONN_EXCEPTION : " + e.toString();
            byte[] errbuf = x.getBytes();
            baout.write(errbuf, 0, errbuf.length);
        } finally {

            if (conn != null) {
                conn.disconnect();
            }
        }
        // Returns either the body bytes, an empty array, or the error text written in the catch
        // block.
        return baout.toByteArray();
    }

}
