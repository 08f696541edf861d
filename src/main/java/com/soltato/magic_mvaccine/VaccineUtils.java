package com.soltato.magic_mvaccine;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.soltato.magic_mvaccine.option.MagicmVaccineOptions;

import java.util.ArrayList;

import kr.co.zenvenix.vguard2.VGuard;

/**********************************************************
 * @brief Magic mVaccine의 내부에서 사용되는 Util 성격의 메소드들을 사용하기 위한 class
 **********************************************************/
final class VaccineUtils {

    private VaccineUtils() {
    }

    /**
     * Shared by showOngoingNotification and cancelNotification; both must use the same ID for the
     * cancel to remove the notification.
     */
    private static final int NOTIFICATION_ID = 92910;

    /**
     * Also used as the channel ID. It stays null until createNotificationChannel runs on API 26 or
     * later.
     */
    private static String notificationChannelName;

    private static ArrayList<ScanData> parseScanResult(Context appContext, final String result){

        ArrayList<ScanData> list = null;

        // Returns null when VGuard has no instance or the result is empty. Otherwise it returns a
        // list, possibly empty, with one entry per parsed item.
        if(VGuard.getInstance() != null && !TextUtils.isEmpty(result)) {
            list = new ArrayList<>();
            ArrayList<kr.co.zenvenix.vguard2.ScanData> magicScanData = VGuard.getInstance().Checkup_ResultToList(result);

            PackageManager pm = appContext.getPackageManager();
            for(int i = 0; i < magicScanData.size(); i++) {
                ScanData data = new ScanData(magicScanData.get(i), pm);
                list.add(data);
                Logger.d("Result ScanData : " + data.getMalwareName() + "("+data.getPath()+")");
            }
        }
        return list;
    }

    /**
     * @param context 현재 실행 중이 애플리케이션의 context
     *
     * @brief 진단 시 표출되는 Notification의 Channel을 등록하기 위한 메소드
     */
    public static void createNotificationChannel(Context context){
        Logger.d("called");

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannelName = "Magic mVaccine";
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The name doubles as the channel ID, which lets showOngoingNotification find this
            // channel. Creating a channel with an existing ID again does not add a second channel.
            final NotificationChannel notificationChannel = new NotificationChannel(notificationChannelName, notificationChannelName, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription(notificationChannelName + " Channel");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GRAY);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationChannel.setShowBadge(false);

            if(notificationManager != null){
                notificationManager.createNotificationChannel(notificationChannel);
            }else{
                Logger.d("NotificationManager is null");
            }
        }
    }

    /**
     * @param context 현재 실행 중인 애플리케이션의 Context
     * @param data    ScanData의 ArrayList
     * @param listener Malware 삭제 이벤트를 전달받을 리스너
     *
     * @brief Acitivity에서 진단된 Malware 정보를 추출 후 해당 정보를 표출하고 삭제할 수 있도록하는 Activity로 이동시키기 위한 메소드
     */
    public static void openDeleteActivity(Context context, ArrayList<ScanData> data, VaccineDelListener listener){
        // data must be non-null, because its size is logged first. The list and listener reach the
        // activity through static setters rather than intent extras, and startActivity returns
        // before the activity is created.
        Logger.d("called, Delete data size : " + data.size());
        Intent deleteIntent = new Intent(context, DeleteMalwareActivity.class);
        context.startActivity(deleteIntent);

        DeleteMalwareActivity.setScanDataList(data);
        DeleteMalwareActivity.setDelListener(listener);
    }

    /**
     * @param service Magic mVaccine 서비스의 Service Class 객체
     * @param handler 서비스를 실행한 Activity와 Service가 통신할 때 사용하기 위한 Handler
     * @param result   진단 후 결과를 확인하기 위한 MagicResult 타입
     *
     * @brief 진단 결과 이벤트를 알리기 위한 메소드
     */
    public static void notifyResult(final VaccineService service, final Handler handler, final MagicResult result){
        Logger.d("MagicResult : " + result.getMsg());

        // Callbacks run on the handler's thread. The busy flag is cleared only when a listener
        // exists, and result types other than the three below are dropped.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(service != null) {
                    MagicmVaccineListener listener = service.getVaccineListener();
                    if(listener != null) {
                        service.setDoInProcess(false); //Service에서 진행 여부 상태값 변경

                        if(result.type.equals(MagicResultType.OnSuccess)){
                            /*
                                진단이 완료되어 Malware가 탐지되지 않은 경우
                            */
                            listener.OnSuccess(result);
                        } else if(result.type.equals(MagicResultType.OnFailure)){
                            /*
                                진단 중 알 수 없는 오류 발생
                            */
                            cancelNotification(service);
                            // On failure the notification is removed before the listener hears
                            // about it.
                            listener.OnFailure(result);
                        }else if(result.type.equals(MagicResultType.OnDetected)){
                            /*
                                Malware가 탐지된 경우
                             */
                            listener.OnDetected(result, null);
                        }
                    }else{
                        Logger.d("MagicmVaccineListener is null");
                    }
                }else{
                    Logger.d("VaccineService is null");
                }
            }
        });
    }

    /**
     * @param service Magic mVaccine 서비스의 Service Class 객체
     * @param handler 서비스를 실행한 Activity와 Service가 통신할 때 사용하기 위한 Handler
     * @param result   진단 후 결과를 확인하기 위한 MagicResult 타입
     * @param data    ScanData의 ArrayList
     *
     * @brief 진단된 Malware가 있는 경우 해당 이벤트를 알리기 위한 메소드
     *        Client에서 직접 처리할 수 있도록 진단된 Malware의 ArrayList를 전달해 준다.
     */
    public static void notifyDetected(final VaccineService service, final Handler handler, final MagicResult result, final ArrayList<ScanData> data){
        Logger.d("MagicResult : " + result.getMsg());

        // Only OnDetected results reach the listener, but the busy flag is cleared for any type.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(service != null){
                    MagicmVaccineListener listener = service.getVaccineListener();
                    if(listener != null) {

                        service.setDoInProcess(false);
                        if(result.type.equals(MagicResultType.OnDetected)) {
                            listener.OnDetected(result, data);
                        }
                    }else{
                        Logger.d("MagicmVaccineListener is null");
                    }
                }else{
                    Logger.d("VaccineService is null");
                }
            }
        });
    }

    /**
     * @param context 현재 실행 중인 애플리케이션의 Context
     *
     * @brief 서비스가 실행되는 동안 표출할 OnGoing Notification을 등록함.
     */
    public static void showOngoingNotification(Context context){
        Logger.d("called");

        DSSearchResourceID dsSearchResourceID = new DSSearchResourceID(context);

        // The content intent wraps an empty Intent and is immutable.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // This lookup is outside the try, so a missing app_name string is not caught below.
        String contentTitle = context.getResources().getString(dsSearchResourceID.getStringID("app_name"));

        try{
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            String bigTextMessage = context.getResources().getString(dsSearchResourceID.getStringID("Magic_mVaccine_notification_contents"));
            bigTextStyle.bigText(bigTextMessage);

            // The notification is ongoing and not auto-cancelled, so it stays until
            // cancelNotification removes it by NOTIFICATION_ID. On API 26 and later,
            // createNotificationChannel must run first, or the channel ID is null.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationChannelName)
                    .setSmallIcon(dsSearchResourceID.getDrawableResourceID("icon"))
                    .setDefaults(Notification.DEFAULT_LIGHTS)
                    .setContentTitle(contentTitle)
                    .setContentText(bigTextMessage)
                    .setStyle(bigTextStyle)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if(notificationManager != null){
                notificationManager.notify(NOTIFICATION_ID, builder.build());
            }else{
                Logger.d("NotificationManager is null");
            }
        }catch(Resources.NotFoundException e){
            Logger.e(e.getMessage());
        }
    }

    /**
     * @param context 현재 실행 중인 애플리케이션의 Context
     *
     * @brief 서비스가 백그라운드에서 실행할 때 등록한 Notification을 취소함
     */
    public static void cancelNotification(Context context) {
        Logger.d("called");

        NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }else{
            Logger.d("NotificationManager is null");
        }
    }

    /**
     * @param context  현재 실행 중인 애플리케이션의 Context
     * @return API 29 이상 버전의 단말에서 다른 어플리케이션 위에 노출되는 것의 허용 여부
     *
     * @brief 다른 어플리케이션 위에 표출하기 위한 DrawOverlay 권한의 허용 여부를 확인함.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private static boolean canDrawOverlays(Context context){
        return Settings.canDrawOverlays(context.getApplicationContext());
    }

    /**
     * @param appContext  현재 실행 중인 애플리케이션의 Context
     * @param mainHandler  진단 결과를 전달하기 위한 Handler
     * @param service  Magic mVaccine 서비스의 Service Class 객체
     * @param resultValue  VGuard로 요청한 진단에 대한 결과 문자열
     * @param isRealTimeSanning  실시간 진단에 대한 결과인지 여부
     *
     * @brief VGuard로 요청한 진단에 대한 결과를 처리함.
     */
    public static void handleScanResult(Context appContext, Handler mainHandler, VaccineService service, String resultValue, boolean isRealTimeSanning){
        Logger.d("ScanResult : " + resultValue);

        if(service != null){
            service.setDoInProcess(false); //Service에서 진행 여부 상태값 변경

            // resultValue must be non-null, because equals runs before the emptiness check. The
            // literal "NULL" ends handling with only the busy flag cleared.
            if(!resultValue.equals("NULL")){
                MagicmVaccineOptions options = service.getOptions();
                // A result counts as clean when it is empty, at most 10 characters long, or starts
                // with "*". For example, a 10-character string is clean, while an 11-character one
                // not starting with "*" is a detection. Clean results from real-time scans are not
                // reported.
                if(TextUtils.isEmpty(resultValue) || resultValue.length() <= 10 || resultValue.startsWith("*")){ //정상 파일
                    if(!isRealTimeSanning){
                        notifyResult(service, mainHandler, MagicResult.RESULT_OK);
                    }
                }else{ //멀웨어 검출
                    /*
                     * 기존 멀웨어 리스트에 현재 검출된 멀웨어 추가
                     * VGuard checkup 결과를 파싱해서 MagicmVaccine SDK internal에서 사용하는 ScanData ArrayList를 생성함.
                     */

                    ArrayList<ScanData> tmpScanDataList = parseScanResult(appContext, resultValue);
                    if(tmpScanDataList != null) {
                        // Detections accumulate in MalwareDataManager. notifyDetected below passes
                        // the whole accumulated list, not only this scan's entries.
                        MalwareDataManager.getInstance().addMalware(tmpScanDataList);
                    }

                    if(isRealTimeSanning){
                        boolean isDenied = false;
                        int sdkInt = Build.VERSION.SDK_INT;
                        Logger.d("Build.VERSION.SDK_INT: " + sdkInt);
                        // From API 29, starting an activity from the background is restricted, and
                        // holding the overlay permission is an exemption. Without it, the result
                        // goes to the listener even when the result UI is enabled.
                        if(sdkInt >= Build.VERSION_CODES.Q){
                            if(!canDrawOverlays(appContext.getApplicationContext())){
                                isDenied = true;
                            }
                        }

                        if(options.isUseResultUI() && !isDenied){
                            Logger.d("useResultUI");
                            // With App2App, the listener is told about the detection and the
                            // result screen is opened as well.
                            if(options.isApp2App()) {
                                notifyResult(service, mainHandler, MagicResult.DETECTED);
                            }

                            Intent scanIntent = new Intent(appContext, ScanResultActivity.class);
                            // NEW_TASK is required to start an activity from a non-activity
                            // context.
                            scanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            appContext.startActivity(scanIntent);
                        }else{
                            Logger.d("notUseResultUI");
                            notifyDetected(service, mainHandler, MagicResult.DETECTED, MalwareDataManager.getInstance().getMalwareList());
                        }
                        return;
                    }

                    // The non-real-time path opens the result UI without the overlay check.
                    if(options.isUseResultUI()){
                        Logger.d("useResultUI");
                        if(options.isApp2App()) {
                            notifyResult(service, mainHandler, MagicResult.DETECTED);
                        }

                        Intent scanIntent = new Intent(appContext, ScanResultActivity.class);
                        scanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        appContext.startActivity(scanIntent);
                    }else{
                        Logger.d("notUseResultUI");
                        notifyDetected(service, mainHandler, MagicResult.DETECTED, MalwareDataManager.getInstance().getMalwareList());
                    }

                }
            }
        }
    }

}
