/*
 * Sends byte payloads to a server under baseUrl and returns the response body as a byte array,
 * never an exception. sendPostData writes the payload as the body of an HttpURLConnection request,
 * while getData uses an Apache HttpClient GET with the payload's HSJUtil.bin2str form appended to
 * the URL. Failures come back as bytes beginning "ERROR:", which the two retry wrappers inspect to
 * decide on one more attempt. getData and InputStreamCloseTask share the static readComplete flag,
 * which lets a timer close a stalled response stream after 8 seconds. setBaseUrl must run before
 * any request that targets a different server.
 */
package com.aldetor.aaplus.android.client;

import android.util.Log;

import com.normerio.hsjpki.toolkit.HSJUtil;
import com.aldetor.app.security.StringUtility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * HttpURLConnection을 이용한 Network Module.
 *
 */
public class HttpPostClient {
    /**
     * Used as the Android log tag for every log line written by the outer class.
     */
    public String logTag = "\t\tAAPLUS:HttpPostData : ";
    /**
     * Joined to reqUrl by plain concatenation, so any path separator must already be at the end of
     * this value or at the start of reqUrl.
     */
    public String baseUrl = "http://server.example:9090";
    /**
     * Static, so it is shared by every instance and by InputStreamCloseTask. getData sets it to
     * false just before the watchdog is scheduled, and then to true when its read loop ends or
     * when the watchdog closes the stream.
     */
    public static boolean readComplete;

    public HttpPostClient() {
    }

    public void setBaseUrl(String base) {
        this.baseUrl = base;
    }

    /**
     * Informational output appears only while AppIntegrityClient.debugEnabled is true. The Log.e
     * calls in the error paths bypass this check.
     */
    public final void log(String logTag, String message) {
        if (AppIntegrityClient.debugEnabled) {
            Log.i(logTag, message);
        }
    }


    /**
     * sendData is read before the try block, so a null payload throws instead of producing an
     * ERROR result.
     */
    public byte[] sendPostData(String reqUrl, byte[] sendData) {

        String strSendData = StringUtility.bin2str(sendData);

        log(logTag, "SendData Length : [" + sendData.length + "]");
        log(logTag, "SendData : [" + strSendData + "]");

        byte[] returnData = "".getBytes();
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        HttpURLConnection httpCon = null;
        String urlString = null;
        try {
            // For example, with the default baseUrl and reqUrl "/req" the request goes to port
            // 9090 at "/req".
            urlString = baseUrl + reqUrl;
            log( logTag, "urlString=" + this.baseUrl + reqUrl );


            URL url = new URL(urlString);
            httpCon = (HttpURLConnection) url.openConnection();
            // Only the connect phase gets an explicit 8000 ms limit here.
            httpCon.setConnectTimeout(8000);
            httpCon.setDoInput(true);
            // Enabling output lets the payload be written as the request body.
            httpCon.setDoOutput(true);

            // The buffer is 512 bytes larger than the payload, so the whole body fits into a
            // single buffer before flush sends it.
            bos = new BufferedOutputStream(httpCon.getOutputStream(), sendData.length + 512);
            bos.write(sendData, 0, sendData.length);
            bos.flush();

            bis = new BufferedInputStream(httpCon.getInputStream(), 8192);
            int available = bis.available();
            // available()이 0이면 read()가 0만 반환하여 끝나지 않으므로 기본 크기를 사용
            if (available <= 0) {
                available = 8192;
            }

            //처음 한번 읽을 때
            byte[] readContent = new byte[available];
            //모든 데이터를 저장할 임의의 공간
            byte[] resultBuffer = new byte[8192];
            //누적 할 공간의 포인트
            int offset = 0;

            int readCount = 0;
            // resultBuffer grows whenever the next chunk would overflow it. For example, with
            // capacity 8192, offset 8000 and readCount 1000, the needed 9000 exceeds 8192, so it
            // grows to max(16384, 9000) = 16384.
            while ((readCount = bis.read(readContent, 0, available)) != -1) {
                if (offset + readCount > resultBuffer.length) {
                    resultBuffer = Arrays.copyOf(resultBuffer, Math.max(resultBuffer.length * 2, offset + readCount));
                }
                System.arraycopy(readContent, 0, resultBuffer, offset, readCount);
                offset += readCount;
            }

            bos.close();
            bis.close();
            // 이미 닫은 스트림은 finally에서 다시 닫지 않음
            bos = null;
            bis = null;


            httpCon.disconnect();

            // Copying into a new array makes the result exactly as long as the received data, so
            // 300 bytes received give a 300-byte array rather than the 8192-byte working buffer.
            byte[] trimedByteArray = new byte[offset];
            System.arraycopy(resultBuffer, 0, trimedByteArray, 0, offset);

            returnData = trimedByteArray;

            String strRecvData = StringUtility.bin2str(returnData);

            log(logTag, "ReceiveData Length : [" + offset + "]");
            log(logTag, "ReceiveData : [" + strRecvData + "]");

            // The finally block still runs after this return. The return at the end of the method
            // is reached only after an exception.
            return returnData;


        } catch (Exception e) {
            Log.e(logTag, "Network Connecting error1 : ", e);
            e.printStackTrace();
            // The result is the prefix "ERROR:" followed by the exception's toString text.
            // postDataWithRetry looks for "timed out" inside this text.
            returnData = ("ERROR:" + e.toString()).getBytes();
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(logTag, "Network Connecting error2 : ", e);
            }

            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(logTag, "Network Connecting error3 : ", e);
            }
            if (httpCon != null) {
                httpCon.disconnect();
            }
        }
        return returnData;
    }


    /**
     * Retries exactly once, and only if the first result starts with "ER" and contains "timed out"
     * after position 0. For example, "ERROR:java.net.SocketTimeoutException: connect timed out"
     * triggers a second call, and the second result is returned whatever it is.
     */
    public byte[] postDataWithRetry(String reqUrl, byte[] sendData) {
        byte[] returnData = null;

        returnData = sendPostData(reqUrl, sendData);
        //타임아웃 에러인경우 재요청 한번더 한다
        if (returnData != null && returnData.length > 2) {
            if (returnData[0] == 'E' && returnData[1] == 'R') {
                String errorMsg = new String(returnData);
                int cnt = errorMsg.indexOf("timed out");
                if (cnt > 0) {
                    log(logTag, "SendData retry!!!");
                    returnData = sendPostData(reqUrl, sendData);
                }
            }
        }
        return returnData;
    }

    /**
     * GET 방식으로 전송한다
     */
    public byte[] getDataWithRetry(String reqUrl, byte[] sendData) {
        byte[] returnData = null;
        // Applies the same single-retry rule as postDataWithRetry, this time to getData results.
        returnData = getData(reqUrl, sendData);
        //타임아웃 에러인경우 재요청 한번더 한다
        if (returnData != null && returnData.length > 2) {
            if (returnData[0] == 'E' && returnData[1] == 'R') {
                String errorMsg = new String(returnData);
                int cnt = errorMsg.indexOf("timed out");
                if (cnt > 0) {
                    log(logTag, "SendData(GET) retry!!!");
                    returnData = getData(reqUrl, sendData);
                }
            }
        }
        return returnData;
    }


    /**
     * Returns the full GET response body. On any exception it returns a fixed message starting
     * "ERROR:", and it never throws.
     */
    public byte[] getData(String reqUrl, byte[] sendData) {

        StringUtility.bin2str(sendData);
        byte[] returnData = "".getBytes();
        InputStream is = null;
        Timer timer = null;
        String urlString = null;
        try {

            log( logTag, "urlString=" + baseUrl );

            HttpClient httpclient = new DefaultHttpClient();
            HttpParams params = httpclient.getParams();
            // The connection timeout bounds connecting, and the socket timeout below bounds each
            // blocking read, both at 8000 ms.
            int timeoutConnection = 8000;
            HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);

            int timeoutSocket = 8000;
            HttpConnectionParams.setSoTimeout(params, timeoutSocket);

            HttpGet httpGet = new HttpGet();
            // The payload is not sent as a body; its string form is appended directly to the URL.
            // Characters that are illegal in a URI make the URI constructor throw, which leads to
            // the error result.
            urlString = baseUrl + reqUrl + HSJUtil.bin2str(sendData);
            URI httpGetUri = new URI(urlString);
            httpGet.setURI(httpGetUri);
            HttpResponse httpResp = httpclient.execute(httpGet);
            HttpEntity outMsg = httpResp.getEntity();

            is = outMsg.getContent();

            new BufferedInputStream(is, 8192).available();

            //처음 한번 읽을 때
            byte[] readContent = new byte[4000];
            //모든 데이터를 저장할 임의의 공간
            byte[] resultBuffer = new byte[8000];
            //누적 할 공간의 포인트
            int offset = 0;

            // Resetting the flag here keeps a true value left by an earlier call from making this
            // call's watchdog do nothing.
            readComplete = false;
            // 8초 이후 스트림이 완료되기 않았다면 스트림을 강제로 닫아버림.
            timer = new Timer(true);
            // The daemon timer thread does not keep the process alive. If the stream is closed
            // from that thread, the blocked read below fails and control moves to the catch block.
            timer.schedule(new InputStreamCloseTask(is), 8000);

            int readCount = 0;
            while ((readCount = is.read(readContent, 0, 4000)) != -1) {
                if (offset + readCount > resultBuffer.length) {
                    resultBuffer = Arrays.copyOf(resultBuffer, Math.max(resultBuffer.length * 2, offset + readCount));
                }
                System.arraycopy(readContent, 0, resultBuffer, offset, readCount);
                offset += readCount;
                log(logTag, "BufferedInputStream readCount=" + readCount);
            }
            log(logTag, "OK READ!!!");
            // Once this is true, a watchdog that fires later returns without touching the stream.
            readComplete = true;

            is.close();
            // 이미 닫은 스트림은 finally에서 다시 닫지 않음
            is = null;

            byte[] trimedByteArray = new byte[offset];
            System.arraycopy(resultBuffer, 0, trimedByteArray, 0, offset);

            returnData = trimedByteArray;

            StringUtility.bin2str(returnData);

            log(logTag, "ReceiveData Length : [" + offset + "]");

            return returnData;
        } catch (Exception e) {
            Log.e(logTag, "Network Connecting error1 : ", e);
            e.printStackTrace();
            returnData = "ERROR:어플리케이션 검증서버와의 접속이 원할치 않습니다. 잠시 후 다시 사용해 주세요.".getBytes();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(logTag, "Network Connecting error2 : ", e);
            }
            // Cancelling stops the watchdog from running after the method returns, and it ends the
            // timer thread.
            if (timer != null) {
                timer.cancel();
            }
        }
        return returnData;
    }

    // 강제로 스트림을 닫기 위한 클래스.
    public static class InputStreamCloseTask extends TimerTask implements Runnable {
        public String logTag = "ShutdownClientTask";
        /**
         * The stream that run closes. The constructor receives it from getData once the response
         * entity is open.
         */
        public InputStream inputStream = null;

        public InputStreamCloseTask(InputStream in) {
            inputStream = in;
        }

        @Override
        public void run() {

            // Returns without acting if the read already finished. Otherwise it closes the stream
            // to unblock the reader and marks the flag so the close is not repeated.
            if (readComplete == true) {
                return;
            } else {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e(logTag, "inputStream.close() error:" + e.toString());
                }
                readComplete = true;
            }
        }
    }
}
