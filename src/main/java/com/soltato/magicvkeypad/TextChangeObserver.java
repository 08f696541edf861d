/*
 * Observer that passes each new string value to ObserveKeyTextAction.logDebug and keeps no state.
 */
package com.soltato.magicvkeypad;

import androidx.lifecycle.Observer;

public final class TextChangeObserver implements Observer<String> {

    public TextChangeObserver() {}

    /**
     * The int argument is ignored.
     */
    public TextChangeObserver(int i) {}

    @Override
    public final void onChanged(final String text) {
        ObserveKeyTextAction.logDebug(text);
    }
}
