/*
 * Wraps a native scanning and root-check engine behind a process-wide singleton that
 * `createInstance` or `createClosureInstance` builds under `instanceLock`. `initialize` and
 * `initClosure` check connectivity, read the licence key asset, verify and prepare engine files,
 * and load the native library once per process. They then wait up to two seconds for a licence
 * task and create the instance only when the library load reported 1. Most engine work goes
 * through `tryBeginTask`/`endTask`, which treat the `EngineNative` busy flags as one shared gate,
 * so a scan, update or root check refuses to start while another is marked busy. Native calls
 * through `EdexJNI` that hit `UnsatisfiedLinkError` reload the library and retry once.
 * Asynchronous root-check results reach `VGuardRTCheckCallback` listeners as runnables posted to
 * the main looper, while context, key, host settings, counters and callbacks live in static fields
 * shared by every caller.
 */
package kr.co.zenvenix.vguard2;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.elnoto.nart.NART;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Static state is shared across the process, so every instance sees the same key, host, busy gates
 * and pending callbacks; the instance itself adds only the main-thread handler and the
 * synchronized gate methods.
 */
public class VGuard {
    /**
     * Bitmasks decoded by `VarietyAppList`: ENTIRE (29) equals USER|SYSTEM|ROOT (17|9|4), and
     * USER, SYSTEM and RUNNING all carry bit 1, so a mask must be compared against the whole
     * constant rather than tested for nonzero.
     */
    public static final int SCAN_OPT_ENTIRE = 29;
    public static final int SCAN_OPT_ROOT = 4;
    public static final int SCAN_OPT_RUNNING = 33;
    public static final int SCAN_OPT_SDCARD = 2;
    public static final int SCAN_OPT_SYSTEM = 9;
    public static final int SCAN_OPT_USER = 17;
    /**
     * Chooses which address `loadHostSettings` takes from the settings asset: 0 picks the first
     * field, 1 the second.
     */
    public static final int NETWORK_OPT_INTERNAL = 0;
    public static final int NETWORK_OPT_EXTERNAL = 1;


    /**
     * Set by `initialize`/`initClosure` only when the native library load result is 1; stays null
     * when that load result is anything else, and `getInstance` returns it as is.
     */
    public static VGuard instance;
    /**
     * Stored at the start of initialization, before any engine check can fail, so later static
     * helpers and instance methods read this context even after a failed attempt.
     */
    public static Context context;
    /**
     * Listeners waiting for the asynchronous root check; `RootedCheck` appends and
     * `notifyCallbacks` posts each one then clears the list, both while synchronized on the list
     * because they run on different threads.
     */
    public static ArrayList<VGuardRTCheckCallback> callbacks = new ArrayList<>();
    /**
     * Created lazily on first use and then reused for every later bind of the realtime service.
     */
    public static ServiceConnection realtimeConnection;
    /**
     * Created once and reused; each asynchronous root check binds it and unbinds it again when the
     * service reply has been handled.
     */
    public static ServiceConnection rtCheckConnection;
    /**
     * Result of the synchronous engine check taken just before the root-check service is bound; a
     * positive value here is passed to listeners unchanged instead of the service-side result.
     */
    public static int rtCheckResult = 0;
    /**
     * Set from the `bindService` return value and then by the realtime connection callbacks;
     * `isRunningRealtimeScaningService` reports it.
     */
    public static boolean realtimeScanning;

    /**
     * 0 until the native library has loaded; once 1, later initializations skip loading and treat
     * the load result as 1.
     */
    public static int dbaLoaded = 0;
    /**
     * Default host, restored by `loadHostSettings` whenever the settings asset cannot be used.
     */
    public static String hostIP = StringDecoder.decode("9e006f59fb8ae2cb92cfe189de02d5f7b06ebee6dfa9e7a61904b40e5170aa64");
    /**
     * Default plain and SSL ports, replaced by the third and fourth fields of the settings asset
     * in closure mode.
     */
    public static int hostPort = 8080;
    public static int hostClosureSSLPort = 8443;
    /**
     * Licence key; empty means not yet loaded, which makes initialization read the key asset and
     * makes `Update` refuse to run.
     */
    public static String AuthKey = "";
    public static String VerSDK = "2.000.20240516.42040";
    public static byte realscan_state = 0;
    public static String ServiceName = "";

    public static boolean NonUIScanActivityMode = false;

    public static boolean isFirstRealscanEnded = false;
    public static int totalFileCount = 0;

    public static String hostAppname = "SDK";
    /**
     * Argument handed to the native `ContextCallHIGHT` call at the end of initialization.
     */
    public static String contextCallArg = "invalid";
    /**
     * Serializes the two instance factories so only one thread runs initialization while
     * `instance` is null.
     */
    public static Lock instanceLock = new ReentrantLock();
    /**
     * Every listener callback is posted through this handler, so listeners always run on the main
     * thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Non-forced update; see the two-argument overload for how the result is chosen.
     */
    public UpdateResult Update(Context context) {
        return Update(context, false);
    }

    public static ServiceConnection getRtCheckConnection() {
        return rtCheckConnection;
    }

    /**
     * Callers map numeric codes onto these values; for example, update code 0 becomes
     * ERROR_SOCKET, 1 becomes OK, 2 becomes LAST_VERSION, and any other code stays ERROR_UNKNOWN.
     */
    public enum UpdateResult {
        OK, OLD_VERSION, LAST_VERSION, ERROR_UNKNOWN, ERROR_SOCKET, ERROR_TIMEOUT, ERROR_LICENSE
    }
    public enum UpdateType {
        VERSION_CHECK, UPDATE, AUTO, NONUI, BackgroundNonUI
    }
    public enum AppInstallerSource {
        INSTALLED_FROM_GOOGLEPLAY, INSTALLED_FROM_ONESTORE, INSTALLED_FROM_GALAXYSTORE, INSTALLED_FROM_UNKNOWNSOURCE
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Static bridges that let code holding a `VGuard` reach its handler, callback notifier and
     * root-result parser.
     */
    public static Handler getHandler(VGuard vg) {
        return vg.mainHandler;
    }

    public static void notifyRtCheck(VGuard vg, boolean isThreat, int threatLevel) {
        vg.notifyCallbacks(isThreat, threatLevel);
    }

    public static int evaluateRootResult(VGuard vg, String[] patternData, boolean isMgsk) {
        return vg.parseRootResult(patternData, isMgsk);
    }

    /**
     * Returns the value passed in, so a connection callback can set and report the flag in one
     * call.
     */
    public static boolean setRealtimeScanning(boolean realtimeScanning) {
        VGuard.realtimeScanning = realtimeScanning;
        return realtimeScanning;
    }

    public static int getRtCheckResult() {
        return rtCheckResult;
    }

    /**
     * Looks for an asset named `vguard.key` in the asset root, ignoring case, and takes its whole
     * content with CR and LF removed as the key. Only a 36-character result is accepted. Example:
     * a 38-character file holding 36 key characters plus "\r\n" strips to 36 and returns 1. If no
     * asset matches, the status stays -2. If several names match, the last one read decides the
     * status.
     */
    public static int checkAuthKeyFile(Context context) {

        // 0: 컨텍스트 널,  -1  라이센스 키 부적합, -2  라이센스 키 미지정, -3 IO 익셉션 발생, 1: 라이센스 키 설정완료
        int returnLicenseKeyStatus = -2;

        // The null check comes before any asset access, and AuthKey is cleared so a stale key is
        // not reused.
        if (context == null)
        {
            AuthKey = "";

            returnLicenseKeyStatus = 0;
            return returnLicenseKeyStatus;
        }

        String ioExReason = "";
        AssetManager assetManager = context.getResources().getAssets();
        String[] file_tmp = null;
        try {
            // Lists only the top level of the assets, so a key file placed in a subfolder is not
            // found.
            file_tmp = assetManager.list("");
            if(file_tmp != null) {
                for (int i = 0; i < file_tmp.length; i++) {
                    if (file_tmp[i].toLowerCase().equals("vguard.key")) {
                        InputStream input;
                        int size;
                        input = assetManager.open(file_tmp[i], AssetManager.ACCESS_BUFFER);
                        // The buffer is sized from `available()` on a buffered asset stream and
                        // filled by one read call.
                        size = (int) input.available();
                        byte[] buffer = new byte[size];
                        input.read(buffer);
                        input.close();

                        String text = new String(buffer, 0, size);
                        // 특정 문자열 삭제
                        text = text.replace("\r", "").replace("\n", "");
                        AuthKey = text;

                        // Any length other than 36, including zero, clears the key and reports -1.
                        if (AuthKey.equals("") || AuthKey.length() != 36)
                        {
                            AuthKey = "";
                            returnLicenseKeyStatus = -1;
                        }
                        else
                        {
                            // 정상 (AuthKey 값 설정 성공)
                            returnLicenseKeyStatus = 1;
                        }
                    }
                }
            }
        } catch (IOException e) {
            // An IOException at any point gives -3 and clears the key, even if a matching file was
            // read earlier in the loop.
            ioExReason = e.getMessage();
            returnLicenseKeyStatus = -3;
            AuthKey = "";
        }

        // Only the not-found and IO cases are logged; the other results are left to the caller to
        // report.
        if ( returnLicenseKeyStatus == -2)
            System.err.println("[VGuard-CheckKey] Cannot Found vguard license key file.");
        else if ( returnLicenseKeyStatus == -3)
            System.err.println("[VGuard-CheckKey] IOException Occured by " + ioExReason);

        return returnLicenseKeyStatus;
    }

    /**
     * Returns the existing singleton or builds it with `initialize`. Timeout, IO and null-pointer
     * failures reach the caller as newly created exceptions without the original message. The
     * licence and connectivity exceptions pass through unchanged, and the lock is released in
     * every case. The result is null when initialization could not load the native library.
     */
    public static VGuard createInstance(Context context) throws TimeoutException, IOException, NullPointerException, ConnectivityException, IntegrityCheckException, LicenseExpireException, LicenseOverException, LicenseInvalidException, LicenseKeyNotFoundException {
        try {
            // The lock makes sure only one thread runs initialize while the instance is still
            // null. The busy flags are cleared only when the instance is created here.
            instanceLock.lock();
            if(instance == null) {
                instance = initialize(context);
                // The realtime gate is released through `EngineNative` while the update and root
                // flags are reset directly; `scanBusy` is not reset here.
                EngineNative.releaseRealtime(false);
                EngineNative.updateBusy = false;
                EngineNative.rootBusy = false;
            }
        } catch (TimeoutException e) {

            throw new TimeoutException();
        }
        catch (IOException e) {

            throw new IOException();
        }
        catch (NullPointerException e) {

            throw new NullPointerException();
        }

        finally {
            instanceLock.unlock();
        }

        return instance;
    }

    /**
     * Same lock-and-create sequence as `createInstance` but through `initClosure` with the network
     * option; every exception passes through as thrown, and the lock is released in finally.
     */
    public static VGuard createClosureInstance(Context context, int opt) throws TimeoutException, IOException, NullPointerException, LicenseExpireException, IntegrityCheckException, ConnectivityException, LicenseKeyNotFoundException, LicenseInvalidException{
        try {
            instanceLock.lock();
            if(instance == null) {
                instance = initClosure(context, opt);
                EngineNative.releaseRealtime(false);
                EngineNative.updateBusy = false;
                EngineNative.rootBusy = false;
            }
        } finally {
            instanceLock.unlock();
        }

        return instance;
    }

    /**
     * Initialization runs in a fixed order. It checks the context and connectivity, switches
     * closure mode off, starts the engine and clears the busy flags, then loads the key if none is
     * set. It then checks and prepares engine files, loads the native library, runs licence
     * authentication if due, checks the licence flags and makes the native context call. Each
     * failure stage throws its own exception type, so a caller can tell from the type which stage
     * failed.
     */
    public static VGuard initialize(Context context) throws TimeoutException, IOException, NullPointerException, ConnectivityException, IntegrityCheckException, LicenseExpireException, LicenseOverException, LicenseInvalidException, LicenseKeyNotFoundException {
        if (context == null) {
            System.err.println ("Context is null, returning NullpointerException");
            throw new NullPointerException("Context is null, returning NullpointerException");
        }

        // `getActiveNetworkInfo` returns null when there is no active network, which is treated
        // the same as a disconnected one.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if(networkInfo == null || !networkInfo.isConnected()) {
            System.err.println ("Network is net Connected, returning ConnectivityException");
            throw new ConnectivityException("Network is net Connected, returning ConnectivityException");
        }

        VGuard.context = context;
        // Closure Mode 아님을 설정
        EngineNative.setClosureMode(false);

        EngineNative.initEngine(context);

        // All gates except scan are cleared, and the file count used by the scan methods is reset,
        // so a new instance starts with no task marked running.
        EngineNative.realtimeBusy = false;
        EngineNative.updateBusy = false;
        EngineNative.rootBusy = false;
        totalFileCount = 0;

        // A key set beforehand through `setAuthKey` skips the asset read entirely.
        if (AuthKey.equals(""))
        {
            // Status 1 continues; 0 becomes NullPointerException, -1 becomes
            // LicenseInvalidException, and -2 or -3 become LicenseKeyNotFoundException.
            int checkKeyFile_ret = checkAuthKeyFile(context);

            if (checkKeyFile_ret == 0)
            {
                System.err.println ("Context is checked to null, returning NullpointerException");
                throw new NullPointerException("Context is checked to null, returning NullpointerException");
            }
            else if (checkKeyFile_ret == -1)
            {
                System.err.println ("License key file's contents is Invalid condition 1, returning LicenseInvalidException");
                throw new LicenseInvalidException("License key file's contents is Invalid condition 1, returning LicenseInvalidException");

            }
            else if (checkKeyFile_ret <= -2)
            {
                System.err.println ("License key file is not found, returning LicenseKeyNotFoundException");
                throw new LicenseKeyNotFoundException("License key file is not found, returning LicenseKeyNotFoundException");
            }
        }

        // Engine check codes: 0 passes, 2 triggers preparation, and 1, 3, 4 and 5 throw Timeout,
        // IO, IntegrityCheck and NullPointer exceptions respectively; any other code continues
        // without action.
        int checkEngineFlag = EngineManager.checkEngine(context);

        if (checkEngineFlag == 0)
        {
            System.err.println ("CheckEngine OK");
        }
        else if (checkEngineFlag == 1)
        {
            System.err.println("CheckEngine Failed, returning TimeoutException");
            throw new TimeoutException();
        }
        else if (checkEngineFlag == 2)
        {
            Log.i("VGuard2", "Add Engine");

            // Preparation is tried at most twice; only a zero result counts as failure, so any
            // nonzero value is accepted.
            int ret = EngineManager.prepareEngine(context, 1);
            if( ret == 0 )
            {
                ret = EngineManager.prepareEngine(context, 1);
                if (ret == 0)
                {
                    System.err.println("AddEngine Failed, returning IOException");
                    throw new IOException("AddEngine Failed");
                }
            }
        }
        else if (checkEngineFlag == 3)
        {
            System.err.println("CheckEngine Failed, returning IOException");
            throw new IOException("CheckEngine Failed");
        }
        else if (checkEngineFlag == 4)
        {
            System.err.println("CheckEngine Failed, returning IntegrityCheckException");
            throw new IntegrityCheckException("Can not checking V-Guard2.0 Files Integrity");
        }
        else if (checkEngineFlag == 5)
        {
            System.err.println("CheckEngine Failed, returning NullPointerException");
            throw new NullPointerException();
        }

        // The library load is likewise tried twice, and `dbaLoaded` becomes 1 for any nonzero
        // result. A later call therefore skips loading and uses 1 even if this call's result was
        // some other nonzero value.
        int rt = 0;
        if(dbaLoaded == 0) {
            rt = EngineManager.loadEngineLibrary(context);
            if( rt == 0 )
            {
                rt = EngineManager.loadEngineLibrary(context);
                if (rt == 0)
                {
                    System.err.println("loading dba Failed, returning IOException");
                    throw new IOException("LoadDBA Failed");
                }
            }

            dbaLoaded = 1;
        }
        else {
            rt = 1;
        }

        Date today;
        long lastAuthTimeRow;
        AsyncTask<Void, Void, Void> task = null;
        int loadlibraryResult = rt;

        System.out.println("getLastcheckauth = " + EngineNative.lastAuthTime);

        // The process-wide default SSL factory is saved here so it can be put back after the
        // authentication task, whatever that task installs.
        SSLSocketFactory originalSssf = HttpsURLConnection.getDefaultSSLSocketFactory();

        // Authentication runs when it has never been initialized, when the last time is empty,
        // when at least one whole day (86,400,000 ms) has passed, or when the licence is marked
        // expired or over. Example: 30 hours since the last run gives deltaDays 1 and
        // re-authenticates; 23 hours gives 0.
        if(EngineNative.authInitialized == false)
        {
            Log.i("VGuard2", "Auth Start");
            task = new LicenseAuthTask(context).execute();
        }
        else if(EngineNative.lastAuthTime.equals(""))
        {
            Log.i("VGuard2", "Retry Auth");
            task = new LicenseAuthTask(context).execute();
        }
        else
        {
            Log.i("VGuard2", "Normal Start, Engine OK");
            today = new Date();
            // `lastAuthTime` must hold epoch milliseconds as a decimal string; any other non-empty
            // text makes `parseLong` throw out of `initialize`.
            lastAuthTimeRow = Long.parseLong(EngineNative.lastAuthTime);
            long deltaDays = (today.getTime() - lastAuthTimeRow) / (1000 * 60 * 60 *24);

            if(deltaDays>0) {
                task = new LicenseAuthTask(context).execute();
            }
            else
            {
                if(EngineNative.licenseExpired == true)
                {
                    task = new LicenseAuthTask(context).execute();
                }

                // If both flags are set, a second task is started and replaces the first in
                // `task`, so only the second one is waited for.
                if(EngineNative.licenseOver == true)
                {
                    task = new LicenseAuthTask(context).execute();
                }
            }
        }

        // 인증 작업 후 기본 SSLSocketFactory 복원
        if(task!=null) {
            try {
                // Waits at most 2000 ms. A timeout, interrupt or task failure is only logged, and
                // initialization goes on with whatever licence flags are set at that moment.
                task.get(2000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                System.out.println("license authrizing interrupt Exception");
            } catch (ExecutionException e) {
                System.out.println("license authrizing Execution Exception");
            } catch (TimeoutException e) {
                System.out.println("license authrizing Timeout Exception");
            } finally {
                // Restoring in finally puts the saved factory back on every outcome of the wait.
                if (originalSssf != null) {
                    HttpsURLConnection.setDefaultSSLSocketFactory(originalSssf);
                }
            }
        }
        else {
            if (originalSssf != null) {
                HttpsURLConnection.setDefaultSSLSocketFactory(originalSssf);
            }
        }

        // Only a load result of 1 creates the instance; otherwise the method returns the current
        // `instance`, which is null when reached through `createInstance`.
        if (loadlibraryResult == 1) {
            System.out.println("expire, " + EngineNative.licenseExpired);
            System.out.println("Over, " + EngineNative.licenseOver);
            System.out.println("Invalid, " + EngineNative.licenseInvalid);

            // The flags are checked in the order expired, over, invalid, and the first one set
            // decides which exception is thrown.
            if (EngineNative.licenseExpired == true)
            {
                System.err.println("LicenseExpireException");
                throw new LicenseExpireException("License expire!!");
            }

            if (EngineNative.licenseOver == true)
            {
                System.err.println("LicenseOverException");
                throw new LicenseOverException("License used count over!!");
            }

            if (EngineNative.licenseInvalid == true)
            {
                System.err.println("License key file's contents is Invalid condition 2, returning LicenseInvalidException");
                throw new LicenseInvalidException("License key file's contents is Invalid condition 2, returning LicenseInvalidException!!");
            }

            try {
                // A missing native symbol here is printed and skipped, so the instance is still
                // created.
                EdexJNI obj = new EdexJNI(0);
                obj.ContextCallHIGHT(context, contextCallArg);
           } catch (UnsatisfiedLinkError e) {
               e.printStackTrace();
           }

            instance = new VGuard();
            System.out.println("returning vg instance");

        } else {
            System.out.println("loadlibrary failed, returning Null instance");
        }

        return instance;
    }

    /**
     * Closure-mode variant of `initialize`. It rejects an `opt` other than 0 or 1 and switches
     * closure mode on. It loads host settings before the key, authenticates through
     * `LicenseAuthTask2`, and checks only the expired flag afterwards. It also leaves
     * `totalFileCount` untouched.
     */
    public static VGuard initClosure(Context context, int opt) throws TimeoutException, IOException, NullPointerException, LicenseExpireException, IntegrityCheckException, ConnectivityException,LicenseKeyNotFoundException, LicenseInvalidException{
        if (context == null){
            System.err.println ("Context is null, returning NullpointerException");
            throw new NullPointerException("Context is null, returning NullpointerException");
        }

        // An invalid network option is reported as NullPointerException, the same type as a null
        // context.
        if ((opt != 0) && (opt != 1))
        {
            System.err.println("Opt Param is Invalid, returning NullpointerException");
            throw new NullPointerException("Opt Param is Invalid, returning NullpointerException");
        }

        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if(networkInfo == null || !networkInfo.isConnected()) {
            System.err.println ("Network is net Connected, returning ConnectivityException");
            throw new ConnectivityException("Network is net Connected, returning ConnectivityException");
        }

        VGuard.context = context;
        // Closure Mode임을 설정
        EngineNative.setClosureMode(true);

        EngineNative.initEngine(context);

        // Clears the same three gates as `initialize`; the host settings for the chosen network
        // option are loaded right after, before the key and engine checks.
        EngineNative.realtimeBusy = false;
        EngineNative.updateBusy = false;
        EngineNative.rootBusy = false;

        // Host 설정 로드
        loadHostSettings(context, opt);

        if (AuthKey.equals(""))
        {
            // Status -1 gives LicenseInvalidException; -2 and -3 give LicenseKeyNotFoundException
            // despite the message text.
            int checkKeyFile_ret = checkAuthKeyFile(context);

            if (checkKeyFile_ret == 0)
            {
                System.err.println("Context is checked to null, returning NullpointerException");
                throw new NullPointerException("Context is checked to null, returning NullpointerException");
            }
            else if (checkKeyFile_ret == -1)
            {
                System.err.println("License key file's contents is Invalid, returning LicenseInvalidException");
                throw new LicenseInvalidException("License key file's contents is Invalid, returning LicenseInvalidException");

            }
            else if (checkKeyFile_ret <= -2)
            {
                System.err.println("License key file's contents is Invalid condition 1, returning LicenseInvalidException");
                throw new LicenseKeyNotFoundException("License key file's contents is Invalid condition 1, returning LicenseInvalidException");
            }
        }

        int checkEngineFlag = EngineManager.checkEngine(context);

        if (checkEngineFlag == 0)
        {
            System.err.println ("CheckEngine OK");
        }
        else if (checkEngineFlag == 1)
        {
            System.err.println("CheckEngine Failed, returning TimeoutException");
            throw new TimeoutException();
        }
        else if (checkEngineFlag == 2)
        {
            Log.i("VGuard2", "Add Engine");

            int ret = EngineManager.prepareEngine(context, 1);
            if( ret == 0 )
            {
                ret = EngineManager.prepareEngine(context, 1);
                if (ret == 0)
                {
                    System.err.println("AddEngine Failed, returning IOException");
                    throw new IOException("AddEngine Failed");
                }
            }
        }
        else if (checkEngineFlag == 3)
        {
            System.err.println("CheckEngine Failed, returning IOException");
            throw new IOException("CheckEngine Failed");
        }
        else if (checkEngineFlag == 4)
        {
            System.err.println("CheckEngine Failed, returning IntegrityCheckException");
            throw new IntegrityCheckException("Can not checking V-Guard2.0 Files Integrity");
        }
        else if (checkEngineFlag == 5)
        {
            System.err.println("CheckEngine Failed, returning NullPointerException");
            throw new NullPointerException();
        }

        int rt = 0;
        if(dbaLoaded == 0) {
            rt = EngineManager.loadEngineLibrary(context);
            if( rt == 0 )
            {
                rt = EngineManager.loadEngineLibrary(context);
                if (rt == 0)
                {
                    System.err.println("loading dba Failed, returning IOException");
                    throw new IOException("LoadDBA Failed");
                }
            }

            dbaLoaded = 1;
        }
        else {
            rt = 1;
        }

        int loadlibraryResult = rt;
        SSLSocketFactory originalSssf = HttpsURLConnection.getDefaultSSLSocketFactory();

        Date today;
        long lastAuthTimeRow;
        AsyncTask<Void, Void, Void> task = null;
        // Same schedule as `initialize` except that the licence-over flag does not force
        // re-authentication in closure mode.
        if(EngineNative.authInitialized == false)
        {
            Log.i("VGuard2", "Auth Start");
            task = new LicenseAuthTask2(context).execute();
        }
        else if(EngineNative.lastAuthTime.equals("")) {
            Log.i("VGuard2", "Retry Auth");
            task = new LicenseAuthTask2(context).execute();
        }
        else {
            Log.i("VGuard2", "Normal Start, Engine OK");
            today = new Date();
            lastAuthTimeRow = Long.parseLong(EngineNative.lastAuthTime);
            long deltaDays = (today.getTime() - lastAuthTimeRow) / (1000 * 60 * 60 *24);
            if(deltaDays>0) {
                task = new LicenseAuthTask2(context).execute();
            }
            else if(EngineNative.licenseExpired == true) {
                task = new LicenseAuthTask2(context).execute();
            }
        }

        // 인증 작업 후 기본 SSLSocketFactory 복원
        if(task!=null) {
            try {
                task.get(2000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                System.out.println("license authrizing interrupt Exception");
            } catch (ExecutionException e) {
                System.out.println("license authrizing Execution Exception");
            } catch (TimeoutException e) {
                System.out.println("license authrizing Timeout Exception");
            } finally {
                if (originalSssf != null) {
                    HttpsURLConnection.setDefaultSSLSocketFactory(originalSssf);
                }
            }
        }
        else {
            if (originalSssf != null) {
                HttpsURLConnection.setDefaultSSLSocketFactory(originalSssf);
            }
        }

        // Only expiry blocks instance creation here; the over and invalid flags are not consulted.
        if (loadlibraryResult == 1) {
            System.out.println("expire, " + EngineNative.licenseExpired);

            if (EngineNative.licenseExpired == true)
            {
                System.err.println("LicenseExpireException");
                throw new LicenseExpireException("License expire!!");
            }

            try {
                EdexJNI obj = new EdexJNI(0);
                obj.ContextCallHIGHT(context, contextCallArg);
            } catch (UnsatisfiedLinkError e) {
                // native library not available; continue without it
            }

            instance = new VGuard();
            System.out.println("returning vg instance");

        } else {
            System.out.println("loadlibrary failed, returning Null instance");
        }

        return instance;
    }

    // Only for Closure Mode
    public static void loadHostSettings(Context context, int closureNetworkOpt) {
        // Reads `vguard.properties` from the asset root, strips line endings and decrypts it with
        // `StringDecoder`. It expects at least four comma-separated fields: internal address,
        // external address, plain port, SSL port. Example: decrypted "a,b,8080,8443" with option 1
        // sets host "b", ports 8080 and 8443. Fewer fields or an empty decryption leave the
        // current values. A null context or any exception resets the defaults.
        if (context == null) {
            hostIP = StringDecoder.decode("9e006f59fb8ae2cb92cfe189de02d5f7b06ebee6dfa9e7a61904b40e5170aa64");
            hostPort = 8080;
            hostClosureSSLPort = 8443;
        }

        String[] file_tmp = null;
        AssetManager assetManager;

        if (context != null)
            assetManager = context.getResources().getAssets();
        else
            assetManager = null;

        try {
            if (assetManager != null) {
                file_tmp = assetManager.list("");
                for (int i = 0; i < file_tmp.length; i++) {
                    // The name match ignores case using the default locale, so "VGuard.Properties"
                    // also matches.
                    if (file_tmp[i].toLowerCase(Locale.getDefault()).equals("vguard.properties")) {
                        InputStream input;
                        int size;
                        input = assetManager.open(file_tmp[i], AssetManager.ACCESS_BUFFER);
                        size = (int) input.available();
                        byte[] buffer = new byte[size];
                        input.read(buffer);
                        input.close();

                        String text = new String(buffer, 0, size);
                        // 특정 문자열 삭제
                        text = text.replace("\r", "").replace("\n", "");
                        String decrypted = StringDecoder.decrypt(text);
                        if (decrypted != null && !decrypted.equals("")) {
                            String[] txt_split = decrypted.split(",");
                            if (txt_split.length >= 4) {
                                // Any option other than INTERNAL selects the second field; callers
                                // have already limited it to 0 or 1.
                                hostIP = closureNetworkOpt == NETWORK_OPT_INTERNAL ? txt_split[0] : txt_split[1];
                                int openPort = Integer.parseInt(txt_split[2]);
                                int sslPort = Integer.parseInt(txt_split[3]);
                                hostPort = openPort;
                                hostClosureSSLPort = sslPort;

                                System.err.println("[VG SetHostInformation] host Setting : " + hostIP + " , public Port=" + Integer.toString(hostPort) + " , ssl Port=" + Integer.toString(hostClosureSSLPort));
                            }
                        }
                    }
                }
            } else {
                hostIP = StringDecoder.decode("9e006f59fb8ae2cb92cfe189de02d5f7b06ebee6dfa9e7a61904b40e5170aa64");
                hostPort = 8080;
                hostClosureSSLPort = 8443;
            }
        } catch (Exception e) {
            hostIP = StringDecoder.decode("9e006f59fb8ae2cb92cfe189de02d5f7b06ebee6dfa9e7a61904b40e5170aa64");
            hostPort = 8080;
            hostClosureSSLPort = 8443;
        }
    }

    public static ArrayList getCallbacks() {
        return callbacks;
    }

    /**
     * Returns the engine progress report for type 0 or 1, "" for other types, and "NULL" when the
     * engine state check fails. For type 0, a report with more than two fields is compared on its
     * second-to-last field against `totalFileCount`. A match means the scan has finished, so the
     * scan gate taken by `Checkup_ScanThread` is released and the count reset. Example: report
     * "a,b,120,c" with a count of 120 releases the gate. Type 1 always releases it.
     */
    public String Checkup_CurrentStatus(int type) {
        if (type != 0 && type != 1) {
            return "";
        }

        if (!EngineNative.checkEngineState()) return "NULL";

        String report = "";
        try {
            report = (new EdexJNI(0)).GetEngineStatus(type);
        } catch (UnsatisfiedLinkError e) {
            // The library is reloaded and the call retried once; a second link failure propagates
            // to the caller.
            EngineManager.loadEngineLibrary(context);
            report = (new EdexJNI(0)).GetEngineStatus(type);
        }

        int detectTotal =  totalFileCount;

        String[] detectedFiles = report.split(",");
        if (type == 0){
            if (detectedFiles.length>2) {
                String detectFlagData = detectedFiles[detectedFiles.length - 2];
                if (detectFlagData.equals(Integer.toString(detectTotal))) {
                    endTask(2, false);
                    totalFileCount = 0;
                }
            }
        }
        else if (type == 1){
            endTask(2, false);
        }

        return report;
    }

    /**
     * Same as the one-argument form; the path argument is not passed to the engine.
     */
    public void Checkup_ScanThread(int flags, String blackfilepath) throws NullPointerException{
        Checkup_ScanThread(flags);
    }

    /**
     * Requires a nonzero count from `Checkup_TotalFile` first. When the scan gate is free it is
     * taken here and left held, because the scan runs in a native thread. The gate is released
     * later by `Checkup_CurrentStatus` once progress reaches the stored count. If another task
     * holds any gate, the call returns without scanning.
     */
    public void Checkup_ScanThread(int flags) throws NullPointerException{
        if (totalFileCount == 0) {
            throw new NullPointerException("Checkup_TotalFiles() needs to call first before Checkup_ScanThread() call.");
        }

        if (tryBeginTask(2) == false) {
            try {
                (new EdexJNI(0)).ScanObjectsThreadEx(flags);
            } catch (UnsatisfiedLinkError e){
                // Reload and retry once on link failure; a second failure propagates.
                EngineManager.loadEngineLibrary(context);
                (new EdexJNI(0)).ScanObjectsThreadEx(flags);
            }
        }
    }

    public int Checkup_TotalFile(int flags, String blackfilepath) {
        return Checkup_TotalFile(flags);
    }

    /**
     * Asks the engine how many files the given flags would scan and keeps that count for the other
     * checkup calls.
     */
    public int Checkup_TotalFile(int flags) {
        // Returns -1 without counting when checkEngineState() reports the engine unusable. The
        // count stored below is what Checkup_ScanThread and Checkup_CurrentStatus compare against.
        if (EngineNative.checkEngineState() == false) {
            return -1;
        }

        int scanTotFN = -1;

        // Reload and retry once if the native method is not linked; a second failure propagates.
        try {
            scanTotFN = (new EdexJNI(0)).GetScanFileCount(flags);
        } catch (UnsatisfiedLinkError e){
            EngineManager.loadEngineLibrary(context);
            scanTotFN = (new EdexJNI(0)).GetScanFileCount(flags);
        }
        totalFileCount = scanTotFN;
        return scanTotFN;
    }

    /**
     * Appends "timestamp,data" plus a newline to VLog.txt (type 0) or ELog.txt (type 1) in the
     * app's data directory. It returns true without writing for an unknown type, a null context or
     * empty data. It returns false once a write has been attempted, whether or not the write
     * succeeded.
     */
    public boolean LogtoFile(int type, String data) {
        if (type != 0 && type != 1) return true;
        if (context == null) return true;

        String filePath = context.getApplicationInfo().dataDir + "/";
        switch (type) {
            case 0:
                filePath = filePath + "VLog.txt";
                break;
            case 1:
                filePath = filePath + "ELog.txt";
                break;
            default:
                break;
        }

        if (data == null || data.length() == 0) return true;
        String logData = DeviceInfo.currentTimestamp() + "," + data + "\n";
        File mFile = new File(filePath);
        FileOutputStream mFos = null;
        try {
            // The stream opens in append mode, so earlier entries are kept; the bytes use the
            // platform default charset.
            mFos = new FileOutputStream(mFile, true);
            mFos.write(logData.getBytes());
        } catch (Exception e) {
            System.out.println("creating Logfile is failed");
        } finally{
            if(mFos != null) {
                try {
                    mFos.close();
                } catch (Exception e) {
                    System.out.println("file output stream closing failed");
                }
            }
        }

        return false;
    }

    /**
     * Accepts only the listed flag values and takes the realtime gate for a single synchronous
     * native scan. The finally block releases the gate on success and on failure. Returns "" when
     * the flags are rejected or another task holds a gate.
     */
    public String RealAsync_ScanThread(int flags, String path) {
        String result = "";
        if (flags != 1 && flags != 2 && flags != 4 && flags != 5 && flags != 64 && flags != 65 && flags != 66 && flags != 68 && flags != 69) {
            System.out.println("RealAsync_ScanThread - commanded option is not granted");
            return "";
        }

        if (tryBeginTask(4) == false) {
            try {
                result = (new EdexJNI(0)).ScanObjectsEx(flags, path);
            } catch (UnsatisfiedLinkError e) {
                EngineManager.loadEngineLibrary(context);
                result = (new EdexJNI(0)).ScanObjectsEx(flags, path);
            } finally {
                endTask(4, false);
            }
        }
        return result;
    }

    /**
     * Decodes the scan mask into a list type for `DeviceInfo`. Example: 29 gives userType 17,
     * systemType 9 and root bit 4, summing to ENTIRE and list 8. 25 (USER|SYSTEM) or any mask with
     * 0x40 gives list 2. 33 gives userType 1 and systemType 1, neither full, so it falls through
     * to RUNNING and list 4. A mask with only SDCARD (2) matches no branch and returns "".
     */
    public String VarietyAppList(int type) {
        int userType = type & SCAN_OPT_USER;
        int systemType = type & SCAN_OPT_SYSTEM;
        int umType = userType | systemType;

        if ((umType | (type & SCAN_OPT_ROOT)) == SCAN_OPT_ENTIRE) {
            return DeviceInfo.getScanAppList(context, 8);
        }
        // Both user and system requested, or bit 0x40 set, selects the combined list.
        if (umType == (SCAN_OPT_USER | SCAN_OPT_SYSTEM) || (type & 0x40) == 0x40) {
            return DeviceInfo.getScanAppList(context, 2);
        }
        if (userType == SCAN_OPT_USER) {
            return DeviceInfo.getScanAppList(context, 0);
        }
        if (systemType == SCAN_OPT_SYSTEM) {
            return DeviceInfo.getScanAppList(context, 1);
        }
        // RUNNING is tested last and only as a full mask, so both its bits must be present.
        if ((type & SCAN_OPT_RUNNING) != SCAN_OPT_RUNNING) {
            return "";
        }
        return DeviceInfo.getScanAppList(context, 4);
    }

    /**
     * Reports false regardless of any running task; the busy flags are not consulted.
     */
    public boolean getScanStatus()
    {
        return false;
    }

    public void setScanStatus(String path, boolean isFromSocket, int type) {
    }

    /**
     * Takes the update gate, then runs `PatternUpdater` only when no licence flag is set and a key
     * is present; otherwise it returns ERROR_LICENSE. The state is saved and the gate released in
     * finally on every path. A busy gate or any exception gives ERROR_UNKNOWN.
     */
    public UpdateResult Update(Context context, boolean forced) {

        UpdateResult result = UpdateResult.ERROR_UNKNOWN;
        if(tryBeginTask(8) == false) {
            try {
                EngineNative.beginUpdate(true);
                if((EngineNative.licenseExpired == false)&&(EngineNative.licenseOver == false)&&(EngineNative.licenseInvalid == false)&&(!AuthKey.equals(""))) {
                    PatternUpdater updater = new PatternUpdater();
                    int updatePattern_ret = updater.updatePatterns(context, AuthKey, forced);
                    if (updatePattern_ret == 0) result = UpdateResult.ERROR_SOCKET;
                    else if (updatePattern_ret == 1) result = UpdateResult.OK;
                    else if (updatePattern_ret == 2) result = UpdateResult.LAST_VERSION;
                }
                else {
                    // Clearing the last authentication time makes the next `initialize` re-run
                    // licence authentication.
                    EngineNative.lastAuthTime="";
                    result = UpdateResult.ERROR_LICENSE;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("EXCEPTION", "Update Exception");
                result = UpdateResult.ERROR_UNKNOWN;
            } finally {
                EngineNative.saveState(context);
                endTask(8, false);
            }
        } else {
            result = UpdateResult.ERROR_UNKNOWN;
        }

        return result;
    }

    /**
     * Closure-mode update. It reloads host settings for the option before taking the gate, saves
     * state before updating rather than after, and blocks only on an expired licence. An invalid
     * option or a busy gate returns ERROR_UNKNOWN.
     */
    public UpdateResult closureUpdate(Context context, boolean forced, int opt) {
        UpdateResult result = UpdateResult.ERROR_UNKNOWN;
        if (opt != 0 && opt != 1) {
            System.err.println("Opt Param is Invalid, returning UpdateResult.ERROR_UNKNOWN");
            return result;
        }

        loadHostSettings(context, opt);

        if(tryBeginTask(8) == false) {
            try {
                EngineNative.beginUpdate(true);
                EngineNative.saveState(context);
                if (EngineNative.licenseExpired) {
                    result = UpdateResult.ERROR_LICENSE;
                }
                else {
                    PatternUpdater updater = new PatternUpdater();
                    int updatePattern_ret = updater.updatePatterns(context, AuthKey, forced);
                    if (updatePattern_ret == 0) result = UpdateResult.ERROR_SOCKET;
                    else if (updatePattern_ret == 1) result = UpdateResult.OK;
                    else if (updatePattern_ret == 2) result = UpdateResult.LAST_VERSION;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("EXCEPTION", "Update Exception");
                result = UpdateResult.ERROR_UNKNOWN;
            } finally {
                endTask(8, false);
            }
        }

        return result;
    }

    /**
     * Root check that reports to `listener` on the main thread. Mode 0 queues the listener and
     * runs the engine check synchronously. It then binds `RTCheckService`, whose connection
     * callback runs the package and service checks and notifies every queued listener. Mode 1 runs
     * only the native system check under the root gate and posts the outcome directly.
     */
    public void RootedCheck(int systemcheck, VGuardRTCheckCallback listener) {
        // A null context is reported through `onError` only when a listener is given.
        if (getContext() == null && listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError("context is null");
                }
            });
            return;
        }

        // An out-of-range mode is reported to the listener as an error.
        if(systemcheck != 0 && systemcheck != 1 ){
            System.out.println("RootedCheck2 - commanded option is not granted");
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError("RootCheck type Value is wrong");
                    }
                });
                return;
            }
        }

        if (systemcheck == 0) {
            // Listeners queued by several calls are all notified by the first service reply,
            // because `notifyCallbacks` drains the whole list.
            synchronized (VGuard.callbacks) {
                VGuard.callbacks.add(listener);
            }

            // The connection captures this instance, so replies are delivered through the handler
            // of the instance that first created it.
            if (VGuard.rtCheckConnection == null) {
                VGuard.rtCheckConnection = new ServiceConnection() {

                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        IRTCheckService rtCheckService = IRTCheckService.Stub.asInterface(service);
                        boolean isMgsk = false;
                        boolean isRtCheck = false;
                        try {
                            System.out.println("V-Guard2 NRD Started");
                            NART nart = new NART();
                            // `nart.isCompromised` inspects installed package names and APK paths;
                            // its result is combined with the remote service's own check.
                            isMgsk = nart.isCompromised(DeviceInfo.getInstalledPackageNames(getContext()), DeviceInfo.getInstalledApkPaths(VGuard.context));
                            System.out.println("V-Guard2 NRD Ended");
                            // A RemoteException leaves the service result false; the finally block
                            // still notifies listeners and unbinds.
                            isRtCheck = rtCheckService.check();
                            System.out.println("[VG - New RTCheck] Mgsk ASynchronous Check : " + (isRtCheck ? "tr" : "fl"));
                        } catch (RemoteException e) {
                            System.out.println("[VG - New RTCheck] Mgsk ASynchronous Check ERR, " + e.getLocalizedMessage());
                        } finally {
                            System.out.println("[VG - New RTCheck] Mgsk ASynchronous Check Done");

                            // A positive synchronous result wins. Otherwise parsing {"0","0"}
                            // yields 0 when both checks are false, and 10040000 when either is
                            // true.
                            int result = VGuard.getRtCheckResult();
                            if (result <= 0)
                                result = parseRootResult(new String[]{"0", "0"}, isMgsk || isRtCheck);
                            System.out.println("[VG - New RTCheck] Mgsk ASynchronous Check Result : " + result);
                            VGuard.this.notifyCallbacks(result > 0, result);

                            // Unbinding after each reply lets the next call bind again and trigger
                            // a fresh `onServiceConnected`.
                            getContext().getApplicationContext().unbindService(VGuard.rtCheckConnection);
                        }
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {

                    }
                };
            }

            // Reset first so a value from an earlier call is not reused. `performRootCheck`
            // returns 0 when the gate is busy, and any exception is also treated as 0.
            rtCheckResult = 0;
            try {
                rtCheckResult = performRootCheck(0, 0);
            } catch (Exception e) {
                rtCheckResult = 0;
            }
            Context context = getContext();
            Intent intent = new Intent();
            // An explicit intent to `RTCheckService` on the application context; BIND_AUTO_CREATE
            // starts the service if it is not running.
            intent.setClass(context.getApplicationContext(), RTCheckService.class);
            context.getApplicationContext().bindService(intent, rtCheckConnection, Context.BIND_AUTO_CREATE);
            System.out.println("[VG - New RTCheck] Mgsk ASynchronous Check Starting");

        } else {
            System.out.println("[VG - New RTCheck] Mgsk ASynchronous Check Starting with simpleMode");
            // If any gate is busy, the listener receives a clean result (false, 0) rather than an
            // error.
            if( tryBeginTask(1) == false )
            {
                String tags = Build.TAGS;
                String result = "";

                try {
                    result = (new EdexJNI(0)).SystemCheck(systemcheck, tags);
                } catch (UnsatisfiedLinkError e) {
                    EngineManager.loadEngineLibrary(context);
                    result= (new EdexJNI(0)).SystemCheck(systemcheck, tags);
                }
                // An empty engine reply means the check could not run; the gate is released before
                // the error is posted.
                if (result.length() == 0) {
                    String errMsg = "";
                    if(systemcheck == 1) errMsg = "Cannot RootingCheck by EngineLoading, dlsym fail";
                    else errMsg = "Cannot RootingCheck by EngineLoading fail";
                    endTask(1, false);
                    if (listener != null) {
                        String finalErrMsg = errMsg;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(finalErrMsg);
                            }
                        });
                    }

                } else if (result.charAt(0) == '*') {
                    // Replies starting with '*' are engine errors whose fifth character names the
                    // cause: 's' for dlsym, 'o' for dlopen.
                    String errMsg = "Cannot RootingCheck";
                    if (result.charAt(4) == 's') {
                        errMsg = "Cannot RootingCheck by dlsym fail";
                    } else if (result.charAt(4) == 'o') {
                        errMsg = "Cannot RootingCheck by dlopen fail";
                    } else {
                        errMsg = "Cannot RootingCheck by Unknown";
                    }
                    endTask(1, false);
                    if (listener != null) {
                        String finalErrMsg = errMsg;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(finalErrMsg);
                            }
                        });
                    }
                } else {
                    String[] patternData = result.split(",");

                    endTask(1, false);
                    // Parsing happens after the gate is released; a positive code means a threat
                    // and is passed to the listener unchanged.
                    int rootingCheckComplexResult = parseRootResult(patternData, false);

                    if (rootingCheckComplexResult > 0) {
                        if (listener != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onRootScanResult(true, rootingCheckComplexResult);
                                }
                            });
                        }
                    } else {
                        if (listener != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onRootScanResult(false, rootingCheckComplexResult);
                                }
                            });
                        }
                    }

                }
            } else {
                if (listener != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRootScanResult(false, 0);
                        }
                    });
                }
            }
            System.out.println("[VG - New RTCheck] Mgsk ASynchronous Check Done");
        }
    }

    /**
     * Synchronous root check returning the parsed code. It returns 0 on a null context, an invalid
     * type or a busy gate. Engine state moves to 1 while running, 2 on failure and 4 on success,
     * saved each time. Type 0 also counts the package check and a root counter above 1 as
     * positive. Every failure releases the gate and rethrows with a "Cannot RootingCheck : "
     * prefix.
     */
    public int RootedCheck(int type, int check_mode) throws Exception {
        if (context == null)
            return 0;

        if(type != 0 && type != 1 ){
            System.out.println("RootedCheck2 - commanded option is not granted");
            return 0;
        }

        int complexRet = 0;
        if( tryBeginTask(1) == false )
        {
            try {
                String result = "";
                String tags = Build.TAGS;

                // Engine state 1 marks the check in progress before the native call.
                EngineNative.setEngineState(1);

                boolean isMgsk = false;
                int isRtCheck = 0;
                try {
                    result = (new EdexJNI(0)).SystemCheck(type, tags);
                    if (type == 0) {
                        System.out.println("V-Guard2 NRD Started");
                        NART nart = new NART();
                        isMgsk = nart.isCompromised(DeviceInfo.getInstalledPackageNames(getContext()), DeviceInfo.getInstalledApkPaths(getContext()));
                        System.out.println("V-Guard2 NRD Ended");
                        isRtCheck = getRootCounter(getContext().getApplicationContext());
                    }
                } catch (UnsatisfiedLinkError e){
                    // After a library reload the whole sequence, including the package check and
                    // counter, is repeated.
                    EngineManager.loadEngineLibrary(context);
                    result= (new EdexJNI(0)).SystemCheck(type, tags);
                    if (type == 0) {
                        System.out.println("V-Guard2 NRD Started");
                        NART nart = new NART();
                        isMgsk = nart.isCompromised(DeviceInfo.getInstalledPackageNames(getContext()), DeviceInfo.getInstalledApkPaths(getContext()));
                        System.out.println("V-Guard2 NRD Ended");
                        isRtCheck = getRootCounter(getContext().getApplicationContext());
                    }
                }


                if (result.length() == 0) {
                    String errMsg = "";
                    if(type == 1) errMsg = "Cannot RootingCheck by EngineLoading, dlsym fail";
                    else errMsg = "Cannot RootingCheck by EngineLoading fail";

                    // Engine state 2 is saved before throwing; the outer catch then wraps this
                    // message a second time.
                    EngineNative.engineState = 2;
                    EngineNative.saveState(context);

                    endTask(1, false);
                    throw new Exception(errMsg);
                } else if (result.charAt(0) == '*') {
                    String errMsg = "Cannot RootingCheck";
                    if (result.charAt(4) == 's') {
                        errMsg = "Cannot RootingCheck by dlsym fail";
                    } else if (result.charAt(4) == 'o') {
                        errMsg = "Cannot RootingCheck by dlopen fail";
                    } else {
                        errMsg = "Cannot RootingCheck by Unknown";
                    }

                    EngineNative.engineState = 2;
                    EngineNative.saveState(context);

                    endTask(1, false);
                    throw new Exception(errMsg);
                }

                // Engine state 4 records a completed native check.
                EngineNative.engineState = 4;
                EngineNative.saveState(context);

                String[] patternData = result.split(",");

                endTask(1, false);

                // A counter of 2 or more counts as positive; a counter of 1 does not.
                complexRet = parseRootResult(patternData, isMgsk || isRtCheck > 1);
            } catch (Exception e) {
                System.out.println("result rooting = exception");
                endTask(1, false);
                throw new Exception(new StringBuilder("Cannot RootingCheck : ").append(e).toString());
            }

            return complexRet;
        }
        else
            return 0;
    }

    /**
     * Same sequence as the two-argument `RootedCheck` but using only the native system check,
     * which keeps the result independent of the service-side checks that the listener path adds
     * afterwards.
     */
    public final int performRootCheck(int type, int check_mode) throws Exception {
        if (context == null)
            return 0;

        if(type != 0 && type != 1 ){
            System.out.println("RootedCheck2 - commanded option is not granted");
            return 0;
        }

        int complexRet = 0;
        if( tryBeginTask(1) == false )
        {
            try {
                String result = "";
                String tags = Build.TAGS;

                EngineNative.setEngineState(1);

                try {
                    result = (new EdexJNI(0)).SystemCheck(type, tags);
                } catch (UnsatisfiedLinkError e){
                    EngineManager.loadEngineLibrary(context);
                    result= (new EdexJNI(0)).SystemCheck(type, tags);
                }


                if (result.length() == 0) {
                    String errMsg = "";
                    if(type == 1) errMsg = "Cannot RootingCheck by EngineLoading, dlsym fail";
                    else errMsg = "Cannot RootingCheck by EngineLoading fail";

                    EngineNative.engineState = 2;
                    EngineNative.saveState(context);

                    endTask(1, false);
                    throw new Exception(errMsg);
                } else if (result.charAt(0) == '*') {
                    String errMsg = "Cannot RootingCheck";
                    if (result.charAt(4) == 's') {
                        errMsg = "Cannot RootingCheck by dlsym fail";
                    } else if (result.charAt(4) == 'o') {
                        errMsg = "Cannot RootingCheck by dlopen fail";
                    } else {
                        errMsg = "Cannot RootingCheck by Unknown";
                    }

                    EngineNative.engineState = 2;
                    EngineNative.saveState(context);

                    endTask(1, false);
                    throw new Exception(errMsg);
                }

                EngineNative.engineState = 4;
                EngineNative.saveState(context);

                String[] patternData = result.split(",");

                endTask(1, false);

                complexRet = parseRootResult(patternData, false);
            } catch (Exception e) {
                System.out.println("result rooting = exception");
                endTask(1, false);
                throw new Exception(new StringBuilder("Cannot RootingCheck : ").append(e).toString());
            }

            return complexRet;
        }
        else
            return 0;
    }

    /**
     * Maps the comma-split engine reply to a threat code. A two-field reply ending in "0" gives 0,
     * or 10040000 when `isMgsk` is set. A two-field reply ending in "1", or any reply when
     * `isMgsk` is set, gives 1. A six-field reply builds "10"+f2+f3+f4+"0"+f5, so
     * {"a","b","1","0","1","1"} gives 1010101. Any other shape gives 0. Non-digit or oversized
     * fields make `parseInt` throw.
     */
    public final int parseRootResult(String[] patternData, boolean isMgsk) {
        String data = "0";

        if (patternData.length == 2 && patternData[1].equals("0")) {
            if (isMgsk)
                data = "10040000";
            else
                return 0;
        } else if ((patternData.length == 2 && patternData[1].equals("1")) || isMgsk) {
            return 1;
         } else if (patternData.length == 6) {
            data = "10" + patternData[2] + patternData[3] + patternData[4] + "0" +  patternData[5];
        }
        return Integer.parseInt(data);
    }

    /**
     * Returns the engine's raw evidence string, or "" when there is none, the context is null, the
     * type is invalid or a gate is busy. It follows the same engine-state and error handling as
     * the root checks, and releases the gate before returning.
     */
    public String checkForRootingEvidence(int type) throws Exception {
        String evidence = "";
        if (context == null)
            return "";

        if(type != 0 && type != 1 ){
            System.out.println("RootedCheck3 - commanded option is not granted");
            return "";
        }

        if( tryBeginTask(1) == false )
        {
            try {
                EngineNative.setEngineState(1);

                String result = "";
                String tags = Build.TAGS;

                try {
                    result = (new EdexJNI(0)).CheckRootingEvidence(type, tags);
                } catch (UnsatisfiedLinkError e){
                    EngineManager.loadEngineLibrary(context);
                    result = (new EdexJNI(0)).CheckRootingEvidence(type, tags);
                }

                if (result.length() == 0) {
                    String errMsg = "";
                    if(type == 1) errMsg = "Cannot RootingCheck by EngineLoading, dlsym fail";
                    else errMsg = "Cannot RootingCheck by EngineLoading fail";

                    EngineNative.engineState = 2;
                    EngineNative.saveState(context);

                    endTask(1, false);
                    throw new Exception(errMsg);
                } else if (result.charAt(0) == '*') {
                    String errMsg = "Cannot RootingCheck";
                    if (result.charAt(4) == 's') {
                        errMsg = "Cannot RootingCheck by dlsym fail";
                    } else if (result.charAt(4) == 'o') {
                        errMsg = "Cannot RootingCheck by dlopen fail";
                    } else {
                        errMsg = "Cannot RootingCheck by Unknown";
                    }

                    EngineNative.engineState = 2;
                    EngineNative.saveState(context);

                    endTask(1, false);
                    throw new Exception(errMsg);
                }

                EngineNative.engineState = 4;
                EngineNative.saveState(context);

                // ",0" 은 증거 없음
                if (!result.equals(",0")) {
                    evidence = result;
                }

                endTask(1, false);
                return evidence;
            } catch (Exception e) {
                System.out.println("result rooting = exception");
                endTask(1, false);
                throw new Exception(new StringBuilder("Cannot RootingCheck : ").append(e).toString());
            }
        }
        else
            return "";
    }

    /**
     * Boolean root check: true when the second reply field is above 0, when the package check
     * flags the device, or, for type 0, when the root counter exceeds 1. Example: a reply "x,2"
     * returns true; "x,0" with a counter of 1 and a clean package check returns false. A one-field
     * reply fails on the index and surfaces as the wrapped exception.
     */
    public boolean RootedCheck(int type) throws Exception {
        if (context == null)
            return false;

        if(type != 0 && type != 1 ){
            System.out.println("RootedCheck1 - commanded option is not granted");
            return false;
        }

        if( tryBeginTask(1) == false )
        {
            try {
                String result = "";
                String tags = Build.TAGS;

                EngineNative.setEngineState(1);

                boolean isMgsk = false;
                int isRtCheck = 0;
                try {
                    result = (new EdexJNI(0)).SystemCheck(type, tags);
                    if (type == 0) {
                        System.out.println("V-Guard2 NRD Started");
                        NART nart = new NART();
                        isMgsk = nart.isCompromised(DeviceInfo.getInstalledPackageNames(getContext()), DeviceInfo.getInstalledApkPaths(getContext()));
                        System.out.println("V-Guard2 NRD Ended");
                        isRtCheck = getRootCounter(getContext().getApplicationContext());
                    }
                } catch (UnsatisfiedLinkError e){
                    EngineManager.loadEngineLibrary(context);
                    result= (new EdexJNI(0)).SystemCheck(type, tags);
                    if (type == 0) {
                        System.out.println("V-Guard2 NRD Started");
                        NART nart = new NART();
                        isMgsk = nart.isCompromised(DeviceInfo.getInstalledPackageNames(getContext()), DeviceInfo.getInstalledApkPaths(getContext()));
                        System.out.println("V-Guard2 NRD Ended");
                        isRtCheck = getRootCounter(getContext().getApplicationContext());
                    }
                }

                if (result.length() == 0) {
                    String errMsg = "";
                    if(type == 1) errMsg = "Cannot RootingCheck by EngineLoading, dlsym fail";
                    else errMsg = "Cannot RootingCheck by EngineLoading fail";

                    EngineNative.engineState = 2;
                    EngineNative.saveState(context);

                    endTask(1, false);
                    throw new Exception(errMsg);
                } else if (result.charAt(0) == '*') {
                    String errMsg = "Cannot RootingCheck";
                    if (result.charAt(4) == 's') {
                        errMsg = "Cannot RootingCheck by dlsym fail";
                    } else if (result.charAt(4) == 'o') {
                        errMsg = "Cannot RootingCheck by dlopen fail";
                    } else {
                        errMsg = "Cannot RootingCheck by Unknown";
                    }

                    EngineNative.engineState = 2;
                    EngineNative.saveState(context);

                    endTask(1, false);
                    throw new Exception(errMsg);
                }

                EngineNative.engineState = 4;
                EngineNative.saveState(context);

                String[] patternData = result.split(",");

                boolean tempRes;
                tempRes = (Integer.parseInt(patternData[1]) > 0 || isMgsk || isRtCheck > 1);

                endTask(1, false);

                return tempRes;
            } catch (Exception e) {
                System.out.println("result rooting = exception");
                endTask(1, false);
                throw new Exception(new StringBuilder("Cannot RootingCheck : ").append(e).toString());
            }
        }
        else
            return false;
    }


    public static VGuard getInstance() {
        return instance;
    }

    /**
     * With network type 0 this returns ERROR_SOCKET without contacting anything. Otherwise
     * comparison codes 0, 1, 2 and -2 map to SOCKET, OLD_VERSION, LAST_VERSION and TIMEOUT, and
     * any other code stays ERROR_UNKNOWN.
     */
    public UpdateResult CheckVersion() {
        UpdateResult result = UpdateResult.ERROR_UNKNOWN;
        if(DeviceInfo.getNetworkType(context) == 0) return UpdateResult.ERROR_SOCKET;

        HandlerNotifier vc = new HandlerNotifier(context);
        int verStatus = vc.compareVersions(true);
        if (verStatus == 0) result = UpdateResult.ERROR_SOCKET;
        else if (verStatus == 1) result = UpdateResult.OLD_VERSION;
        else if (verStatus == 2) result = UpdateResult.LAST_VERSION;
        else if (verStatus == -2) result = UpdateResult.ERROR_TIMEOUT;

        return result;
    }

    public ArrayList<ScanData> Checkup_ResultToList(String resultData) {
        return DeviceInfo.parseScanResults(context, resultData);
    }

    public String DeviceId() {
        return DeviceInfo.deriveDeviceKey(context);
    }

    /**
     * Reports the scan paths and VStr through `ScanReporter` with the current key and the device
     * id derived from the singleton, so `getInstance()` must be non-null here.
     */
    public void LogVirus(String deviceId, String resultData, ArrayList<ScanData> paths, String VStr) {
        ScanReporter vl = new ScanReporter(context);
        vl.reportScan(AuthKey, getInstance().DeviceId(), paths, VStr, true);
    }

    public String GetAppList(Context context, int type) {
        return DeviceInfo.getScanAppList(VGuard.context, type);
    }

    /**
     * Turns the dotted local version into an integer by dropping the dots. Example: "1.2.3" gives
     * 123. An empty string, one starting with '*', or non-numeric text gives 0.
     */
    public int GetLocalVersion() {
        HandlerNotifier vc = new HandlerNotifier(context);
        String localVersion = vc.readLocalVersion();

        if (localVersion.length() == 0 || localVersion.startsWith("*")) {
            return 0;
        } else {
            int result = 0;
            try {
                result = Integer.parseInt(localVersion.replace(".", ""));
            } catch (NumberFormatException e) {
                // not a number; 0 is returned
            }
            return result;
        }
    }

    /**
     * True only when at least one running service belongs to this app's package (matched by
     * process name) and the realtime flag is set. A NullPointerException during the lookup is
     * logged and gives false.
     */
    public boolean isRunningRealtimeScaningService(Context context) {
        boolean bRet = false;

        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo rsi : am.getRunningServices(Integer.MAX_VALUE)) {
                if (!context.getApplicationInfo().processName.equals(rsi.service.getPackageName()))
                    continue;
                if (VGuard.realtimeScanning)
                    bRet = true;
            }
        }catch ( NullPointerException e ) {
            System.out.println("[VG isRunningRealtimeScaningService] IsRealtimeScaning NullPointerException!");
        }
        return bRet;
    }

    public boolean deleteContentProvider(Context context, String target) {
        return DeviceInfo.removeMediaFile(context, target);
    }

    /**
     * A key set here before initialization skips reading the key asset.
     */
    public void setAuthKey(String key) {
        AuthKey = key;
    }

    // type: 1 루팅 검사, 2 검사, 4 실시간 검사, 8 업데이트
    public final synchronized boolean tryBeginTask(int type) {
        boolean result = true;

        boolean erAny = EngineNative.isAnyBusy();

        boolean erScan = EngineNative.scanBusy;
        boolean erUpdate = EngineNative.updateBusy;
        boolean erRoot = EngineNative.rootBusy;

        if (erAny == true || erScan == true || erUpdate == true || erRoot == true) {
            result = true;
            System.out.println("[VGSync] get : " + type + "- already using");
        } else {
            result = false;
            switch (type) {
                case 1:
                    EngineNative.rootBusy = true;
                    break;
                case 2:
                    EngineNative.scanBusy = true;
                    break;
                case 4:
                    EngineNative.realtimeBusy = true;
                    break;
                case 8:
                    EngineNative.updateBusy = true;
                    break;
            }
            System.out.println("[VGSync] get " + type + " - can using");
        }

        return result;
    }

    /**
     * Releases the gate matching `type` through `EngineNative`, passing `isWrong` along; an
     * unknown type does nothing.
     */
    public final synchronized void endTask(int type, boolean isWrong) {
        switch (type) {
            case 1:	//Root
                EngineNative.releaseRoot(isWrong);
                break;
            case 2:	//Scan
                EngineNative.releaseScan(isWrong);
                break;
            case 4:	//Realtime
                EngineNative.releaseRealtime(isWrong);
                break;
            case 8:	//Update
                EngineNative.releaseUpdate(isWrong);
                break;
        }
    }

    /**
     * Binds the given service class with a start marker extra. `realtimeScanning` is first set
     * from the `bindService` result, then kept up to date by the connection callbacks. Failures
     * are logged and not rethrown.
     */
    public void startRealtimeScanningService(Context context, Class<?> _class) {
        try {
            if (VGuard.realtimeConnection == null) {
                VGuard.realtimeConnection = new ServiceConnection() {

                    @Override
                    public void onServiceConnected(ComponentName className, IBinder service) {
                        System.out.println("[VG StartRealtimeScan] Service Connected : " + className.getClassName());
                        VGuard.setRealtimeScanning(true);
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName className) {
                        System.out.println("[VG StartRealtimeScan] Service DisConnected : " + className.getClassName());
                        VGuard.setRealtimeScanning(false);

                    }
                };
            }
            Intent intent = new Intent(context.getApplicationContext(), _class);
            intent.putExtra("VGuard", "START_VGUARD_SERVICE");
            VGuard.realtimeScanning = context.getApplicationContext().bindService(intent, VGuard.realtimeConnection, Context.BIND_AUTO_CREATE);
            if (realtimeScanning == true) {
                System.out.println("[VG StartRealtimeScan]  : Start to VGuard RealtimeScanningService!");
            } else {
                System.out.println("[VG StartRealtimeScan]  : StartRealtimeScan Failed by Not Support Binding.");
            }
        } catch (Exception e) {
            System.out.println("[VG StartRealtimeScan] StartRealtimeScan Failed : " + e.getMessage());
        }
    }

    /**
     * Unbinds only when a connection exists and the flag says it is bound, which avoids unbinding
     * a connection that was never bound.
     */
    public void stopRealtimeScanningService(Context context) {
        try {
            if (VGuard.realtimeConnection != null && VGuard.realtimeScanning) {
                context.getApplicationContext().unbindService(VGuard.realtimeConnection);
                System.out.println("[VG StopRealtimeScan]  : Stop to VGuard RealtimeScanningService!");
                VGuard.realtimeScanning = false;
            }
        } catch (Exception e) {
            System.out.println("[VG StopRealtimeScan] StopRealtimeScan Failed : " + e.getMessage());
        }
    }

    /**
     * Each call runs on a new single-thread executor. While holding the list lock it posts one
     * runnable per queued listener to the main handler with the same values, then clears the list
     * so each listener is called once per check.
     */
    public final void notifyCallbacks(final boolean isThreat, final int threatLevel) {
        System.out.println("[VG - New RTCheck] Mgsk ASynchronous Check Start to Call All Callbacks");
        Executors.newSingleThreadExecutor().execute(new Thread() {
            @Override
            public void run() {
                if(getCallbacks() != null) {
                    synchronized (VGuard.callbacks) {
                    int len = VGuard.callbacks.size();

                    for(int i = 0; i < len; i++) {
                        VGuardRTCheckCallback callback = VGuard.callbacks.get(i);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onRootScanResult(isThreat, threatLevel);
                            }
                        });
                    }

                    VGuard.callbacks.clear();
                    }
                    System.out.println("[VG - New RTCheck] Mgsk ASynchronous Check Start to Call All Callbacks done");
                } else {
                    System.out.println("[VG - New RTCheck] Mgsk ASynchronous Check Can't Call All Callbacks by Empty list");
                }
                super.run();
            }
        });
    }

    /**
     * Runs `MgskCheckClient` synchronously on the calling thread; the root checks treat a result
     * above 1 as evidence of rooting.
     */
    public final int getRootCounter(Context context) {
        MgskCheckClient client = new MgskCheckClient(context);
        return client.runSyncCheck();
    }
}
