/*
 * Certificate export screen. onCreate sets the title and message from intent extras and starts a
 * CertProcess request thread with the outData extra. When CertProcess hands over the display info,
 * the UI thread splits the auth code for display, renders the QR code into a WebView as an inline
 * PNG and starts the countdown. onDestroy stops the countdown and dismisses the request's
 * progress.
 */
package com.soltato.magicmrs.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Base64;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.soltato.magicmrs.CertProcess;
import com.soltato.magicmrs.MRSDisplayInfo;
import com.soltato.magicmrs.MagicMRS;
import com.soltato.magicmrs.MagicMRSExportCallback;
import com.soltato.magicmrs.MagicMRSResult;
import com.soltato.magicmrs.ResultNotifier;
import com.soltato.magicmrs.etc.ResourceUtils;

import java.io.ByteArrayOutputStream;

/**
 * <pre>
 * 인증서 내보내기 액티비티.
 * </pre>
 * Starts the export session (type 1) with the message MagicMRS prepared, shows the auth code and
 * its QR code, and counts the session time down. CertProcess reports the outcome; this screen
 * reports only the session timeout (1004) and the back key (999).
 */
public class MagicMRSExportCertActivity extends Activity {
    /**
     * Kept so that onDestroy can dismiss its progress.
     */
    private CertProcess requestTask = null;
    /**
     * Used only to carry the cancel code and description to the callback.
     */
    private MagicMRSResult result = null;
    private Handler handler = null;
    private WebView qrCodeView = null;
    private TextView authCodeText = null;
    private TextView sessionTimeText = null;
    /**
     * Seconds left, set from the session time; the countdown decrements it once per tick.
     */
    private int remainingTime = 0;

    /**
     * Shows the remaining session time once a second; at 0 the timeout is reported and the screen
     * closes.
     */
    private final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            // Minutes and seconds, e.g. 125 gives "02:05". It is drawn before the zero check, so
            // "00:00" shows when the timeout is reported.
            sessionTimeText.setText(String.format("%02d:%02d", remainingTime / 60, remainingTime % 60));
            if( remainingTime <= 0 ){
                new ResultNotifier(MagicMRSExportCertActivity.this, 1).reportResult(1004, null);
                finish();
                return;
            }
            // Decremented after drawing. A session time of 3 shows 03, 02, 01 and 00, and the
            // timeout is reported about three seconds after the first tick.
            remainingTime--;
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onBackPressed() {
        // 사용자 임의로 취소한 경우 1번째 콜백 수행.
        result.setErrorCode(999);
        result.setErrorDescription("MAGICMRS USER CANCEL");
        // The cancel goes straight to the third callback with type 1 and no data, rather than
        // through ResultNotifier as the timeout does.
        MagicMRS.mThirdCallback.MRSCallbackResult(1, result, null);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout and view ids are looked up by name, so the app's resources must contain these
        // exact names.
        setContentView(ResourceUtils.getLayoutResource(this, "activity_export_cert"));
        TextView titleText = (TextView)findViewById(ResourceUtils.getIdResource(this, "export_cert_title"));
        TextView messageText = (TextView)findViewById(ResourceUtils.getIdResource(this, "export_cert_message"));
        this.qrCodeView = (WebView)findViewById(ResourceUtils.getIdResource(this, "export_cert_webview"));
        this.authCodeText = (TextView)findViewById(ResourceUtils.getIdResource(this, "export_cert_sessiontime_text1"));
        this.sessionTimeText = (TextView)findViewById(ResourceUtils.getIdResource(this, "export_cert_sessiontime_text2"));
        result = new MagicMRSResult();
        // Created on the main thread, so the posted countdown runs on the UI thread.
        handler = new Handler();

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String contents = intent.getStringExtra("contents");
        // The caller may supply the title and message as HTML; otherwise the SDK's texts are shown.
        titleText.setText(title != null ? Html.fromHtml(title) : getString(ResourceUtils.getStringResource(this, "str_export_cert_title")));
        messageText.setText(contents != null ? Html.fromHtml(contents) : getString(ResourceUtils.getStringResource(this, "str_export_cert_message")));
        // Keeps the screen on while the auth code is shown, only when the caller asks for it.
        if( intent.getBooleanExtra("screenFlag", false) ){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Type 1 marks the export session, and the outData extra prepared by MagicMRS is handed to
        // the request.
        requestTask = new CertProcess(this, 1, intent.getStringExtra("outData"), false);
        // Set before start so the callback is in place when the thread reports the display info.
        requestTask.exportCallback = new MagicMRSExportCallback() {
            @Override
            public void onMrsExCertViewInfo(final MRSDisplayInfo displayInfo) {
                // Called on the request thread, before the finish request waits for the importer.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDisplayInfo(displayInfo);
                    }
                });
            }
        };
        requestTask.start();
    }

    private void showDisplayInfo(MRSDisplayInfo displayInfo) {
        String authCode = displayInfo.getAuthCode();
        // Needs at least four characters, e.g. "12345678" is shown as "1234-5678".
        authCodeText.setText(authCode.substring(0, 4) + "-" + authCode.substring(4));
        // If no bitmap comes back, the WebView stays empty, but the auth code and countdown are
        // still shown.
        Bitmap qrImage = CertProcess.createQrBitmap(displayInfo.getQRCode(), 240, 240);
        if( qrImage != null ){
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            qrImage.compress(Bitmap.CompressFormat.PNG, 100, png);
            // The PNG is inlined as a base64 data URI; NO_WRAP keeps it on one line so the src
            // attribute holds no line breaks.
            qrCodeView.loadDataWithBaseURL(null, "<html><body style=\"margin:0;text-align:center\"><img src=\"data:image/png;base64,"
                    + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + "\"/></body></html>", "text/html", "UTF-8", null);
        }
        // The countdown starts only when the display info arrives, not in onCreate, so no timeout
        // can be reported before then.
        remainingTime = displayInfo.getSessionTime();
        handler.post(countdown);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Removes a pending tick so no timeout is reported after the screen has closed.
        handler.removeCallbacks(countdown);
        if( requestTask != null ) requestTask.dismissProgress();
    }
}
