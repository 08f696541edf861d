/*
 * Reacts to the package-added broadcast by finding the new package's installed file path and
 * passing it to the shared scanner. Control runs from the intent's data URI to PackageManager,
 * then through the MagicmVaccine singleton's service and its factory, and stops quietly whenever
 * one of them is missing.
 */
package com.soltato.magic_mvaccine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.soltato.magic_mvaccine.exception.MagicNullInstance;

public class AppInstalledReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            Logger.d("called");
            // The data URI has the form "package:<name>", so "package:com.example.app" gives
            // "com.example.app".
            String packageName = intent.getData().toString().substring("package:".length());
            String sourceDir = "";
            try {
                sourceDir = context.getPackageManager().getApplicationInfo(packageName, 8192).sourceDir;
            } catch (PackageManager.NameNotFoundException e) {
                if (Logger.isDebuggable()) {
                    e.printStackTrace();
                }
                // Without the package's source path there is nothing to scan, so the broadcast is
                // dropped.
                return;
            }
            try {
                VaccineService vaccineService = MagicmVaccine.getInstance().service;
                String message = "VaccineService is null";
                if (vaccineService == null) {
                    Logger.d(message);
                    return;
                }
                Logger.d("called");
                VaccineFactory vaccineFactory = vaccineService.factory;
                if (vaccineFactory == null) {
                    message = "VaccineFactory is null";
                    Logger.d(message);
                    return;
                }
                VaccineService factoryService = vaccineFactory.service;
                if (factoryService != null) {
                    factoryService.setDoInProcess(true);
                }
                Logger.d("Type : TYPE_SCAN_INSTALLED_APP, path : " + sourceDir);
                vaccineFactory.scanner.scanInstalledApp(sourceDir);
            } catch (MagicNullInstance nullInstance) {
                if (Logger.isDebuggable()) {
                    nullInstance.printStackTrace();
                }
            }
        }
    }
}
