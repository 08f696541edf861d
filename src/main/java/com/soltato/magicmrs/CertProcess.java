/*
 * Runs a two-request certificate exchange with a server and reports the outcome. start sends an
 * init request on a worker thread, MagicMRS.mMagicMRSV2 parses the reply into the shared
 * MagicMRS.mrsDisplayInfo, and startFinish sends a finish request built from it on a second
 * thread. Type 1 exports, drawing the reply's QR code into a bitmap for the export callback, while
 * types 2 and 3 import using inputData. Failures go through handleError, which chooses a dialog or
 * a direct report by the library's rv code. The static busy flag is shared by all instances, and
 * the Context must be an Activity because it is cast to one throughout.
 */
package com.soltato.magicmrs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.soltato.magicmrs.etc.ResourceUtils;
import com.soltato.magicmrs.network.HttpRequester;
import com.soltato.magicmrs.network.ResultCallback;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public final class CertProcess {
    /**
     * Static, so one value is shared by every instance. It is set when an init request starts and
     * cleared on several failure paths and on import success.
     */
    public static boolean busy = false;
    private ResultNotifier resultNotifier = null;
    private Thread worker = null;
    private Thread finishWorker = null;
    /**
     * Holds the session time from the last parsed init reply. The finish request passes it to
     * RequestTask where the init request passes 0.
     */
    private int lastStatus = 0;
    private Activity hostActivity = null;
    public MagicMRSExportCallback exportCallback = null;
    /**
     * Sent inside the finish message for import types 2 and 3. Export does not read it.
     */
    public String inputData = null;
    private ProgressDialog progressDialog = null;
    private Context context;
    /**
     * Payload sent by the init request.
     */
    private String outputData;
    /**
     * When true, no progress or alert dialogs are shown and the host Activity is never finished.
     * Errors go straight to ResultNotifier instead.
     */
    private boolean noUi;
    private int mrsType;
    /**
     * Size in pixels asked of the QR encoder for export. Both stay 0 unless setQrSize is called.
     */
    int qrWidth = 0;
    int qrHeight = 0;

    public CertProcess(Context context, int mrsType, String outputData, boolean noUi) {
        this.context = context;
        this.outputData = outputData;
        this.noUi = noUi;
        this.mrsType = mrsType;
        this.resultNotifier = new ResultNotifier(context, mrsType);
        try {
            if (!this.noUi) {
                // The dialog is indeterminate and not cancelable. Any failure to show it is
                // swallowed, so the process still runs without a dialog.
                this.progressDialog = ProgressDialog.show(this.context, "", this.context.getResources().getString(ResourceUtils.getStringResource(this.context, "str_alert_message")), true, false);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        // Every new instance clears the shared flag, so start's skip branch runs only if busy was
        // set again after this instance was built.
        busy = false;
    }

    private void setInputData(String inputData) {
        this.inputData = inputData;
    }

    private void setExportCallback(MagicMRSExportCallback exportCallback) {
        this.exportCallback = exportCallback;
    }

    private void setQrSize(int qrWidth, int qrHeight) {
        this.qrWidth = qrWidth;
        this.qrHeight = qrHeight;
    }

    public static Bitmap createQrBitmap(String qrData, int width, int height) {
        return encodeQr(qrData, width, height);
    }

    public final void start() {
        // An import already in progress skips the init request and goes straight to the finish step.
        if (this.mrsType != 1 && (this.mrsType == 1 || busy)) {
            finishCert();
            return;
        }
        // Set before the worker starts. Calling start again on this same instance for type 2 or 3
        // therefore goes through finishCert.
        busy = true;
        ResultCallback initCallback = new ResultCallback() {
            @Override
            public final void onInvalidUrl() {
                CertProcess.this.dismissProgress();
                // Reported as 2002, which ResultNotifier turns into "MAGICMRS URL INIT FAIL". The
                // host Activity is not finished on this path.
                CertProcess.this.resultNotifier.reportResult(2002, null);
                CertProcess.busy = false;
            }

            @Override
            public final void onResult(Object responseMSG) {
                CertProcess.this.dismissProgress();
                if (responseMSG == null) {
                    // A null reply is treated as a network failure (2001), and the host is closed.
                    CertProcess.this.resultNotifier.reportResult(2001, null);
                    CertProcess.busy = false;
                    CertProcess.this.finishActivity();
                    return;
                }
                String response = (String) responseMSG;
                CertProcess.getMrsType(CertProcess.this);
                MagicMRS.mrsDisplayInfo = null;
                // Type 1 uses the export parser and every other type uses the import parser. A
                // null result from either leads to handleError.
                MagicMRS.mrsDisplayInfo = CertProcess.getMrsType(CertProcess.this) == 1 ? MagicMRS.mMagicMRSV2.parseInitExportCert(response) : MagicMRS.mMagicMRSV2.parseInitImportCert(response);
                if (MagicMRS.mrsDisplayInfo == null) {
                    CertProcess.triggerError(CertProcess.this);
                    return;
                }
                // Keeps the session time so startFinish can pass it to the finish request.
                CertProcess.setStatus(CertProcess.this, MagicMRS.mrsDisplayInfo.getSessionTime());
                String finishMsg = null;
                if (CertProcess.getMrsType(CertProcess.this) == 1) {
                    // If encoding fails, encodeQr returns null and a null image is stored.
                    Bitmap qrBitmap = CertProcess.createQrBitmap(MagicMRS.mrsDisplayInfo.getQRCode(), CertProcess.getQrWidth(CertProcess.this), CertProcess.getQrHeight(CertProcess.this));
                    MagicMRS.mrsDisplayInfo.setQRImage(qrBitmap);
                    if (CertProcess.getExportCallback(CertProcess.this) != null) {
                        CertProcess.getExportCallback(CertProcess.this).onMrsExCertViewInfo(MagicMRS.mrsDisplayInfo);
                    }
                    finishMsg = MagicMRS.mMagicMRSV2.makeFinishExportCert();
                } else if (CertProcess.getMrsType(CertProcess.this) == 3) {
                    finishMsg = MagicMRS.mMagicMRSV2.makeFinishImportCert(false, CertProcess.getInputData(CertProcess.this));
                } else if (CertProcess.getMrsType(CertProcess.this) == 2) {
                    finishMsg = MagicMRS.mMagicMRSV2.makeFinishImportCert(true, CertProcess.getInputData(CertProcess.this));
                }
                // A type other than 1, 2 or 3 leaves finishMsg null and ends in handleError.
                if (finishMsg == null) {
                    CertProcess.triggerError(CertProcess.this);
                } else {
                    CertProcess.startFinishFor(CertProcess.this, CertProcess.getMrsType(CertProcess.this), finishMsg);
                }
            }
        };
        this.worker = new Thread(new HttpRequester.RequestTask(this.mrsType, this.outputData, initCallback, (Activity) this.context, 0, this.noUi));
        this.worker.start();
    }

    public static void startFinishFor(CertProcess certProcess, int mrsType, String startDownloadMSG) {
        certProcess.startFinish(mrsType, startDownloadMSG);
    }

    private void startFinish(int mrsType, String startDownloadMSG) {
        ResultCallback finishCallback = new ResultCallback() {
            @Override
            public final void onInvalidUrl() {
                // An invalid URL is reported for either connection and busy is cleared.
                CertProcess.this.resultNotifier.reportResult(2002, null);
                CertProcess.busy = false;
            }

            @Override
            public final void onResult(Object finishResultMSG) {
                if (finishResultMSG == null) {
                    CertProcess.this.resultNotifier.reportResult(2001, null);
                    CertProcess.busy = false;
                    CertProcess.this.finishActivity();
                    return;
                }
                // An empty-string reply matches no branch, so nothing is reported, busy is left
                // unchanged, and the host stays open.
                if (!finishResultMSG.equals("")) {
                    String finishResultMSG2 = (String) finishResultMSG;
                    if (CertProcess.getMrsType(CertProcess.this) == 1) {
                        // A return of 0 from the export finish parser counts as success. Any other
                        // value goes to handleError.
                        if (MagicMRS.mMagicMRSV2.parseFinishExportCert(finishResultMSG2) == 0) {
                            // Export success reports a null certificate and leaves busy as it is.
                            // Type 1 never reads busy in start.
                            CertProcess.this.resultNotifier.reportResult(0, null);
                            CertProcess.this.finishActivity();
                            return;
                        }
                        CertProcess.this.handleError();
                        return;
                    }
                    // Every non-export type is parsed as an import. A non-null certificate is
                    // passed to the app with result code 0.
                    MRSCertificate myMrsCert = MagicMRS.mMagicMRSV2.parseFinishImportCert(finishResultMSG2);
                    if (myMrsCert != null) {
                        CertProcess.this.resultNotifier.reportResult(0, myMrsCert);
                        CertProcess.this.finishActivity();
                        CertProcess.busy = false;
                        return;
                    }
                    CertProcess.this.handleError();
                }
            }
        };
        // Uses lastStatus from the most recent init reply. On the finishCert path that value comes
        // from an earlier init on this instance, or 0 if none was parsed.
        this.finishWorker = new Thread(new HttpRequester.RequestTask(mrsType, startDownloadMSG, finishCallback, (Activity) this.context, this.lastStatus, this.noUi));
        this.finishWorker.start();
    }

    public static int setStatus(CertProcess certProcess, int sessionTime) {
        certProcess.lastStatus = sessionTime;
        return sessionTime;
    }

    public static int getMrsType(CertProcess certProcess) {
        return certProcess.mrsType;
    }

    /**
     * Returns null when ZXing throws WriterException, so callers may receive a null Bitmap.
     */
    private static Bitmap encodeQr(String text, int qrWidth, int qrHeight) {
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        Bitmap encodeBitMatrix = null;
        try {
            BitMatrix encodedBitMatrix = qrCodeWriter.encode(text, BarcodeFormat.QR_CODE, qrWidth, qrHeight);
            encodeBitMatrix = toBitmap(encodedBitMatrix);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return encodeBitMatrix;
    }

    /**
     * Copies the matrix one cell per pixel into an RGB_565 bitmap. A 200×200 matrix, for example,
     * takes 40,000 setPixel calls.
     */
    private static Bitmap toBitmap(BitMatrix matrix) {
        int matrixHeight = matrix.getHeight();
        int matrixWidth = matrix.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.RGB_565);
        for (int x = 0; x < matrixWidth; x++) {
            for (int y = 0; y < matrixHeight; y++) {
                boolean shouldColorBlack = matrix.get(x, y);
                // Set bits become opaque black (0xFF000000) and clear bits opaque white
                // (0xFFFFFFFF).
                bitmap.setPixel(x, y, shouldColorBlack ? -16777216 : -1);
            }
        }
        return bitmap;
    }

    public static Context getContext(CertProcess certProcess) {
        return certProcess.context;
    }

    public static ResultNotifier getResultNotifier(CertProcess certProcess) {
        return certProcess.resultNotifier;
    }

    public static MagicMRSExportCallback getExportCallback(CertProcess certProcess) {
        return certProcess.exportCallback;
    }

    public static int getQrWidth(CertProcess certProcess) {
        return certProcess.qrWidth;
    }

    public static int getQrHeight(CertProcess certProcess) {
        return certProcess.qrHeight;
    }

    public static void triggerError(CertProcess certProcess) {
        certProcess.handleError();
    }

    public static String getInputData(CertProcess certProcess) {
        return certProcess.inputData;
    }

    public static void finishHost(CertProcess certProcess) {
        certProcess.finishActivity();
    }

    public final void cancel() {
        // Only the no-UI mode reports a user cancel (999). With UI, cancelling reports nothing
        // from here.
        if (this.noUi) {
            this.resultNotifier.reportResult(999, null);
        }
        // Interrupting only signals the threads. The open connections are closed separately by
        // cancelConnections.
        if (this.worker != null && this.worker.isAlive()) {
            this.worker.interrupt();
        }
        if (this.finishWorker != null && this.finishWorker.isAlive()) {
            this.finishWorker.interrupt();
        }
        cancelConnections();
    }

    private void showProgress() {
        try {
            if (!this.noUi) {
                this.progressDialog = ProgressDialog.show(this.context, "", this.context.getResources().getString(ResourceUtils.getStringResource(this.context, "str_alert_message")), true, false);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public final void dismissProgress() {
        try {
            // Dismisses only the dialog last stored in progressDialog.
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    private void cancelConnections() {
        // Disconnects on a new thread, off the caller's thread. It acts on HttpRequester's static
        // connections, so it affects any request using them, not just this instance's. Only
        // sslConnection is reset to null.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (HttpRequester.connection != null) {
                        HttpRequester.connection.disconnect();
                    }
                    if (HttpRequester.sslConnection != null) {
                        System.currentTimeMillis();
                        HttpRequester.sslConnection.disconnect();
                        HttpRequester.sslConnection = null;
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }).start();
    }

    private void showRetryDialog() {
        if (this.noUi) {
            // In no-UI mode the retry case is reported as 43, which ResultNotifier maps to 1010.
            this.resultNotifier.reportResult(43, null);
            return;
        }
        MagicMRS.mMagicMRSV2.getServerErrorMsg();
        // The message is two resource strings around the library's server error text.
        final String strErrorMsg = this.context.getResources().getString(ResourceUtils.getStringResource(this.context, "str_alert_error_message_1009_1")) + MagicMRS.mMagicMRSV2.getServerErrorMsg() + this.context.getResources().getString(ResourceUtils.getStringResource(this.context, "str_alert_error_message_1009_2"));
        "showRetryAuthCodeAlertDialog msg   : ".concat(String.valueOf(strErrorMsg));
        // If the Activity is already finishing, no dialog is shown and nothing is reported.
        if (!((Activity) this.context).isFinishing()) {
            ((Activity) this.context).runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    AlertDialog.Builder alert_confirm = new AlertDialog.Builder(CertProcess.getContext(CertProcess.this));
                    alert_confirm.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            // OK only closes the dialog. Nothing is reported, the host stays open,
                            // and busy stays set, so the next start on this instance skips
                            // straight to the finish request.
                            dialog.dismiss();
                        }
                    });
                    alert_confirm.setMessage(strErrorMsg);
                    alert_confirm.setCancelable(false);
                    alert_confirm.show();
                }
            });
        }
    }

    private void showErrorDialog(final String strErrorMsg, final int nError) {
        if (this.noUi) {
            // In no-UI mode the code is reported at once and nothing is finished.
            this.resultNotifier.reportResult(nError, null);
            return;
        }
        // If the Activity is finishing, neither the dialog nor a report happens.
        if (!((Activity) this.context).isFinishing()) {
            ((Activity) this.context).runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    AlertDialog.Builder alert_confirm = new AlertDialog.Builder(CertProcess.getContext(CertProcess.this));
                    alert_confirm.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The result is reported only after the user presses OK, and then the
                            // host is closed.
                            CertProcess.getResultNotifier(CertProcess.this).reportResult(nError, null);
                            CertProcess.finishHost(CertProcess.this);
                        }
                    });
                    alert_confirm.setMessage(strErrorMsg);
                    alert_confirm.setCancelable(false);
                    alert_confirm.show();
                }
            });
        }
    }

    /**
     * Reached from start only for types 2 and 3. It sends the finish request without a new init,
     * using the lastStatus kept from the earlier one.
     */
    private void finishCert() {
        String finishMsg = null;
        if (this.mrsType == 3) {
            // Type 3 passes false and type 2 passes true to the import message builder. Any other
            // type leaves finishMsg null and goes to handleError.
            finishMsg = MagicMRS.mMagicMRSV2.makeFinishImportCert(false, this.inputData);
        } else if (this.mrsType == 2) {
            finishMsg = MagicMRS.mMagicMRSV2.makeFinishImportCert(true, this.inputData);
        }
        if (finishMsg == null) {
            handleError();
        } else {
            startFinish(this.mrsType, finishMsg);
        }
    }

    private void handleError() {
        // Dispatches on the library's last rv code. For example, 44 clears busy and shows the 1010
        // resource message, and the dialog then reports 44, which ResultNotifier maps to 1007.
        MagicMRS.mMagicMRSV2.getnRv();
        if (MagicMRS.mMagicMRSV2.getnRv() == 41) {
            // 41 is mapped by ResultNotifier to 1006 with the str_alert_error_message_1008 text.
            // busy is not cleared on this path.
            this.resultNotifier.reportResult(41, null);
            finishActivity();
        } else if (MagicMRS.mMagicMRSV2.getnRv() == 43) {
            // For type 2, 43 is reported as 1015, an expired QR. Type 3 gets a retry dialog and
            // keeps busy set, so a later start sends only the finish step. Other types get no
            // report for 43.
            if (this.mrsType == 2) {
                busy = false;
                this.resultNotifier.reportResult(1015, null);
                finishActivity();
            } else if (this.mrsType == 3) {
                showRetryDialog();
            }
        } else if (MagicMRS.mMagicMRSV2.getnRv() == 44) {
            busy = false;
            showErrorDialog(this.context.getResources().getString(ResourceUtils.getStringResource(this.context, "str_alert_error_message_1010")), 44);
        } else if (MagicMRS.mMagicMRSV2.getnRv() == 45) {
            // The dialog text is the server message with the server code in brackets, for example
            // "msg [123]". The report uses 45, which maps to 3001. busy is left set here.
            showErrorDialog(MagicMRS.mMagicMRSV2.getServerErrorMsg() + " [" + MagicMRS.mMagicMRSV2.getnServerRv() + "]", 45);
        } else {
            // Any other rv is reported as is, so ResultNotifier's table applies; 93, for example,
            // becomes 1011 "MAGICMRS CRYPTO FAIL". busy is not cleared here.
            this.resultNotifier.reportResult(MagicMRS.mMagicMRSV2.getnRv(), null);
            finishActivity();
        }
    }

    private void finishActivity() {
        // In no-UI mode the host Activity is left open on every path.
        if (!this.noUi) {
            ((Activity) this.context).finish();
        }
    }
}
