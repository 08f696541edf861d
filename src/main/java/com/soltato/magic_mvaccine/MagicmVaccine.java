/*
 * Runs a malware scan engine behind a process-wide singleton: createInstance must succeed before
 * getInstance returns anything, and startVaccine then binds VaccineService and drives a session
 * until stopVaccine. The singleton keeps the application context, the binding state and the
 * connected service; the service reference is filled in asynchronously when the bind completes, so
 * it is still null right after startVaccine returns.
 */
package com.soltato.magic_mvaccine;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.soltato.magic_mvaccine.exception.MagicConnectivityException;
import com.soltato.magic_mvaccine.exception.MagicEssentialPermissionException;
import com.soltato.magic_mvaccine.exception.MagicIOException;
import com.soltato.magic_mvaccine.exception.MagicIntegrityCheckException;
import com.soltato.magic_mvaccine.exception.MagicLicenseExpireException;
import com.soltato.magic_mvaccine.exception.MagicLicenseInvalidException;
import com.soltato.magic_mvaccine.exception.MagicLicenseKeyNotFoundException;
import com.soltato.magic_mvaccine.exception.MagicLicenseOverException;
import com.soltato.magic_mvaccine.exception.MagicNullInstance;
import com.soltato.magic_mvaccine.exception.MagicNullPointerException;
import com.soltato.magic_mvaccine.exception.MagicTimeoutException;
import com.soltato.magic_mvaccine.option.MagicmVaccineOptions;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import kr.co.zenvenix.vguard2.ConnectivityException;
import kr.co.zenvenix.vguard2.IntegrityCheckException;
import kr.co.zenvenix.vguard2.LicenseExpireException;
import kr.co.zenvenix.vguard2.LicenseInvalidException;
import kr.co.zenvenix.vguard2.LicenseKeyNotFoundException;
import kr.co.zenvenix.vguard2.LicenseOverException;
import kr.co.zenvenix.vguard2.VGuard;

/**
 * Entry point of Magic mVaccine. createInstance initialises VGuard (licence, engine integrity,
 * engine load); only when that succeeds is there an instance, and startVaccine binds
 * VaccineService and starts the session.
 */
public class MagicmVaccine {
    private static MagicmVaccine instance;

    private final Context appContext;
    /**
     * Package-visible; set only in onServiceConnected and cleared on disconnect or stop, so it is
     * null whenever no service is connected.
     */
    VaccineService service;
    private ServiceConnection connection;
    /**
     * Result of the last bindService call; it stays true after an unexpected disconnect until
     * stopVaccine clears it.
     */
    private boolean bound;

    private MagicmVaccine(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * Each VGuard failure is passed on as its Magic* twin; false means VGuard gave no instance.
     */
    public static boolean createInstance(Context context, String licenseKey) throws MagicNullPointerException,
            MagicIOException, MagicTimeoutException, MagicEssentialPermissionException, MagicConnectivityException,
            MagicIntegrityCheckException, MagicLicenseExpireException, MagicLicenseOverException,
            MagicLicenseInvalidException, MagicLicenseKeyNotFoundException {
        if (context == null) {
            throw new MagicNullPointerException("context is null");
        }
        Context appContext = context.getApplicationContext();

        // The static key must be set before VGuard.createInstance reads it; a null key is passed
        // on as an empty string.
        VGuard.AuthKey = licenseKey == null ? "" : licenseKey;

        VGuard vGuard;
        try {
            vGuard = VGuard.createInstance(appContext);
        } catch (TimeoutException e) {
            throw new MagicTimeoutException(e.getMessage());
        } catch (IOException e) {
            throw new MagicIOException(e.getMessage());
        } catch (NullPointerException e) {
            throw new MagicNullPointerException(e.getMessage());
        } catch (ConnectivityException e) {
            throw new MagicConnectivityException(e.getMessage());
        } catch (IntegrityCheckException e) {
            throw new MagicIntegrityCheckException(e.getMessage());
        } catch (LicenseExpireException e) {
            throw new MagicLicenseExpireException(e.getMessage());
        } catch (LicenseOverException e) {
            throw new MagicLicenseOverException(e.getMessage());
        } catch (LicenseInvalidException e) {
            throw new MagicLicenseInvalidException(e.getMessage());
        } catch (LicenseKeyNotFoundException e) {
            throw new MagicLicenseKeyNotFoundException(e.getMessage());
        }

        // No singleton is made in this case, so getInstance keeps throwing.
        if (vGuard == null) {
            Logger.d("VGuard instance is null");
            return false;
        }

        // A later successful call keeps the first instance and its context; only the VGuard setup
        // is repeated.
        if (instance == null) {
            instance = new MagicmVaccine(appContext);
        }
        return true;
    }

    public static MagicmVaccine getInstance() throws MagicNullInstance {
        if (instance == null) {
            throw new MagicNullInstance("MagicmVaccine instance is null, call createInstance first");
        }
        return instance;
    }

    /**
     * Binds VaccineService, hands it the options and listener and starts the session; with
     * useIntro the progress popup runs the malware scan. Returns whether the bind was made.
     */
    public boolean startVaccine(final MagicmVaccineOptions options, final MagicmVaccineListener listener) {
        Logger.d("called");
        // Returns without binding, and without stopping any running session, when either argument
        // is missing.
        if (options == null || listener == null) {
            Logger.d("options == null || listener == null");
            return false;
        }

        // Ends the earlier session first so only one connection is bound at a time.
        if (bound) {
            stopVaccine();
        }

        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                Logger.d("called");
                service = ((VaccineService.VaccineServiceBinder) binder).getService();
                // Options and listener are handed over before startScan so the scan starts with
                // them in place.
                service.setOptions(options);
                service.setVaccineListener(listener);

                if (options.isUseNotification()) {
                    // Creates the channel before showing the ongoing notification, which on newer
                    // Android versions needs an existing channel.
                    VaccineUtils.createNotificationChannel(appContext);
                    VaccineUtils.showOngoingNotification(appContext);
                }

                service.startScan();

                if (options.isUseIntro() && options.getScanLevel() != 102) {
                    service.setDoInProcess(true);
                    Intent introIntent = new Intent(appContext, ScanDialog.class);
                    // Required because the activity is started from the application context rather
                    // than from an Activity.
                    introIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(introIntent);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Logger.d("called");
                // bound is left true, so a later stopVaccine still unbinds this connection.
                service = null;
            }
        };

        Intent intent = new Intent(appContext, VaccineService.class);
        bound = appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        // True only means the bind was requested; the service is attached later in
        // onServiceConnected.
        return bound;
    }

    /**
     * Stops the session: the factory is told to stop, the alarm and receiver are released and
     * the service is unbound.
     */
    public void stopVaccine() {
        Logger.d("called");
        // Only a connected service is told to stop scanning and release; before the connection
        // completes this step is skipped.
        if (service != null) {
            service.requestScanStop();
            service.release();
        }
        if (bound && connection != null) {
            try {
                appContext.unbindService(connection);
            } catch (IllegalArgumentException e) {
                Logger.d("unbind failed by " + e.getMessage());
            }
        }
        // The reset runs in all cases, so a repeated call finds nothing bound and only clears the
        // fields again.
        bound = false;
        connection = null;
        service = null;
    }
}
