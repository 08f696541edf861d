/*
 * Sends one client report at a time to the server named inside the application ID, over HTTP GET.
 * reportError gathers device details into the shared userInfo for error reports, sets the
 * reportInProgress flag and schedules a ReportErrorTask on a daemon Timer. Half a second later the
 * task decodes the Base64 application ID and device ID to get the server URL and server nonce. It
 * then builds a key=value query, encodes it with HSJUtil.bin2str and sends it as req_data. The
 * flag blocks new reports until the task clears it, so calls made in the meantime are dropped
 * rather than queued.
 */
package com.aldetor.aaplus.android.client;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.normerio.hsjpki.toolkit.HSJUtil;
import com.aldetor.app.security.StringUtility;
import com.aldetor.app.security.aaplus.message.ApplicationID;
import com.aldetor.app.security.aaplus.message.AuthToken;

import java.util.Timer;
import java.util.TimerTask;

public class ErrorReporter {

    public static String reportLogTag = "AAPLUS_LOG ReportClientError ";

    public static int TYPE_PASS_THRU = 1;
    public static int TYPE_ERROR = 2;

    /**
     * Built only by TYPE_ERROR calls and kept between calls; the task appends it and the appLength
     * value to USER_INFO in error reports.
     */
    public static String userInfo = "";
    /**
     * Set once a report is scheduled and cleared by the task when it ends, whether it sent, failed
     * to send or failed to decode the IDs.
     */
    public static boolean reportInProgress = false;

    /**
     * For TYPE_ERROR it first rebuilds userInfo from the OS release, device model, line number,
     * SIM operator and app version name. Then it schedules the send; the call returns at once and
     * never reports success or failure.
     */
    public static void reportError(Context context, int type, String applicationID, String deviceID, String errorCode, String reason, String appLength) {

        if (reportInProgress) {
            return;
        }

        if (type == TYPE_ERROR) {
            String telecom = "";
            String versionName = "";
            String tel = "";
            String manuf = "";
            String os = "";
            try{
                os = Build.VERSION.RELEASE;
                if(os==null||os.length()<1) os="UNKOWN";
            }catch(Exception e){
            }
            try{
                manuf = Build.MODEL;
                if(manuf==null||manuf.length()<1) manuf="UNKOWN";
            }catch(Exception e){
                manuf = "";
            }
            // If the telephony lookup throws, tel and telecom keep their empty values and the
            // userInfo fields stay blank instead of reading UNKOWN.
            try{
                TelephonyManager manager =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                tel=manager.getLine1Number();
                telecom = manager.getSimOperatorName();

                // 마지막 4개의 숫자 가져 오기.
                if(tel!=null&&tel.length()>4){
                    // Only the last four characters are kept, e.g. "01012345678" becomes "5678"; a
                    // number of four characters or fewer is kept whole.
                    tel = tel.substring(tel.length()-4);
                }
                if(tel==null||tel.length()<1) tel="UNKOWN";
                if(telecom==null||telecom.length()<1) telecom="UNKOWN";


            }catch(Exception e){
            }

            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = pInfo.versionName;

                if(versionName==null||versionName.length()<1) versionName="UNKOWN";

            } catch (PackageManager.NameNotFoundException e) {
            }

            // Fields are joined in a fixed order with a trailing comma, e.g.
            // "carrier,verName,5678,model,release,"; the task then appends appLength after another
            // comma.
            userInfo = new StringBuffer().append(telecom).append(",").append(versionName).append(",").append(tel).append(",").append(manuf).append(",").append(os).append(",").toString();
        }

        reportInProgress = true;

        // A daemon timer does not keep the process alive, and the 500 ms delay moves the network
        // work off the calling thread.
        Timer timer = new Timer(true);
        logDebug(reportLogTag,"ReportClient:tosend:"+reason);
        ReportErrorTask task = new ReportErrorTask(context, type, applicationID, deviceID, errorCode, reason, appLength);
        // The task gets its own timer so it can cancel it as soon as it runs, ending the timer
        // thread after this single task.
        task.m_timer = timer;
        timer.schedule(task, 500);
    }

    //서버에 정보를 보내는 목적으로 만들어짐.
    public static class ReportErrorTask extends TimerTask implements Runnable {
        public Context m_context;
        public int m_type = 0;
        public String m_applicationID = "";
        public String m_deviceID = "";
        public String m_errorCode = "";
        public String m_reason = "";
        public String m_appLength="";
        private Timer m_timer;
        public ReportErrorTask(Context context, int type, String applicationID, String deviceID, String errorCode, String reason, String appLength) {
            m_context = context;
            m_type = type;
            m_applicationID = applicationID;
            m_errorCode = errorCode;
            m_deviceID = deviceID;
            m_reason = reason;
            m_appLength = appLength;
        }

        @Override
        public void run() {
            if (m_timer != null) {
                m_timer.cancel();
            }
            logDebug(reportLogTag,"AAPLUS ReportClient: ReportErrorTask:run");

            String aaplus_url;
            String serverNonce;
            try {

                // Both IDs are Base64 ASN.1 objects: the application ID holds the server base URL
                // and the device ID holds an auth token with the server nonce. Any failure here
                // logs, clears the flag and sends nothing.
                byte[] appIDByte = StringUtility.decodeB64(m_applicationID);
                ApplicationID appID = new ApplicationID();
                appID.fromASN1Object(appIDByte);

                aaplus_url = appID.getApplicationInfo().getAaplusUrl();

                byte[] deviceIDByte = StringUtility.decodeB64(m_deviceID);
                AuthToken authToken = new AuthToken();
                authToken.fromASN1Object(deviceIDByte);

                serverNonce = authToken.getAuthTokenInfo().getServerNonce();

            } catch (Exception e) {
                Log.e(reportLogTag, "ReportClient:"+e.toString());
                reportInProgress = false;
                return;
            }

            byte[] resByte = null;

            StringBuffer data  = new StringBuffer();

            String reqURL="";

            try {
                // For a pass-through report m_reason carries the app hash, e.g. data
                // "SERVER_NONCE=n&APP_HASH=h&APP_LEN=123" before encoding.
                if (m_type == TYPE_PASS_THRU) {
                    data.append("SERVER_NONCE=").append(serverNonce).append("&").append("APP_HASH=").append(m_reason);
                    data.append("&APP_LEN=").append(m_appLength);

                    reqURL=aaplus_url+"client_request.jsp?command=device_pass_thru&req_data=" + HSJUtil.bin2str(data.toString().getBytes());

                    resByte = NetworkUtil.httpGet(reqURL, 8);

                } else if (m_type == TYPE_ERROR) {

                    // Error report data, e.g.
                    // "SERVER_NONCE=n&ERR_CODE=c&REASON=r&USER_INFO=carrier,verName,5678,model,release,,123";
                    // the double comma comes from userInfo's trailing comma.
                    data.append("SERVER_NONCE=").append(serverNonce).append("&");
                    data.append("ERR_CODE=").append(m_errorCode).append("&");
                    data.append("REASON=").append(m_reason).append("&");
                    data.append("USER_INFO=").append(userInfo).append(",").append(m_appLength);

                    reqURL=aaplus_url+"client_request.jsp?command=device_err_report&req_data=" + HSJUtil.bin2str(data.toString().getBytes());

                    resByte = NetworkUtil.httpGet(reqURL, 8);
                }
            }catch (Exception e){
                // A network failure is only printed; resByte stays null and the log line below
                // shows "null".
                e.printStackTrace();
            }

            logDebug(reportLogTag,data.toString()+"==>"+(resByte != null ? new String(resByte) : "null"));

            // Cleared after either branch; a type other than TYPE_PASS_THRU or TYPE_ERROR sends
            // nothing but still clears the flag.
            reportInProgress = false;
        }

    }

    /**
     * Both log helpers write only when AppIntegrityClient.debugEnabled is true, so release output
     * depends on that flag.
     */
    public static void logDebug(String aTag, String aMessage){
        if(AppIntegrityClient.debugEnabled)
            Log.d(aTag, aMessage);
    }

    public static void logError(String aTag, String aMessage){
        if(AppIntegrityClient.debugEnabled)
            Log.e(aTag, aMessage);
    }

}
