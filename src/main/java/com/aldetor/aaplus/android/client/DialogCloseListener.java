/*
 * A dialog button listener that keeps the MainActivity passed to it; its onClick runs no code.
 */
package com.aldetor.aaplus.android.client;

import android.content.DialogInterface;

public class DialogCloseListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public DialogCloseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
    }
}
