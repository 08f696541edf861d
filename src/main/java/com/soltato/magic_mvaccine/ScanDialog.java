/*
 * Shows a pop-up with a progress bar while MalwareScanFactory scans in the background, then hands
 * the result on and closes. onCreate inflates the layout, then initView creates the handler and
 * finds the bar, both of which startScan's listener relies on. Each listener callback reaches the
 * views through handler posts rather than touching them directly. totalProgress sets the bar's
 * maximum and scanProgress its current value.
 */
package com.soltato.magic_mvaccine;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.soltato.magic_mvaccine.exception.MagicNullInstance;

public class ScanDialog extends AppCompatActivity {
    private DSSearchResourceID searchResourceID;
    private ProgressBar scanPb;
    private Handler handler;
    private VaccineService vaccineService;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        searchResourceID = new DSSearchResourceID(this);

        int layoutId = searchResourceID.getLayoutResourceID("layout_intro_pop_up");
        setContentView(layoutId);

        initView();
        startScan();
    }

    private void initView() {
        // Created during onCreate on the main thread, so every runnable posted to it runs on the
        // UI thread.
        handler = new Handler();

        try {
            // If the singleton is unavailable the exception is printed in debug builds only and
            // vaccineService stays null.
            vaccineService = MagicmVaccine.getInstance().service;
        } catch (MagicNullInstance e) {
            if (Logger.isDebuggable()) {
                e.printStackTrace();
            }
        }

        int pbRes = searchResourceID.getResourceID("lipu_pb");

        scanPb = findViewById(pbRes);
        scanPb.setVisibility(View.VISIBLE);
    }

    private void startScan() {
        MalwareScanFactory malwareScanFactory = new MalwareScanFactory(ScanDialog.this);
        malwareScanFactory.scanAsync(25, new ScanListener() {
            @Override
            public void scanProgress(int progress) {
                updateProgress(progress);
            }

            @Override
            public void scanResult(String result) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs 500 ms after the result arrives; if getInstance throws here,
                            // finish is skipped and the dialog stays open.
                            VaccineUtils.handleScanResult(ScanDialog.this, handler, MagicmVaccine.getInstance().service, result, false);
                            finish();
                            overridePendingTransition(0,0);
                        } catch (MagicNullInstance e) {
                            if (Logger.isDebuggable()) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, 500);
            }

            @Override
            public void totalProgress(int total) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        scanPb.setMax(total);
                    }
                });
            }
        });
    }

    private void updateProgress(final int progress) {
        Logger.d("Progress : " + progress);
        handler.post(new Runnable() {
            @Override
            public void run() {
                scanPb.setProgress(progress);
            }
        });
    }

    /**
     * Left empty so the back key cannot dismiss the dialog while the scan runs.
     */
    @Override
    public void onBackPressed() {
    }
}
