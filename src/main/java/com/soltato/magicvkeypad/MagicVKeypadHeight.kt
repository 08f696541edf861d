/*
 * Holds a context with the keypad and input-box heights, both zero by default.
 */
package com.soltato.magicvkeypad

import android.content.Context

data class MagicVKeypadHeight(
        var context: Context? = null,
        var keypadHeight: Int = 0,
        var insertBoxHeight: Int = 0
)
