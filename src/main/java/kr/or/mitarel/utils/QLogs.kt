/*
 * Writes to the Android log under one shared tag, putting the calling file and line in front of
 * each message. v, i and d are switched by isDebug and e by its own flag, while w, r and longLog
 * always log. Every method builds its text through formatMessage.
 */
package kr.or.mitarel.utils

import android.util.Log

object QLogs {
    /**
     * Mutable, so a new value applies to every later message from all callers.
     */
    var TAG = "--->"
    const val isDebug = true
    private const val verboseEnabled = isDebug
    private const val infoEnabled = isDebug
    private const val debugEnabled = isDebug
    private const val errorEnabled = true

    private fun formatMessage(message: String): String {
        val stackTraceElements = Thread.currentThread().stackTrace
        // The index counts a fixed number of frames down to the caller. formatMessage must
        // therefore be called directly from a public logging method, or the reported file and line
        // will belong to the wrong frame.
        val index = 4
        val stackTraceElement = stackTraceElements[index]
        val fileName = stackTraceElement.fileName
        val lineNumber = stackTraceElement.lineNumber

        return "[$fileName > #$lineNumber] $message"
    }

    fun v(message: String) {
        if (verboseEnabled) {
            val formattedMessage = formatMessage(message)
            Log.v(TAG, formattedMessage)
        }
    }

    fun i(message: String) {
        if (infoEnabled) {
            val formattedMessage = formatMessage(message)
            Log.i(TAG, formattedMessage)
        }
    }

    fun d(message: String) {
        if (debugEnabled) {
            val formattedMessage = formatMessage(message)
            Log.d(TAG, formattedMessage)
        }
    }

    fun e(message: String) {
        if (errorEnabled) {
            val formattedMessage = formatMessage(message)
            Log.e(TAG, formattedMessage)
        }
    }

    fun w(message: String) {
        val formattedMessage = formatMessage(message)
        Log.w(TAG, formattedMessage)
    }

    private const val MAX_LOG_LENGTH = 1000

    fun longLog(message: String) {
        // Splits the message into pieces of 1000 characters, each logged at debug level with its
        // own prefix. For example, 2500 characters give the pieces 0–1000, 1000–2000 and
        // 2000–2500.
        for (i in 0..(message.length / MAX_LOG_LENGTH)) {
            val start = i * MAX_LOG_LENGTH
            var end = (i + 1) * MAX_LOG_LENGTH
            end = if (end > message.length) message.length else end
            val logMessage = formatMessage(message.substring(start, end))
            Log.d(TAG, logMessage)
        }
    }

    fun r(message: String) {
        val formattedMessage = formatMessage(message)
        Log.d(TAG, formattedMessage)
    }
}
