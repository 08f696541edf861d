package com.soltato.magicvkeypad

import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import kotlinx.coroutines.CoroutineScope

/**
 * Waits for the pending job, prepares the keys and layout, and sets the accessibility label
 * of the mode change key.
 */
internal class AccessibilityLabelUpdater(private val controller: CharKeypadController) {

    /**
     * Rebuilds the keys for the current configuration and sets the change key's click label.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // Waits for clearJob to finish before the index lists are read or rebuilt. If there is no
        // job, it continues at once.
        controller.clearJob?.join()

        // Rebuild the index lists if either of them is empty
        if (controller.charPositions.size <= 0 || controller.symbolPositions.size <= 0) {
            controller.fillPositionLists()
        }

        // Relayout runs only after both index lists hold entries.
        controller.attachButtonsToLines()

        val configuration = controller.context.resources.configuration
        controller.launchConfigChange(configuration)

        // Only the label of the click action is replaced. The null command keeps the view's normal
        // click handling.
        val binding = controller.binding

        // Accessibility action for toggle button
        ViewCompat.replaceAccessibilityAction(
            binding.keyCpChange,
            AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
            "현재 영문, 특수문자로 변경",
            null
        )
    }
}
