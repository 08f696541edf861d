/*
 * Pushes the keypad view's measured height into the shared height object and notifies the listener
 * from a global layout callback.
 */
package com.soltato.magicvkeypad

import android.view.ViewTreeObserver

internal class KeypadHeightUpdater(
    internal val height: MagicVKeypadHeight,
    internal val owner: FourLineKeypadController,
    internal val listener: MagicVKeypadHeightListener
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // The view's height is only meaningful after a layout pass, which is why it is read here
        // and not at construction.
        height.keypadHeight = owner.binding.numFourLinesKeypad.height
        listener.onMagicVKeypadHeight(height)
        // Report the height only once, after the first layout pass
        owner.binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
