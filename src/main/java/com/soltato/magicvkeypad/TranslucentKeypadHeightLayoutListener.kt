/*
 * Listens for the keypad's next layout, copies the key area's height into the height object,
 * reports it to the listener, and then unregisters so it runs once.
 */
package com.soltato.magicvkeypad

import android.view.ViewTreeObserver

internal class TranslucentKeypadHeightLayoutListener(height: MagicVKeypadHeight, owner: MagicVKeypadController, listener: MagicVKeypadHeightListener) : ViewTreeObserver.OnGlobalLayoutListener {
    private val height = height
    private val owner = owner
    private val listener = listener

    override fun onGlobalLayout() {
        height.keypadHeight = owner.binding.numTranslucentKeypad.height
        listener.onMagicVKeypadHeight(height)
        owner.binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
