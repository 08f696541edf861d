/*
 * Starts the native hash setup in the background when constructed. The constructor stores the
 * application context in a static field and starts an InitHashThread. That thread computes the app
 * hash through AppIntegrityClient and passes a path built from the files directory and that hash
 * to NDK.initHash. Other code reads hashReady to know whether this setup finished.
 */
package com.aldetor.aaplus.android.client;

import android.content.Context;
import android.util.Log;

public class RootCheckManager {
    public static Context appContext;
    public static boolean hashInitialized = false;
    public static boolean rootCheckDone = false;
    public static String rootInfo = "";

    public static boolean hashReady=false;

    public static String rootLogTag="AAPLUS_LOG CheckRooting ";

    public static class InitHashThread extends Thread{
        @Override
        public void run() {
            // Without the native library (libAAPlusToolkit) NDK's calls throw a LinkageError.
            // It ends this thread only: hashReady stays false, so runVerification fails with
            // AAP904 instead of the process dying on an uncaught error.
            try {
                initHash();
            } catch (LinkageError e) {
                Log.e(RootCheckManager.rootLogTag, "native library not available:" + e.toString());
            }
        }

        /**
         * Returns early, leaving hashReady false, if the files directory cannot be read; hashReady
         * is set only after the native call returns normally.
         */
        private void initHash() {
            AppIntegrityClient.initAppHash(RootCheckManager.appContext);

            String dataDir="";
            try {
                dataDir=RootCheckManager.appContext.getFilesDir().getAbsolutePath();
            }catch (Exception e){
                Log.e(RootCheckManager.rootLogTag, "m_context.getFilesDir().getAbsolutePath() exception:" + e.toString());
                return;
            }

            NDK ndk = NDK.getInstance();

            Log.d(rootLogTag, "ndk.initHash before:"+dataDir);

            // Directory and hash are joined with no separator, so for "/data/x/files" and hash "H"
            // the native side gets "/data/x/filesH".
            ndk.initHash(dataDir+AppIntegrityClient.getAppHash());

            Log.d(rootLogTag, "ndk.initHash after");
            hashReady=true;

        }
    }

    public RootCheckManager(Context context) {
        // The context is stored before the thread starts because initHash reads it from this
        // static field; each construction overwrites it and starts another thread.
        appContext = context.getApplicationContext();

        RootCheckManager.InitHashThread hashThread = new RootCheckManager.InitHashThread();
        hashThread.start();
    }
}
