/*
 * Touch listener that hands each event to KeypadController.forwardTouchBlock, whose result tells
 * Android whether the event was consumed.
 */
package com.soltato.magicvkeypad;

public final class KeypadTouchListenerH implements android.view.View.OnTouchListener {
    public KeypadTouchListenerH() {}

    public KeypadTouchListenerH(int i) {}

    @Override
    public final boolean onTouch(android.view.View view, android.view.MotionEvent event) {
        return KeypadController.forwardTouchBlock(view, event);
    }
}
