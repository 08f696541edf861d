/*
 * Binds the character keypad's view to its view model. Masked text updates the PIN field and its
 * delete button, and field-state values switch between lower- and upper-case layouts and update
 * the shift key. Both observers use the controller's context as their lifecycle owner.
 */
package com.soltato.magicvkeypad

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import kotlinx.coroutines.CoroutineScope

internal class StateObserverCoroutine(private val owner: CharKeypadController) {
    suspend fun runSuspend(scope: CoroutineScope) {
        // owner.context must be a LifecycleOwner, otherwise this throws ClassCastException. Both
        // observers are removed when that owner is destroyed.
        owner.viewModel.maskedData.observe(owner.context as LifecycleOwner, Observer<String?> { text -> updateInputText(this.owner, text) })
        owner.viewModel.fieldStateData.observe(owner.context as LifecycleOwner, Observer<Int?> { state -> updateShiftState(this.owner, state) })
    }

    /**
     * State 0 selects small letters and 1 selects big letters; 2 only marks shift as selected
     * without changing the layout, and null or any other value leaves the layout alone.
     */
    private fun updateShiftState(controller: CharKeypadController, state: Int?) {
        val description: String
        if (state != null && state == 0) {
            controller.keyboardMode = MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_SMALL
            controller.applyModeLayout(controller.keyboardMode)
            controller.binding.keyCpShift.isSelected = false
            description = "현재 소문자, 대문자로 전환"
        } else if (state != null && state == 1) {
            controller.keyboardMode = MagicVKeypadType.MAGICVKEYPAD_TYPE_CHAR_BIG
            controller.applyModeLayout(controller.keyboardMode)
            description = "현재 대문자, 대문자로 고정"
        } else if (state != null && state == 2) {
            controller.binding.keyCpShift.isSelected = true
            description = "현재 대문자, 대문자 고정 해제"
        } else {
            description = ""
        }
        // This runs for every state, so an unknown value gives the shift key's click action an
        // empty label.
        ViewCompat.replaceAccessibilityAction(controller.binding.keyCpShift, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK, description, null)
    }

    private fun updateInputText(controller: CharKeypadController, text: String?) {
        controller.binding.charInsertPin.setText(text)
        // The field's text is checked after setText rather than the raw value, so a null text also
        // hides the delete button.
        controller.binding.charInsertboxDelete.visibility = if (controller.binding.charInsertPin.text.length > 0) View.VISIBLE else View.GONE
    }
}
