/*
 * Collects an authentication code typed into two four-character fields and submits the
 * eight-character concatenation to a CertProcess task created with mode 3 and the "outData" extra
 * passed in unchanged. Optional HTML title and message extras replace the layout text, and
 * "screenFlag" keeps the screen on. Focus moves forward once the first field holds four characters
 * and back when the second is emptied. Cancelling through the back button or the system back key
 * reports error 999 to MagicMRS.mThirdCallback with type 3 and closes the screen, so that static
 * callback must be set before this screen opens.
 */
package com.soltato.magicmrs.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.soltato.magicmrs.CertProcess;
import com.soltato.magicmrs.MRSCertificate;
import com.soltato.magicmrs.MagicMRS;
import com.soltato.magicmrs.MagicMRSResult;
import com.soltato.magicmrs.etc.ResourceUtils;

/**
 * <pre>
 * 메직Authcode 발급 액티비티.
 * </pre>
 */
public class MagicMRSImportAuthCodeActivity extends Activity {
    private Button okButton = null;
    private EditText firstPartField = null;
    private EditText secondPartField = null;
    private int state = 0;
    private Button backButton;
    private String authCode = null;
    /**
     * The "outData" extra, stored only to hand to the CertProcess constructor.
     */
    private String outData = null;
    /**
     * A single result object, filled in only when the user cancels.
     */
    private MagicMRSResult result = null;
    private Context context = null;
    private MRSCertificate certificate = null;
    private boolean keepScreenOn  = false;
    private Handler handler = null;
    private String pendingData = null;
    private boolean finishing = false;
    private String pendingText = null;
    /**
     * Null until the first valid submission, then reused for every later one.
     */
    CertProcess requestTask = null;

    /**
     * Replaces the default back handling so that the caller's callback hears about the cancel
     * before the activity closes.
     */
    @Override
    public void onBackPressed() {
        // 사용자 임의로 취소한 경우 3번째 콜백 수행.
        result.setErrorCode(999);
        result.setErrorDescription("MAGICMRS USER CANCEL");
        // Type 3 marks this screen, matching the mode given to CertProcess, while the QR screen
        // reports with type 2.
        MagicMRS.mThirdCallback.MRSCallbackResult(3, result, null);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceStance) {
        super.onCreate(savedInstanceStance);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        handler = new Handler();

        // Layout and view ids are looked up by name strings through ResourceUtils, so those names
        // must exist in the app's resources.
        setContentView(ResourceUtils.getLayoutResource(this, "activity_import_authcode"));
        certificate = new MRSCertificate();
        this.firstPartField = (EditText)findViewById(ResourceUtils.getIdResource(this, "authcode_first"));
        this.secondPartField = (EditText)findViewById(ResourceUtils.getIdResource(this, "authcode_second"));
        this.okButton = (Button)findViewById(ResourceUtils.getIdResource(this, "import_authcode_ok_btn"));
        this.backButton = (Button)findViewById(ResourceUtils.getIdResource(this, "backbtn"));
        TextView importTitleText = (TextView)findViewById(ResourceUtils.getIdResource(this, "import_authcode_title"));
        TextView importContentsText = (TextView)findViewById(ResourceUtils.getIdResource(this, "import_auth_message"));
        firstPartField.requestFocus();
        result = new MagicMRSResult();
        Intent intent = getIntent();
        this.outData = intent.getStringExtra("outData");
        boolean screenFlag = intent.getBooleanExtra("screenFlag", false);

        String titleAuth = intent.getStringExtra("title_auth");
        String contentsAuth = intent.getStringExtra("contents_auth");
        // Missing extras leave the layout's own title and message text in place.
        if( titleAuth != null ){
            importTitleText.setText(Html.fromHtml(titleAuth));
        }
        if( contentsAuth != null ){
            importContentsText.setText(Html.fromHtml(contentsAuth));
        }

        if( screenFlag ){
            // The flag applies only to this activity's window and is released when the window goes
            // away.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 사용자 임의로 취소한 경우 3번째 콜백 수행.
                result.setErrorCode(999);
                result.setErrorDescription("MAGICMRS USER CANCEL");
                MagicMRS.mThirdCallback.MRSCallbackResult(3, result, null);
                finish();
            }
        });

        firstPartField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // 앞 4자리 입력이 끝나면 뒷자리 입력칸으로 이동
                if(firstPartField.length() == 4) {
                    secondPartField.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        secondPartField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Deleting the last character of the second field sends focus back, which lets the
                // user keep backspacing into the first field.
                if (secondPartField.length() == 0){
                    firstPartField.requestFocus();
                }

                if( secondPartField.length() == 4 ) {
                    // Once the second half is complete the keyboard is hidden so the OK button is
                    // visible.
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(secondPartField.getWindowToken(), 0);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1. authCode 변수에 인증번호 값 할당
                authCode = firstPartField.getText().toString() + secondPartField.getText().toString();

                // The concatenation is never null, so the check that matters is length: "1234" +
                // "5678" gives "12345678", eight characters, and is submitted, while "123" +
                // "4567" gives seven and shows the alert.
                if( authCode == null || authCode.equals("") || authCode.length() != 8 ){
                    // 1-1. 인증번호 입력값 누락되었을 시 에러 반환
                    if (!MagicMRSImportAuthCodeActivity.this.isFinishing()){
                        // The dialog is built on the main thread's queue after this click handler
                        // returns.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                                alertDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Dialog를 취소합니다.
                                        dialogInterface.dismiss();
                                    }
                                });
                                alertDialog.setMessage(getResources().getString(ResourceUtils.getStringResource(context, "str_alert_error_message_not_input_authcode")));
                                // Only the confirm button closes the alert; tapping outside or
                                // pressing back does not.
                                alertDialog.setCancelable(false);
                                alertDialog.show();
                            }
                        });
                    }
                } else {
                    // 1-2. 인증번호 입력값 존재할 시 AuthCode 발급 시작.
                    if( requestTask == null ){
                        requestTask = new CertProcess(MagicMRSImportAuthCodeActivity.this, 3, outData, false);
                    }
                    // inputData is set before every start, so a reused task always gets the code
                    // just entered.
                    requestTask.inputData = authCode;
                    requestTask.start();
                    // Both fields are cleared after submission; clearing the second field drops
                    // its length to zero, which sends focus back to the first field for the next
                    // attempt.
                    firstPartField.setText("");
                    secondPartField.setText("");
                }
            }
        });

    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // The task was built with this activity as its first argument, so its progress display is
        // closed before the activity is gone.
        if( requestTask != null ) requestTask.dismissProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
