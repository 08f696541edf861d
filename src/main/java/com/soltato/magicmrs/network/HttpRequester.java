/*
 * Sends a JSON body by POST to the configured server and returns the response text. RequestTask
 * picks sendHttps or sendHttp from the URL scheme, stores the result in lastResponse and passes it
 * to a ResultCallback. When a sender reports a failure, it sends error 2001 through
 * MagicMRS.mThirdCallback, clears CertProcess.busy and returns null. The task then finishes the
 * activity unless notUseUI is set. The static connection fields and the cancelled flag hold the
 * in-flight request's state and are overwritten by each call.
 */
package com.soltato.magicmrs.network;

import android.app.Activity;

import com.soltato.magicmrs.CertProcess;
import com.soltato.magicmrs.MagicMRS;
import com.soltato.magicmrs.MagicMRSResult;
import com.soltato.magicmrs.etc.MagicMRSConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public final class HttpRequester {
    /**
     * Holds the body from the latest RequestTask run, or null when that run failed.
     */
    public static String lastResponse = "";
    /**
     * The in-flight HTTPS connection, set by sendHttps and cleared to null in its finally block.
     */
    public static HttpsURLConnection sslConnection = null;
    public static HttpURLConnection connection = null;
    /**
     * When true at the moment sendHttps fails, the failure is treated as a cancellation and no
     * error is reported; sendHttps resets it at the start and again after use.
     */
    public static boolean cancelled = false;

    /**
     * Opens the HTTPS connection with a 10 s connect timeout and a JSON content type, and installs
     * an SSLContext whose only trust manager is SslCertTrustManager. Returns null after reporting
     * error 2001 when the TLS context cannot be built.
     */
    private static HttpsURLConnection openSslConnection(int type, String urlAddress, final Activity activity, int socketTimeout, final boolean notUseUI) throws IOException {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(urlAddress).openConnection();
        connection.setConnectTimeout(10000);
        // A read timeout of 10 s is set when socketTimeout is 0. A positive value is the session
        // time in seconds and is applied as the read timeout.
        if (socketTimeout == 0) {
            connection.setReadTimeout(10000);
        } else if (socketTimeout > 0) {
            connection.setReadTimeout(socketTimeout * 1000);
        }
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");

        // trust-manager setting
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new SslCertTrustManager(activity, notUseUI)}, null);
            connection.setSSLSocketFactory(sc.getSocketFactory());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            MagicMRSResult result = new MagicMRSResult();
            result.setErrorCode(2001);
            result.setErrorDescription(e.toString());
            MagicMRS.mThirdCallback.MRSCallbackResult(type, result, null);
            CertProcess.busy = false;
            return null;
        }

        return connection;
    }

    /**
     * Posts msg over HTTPS and decodes the reply with enc, adding a newline after each line, so
     * the lines "a" and "b" come back as "a\nb\n". Returns the text, "" for an empty body or a
     * suppressed cancellation, or null once an error has been reported.
     */
    public static String sendHttps(int type, String url, String enc, String msg, Activity activity,
                                   int socketTimeout, boolean notUseUI) {
        String mRev = "";
        BufferedReader br = null;
        InputStream is = null;
        InputStreamReader isr = null;
        cancelled = false;

        try {
            sslConnection = openSslConnection(type, url, activity, socketTimeout, notUseUI);

            sslConnection.setRequestMethod("POST");
            sslConnection.connect();
            sslConnection.setInstanceFollowRedirects(true);

            String message = msg;
            OutputStreamWriter out = new OutputStreamWriter(sslConnection.getOutputStream());
            out.write(message);
            out.flush();
            // For an error status, getInputStream throws IOException, which lands in the catch
            // block and is reported as 2001.
            sslConnection.getResponseCode();
            is = sslConnection.getInputStream();
            isr = new InputStreamReader(is, enc);
            br = new BufferedReader(isr);

            String line;
            while ((line = br.readLine()) != null) {
                mRev += line + "\n";
            }

            if (is != null) {
                is.close();
            }
        } catch (Exception e) {
            // An IOException whose message contains "Canceled", or a set cancelled flag, marks a
            // deliberate abort: the flag is reset and the method returns whatever was read so far,
            // without calling back.
            if (cancelled || (( e instanceof IOException ) && (e.getMessage() != null) && (e.getMessage().contains("Canceled")))){
                cancelled = false;
            } else {
                MagicMRSResult result = new MagicMRSResult();
                result.setErrorCode(2001);
                result.setErrorDescription(e.toString());
                MagicMRS.mThirdCallback.MRSCallbackResult(type, result, null);
                CertProcess.busy = false;
                return null;
            }
        } finally {
            // Closing the reader also closes the stream beneath it; the connection is then
            // disconnected and the shared field cleared for the next call.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ignore) {
                }
            }
            if (sslConnection != null) {
                sslConnection.disconnect();
                sslConnection = null;
            }
        }
        return mRev;
    }

    // SDK-HTTP Network Client
    public static String sendHttp(int type, String url, String msg, int socketTimeout) {
        // Plain-HTTP counterpart of sendHttps with the same timeout rules and fixed UTF-8
        // decoding; any status other than 200 leaves the result as "", which RequestTask still
        // passes to the callback.
        String mRev = "";
        String serverUrl = url;
        String sendMsg = msg;

        try {
            URL obUrl = new URL(serverUrl);
            connection = (HttpURLConnection) obUrl.openConnection();
            connection.setConnectTimeout(10000);
            if (socketTimeout == 0) {
                connection.setReadTimeout(10000);
            } else if (socketTimeout > 0) {
                connection.setReadTimeout(socketTimeout * 1000);
            }
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestProperty("Accept-Charset", "UTF-8");
            connection.setRequestProperty("Cache-Control", "no-cache");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");
            OutputStream os = connection.getOutputStream();
            // The body is encoded with the platform default charset, which is UTF-8 on Android.
            os.write(sendMsg.getBytes());
            os.flush();
            int response = connection.getResponseCode();

            if (response == HttpURLConnection.HTTP_OK) {
                URLConnection contUrl;
                contUrl = connection;
                if (contUrl != null) {
                    InputStream is = contUrl.getInputStream();
                    InputStreamReader isr = new InputStreamReader(is, "UTF-8");
                    BufferedReader br = new BufferedReader(isr);
                    String line;
                    while ((line = br.readLine()) != null) {
                        mRev += line + "\n";
                    }
                }
            }
        } catch (Exception e) {
            // Unlike sendHttps, this path does not consult the cancelled flag; only an IOException
            // whose message contains "Canceled" suppresses the error report.
            if (!(( e instanceof IOException ) && (e.getMessage() != null) && (e.getMessage().contains("Canceled")))){
                MagicMRSResult result = new MagicMRSResult();
                result.setErrorCode(2001);
                result.setErrorDescription(e.toString());
                MagicMRS.mThirdCallback.MRSCallbackResult(type, result, null);
                CertProcess.busy = false;
                return null;
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return mRev;
    }

    /**
     * Sends a JSON message to the configured server and hands the response to the callback.
     */
    public static final class RequestTask implements Runnable {
        private String jsonMessage = null;
        private ResultCallback callback = null;
        private Activity activity = null;
        private int readTimeout = 0;
        private boolean notUseUI = false;
        private int requestType = 0;

        public RequestTask(int MagicRequestType, Object sendMsg, ResultCallback ResultCallback,
                            Activity activity, int readTimeout, boolean notUseUI) {
            // The cast requires sendMsg to be a String or null; any other type throws
            // ClassCastException here, in the constructor.
            this.jsonMessage = (String) sendMsg;
            this.activity = activity;
            this.callback = ResultCallback;
            this.readTimeout = readTimeout;
            this.notUseUI = notUseUI;
            this.requestType = MagicRequestType;
        }

        @Override
        public final void run() {
            String urlPath = MagicMRSConfig.mURL;

            String msg = jsonMessage;

            // When the config marks the URL invalid, no request is sent, and callback must not be
            // null on this path because onInvalidUrl is called without a check.
            if (MagicMRSConfig.bInvalidURL) {
                callback.onInvalidUrl();
            } else {
                if (urlPath.substring(0, 5).equalsIgnoreCase("https")) {
                    String response = sendHttps(requestType, urlPath, "UTF-8", msg, activity, readTimeout, notUseUI);
                    lastResponse = response;

                    // A null response means an error was already reported to the third-party
                    // callback, so the task only closes the activity and skips onResult.
                    if (response == null) {
                        if (!notUseUI) {
                            activity.finish();
                        }
                        return;
                    }
                    if (callback != null) {
                        callback.onResult(response);
                    }
                } else {
                    String response = sendHttp(requestType, urlPath, msg, readTimeout);
                    lastResponse = response;
                    if (response == null) {
                        if (!notUseUI) {
                            activity.finish();
                        }
                        return;
                    }
                    if (callback != null) {
                        callback.onResult(response);
                    }
                }
            }
        }
    }
}
