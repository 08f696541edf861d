/*
 * Passes each string emitted by an observed LiveData to ObserveKeypadValueCoroutine.debugLog.
 */
package com.soltato.magicvkeypad;

public final class KeypadTextObserver implements androidx.lifecycle.Observer {
    public KeypadTextObserver() {}

    /**
     * The int argument is ignored, so this builds the same observer as the no-argument
     * constructor.
     */
    public KeypadTextObserver(int i) {}

    @Override
    public final void onChanged(Object value) {
        String text = (String) value;
        ObserveKeypadValueCoroutine.debugLog(text);
    }
}
