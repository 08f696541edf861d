/*
 * Stateless touch listener that hands every event to HandleConsumeKeyAction.consumeTouch.
 */
package com.soltato.magicvkeypad;

import android.view.MotionEvent;
import android.view.View;

public final class KeyTouchListener implements View.OnTouchListener {

    public KeyTouchListener() {}

    public KeyTouchListener(int i) {}

    @Override
    public final boolean onTouch(final View v, final MotionEvent ev) {
        // A true result consumes the event, so the view's own touch handling is skipped.
        return HandleConsumeKeyAction.consumeTouch(v, ev);
    }
}
