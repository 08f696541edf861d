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
    /**
     * The context must also be a LifecycleOwner, or the cast throws.
     */
    suspend fun runSuspend(scope: CoroutineScope) {
        keypad.getViewModel().getPinText().observe(keypad.getContext() as LifecycleOwner) { pin ->
            keypad.getNumpadBinding().numInsertPin.text = pin
            // The delete button shows only while text is present. The numpad and row views are
            // kept in step from the same value.
            if (keypad.getNumpadBinding().numInsertPin.text.isNotEmpty()) {
                keypad.getNumpadBinding().numInsertboxDelete.visibility = View.VISIBLE
            } else {
                keypad.getNumpadBinding().numInsertboxDelete.visibility = View.GONE
            }
            keypad.getRowBinding().numRowkeyInsertPin.text = pin
            if (keypad.getRowBinding().numRowkeyInsertPin.text.isNotEmpty()) {
                keypad.getRowBinding().rowInsertboxDelete.visibility = View.VISIBLE
            } else {
                keypad.getRowBinding().rowInsertboxDelete.visibility = View.GONE
            }
        }
    }
}
