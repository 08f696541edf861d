/*
 * Static logger that writes to android.util.Log under one tag, adding the calling method, file and
 * line, and writes nothing unless debuggable is true.
 */
package com.soltato.magic_mvaccine;

import android.util.Log;

public class Logger {
    private static boolean debuggable;
    private static final String TAG = "MagicmVaccine";

    private static void log(int priority, String msg) {
        if (debuggable) {
            // Frame 4 skips the stack-trace frames, log itself and the public wrapper, giving
            // output such as "[onReceive()] :: called (AppInstalledReceiver.java:530)"; a
            // different call depth would report the wrong frame.
            String message = "[" + Thread.currentThread().getStackTrace()[4].getMethodName() + "()] :: " + msg + " (" + Thread.currentThread().getStackTrace()[4].getFileName() + ":" + Thread.currentThread().getStackTrace()[4].getLineNumber() + ")";
            Log.println(priority, TAG, message);
        }
    }

    public static void d(String msg) {
        log(3, msg);
    }

    public static void e(String msg) {
        log(6, msg);
    }

    public static void i(String msg) {
        log(4, msg);
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    public static void v(String msg) {
        log(2, msg);
    }

    public static void w(String msg) {
        log(5, msg);
    }
}
