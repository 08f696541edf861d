/*
 * Sends scan outcomes to a server. sendResult issues a GET with the outcome in the query string,
 * and reportScan POSTs a form-encoded list of detected paths and names. Each public method
 * delegates to its HTTPS twin when EngineNative.isAvailable() is true and otherwise uses plain
 * HTTP. The HTTP URLs are static and built once when the class loads, and the constructor may swap
 * them for defaults. The HTTPS URLs are instance fields built at construction, and dataDir locates
 * the certificate that reportScanSsl trusts.
 */
package kr.co.zenvenix.vguard2;

import android.content.Context;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Sends scan outcomes over HTTP or HTTPS, chosen by EngineNative.isAvailable(). Every failure is
 * printed and swallowed, so callers get no error signal.
 */
public class ScanReporter {
    /**
     * These are decoded once at class load and become active only when the constructor copies them
     * into the static URL fields.
     */
    public static final String defaultResultUrl    = StringDecoder.decode("9c4d966ecd267ab445736fa36fc8a245617bb6aa69f685c96ba5dd02848a873882eba862e1d7d7c9a6860920e335ab4bffdc57022239a2aab1b7e13082c84f614e33f4b52d4b1596db917d1b2859b7f8");
    public static final String defaultReportUrl    = StringDecoder.decode("9c4d966ecd267ab445736fa36fc8a245617bb6aa69f685c96ba5dd02848a873882eba862e1d7d7c9a6860920e335ab4b58da499dd4e19515a9fa38dd46e61521");
    public static final String defaultFallbackUrl  = StringDecoder.decode("9c4d966ecd267ab445736fa36fc8a245617bb6aa69f685c96ba5dd02848a873882eba862e1d7d7c9a6860920e335ab4b01b90c4b41809c460b077818af6359ae");

    /**
     * VGuard.hostIP and hostPort are read during class initialization, so later changes to them do
     * not reach these strings.
     */
    public static String resultUrl   = StringDecoder.decode("d90b3d20881dd8e4b10ff3a51846a63d") + VGuard.hostIP + ":" + Integer.toString(VGuard.hostPort) + StringDecoder.decode("e3e2cfabf9f23c33763cbb067cda6bea0f0bab958e3962529589c79c6af8c8196e4d3105d513fd4e0b4cbf483e229028");
    public static String reportUrl   = StringDecoder.decode("d90b3d20881dd8e4b10ff3a51846a63d") + VGuard.hostIP + ":" + Integer.toString(VGuard.hostPort) + StringDecoder.decode("e3e2cfabf9f23c33763cbb067cda6bea9a388a6f494c4684c4fc0990b53acb86");
    public static String fallbackUrl = StringDecoder.decode("d90b3d20881dd8e4b10ff3a51846a63d") + VGuard.hostIP + ":" + Integer.toString(VGuard.hostPort) + StringDecoder.decode("e3e2cfabf9f23c33763cbb067cda6bea58f62a308d6f4910fe07bf64c8fe7231");

    /**
     * Static, so every instance shares the value written by the most recent constructor.
     */
    public static String dataDir = "";

    public ScanReporter(Context ctx) {
        // When hostIP matches this decoded value, the static URLs are replaced for all instances,
        // not just this one.
        if (VGuard.hostIP.equals(StringDecoder.decode("9e006f59fb8ae2cb92cfe189de02d5f7b06ebee6dfa9e7a61904b40e5170aa64"))) {
            resultUrl = defaultResultUrl;
            reportUrl = defaultReportUrl;
            fallbackUrl = defaultFallbackUrl;
        }
        // The trailing separator lets a file name be appended directly, as reportScanSsl does with
        // PatternUpdater.pubZipName.
        dataDir = ctx.getApplicationInfo().dataDir + File.separator;
    }

    public void sendResult(int result, String key, String mid, String pkg, String failReason) {
        if (EngineNative.isAvailable()) {
            sendResultSsl(result, key, mid, pkg, failReason);
        } else {
            // A null mid becomes "new_null", and "A1" becomes "new_A1".
            String enc_mid = null != mid ? "new_" + mid : "new_null";
            HttpURLConnection con = null;
            try {
                // RES is "SUCC" only when result == 1. Any other value gives "FAIL:" plus the
                // reason, so result 0 with "timeout" sends "FAIL:timeout" and a null reason sends
                // "FAIL:null".
                String query = "?KEY=" + StringDecoder.encode(key) + "&RES=" + StringDecoder.encode(
                        (result == 1) ? "SUCC" : "FAIL:" + failReason
                ) + "&MID=" + StringDecoder.encode(enc_mid) + "&PKG=" + StringDecoder.encode(pkg);

                URL url = new URL(resultUrl + query);
                con = (HttpURLConnection) url.openConnection();
                // Both timeouts are 2048 ms, which bounds how long a report can block its caller.
                con.setConnectTimeout(2048);
                con.setReadTimeout(2048);
                con.setRequestProperty("Connection", "close");
                // getResponseCode sends the request and waits for the status line. Neither the
                // status nor the body is examined.
                con.getResponseCode();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (con != null)
                    con.disconnect();
            }
        }
    }

    public void reportScan(String key, String mid, ArrayList<ScanData> sdata, String pkg, boolean extInit) {
        if (EngineNative.isAvailable()) {
            reportScanSsl(key, mid, sdata, pkg, extInit);
        } else {
            String enc_mid = null != mid ? "new_" + mid : "new_null";

            HttpURLConnection con = null;
            DataOutputStream outs = null;
            try {
                URL url = new URL(reportUrl);
                con = (HttpURLConnection) url.openConnection();
                con.setConnectTimeout(2048);
                con.setReadTimeout(2048);
                con.setDoOutput(true);
                con.setUseCaches(false);
                con.setRequestProperty("content-type", "application/x-www-form-urlencoded");
                con.setRequestProperty("Connection", "close");
                con.setDefaultUseCaches(false);

                con.setRequestProperty("Cache-Control", "no-cache, no-store, must-revalidate"); // HTTP 1.1
                con.setRequestProperty("Pragma", "no-cache"); // HTTP 1.0
                con.setRequestProperty("Expires", "0"); // Proxies

                // The body starts with KEY, MID and PKG, and the detections are appended after
                // them.
                String query = "KEY=" + StringDecoder.encode(key) + "&MID=" + StringDecoder.encode(enc_mid) + "&PKG=" + StringDecoder.encode(pkg);

                // Numbering starts at 1, so two entries add P1 and P2, each carrying
                // "path,virusName" encoded as one value. An empty list sends only the three base
                // fields.
                for (int i = 0; i < sdata.size(); i++)
                    query += "&P" + (i + 1) + "=" + StringDecoder.encode(
                            sdata.get(i).getPath() + "," + sdata.get(i).getVirusName()
                    );

                outs = new DataOutputStream(con.getOutputStream());
                outs.writeBytes(query);
                outs.flush();

                con.getResponseCode();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Disconnect runs before the stream is closed, and an error on close is only
                // printed.
                if (con != null)
                    con.disconnect();
                if (outs != null) {
                    try {
                        outs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Instance initializers run on every construction and use hostClosureSSLPort. The
     * constructor's default check changes only the static HTTP URLs, not these.
     */
    public String sslResultUrl   = StringDecoder.decode("38176073ec4d43432d79e47479bd6b32") + VGuard.hostIP + ":" + Integer.toString(VGuard.hostClosureSSLPort) + StringDecoder.decode("e3e2cfabf9f23c33763cbb067cda6beaad622ca2879f0f060ea3ce662533c4d7474f31a25f04657cbb576b005b646cc4");
    public String sslReportUrl   = StringDecoder.decode("38176073ec4d43432d79e47479bd6b32") + VGuard.hostIP + ":" + Integer.toString(VGuard.hostClosureSSLPort) + StringDecoder.decode("e3e2cfabf9f23c33763cbb067cda6bea08370ac6f932a0679897ca4f0889c839");
    public String sslFallbackUrl = StringDecoder.decode("38176073ec4d43432d79e47479bd6b32") + VGuard.hostIP + ":" + Integer.toString(VGuard.hostClosureSSLPort) + StringDecoder.decode("e3e2cfabf9f23c33763cbb067cda6bea9c2d45693b476e394b17a63b75b676e3");

    /**
     * Builds the same query as sendResult but sends it over HTTPS, using whatever default SSL
     * socket factory is installed at that moment.
     */
    public void sendResultSsl(int result, String key, String mid, String pkg, String failReason) {
        String enc_mid = null != mid ? "new_" + mid : "new_null";
        
        HttpsURLConnection con = null;
        
        try {
            String query = "?KEY=" + StringDecoder.encode(key) + "&RES=" + StringDecoder.encode(
                    (result == 1) ? "SUCC" : "FAIL:" + failReason
            ) + "&MID=" + StringDecoder.encode(enc_mid) + "&PKG=" + StringDecoder.encode(pkg);

            URL url = new URL(sslResultUrl + query);
            con = (HttpsURLConnection) url.openConnection();
            con.setConnectTimeout(2048);
            con.setReadTimeout(2048);
            con.setRequestProperty("Connection", "close");

            con.getResponseCode();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (con != null)
                con.disconnect();
        }
    }

    public void reportScanSsl(String key, String mid, ArrayList<ScanData> sdata, String pkg, boolean extInit) {
        String enc_mid = null != mid ? "new_" + mid : "new_null";

        SSLSocketFactory origFactory = null;

        String crt_path = null;

        // With extInit set, the certificate from dataDir is trusted before posting. Without it,
        // the current default factory is used unchanged.
        if (extInit) {
            // ssl
            crt_path = FileUtil.checkPath(dataDir + PatternUpdater.pubZipName);
            // A null path from FileUtil.checkPath ends the method with nothing sent.
            if (null == crt_path) {
                return;
            }

            try {
                // Saved before trustCertificate so that the error paths below and the finally
                // block can restore it as the process-wide default.
                origFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
                LicenseAuthTask.trustCertificate(DeviceInfo.readFileContent(crt_path));
            } catch (KeyManagementException e) {
                // Each listed checked failure restores the saved factory and returns without
                // sending anything.
                HttpsURLConnection.setDefaultSSLSocketFactory(origFactory);
                return;
            } catch (UnrecoverableKeyException e) {
                HttpsURLConnection.setDefaultSSLSocketFactory(origFactory);
                return;
            } catch (NoSuchAlgorithmException e) {
                HttpsURLConnection.setDefaultSSLSocketFactory(origFactory);
                return;
            } catch (KeyStoreException e) {
                HttpsURLConnection.setDefaultSSLSocketFactory(origFactory);
                return;
            } catch (CertificateException e) {
                HttpsURLConnection.setDefaultSSLSocketFactory(origFactory);
                return;
            } catch (IOException e) {
                HttpsURLConnection.setDefaultSSLSocketFactory(origFactory);
                return;
            }
        }

        HttpsURLConnection con = null;
        DataOutputStream outs = null;

        try {
            String query = "KEY=" + StringDecoder.encode(key) + "&MID=" + StringDecoder.encode(enc_mid) + "&PKG=" + StringDecoder.encode(pkg);

            URL url = new URL(sslReportUrl);
            con = (HttpsURLConnection) url.openConnection();
            con.setConnectTimeout(2048);
            con.setReadTimeout(2048);
            con.setDoOutput(true);
            con.setUseCaches(false);
            con.setRequestProperty("content-type", "application/x-www-form-urlencoded");
            con.setRequestProperty("Connection", "close");
            con.setDefaultUseCaches(false);

            con.setRequestProperty("Cache-Control", "no-cache, no-store, must-revalidate"); // HTTP 1.1
            con.setRequestProperty("Pragma", "no-cache"); // HTTP 1.0
            con.setRequestProperty("Expires", "0"); // Proxies

            // Uses the same P1..Pn numbering and "path,virusName" values as reportScan.
            for (int i = 0; i < sdata.size(); i++)
                query += "&P" + (i + 1) + "=" + StringDecoder.encode(
                        sdata.get(i).getPath() + "," + sdata.get(i).getVirusName()
                );

            outs = new DataOutputStream(con.getOutputStream());
            outs.writeBytes(query);
            outs.flush();

            con.getResponseCode();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (con != null)
                con.disconnect();
            if (outs != null) {
                try {
                    outs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Restores the saved default after the request, whether or not it succeeded, but only
            // when extInit had saved one.
            if (extInit && origFactory != null) {
                HttpsURLConnection.setDefaultSSLSocketFactory(origFactory);
            }
        }
    }
}
