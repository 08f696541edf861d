/*
 * Runs the bound vaccine service: a client binds, gets the instance through the binder, sets
 * options and a listener, then calls startScan. startScan builds a VaccineFactory that issues scan
 * requests. For real-time scanning it may also arm a repeating alarm that broadcasts to
 * RootingCheckReceiver and register a receiver for newly added packages. Both are torn down by
 * release, which onDestroy calls. Other code reads the options, the listener and the doInProcess
 * flag back through getters, and setDoInProcess needs the options to be set already.
 */
package com.soltato.magic_mvaccine;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.soltato.magic_mvaccine.option.MagicmVaccineOptions;

public final class VaccineService extends Service {

    /**
     * Undoes what startScan may have set up; a second call cancels the alarm again but skips
     * unregistering, because the receiver field was already cleared.
     */
    public final void release(){
        cancelAlarm();
        unregisterInstallReceiver();
    }

    public class VaccineServiceBinder extends Binder{
        /**
         * Package-private, so only code in this package can reach the service instance through the
         * binder that onBind returns.
         */
        VaccineService getService(){
            Logger.d("called");
            return VaccineService.this;
        }
    }

    private IBinder binder = new VaccineServiceBinder();

    /**
     * Both stay null until their setters run; while either is null, startScan only logs.
     */
    MagicmVaccineOptions options;
    MagicmVaccineListener vaccineListener;
    /**
     * True while a scan started here is running; every call to setDoInProcess may also cancel the
     * notification.
     */
    private boolean doInProcess;

    VaccineFactory factory;
    AppInstalledReceiver appInstalledReceiver;

    /**
     * Kept so cancelAlarm can reuse them; cancelAlarm rebuilds any that are null and clears all
     * three afterwards.
     */
    private AlarmManager alarmManager;
    private Intent rootingCheckIntent;
    private PendingIntent alarmIntent;

    void setVaccineListener(MagicmVaccineListener mVaccineListener){
        this.vaccineListener = mVaccineListener;
    }

    void setOptions(MagicmVaccineOptions options){
        this.options = options;
    }

    private void scanInstalledApp(String packageName){
        Logger.d("called");

        // Marks the factory's own service as busy before handing the package name to the factory's
        // scanner.
        if(factory != null) {
            VaccineService vaccineService = factory.service;
            if (vaccineService != null) {
                vaccineService.setDoInProcess(true);
            }

            String message = "Type : TYPE_SCAN_INSTALLED_APP, path : " + packageName;
            Logger.d(message);

            factory.scanner.scanInstalledApp(packageName);
        }else{
            Logger.d("VaccineFactory is null");
        }
    }

    void startScan(){
        Logger.d("called");

        String message;
        if(options != null && vaccineListener != null){
            // Each call replaces any earlier factory, so later request and scan calls go to the
            // newest one.
            factory = new VaccineFactory(this);
            factory.request(9011);

            if(options.isUseRealTimeScan()){
                int scanLevel = options.getScanLevel();
                // A level that matches none of these cases still goes on to register the install
                // receiver, without an alarm.
                switch(scanLevel){
                    case 104:
                        Logger.d("ScanLevel : MALWARE_SCAN");
                        break;
                    case 102:
                        Logger.d("ScanLevel : ROOTING_CHECK");
                        startAlarm();
                        message = "Do Not Malware Scan";
                        Logger.d(message);
                        // Returning here skips the install receiver, so this level only runs the
                        // periodic alarm.
                        return;
                    case 110:
                        Logger.d("ScanLevel : ROOTING_CHECK | MALWARE_SCAN");
                        startAlarm();
                        break;
                }


                // The null check keeps a repeated startScan from registering a second receiver.
                if(appInstalledReceiver == null){
                    appInstalledReceiver = new AppInstalledReceiver();
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                    intentFilter.addDataScheme("package");

                    registerReceiver(appInstalledReceiver, intentFilter);
                    Logger.d("set app installed receiver");
                }
                return;
            }

            // Without real-time scanning only the initial factory request is made; no alarm or
            // receiver is set up.
            message = "Not Use RealTimeScan";
        } else{
            message = "options == null || vaccineListener == null";
        }

        Logger.d(message);
    }

    private void requestRootingScan(){
        Logger.d("called");
        if(factory != null) {
            factory.request(9012);
        }else{
            Logger.d("VaccineFactory is null");
        }
    }

    void requestScanStop(){
        Logger.d("called");
        if(factory != null) {
            factory.request(9014);
        }else{
            Logger.d("VaccineFactory is null");
        }
    }

    private void cancelAlarm(){
        try{
            // Missing pieces are rebuilt with the same receiver, request code 0 and flags as in
            // startAlarm, so the PendingIntent matches the one the alarm was set with and cancel
            // can find it.
            if(alarmManager == null) {
                alarmManager = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
            }

            if(rootingCheckIntent == null) {
                rootingCheckIntent = new Intent(this, RootingCheckReceiver.class);
            }

            if(alarmIntent == null) {
                int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
                    flag |= PendingIntent.FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT;
                }
                alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, rootingCheckIntent, flag);
            }

            // Cancelling the alarm stops future firings, and cancelling the PendingIntent itself
            // also invalidates it.
            alarmManager.cancel(alarmIntent);
            alarmIntent.cancel();

            Logger.d("Cancel Alarm");
        }catch(NullPointerException e){
            if(Logger.isDebuggable()){
                e.printStackTrace();
            }

            Logger.d("Cancel Alarm Failed by " + e.getMessage());
        } catch(Exception e){
            if(Logger.isDebuggable()){
                e.printStackTrace();
            }

            Logger.d("Cancel Alarm Failed by " + e.getMessage());
        }

        // Runs after success or after any caught exception, so the next startAlarm starts from
        // fresh objects.
        alarmManager = null;
        rootingCheckIntent = null;
        alarmIntent = null;
    }

    private void registerInstallReceiver(){
        if(appInstalledReceiver == null){
            appInstalledReceiver = new AppInstalledReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addDataScheme("package");

            registerReceiver(appInstalledReceiver, intentFilter);
            Logger.d("set app installed receiver");
        }
    }

    private void unregisterInstallReceiver(){
        Logger.d("called");

        if(appInstalledReceiver != null) {
            unregisterReceiver(appInstalledReceiver);
            appInstalledReceiver = null;
        }
    }

    // 30초마다 반복되는 Rooting 진단 알람을 등록함
    public final void startAlarm(){
        // Because the PendingIntent matches on the same receiver and request code 0,
        // FLAG_UPDATE_CURRENT reuses it, and setRepeating replaces any earlier alarm instead of
        // adding a second one.
        alarmManager = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);

        rootingCheckIntent = new Intent(this, RootingCheckReceiver.class);
        int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
            flag |= PendingIntent.FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT;
        }
        alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, rootingCheckIntent, flag);
        // RTC uses wall-clock time and does not wake the device, so a firing due during sleep
        // waits until the device wakes; the first firing comes 30000 ms after now.
        alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 30000L, 30000L, alarmIntent);
        Logger.d("Set Alarm");
    }

    public final MagicmVaccineOptions getOptions(){
        return options;
    }

    public final MagicmVaccineListener getVaccineListener(){
        return vaccineListener;
    }

    public final boolean isDoInProcess(){
        return doInProcess;
    }

    @Nullable
    @Override
    public final IBinder onBind(Intent intent) {
        Logger.d("called");
        return binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Logger.d("called");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger.d("called");

        release();

        // The notification is removed here only in real-time mode; in the other mode
        // setDoInProcess cancels it.
        if(options != null && options.isUseRealTimeScan()) {
            VaccineUtils.cancelNotification(this);
        }
    }

    @Override
    public final void onRebind(Intent intent) {
        super.onRebind(intent);
        Logger.d("called");
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        // Only logs: it neither calls super nor releases anything.
        Logger.d("called");
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        Logger.d("called");
        // The default return value of false means onRebind is not called for later binds.
        return super.onUnbind(intent);
    }

    public final void setDoInProcess(boolean doInProcess){
        Logger.d("doInProcess : " + doInProcess);

        this.doInProcess = doInProcess;

        // Reads options without a null check, so setOptions must run first; each call, whether it
        // sets or clears the flag, cancels the notification when notifications are on and
        // real-time scanning is off.
        if(options.isUseNotification() && !options.isUseRealTimeScan()){
            VaccineUtils.cancelNotification(this);
        }
    }

}
