/*
 * Once a layout pass has measured the views, copies the keypad and insert box heights into the
 * shared height object and reports it through the listener.
 */
package com.soltato.magicvkeypad

import android.view.ViewTreeObserver

class KeypadHeightListener(
    private val height: MagicVKeypadHeight,
    private val owner: CharKeypadController,
    private val listener: MagicVKeypadHeightListener,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        height.keypadHeight = owner.binding.charKeypad.height
        height.insertBoxHeight = owner.binding.charInsertbox.height
        listener.onMagicVKeypadHeight(height)

        // Unregisters from the root's tree observer so later layout passes there don't report
        // again.
        owner.binding.root.viewTreeObserver
            .removeOnGlobalLayoutListener(this)
    }

}
