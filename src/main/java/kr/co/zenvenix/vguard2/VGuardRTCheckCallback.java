package kr.co.zenvenix.vguard2;

/**
 * Answer of VGuard.RootedCheck(int, VGuardRTCheckCallback), delivered on the main thread.
 */
public interface VGuardRTCheckCallback {
    void onRootScanResult(boolean isRooted, int level);

    void onError(String message);
}
