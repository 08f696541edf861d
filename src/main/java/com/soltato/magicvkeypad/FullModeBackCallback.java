/*
 * Back-press handler for the full-mode activity: it clears the view model's confirmed flag, then
 * finishes the activity.
 */
package com.soltato.magicvkeypad;

import androidx.activity.OnBackPressedCallback;

public final class FullModeBackCallback extends OnBackPressedCallback {
    private final DSFullModeActivity activity;

    public FullModeBackCallback(DSFullModeActivity activity) {
        // Passing true registers the callback enabled, so it intercepts back at once.
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        activity.getViewModel().setConfirmed(false);
        activity.finish();
    }
}
