/*
 * Handles a scheduled broadcast by asking the running vaccine service's factory to process request
 * 9012. When the service is unavailable, either as a null service field or as a MagicNullInstance
 * thrown by getInstance, the alarm that fires this receiver is cancelled so it stops arriving. A
 * null factory only skips the request and leaves the alarm in place.
 */
package com.soltato.magic_mvaccine;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.soltato.magic_mvaccine.exception.MagicNullInstance;

public class RootingCheckReceiver extends BroadcastReceiver {

    /**
     * Rebuilds a PendingIntent with the same explicit target and request code 0, which
     * AlarmManager.cancel uses to find the matching alarm; cancelling the PendingIntent itself
     * then stops it from being sent again.
     */
    private static void cancelAlarm(Context context) {
        AlarmManager alarmMgr = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, RootingCheckReceiver.class);
        int requestCode = 0;
        int flags = (Build.VERSION.SDK_INT >= 34)
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT
                : PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), requestCode, intent, flags);
        alarmMgr.cancel(pendingIntent);
        pendingIntent.cancel();
        Logger.d("Cancel Alarm");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("called");
        try {
            VaccineService service = MagicmVaccine.getInstance().service;
            if (service == null) {
                Logger.d("VaccineService is null");
                cancelAlarm(context);
                return;
            }

            Logger.d("called");

            VaccineFactory factory = service.factory;
            if (factory == null) {
                Logger.d("VaccineFactory is null");
                return;
            }

            factory.request(9012);
        } catch (MagicNullInstance e) {
            if (Logger.isDebuggable()) {
                e.printStackTrace();
            }
            cancelAlarm(context);
        }
    }
}
