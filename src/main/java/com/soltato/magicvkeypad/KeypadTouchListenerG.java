/*
 * Touch listener that hands each event to KeypadController.forwardTouch, whose result tells
 * Android whether the event was consumed.
 */
package com.soltato.magicvkeypad;

public final class KeypadTouchListenerG implements android.view.View.OnTouchListener {
    public KeypadTouchListenerG() {}

    public KeypadTouchListenerG(int i) {}

    @Override
    public final boolean onTouch(android.view.View view, android.view.MotionEvent event) {
        return KeypadController.forwardTouch(view, event);
    }
}
