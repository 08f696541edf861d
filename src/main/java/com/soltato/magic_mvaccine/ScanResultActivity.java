/*
 * Lists the malware found by a scan and lets the user delete entries or leave. A new launch and
 * onNewIntent both go through handleIntent, which closes the screen on EXTRA_FINISH_RESULT, builds
 * the list view when MalwareDataManager holds items, or closes at once on an empty list. Leaving
 * with items still listed needs a confirmed dialog, after which sendResult reports to the vaccine
 * service.
 */
package com.soltato.magic_mvaccine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltato.magic_mvaccine.exception.MagicNullInstance;

import java.util.ArrayList;

public class ScanResultActivity extends AppCompatActivity implements View.OnClickListener {

    private ScanResultAdapter adapter;
    private DSSearchResourceID resourceId;
    /**
     * Boolean extra; when true, handleIntent finishes the activity instead of showing results,
     * including for an instance that receives it through onNewIntent.
     */
    public static final String EXTRA_FINISH_RESULT = "EXTRA_FINISH_RESULT";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("called");
        handleIntent(getIntent());
    }

    private void initView() {
        Logger.d("called");
        // The theme is set before setContentView so the inflated views pick it up.
        setTheme(R.style.VaccineTheme);

        resourceId = new DSSearchResourceID(this);
        int layoutId = resourceId.getLayoutResourceID("activity_scan_result");
        setContentView(layoutId);

        RecyclerView recyclerView = findViewById(resourceId.getResourceID("asr_recyclerView"));
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // A fresh LinearLayoutManager defaults to vertical, so the divider orientation matches the
        // list; the divider drawable is looked up by name.
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this, new LinearLayoutManager(this).getOrientation());
        Drawable drawable = getResources().getDrawable(resourceId.getDrawableResourceID("shape_scan_result_list"));
        ((DividerItemDecoration) itemDecoration).setDrawable(drawable);

        recyclerView.addItemDecoration(itemDecoration);

        adapter = new ScanResultAdapter(this, MalwareDataManager.getInstance().getMalwareList());
        recyclerView.setAdapter(adapter);

        View closeBtn = findViewById(resourceId.getResourceID("asr_close_btn"));
        closeBtn.setOnClickListener(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Logger.d("called");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("called");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d("called");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d("called");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("called");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d("called");
        // A repeated launch re-runs the same checks, so it may finish the activity or rebuild the
        // whole view and adapter.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        boolean isFinishResult = intent.getBooleanExtra(EXTRA_FINISH_RESULT, false);

        if (isFinishResult) {
            Logger.d("is EXTRA_FINISH_RESULT");
            finish();
        } else {
            ArrayList<ScanData> malwareList = MalwareDataManager.getInstance().getMalwareList();

            // Example: with 2 detected items the list is built; with 0 the activity closes without
            // showing anything.
            if (malwareList.size() > 0) {
                Logger.d("start startInit");
                initView();
            } else {
                Logger.d("malwareList size = 0, finish Affinity");
                finish();
            }
        }
    }

    /**
     * A non-null dangerList goes to notifyDetected with the remaining items, and null goes to
     * notifyResult with only the type; both get a handler on the main looper. If the service is
     * null or unavailable, nothing is reported and the activity stays open.
     */
    public final void sendResult(MagicResult type, final ArrayList<ScanData> dangerList) {
        Logger.d("called");
        try {
            final VaccineService service = MagicmVaccine.getInstance().service;
            if (service == null) {
                Logger.d("service is null");
                return;
            }

            Logger.d("sendResult : " + type.getMsg());

            if (dangerList != null) {
                VaccineUtils.notifyDetected(service, new Handler(Looper.getMainLooper()), type, dangerList);
            } else {
                VaccineUtils.notifyResult(service, new Handler(Looper.getMainLooper()), type);
            }

            finish();
            overridePendingTransition(0,0);
        } catch (MagicNullInstance e) {
            if (Logger.isDebuggable()) {
                e.printStackTrace();
            }
        }
    }

    private void showExitDialog() {
        // With an empty list no dialog appears, so back and the close button do nothing.
        if (adapter.scanDataList.size() > 0) {
            new AlertDialog.Builder(this).setMessage("악성코드가 모두 제거되지 않았습니다.\n악성코드를 지우지 않고 계속 진행하시겠습니까?").setCancelable(false).setPositiveButton("확인", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming reports USER_CANCEL together with the items still listed.
                    sendResult(MagicResult.USER_CANCEL, adapter.scanDataList);
                }
            }).setNegativeButton("취소", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {}
            }).show();
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == resourceId.getResourceID("asr_close_btn")) {
            showExitDialog();
        }
    }
}
