package kr.co.zenvenix.vguard2;

import android.content.Context;

/**
 * Entry points of the engine library (dataDir/libedex.so), which EngineManager.loadEngineLibrary
 * loads. Until it is loaded every call throws UnsatisfiedLinkError, which the callers catch.
 */
public class EdexJNI {
    public final int mode;

    public EdexJNI(int mode) {
        this.mode = mode;
    }

    public native void ContextCallHIGHT(Context context, String arg);

    public native String GetEngineStatus(int type);

    public native void ScanObjectsThreadEx(int flags);

    public native int GetScanFileCount(int flags);

    public native String ScanObjectsEx(int flags, String path);

    public native String SystemCheck(int type, String tags);

    public native String CheckRootingEvidence(int type, String tags);

    public native String GetScanAppList(Context context, int level);

    public native String NativeEncrypt(String data);
}
