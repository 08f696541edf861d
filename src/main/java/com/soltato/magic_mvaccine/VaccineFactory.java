/*
 * Turns request codes from the owning service into VGuard work. A start request spawns a thread
 * that updates the patterns, may report an update failure, and then runs the rooting check, an
 * asynchronous malware scan, or both, chosen by scan level. Results reach the service through
 * VaccineUtils, which is handed a main-looper Handler. The volatile stopped flag is shared by the
 * caller, the session thread, the VGuard callbacks and the installed-app scanner threads. A stop
 * request sets it and each of them checks it before doing more work, while a start request clears
 * it again.
 */
package com.soltato.magic_mvaccine;

import android.os.Handler;
import android.os.Looper;

import com.soltato.magic_mvaccine.option.MagicmVaccineOptions;

import kr.co.zenvenix.vguard2.VGuard;
import kr.co.zenvenix.vguard2.VGuardRTCheckCallback;

/**
 * Runs the requests of VaccineService on VGuard: 9011 starts a session (pattern update, rooting
 * check, malware scan as the level asks), 9012 runs a rooting check, 9014 stops.
 */
final class VaccineFactory {
    static final int REQUEST_START = 9011;
    static final int REQUEST_ROOTING_CHECK = 9012;
    static final int REQUEST_STOP = 9014;

    /**
     * Owning service. It supplies the options and application context, and handleScanResult
     * receives it twice, once in the first position and once in the third.
     */
    VaccineService service;
    final InstalledAppScanner scanner = new InstalledAppScanner();
    /**
     * Bound to the main looper and passed to every VaccineUtils call made from the worker threads
     * and VGuard callbacks.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so that a stop set on the caller's thread is seen by the session and scanner
     * threads without further locking.
     */
    private volatile boolean stopped;

    VaccineFactory(VaccineService service) {
        this.service = service;
    }

    void request(int type) {
        Logger.d("request : " + type);
        switch (type) {
            case REQUEST_START:
                // Cleared before the thread starts, so an earlier stop does not cut the new
                // session short.
                stopped = false;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        startSession();
                    }
                }).start();
                break;
            case REQUEST_ROOTING_CHECK:
                // Runs on the caller's thread; the result arrives later through the VGuard
                // callback.
                checkRooting();
                break;
            case REQUEST_STOP:
                // Nothing is interrupted: a VGuard call already running finishes, but later steps
                // and callbacks see the flag and report nothing more.
                stopped = true;
                if (service != null) {
                    service.setDoInProcess(false);
                }
                break;
        }
    }

    private void startSession() {
        VGuard vGuard = VGuard.getInstance();
        MagicmVaccineOptions options = service.getOptions();
        // Returns without any listener callback, so the caller gets no result for this session.
        if (vGuard == null || options == null) {
            Logger.d("VGuard instance or options is null");
            return;
        }

        VGuard.UpdateResult updateResult = vGuard.Update(service.getApplicationContext());
        Logger.d("UpdateResult : " + updateResult);
        // Only the four error results map to a failure, and any other result is not reported. Even
        // after a reported failure the session goes on to the rooting check and scan unless
        // stopped.
        if (options.isPassUpdateResult()) {
            MagicResult failure = null;
            switch (updateResult) {
                case ERROR_SOCKET:
                    failure = MagicResult.UPDATE_ERROR_NETWORKT;
                    break;
                case ERROR_TIMEOUT:
                    failure = MagicResult.UPDATE_ERROR_NETWORK_TIME_OUT;
                    break;
                case ERROR_LICENSE:
                    failure = MagicResult.UPDATE_ERROR_LICENSE;
                    break;
                case ERROR_UNKNOWN:
                    failure = MagicResult.UPDATE_ERROR_UNKNOWN;
                    break;
                default:
                    break;
            }
            if (failure != null) {
                VaccineUtils.notifyResult(service, mainHandler, failure);
            }
        }

        // Checked once after the update, which can take long, so a stop sent during the update
        // skips both the rooting check and the scan.
        if (stopped) return;

        int level = options.getScanLevel();
        if (level == 102 || level == 110) {
            checkRooting();
        }

        // With useIntro, ScanDialog runs the malware scan.
        if ((level == 104 || level == 110) && !options.isUseIntro()) {
            // Marked in process before the scan starts; a stop request clears it again.
            service.setDoInProcess(true);
            // Scans both user and system apps. Progress callbacks are ignored, and only the final
            // result string is forwarded, flagged false, unlike the real-time scanner below.
            new MalwareScanFactory(service).scanAsync(VGuard.SCAN_OPT_USER | VGuard.SCAN_OPT_SYSTEM, new ScanListener() {
                @Override
                public void scanProgress(int progress) {
                }

                @Override
                public void scanResult(String result) {
                    VaccineUtils.handleScanResult(service, mainHandler, service, result, false);
                }

                @Override
                public void totalProgress(int total) {
                }
            });
        }
    }

    /**
     * A rooted device is reported as ROOTING_DEVICE through OnDetected.
     */
    private void checkRooting() {
        VGuard vGuard = VGuard.getInstance();
        if (vGuard == null || stopped) {
            Logger.d("VGuard instance is null or stopped");
            return;
        }
        vGuard.RootedCheck(0, new VGuardRTCheckCallback() {
            @Override
            public void onRootScanResult(boolean isRooted, int level) {
                Logger.d("rooted : " + isRooted + ", level : " + level);
                // Stopped is checked again here because a stop can arrive while the check is
                // running.
                if (isRooted && !stopped) {
                    VaccineUtils.notifyDetected(service, mainHandler, MagicResult.ROOTING_DEVICE, null);
                }
            }

            @Override
            public void onError(String message) {
                // An error is only logged, and the listener gets no result for the rooting check.
                Logger.e("RootedCheck error : " + message);
            }
        });
    }

    /**
     * Scans one newly installed APK file and reports a detection as a real-time result.
     */
    final class InstalledAppScanner {
        void scanInstalledApp(final String apkPath) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    VGuard vGuard = VGuard.getInstance();
                    // A null or empty path, a missing instance or a stop all clear the in-process
                    // flag, so the service is not left marked busy.
                    if (vGuard == null || stopped || apkPath == null || apkPath.length() == 0) {
                        if (service != null) service.setDoInProcess(false);
                        return;
                    }
                    String result = vGuard.RealAsync_ScanThread(1, apkPath);
                    // Flagged true, marking the result as a real-time result of one installed app.
                    VaccineUtils.handleScanResult(service, mainHandler, service, result, true);
                }
            }).start();
        }
    }
}
