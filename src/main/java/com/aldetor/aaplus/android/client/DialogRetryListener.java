/*
 * A dialog button listener that keeps the MainActivity passed to it; its onClick runs no code.
 */
package com.aldetor.aaplus.android.client;

import android.content.DialogInterface;

public class DialogRetryListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public DialogRetryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
    }
}
