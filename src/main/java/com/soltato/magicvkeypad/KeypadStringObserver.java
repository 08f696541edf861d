/*
 * Forwards each string emitted by an observed LiveData to KeypadLiveDataObserver.onMessage.
 */
package com.soltato.magicvkeypad;

public final class KeypadStringObserver implements androidx.lifecycle.Observer {
    public KeypadStringObserver() {}

    public KeypadStringObserver(int i) {}

    @Override
    public final void onChanged(Object value) {
        // A value that is not a String fails here with ClassCastException.
        String message = (String) value;
        KeypadLiveDataObserver.onMessage(message);
    }
}
