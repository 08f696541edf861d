/*
 * Hosts the scanner's camera view through a CaptureManager, with a back button and a button that
 * switches to auth code entry. The manager reads the scan options from the launching intent,
 * starts decoding and, when a code is read, returns it to the caller as the scan result. The back
 * key and back button finish with no result set, which the caller treats as a user cancel. The
 * import button finishes with result code 99999, which the caller takes as the request to open the
 * auth code screen. Pause, resume and destroy are forwarded to the manager, which starts and stops
 * the camera with the activity.
 */
package com.soltato.magicmrs.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.soltato.magicmrs.MagicMRSResult;
import com.soltato.magicmrs.etc.ResourceUtils;

public class MagicMRSQRCodeCustomActivity extends Activity {
    private Button backButton = null;
    private Button importButton = null;
    private MagicMRSResult result = null;
    private Context context = null;
    private CaptureManager captureManager;
    private DecoratedBarcodeView barcodeView;


    @Override
    public void onBackPressed(){
        // No result is set, so the caller receives a cancelled result and reports error 999.
        finish();
    }

    @Override
    public void onCreate(Bundle saveInstanceStance){

        super.onCreate(saveInstanceStance);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        setContentView(ResourceUtils.getLayoutResource(this, "activity_import_qrcode"));

        this.backButton = (Button)findViewById(ResourceUtils.getIdResource(this, "backbtn"));
        this.importButton = (Button)findViewById(ResourceUtils.getIdResource(this, "import_auth_btn"));
        this.barcodeView = (DecoratedBarcodeView)findViewById(ResourceUtils.getIdResource(this, "zxing_barcode_scanner"));

        result = new MagicMRSResult();


        this.captureManager = new CaptureManager(this, this.barcodeView);
        // The saved state is passed along so the manager can restore its own settings when the
        // activity is recreated.
        this.captureManager.initializeFromIntent(getIntent(), saveInstanceStance);
        // Starts decoding; a successful read ends this activity with the scanned text as its
        // result.
        this.captureManager.decode();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        importButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller matches this exact value in onActivityResult before parsing a scan
                // result.
                setResult(99999);
                finish();
            }
        });

        TextView importTitleText = (TextView)findViewById(ResourceUtils.getIdResource(this, "import_qrcode_title"));
        TextView importContentsText = (TextView)findViewById(ResourceUtils.getIdResource(this, "import_qr_message"));

        // Both extras are optional; without them the layout's own text stays.
        if( getIntent().getStringExtra("title") != null ){
            importTitleText.setText(Html.fromHtml(getIntent().getStringExtra("title")));
        }
        if( getIntent().getStringExtra("contents") != null ){
            importContentsText.setText(Html.fromHtml(getIntent().getStringExtra("contents")));
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        this.captureManager.onDestroy();
    }

    @Override
    public void onPause(){
        super.onPause();
        // The manager stops the camera while paused and restarts it in onResume.
        this.captureManager.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        this.captureManager.onResume();
    }

}
