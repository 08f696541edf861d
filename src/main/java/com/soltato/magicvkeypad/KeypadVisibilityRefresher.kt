/*
 * Hides both the portrait numpad and the landscape row layouts and clears the view model's visible
 * flag, so neither orientation's keypad stays shown.
 */
package com.soltato.magicvkeypad

import android.view.View
import kotlinx.coroutines.CoroutineScope

internal class KeypadVisibilityRefresher(private val controller: KeypadController) {

    suspend fun invokeWithScope(scope: CoroutineScope) {
        controller.numpadBinding.root.visibility = View.GONE
        controller.numpadBinding.root.invalidate()
        controller.rowBinding.root.visibility = View.GONE
        controller.rowBinding.root.invalidate()
        controller.viewModelOf.setVisible(false)
    }

}
