/*
 * Measures the keypad and input-box heights once after layout, reading the portrait numpad views
 * or the landscape row views depending on the current orientation. It stores both heights in the
 * shared MagicVKeypadHeight, passes that object to the listener, and then unregisters itself.
 */
package com.soltato.magicvkeypad

import android.content.res.Configuration
import android.view.ViewTreeObserver

class KeypadHeightLayoutListener(
    private val height: MagicVKeypadHeight,
    private val controller: KeypadController,
    private val listener: MagicVKeypadHeightListener
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val orientation = controller.context.resources.configuration.orientation
        val numKeypad = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            controller.numpadBinding.numKeypad
        } else {
            controller.rowBinding.numKeypadRow
        }
        height.keypadHeight = numKeypad.height

        val numInsertbox =
            if (controller.context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                controller.numpadBinding.numInsertbox
            } else {
                controller.rowBinding.numRowInsertbox
            }
        height.insertBoxHeight = numInsertbox.height

        listener.onMagicVKeypadHeight(height)
        // Removing itself after the first report makes the measurement happen only once, and this
        // only detaches it when it was registered on the numpad root's observer.
        controller.numpadBinding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
