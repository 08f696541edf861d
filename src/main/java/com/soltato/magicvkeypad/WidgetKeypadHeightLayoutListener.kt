/*
 * Reports the keypad height once. On the first global layout after it is registered, it stores the
 * numWidgetKeypad height, passes it to the listener, and unregisters itself so later layouts are
 * ignored.
 */
package com.soltato.magicvkeypad

import android.view.ViewTreeObserver

class WidgetKeypadHeightLayoutListener(
    val height: MagicVKeypadHeight,
    val keypadWidget: WidgetKeypadController,
    val listener: MagicVKeypadHeightListener
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        height.keypadHeight =
            WidgetKeypadController.getBinding(keypadWidget).numWidgetKeypad.height
        listener.onMagicVKeypadHeight(height)

        // 제거 메서드 호출
        WidgetKeypadController.getBinding(keypadWidget).root.viewTreeObserver.removeOnGlobalLayoutListener(
            this
        )
    }
}
