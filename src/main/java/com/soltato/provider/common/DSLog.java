/*
 * Writes tagged debug lines to Android's log at error level when a static flag is on, and times
 * work by printing the milliseconds between a "start" call and the next "end" call.
 */
package com.soltato.provider.common;

import android.util.Log;

/**
 * Provider Log
 */
public class DSLog {

    public final static String LOGPREFIX = "MagicAuthProvider";

    private static boolean isDebugg = true;
    /**
     * Shared by every caller, so overlapping start and end pairs measure from the most recent
     * start.
     */
    private static Long nTick = 0L;

    public static void v(Class clzName, String strContent)
    {
        if (isDebugg)
            Log.e(LOGPREFIX,"[" + clzName.getSimpleName() + "] " + strContent);
    }

    public static void v(Class clzName, String strContent, String strStatus)
    {
        if (isDebugg)
        {
            // strStatus must not be null; values other than start or end log nothing.
            if (strStatus.equals("start"))
            {
                nTick = System.currentTimeMillis();
                Log.e(LOGPREFIX,"Start Time [" + clzName.getSimpleName() + "] " + nTick + "Miliseconds");
                Log.e(LOGPREFIX,"Start [" + clzName.getSimpleName() + "] " + strContent);
            }
            else if (strStatus.equals("end"))
            {
                Long elapsed = System.currentTimeMillis() - nTick;
                Log.e(LOGPREFIX,"Start [" + clzName.getSimpleName() + "] " + strContent);
                Log.e(LOGPREFIX,"Start Time [" + clzName.getSimpleName() + "] " + elapsed + "   Miliseconds\n\n\n");
            }

        }
    }

}
