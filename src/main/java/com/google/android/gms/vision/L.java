/*
 * Logs printf-style messages under the fixed tag "Vision", one method per Android log priority,
 * and formats the text only after Log.isLoggable confirms that level is enabled, so disabled
 * levels cost no string work. Each method returns 0 when it skips logging, otherwise whatever the
 * matching android.util.Log call returns. The Throwable overloads of w and e attach a full stack
 * trace only when debug logging is also enabled; otherwise they fold just the throwable's string
 * form into the message.
 */
package com.google.android.gms.vision;

import strings.LogTagLength;

import android.annotation.SuppressLint;
import android.util.Log;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public class L {
    @KeepForSdk
    public static final String TAG = "Vision";

    @KeepForSdk
    public static int v(String str, Object... objArr) {
        // The priorities 2 through 6 used across these methods are Log.VERBOSE, DEBUG, INFO, WARN
        // and ERROR. A malformed format string throws only when its level is loggable.
        int i = 0;
        if (Log.isLoggable(TAG, 2)) {
            i = Log.v(TAG, String.format(str, objArr));
        }
        return i;
    }

    @KeepForSdk
    public static int d(String str, Object... objArr) {
        int i = 0;
        if (Log.isLoggable(TAG, 3)) {
            i = Log.d(TAG, String.format(str, objArr));
        }
        return i;
    }

    @KeepForSdk
    public static int i(String str, Object... objArr) {
        int i = 0;
        if (Log.isLoggable(TAG, 4)) {
            i = Log.i(TAG, String.format(str, objArr));
        }
        return i;
    }

    @KeepForSdk
    public static int w(String str, Object... objArr) {
        int i = 0;
        if (Log.isLoggable(TAG, 5)) {
            i = Log.w(TAG, String.format(str, objArr));
        }
        return i;
    }

    @KeepForSdk
    public static int e(String str, Object... objArr) {
        int i = 0;
        if (Log.isLoggable(TAG, 6)) {
            i = Log.e(TAG, String.format(str, objArr));
        }
        return i;
    }

    @KeepForSdk
    public static int d(Throwable th, String str, Object... objArr) {
        int i = 0;
        if (Log.isLoggable(TAG, 3)) {
            i = Log.d(TAG, String.format(str, objArr), th);
        }
        return i;
    }

    @KeepForSdk
    @SuppressLint({"LogTagMismatch"})
    public static int w(Throwable th, String str, Object... objArr) {
        int i = 0;
        if (Log.isLoggable(TAG, 5)) {
            // Debug level decides whether the stack trace goes out. With WARN on but DEBUG off,
            // message "open failed" and a cause printing as "java.io.IOException: x" give one
            // line, "open failed: java.io.IOException: x". A null th prints as "null" through
            // String.valueOf.
            if (Log.isLoggable(TAG, 3)) {
                i = Log.w(TAG, String.format(str, objArr), th);
            } else {
                String message = String.format(str, objArr);
                String cause = String.valueOf(th);
                // The StringBuilder capacity is only a preallocation hint and does not change the
                // text built.
                i = Log.w(TAG, new StringBuilder(LogTagLength.lengthPlus(message, 2) + cause.length()).append(message).append(": ").append(cause).toString());
            }
        }
        return i;
    }

    @KeepForSdk
    @SuppressLint({"LogTagMismatch"})
    public static int e(Throwable th, String str, Object... objArr) {
        int i = 0;
        if (Log.isLoggable(TAG, 6)) {
            if (Log.isLoggable(TAG, 3)) {
                i = Log.e(TAG, String.format(str, objArr), th);
            } else {
                String message = String.format(str, objArr);
                String cause = String.valueOf(th);
                i = Log.e(TAG, new StringBuilder(LogTagLength.lengthPlus(message, 2) + cause.length()).append(message).append(": ").append(cause).toString());
            }
        }
        return i;
    }
}
