/*
 * Touch listener that hands each event to ShowKeypadCoroutine.consumeTouchEvent, whose result
 * tells Android whether the event was consumed.
 */
package com.soltato.magicvkeypad;

public final class KeypadTouchListenerD implements android.view.View.OnTouchListener {
    public KeypadTouchListenerD() {}

    public KeypadTouchListenerD(int i) {}

    @Override
    public final boolean onTouch(android.view.View view, android.view.MotionEvent event) {
        return ShowKeypadCoroutine.consumeTouchEvent(view, event);
    }
}
