package kr.co.zenvenix.vguard2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Engine and licence state shared by VGuard, the licence tasks and the updater. Only the name is
 * "native": the state lives here and is kept in the app's private preferences, so a licence flag
 * set by one run is still set on the next.
 *
 * Each licence flag is one field: LicenseAuthTask and LicenseAuthTask2 write the same fields that
 * VGuard reads.
 */
public class EngineNative {
    private static final String PREFS_NAME = "vguard2_engine";

    public static boolean authInitialized = false;
    public static boolean licenseExpired = false;
    public static boolean licenseOver = false;
    public static boolean licenseInvalid = false;

    public static boolean realtimeBusy = false;
    public static boolean updateBusy = false;
    public static boolean rootBusy = false;
    public static boolean scanBusy = false;

    public static boolean internalServiceAllowed = false;

    /**
     * Epoch milliseconds of the last licence check as text, "" when unknown.
     */
    public static String lastAuthTime = "";

    /**
     * 1 while a root check runs, 2 after the engine failed, 4 after it answered.
     */
    public static int engineState = 0;

    public static String licenseKey = "";
    public static boolean closureMode = false;
    public static boolean checkFlag = false;
    public static boolean smsEnabled = false;

    /**
     * Loads the stored state; the busy flags always start cleared.
     */
    public static synchronized void initEngine(Context context) {
        if (context == null) return;
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        authInitialized = prefs.getBoolean("authInitialized", false);
        lastAuthTime = prefs.getString("lastAuthTime", "");
        licenseExpired = prefs.getBoolean("licenseExpired", false);
        licenseOver = prefs.getBoolean("licenseOver", false);
        licenseInvalid = prefs.getBoolean("licenseInvalid", false);
        licenseKey = prefs.getString("licenseKey", "");
        engineState = prefs.getInt("engineState", 0);
        realtimeBusy = false;
        updateBusy = false;
        rootBusy = false;
        scanBusy = false;
    }

    public static void initialize(Context context) {
        initEngine(context);
    }

    public static void init(Context context) {
        initEngine(context);
    }

    public static synchronized void saveState(Context context) {
        if (context == null) return;
        context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("authInitialized", authInitialized)
                .putString("lastAuthTime", lastAuthTime == null ? "" : lastAuthTime)
                .putBoolean("licenseExpired", licenseExpired)
                .putBoolean("licenseOver", licenseOver)
                .putBoolean("licenseInvalid", licenseInvalid)
                .putString("licenseKey", licenseKey == null ? "" : licenseKey)
                .putInt("engineState", engineState)
                .apply();
    }

    public static void saveLicenseState(Context context) {
        saveState(context);
    }

    public static void setLicenseKey(String key) {
        licenseKey = key;
    }

    /**
     * Records the time of a licence answer; from then on the licence counts as checked once.
     */
    public static void setAuthTime(String time) {
        lastAuthTime = time;
        authInitialized = true;
    }

    public static void setLicenseExpired(boolean value) {
        licenseExpired = value;
    }

    public static void setLicenseCountOver(boolean value) {
        licenseOver = value;
    }

    public static void setLicenseInvalid(boolean value) {
        licenseInvalid = value;
    }

    public static void setEngineState(int state) {
        engineState = state;
    }

    /**
     * True unless the last engine call failed (state 2).
     */
    public static boolean checkEngineState() {
        return engineState != 2;
    }

    public static synchronized boolean isAnyBusy() {
        return realtimeBusy || updateBusy || rootBusy || scanBusy;
    }

    public static synchronized void beginUpdate(boolean busy) {
        updateBusy = busy;
    }

    public static synchronized void releaseRoot(boolean isWrong) {
        rootBusy = false;
    }

    public static synchronized void releaseScan(boolean isWrong) {
        scanBusy = false;
    }

    public static synchronized void releaseRealtime(boolean isWrong) {
        realtimeBusy = false;
    }

    public static synchronized void releaseUpdate(boolean isWrong) {
        updateBusy = false;
    }

    public static void setClosureMode(boolean closure) {
        closureMode = closure;
    }

    /**
     * Closure mode talks to its server over SSL only.
     */
    public static boolean isAvailable() {
        return closureMode;
    }

    public static void setCheckFlag(boolean flag) {
        checkFlag = flag;
    }

    public static boolean isPayButton() {
        return smsEnabled;
    }

    public static boolean isSmsEnabled() {
        return smsEnabled;
    }

    public static boolean isNativeEnabled() {
        return internalServiceAllowed;
    }

    public static void setNativeEnabled(boolean enabled) {
        internalServiceAllowed = enabled;
    }
}
