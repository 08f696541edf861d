/*
 * Stateless touch listener that hands every event to PaintKeyIconAction.onKeypadTouch.
 */
package com.soltato.magicvkeypad;

import android.view.MotionEvent;
import android.view.View;

public final class PadTouchListener implements View.OnTouchListener {

    public PadTouchListener() {}

    /**
     * The int argument is ignored.
     */
    public PadTouchListener(int i) {}

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        // The returned flag decides whether the view consumes the event.
        return PaintKeyIconAction.onKeypadTouch(v, event);
    }
}
