/*
 * Wraps android.util.Log behind fixed level thresholds. Each method writes only when level is at
 * or below its threshold; with the level fixed at offLevel (10) and every threshold 6 or lower, no
 * message is written.
 */
package com.soltato.magicvkeypad

import android.util.Log

class Logger {
    companion object LogWriter {
        private const val verboseLevel = 2
        private const val debugLevel = 3
        private const val infoLevel = 4
        private const val warnLevel = 5
        private const val errorLevel = 6
        private const val offLevel = 10
        private val logLevel: Int = offLevel

        val level: Int
            get() = logLevel

        fun verbose(tag: String, message: String) {
            if (level <= verboseLevel) Log.v(tag, message)
        }

        fun debug(tag: String, message: String) {
            if (level <= debugLevel) Log.d(tag, message)
        }

        fun info(tag: String, message: String) {
            if (level <= infoLevel) Log.i(tag, message)
        }

        fun warn(tag: String, message: String) {
            if (level <= warnLevel) Log.w(tag, message)
        }

        fun error(tag: String, message: String) {
            if (level <= errorLevel) Log.e(tag, message)
        }
    }
}
