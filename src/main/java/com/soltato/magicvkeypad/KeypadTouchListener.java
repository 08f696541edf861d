/*
 * Delegates each touch on its view to ShowKeypadAction.onTouch and holds no state.
 */
package com.soltato.magicvkeypad;

import android.view.MotionEvent;
import android.view.View;

/**
 * 키패드 키 입력 터치 이벤트 수행 리스너
 */
public final class KeypadTouchListener implements View.OnTouchListener {

    public KeypadTouchListener() {}

    /**
     * The int argument is ignored, so this builds the same listener as the default constructor.
     */
    public KeypadTouchListener(int i) {}

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        return ShowKeypadAction.onTouch(v, event);
    }
}
