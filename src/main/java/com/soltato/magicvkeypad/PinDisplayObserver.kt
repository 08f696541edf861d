/*
 * Copies the view model's masked PIN into both the portrait and the landscape text fields whenever
 * it changes. Each delete button is shown only while its field holds text.
 */
package com.soltato.magicvkeypad

import android.view.View
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope

/**
 * PIN 표시 업데이트를 담당하는 내부 클래스
 * Observes PIN ViewModel changes and updates display text
 */
internal class PinDisplayObserver(
    private val keypad: KeypadController
) {
    suspend fun runSuspend(scope: CoroutineScope) {
        // The observer is bound to the context cast as a LifecycleOwner, so updates stop when that
        // lifecycle ends. Each call registers one more observer.
        keypad.viewModel.maskedData.observe(keypad.context as LifecycleOwner) { pin ->
            keypad.numpadBinding.numInsertPin.text = pin
            // The check reads the field's text after it is assigned, not the raw pin value.
            if (keypad.numpadBinding.numInsertPin.text.isNotEmpty()) {
                keypad.numpadBinding.numInsertboxDelete.visibility = View.VISIBLE
            } else {
                keypad.numpadBinding.numInsertboxDelete.visibility = View.GONE
            }
            keypad.rowBinding.numRowkeyInsertPin.text = pin
            if (keypad.rowBinding.numRowkeyInsertPin.text.isNotEmpty()) {
                keypad.rowBinding.rowInsertboxDelete.visibility = View.VISIBLE
            } else {
                keypad.rowBinding.rowInsertboxDelete.visibility = View.GONE
            }
        }
    }
}
