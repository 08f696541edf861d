/*
 * Starts a QR code scan on a custom capture screen and routes the outcome. A scanned value goes to
 * a CertProcess task with mode 2 and the "outData" extra. A cancelled scan reports error 999, and
 * a missing scan result reports 1003; both go to MagicMRS.mThirdCallback with type 2, then the
 * screen closes. When the capture screen returns result code 99999 it hands over to the auth code
 * screen, forwarding outData, screenFlag and the auth title and message.
 */
package com.soltato.magicmrs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.soltato.magicmrs.CertProcess;
import com.soltato.magicmrs.MagicMRS;
import com.soltato.magicmrs.MagicMRSResult;
import com.soltato.magicmrs.etc.ResourceUtils;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class MagicMRSImportQRCodeActivity extends Activity {
    private IntentIntegrator scanIntegrator;
    private int scanMode = 0;
    private String outData = null;
    private MagicMRSResult result = null;
    private boolean screenFlag = false;
    private Context context = null;
    private Handler handler = null;
    private boolean unusedFlag = false;
    private String pendingTitle = null;

    /**
     * Forwarded to the capture screen as its "title" and "contents" extras.
     */
    private String title = null;
    private String contents = null;

    /**
     * Kept only to pass on to the auth code screen if the user switches to it.
     */
    private String titleAuth = null;
    private String contentsAuth = null;
    private CertProcess requestTask = null;
    private boolean pendingFlag = false;
    private String pendingText = null;

    /**
     * Configures the integrator exactly as onCreate does, but starts a scan whatever the saved
     * state.
     */
    private void startScan(){
        scanIntegrator = new IntentIntegrator(this);
        scanIntegrator.setCaptureActivity(MagicMRSQRCodeCustomActivity.class);
        scanIntegrator.setPrompt("QR코드를 스캔하세요.");
        scanIntegrator.setBeepEnabled(false);
        scanIntegrator.setOrientationLocked(false);
        if( this.title != null ) scanIntegrator.addExtra("title", this.title);
        if( this.contents != null ) scanIntegrator.addExtra("contents", this.contents);
        scanIntegrator.initiateScan();
    }

    private void handleScanData(String scanData){
        if( scanData == null ){
            result.setErrorCode(1003);
            result.setErrorDescription("MAGICMRS QRCODE READ FAIL");
            MagicMRS.mThirdCallback.MRSCallbackResult(2, result, null);
            finish();
        }

        if( requestTask == null ){
            requestTask = new CertProcess(MagicMRSImportQRCodeActivity.this, 2, outData, false);
        }
        requestTask.inputData = scanData;
        requestTask.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        // 99999 is the code MagicMRSQRCodeCustomActivity sets from its import button, so it is
        // checked before the result is treated as a scan outcome.
        if( resultCode == 99999 ){
            Intent authIntent = new Intent(context, MagicMRSImportAuthCodeActivity.class);
            authIntent.putExtra("outData", outData);
            authIntent.putExtra("screenFlag", screenFlag);
            if( this.titleAuth != null ) authIntent.putExtra("title_auth",this.titleAuth);
            if( this.contentsAuth != null ) authIntent.putExtra("contents_auth", this.contentsAuth);
            context.startActivity(authIntent);
            // This screen closes after launching the auth code screen, which from then on reports
            // cancels with type 3.
            finish();
            return;
        }

        // parseActivityResult returns null for a request code the integrator did not issue; that
        // case falls to the final else and is reported as error 1003.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if( scanResult != null ){
            // Null contents means the capture screen closed without a scan, for example through
            // its back button, which finishes without setting a result.
            if( scanResult.getContents() == null ){
                // 사용자 임의로 취소한 경우 2번째 콜백 수행.
                result.setErrorCode(999);
                result.setErrorDescription("MAGICMRS USER CANCEL");
                MagicMRS.mThirdCallback.MRSCallbackResult(2, result, null);
                finish();

                return;
            } else {
                String scanData = scanResult.getContents();

                if (scanData == null) {
                    result.setErrorCode(1003);
                    result.setErrorDescription("MAGICMRS QRCODE READ FAIL");
                    MagicMRS.mThirdCallback.MRSCallbackResult(2, result, null);
                    finish();
                }

                // The task is created once and reused, with inputData replaced before each start.
                if( requestTask == null ){
                    requestTask = new CertProcess(MagicMRSImportQRCodeActivity.this, 2, outData, false);
                }
                requestTask.inputData = scanData;
                requestTask.start();
            }
        } else {
            result.setErrorCode(1003);
            result.setErrorDescription("MAGICMRS QRCODE READ FAIL");
            MagicMRS.mThirdCallback.MRSCallbackResult(2, result, null);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle saveInstanceState){
        super.onCreate(saveInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        Intent intent = getIntent();
        this.outData = intent.getStringExtra("outData");
        this.screenFlag = intent.getBooleanExtra("screenFlag", false);
        this.title = intent.getStringExtra("title");
        this.contents = intent.getStringExtra("contents");

        this.titleAuth = intent.getStringExtra("title_auth");
        this.contentsAuth = intent.getStringExtra("contents_auth");
        setContentView(ResourceUtils.getLayoutResource(context, "activity_import_qrcode"));

        handler = new Handler();

        result = new MagicMRSResult();

        if( this.screenFlag ){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // QRcode scan 진행.
        scanIntegrator = new IntentIntegrator(this);
        scanIntegrator.setCaptureActivity(MagicMRSQRCodeCustomActivity.class);
        scanIntegrator.setPrompt("QR코드를 스캔하세요.");
        scanIntegrator.setBeepEnabled(false);
        scanIntegrator.setOrientationLocked(false);
        if( this.title != null ) scanIntegrator.addExtra("title", this.title);
        if( this.contents != null ) scanIntegrator.addExtra("contents", this.contents);
        // After a recreation the scanner launched earlier is still running and its result will
        // come back here, so a scan starts only on first creation.
        if( saveInstanceState == null ) scanIntegrator.initiateScan();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if( requestTask != null ) requestTask.dismissProgress();
    }

    @Override
    public void onPause(){
        super.onPause();
        // Progress is closed whenever this screen leaves the foreground, not only when it is
        // destroyed.
        if( requestTask != null ) requestTask.dismissProgress();
    }

    @Override
    public void onResume() {
        // Setting both transition animations to 0 lets this screen reappear without an animation
        // when the scanner closes.
        overridePendingTransition(0,0);
        super.onResume();
    }
}
