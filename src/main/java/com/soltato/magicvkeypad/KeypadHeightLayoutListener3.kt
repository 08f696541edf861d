package com.soltato.magicvkeypad

import android.view.ViewTreeObserver

class KeypadHeightLayoutListener3(
    val height: MagicVKeypadHeight,
    val keypadWidget: MagicVKeypadController2,
    val listener: MagicVKeypadHeightListener
) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Records the keypad height after a layout pass and passes it to the listener.
     */
    override fun onGlobalLayout() {
        height.keypadHeight =
            MagicVKeypadController2.getBinding(keypadWidget).numWidgetKeypad.height
        listener.onMagicVKeypadHeight(height)

        // 제거 메서드 호출
        MagicVKeypadController2.getBinding(keypadWidget).root.viewTreeObserver.removeOnGlobalLayoutListener(
            this
        )
    }
}
