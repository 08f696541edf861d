/*
 * Wraps a layout whose only bound view is its RelativeLayout root. bind performs no child lookups,
 * so it cannot report a missing view, and keypadLayout and getRoot() return the same object.
 */
package com.soltato.magicvkeypad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.soltato.magicvkeypad.R;

public final class DsKeypadLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout keypadLayout;

    @NonNull
    public static DsKeypadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DsKeypadLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ds_keypad_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    private DsKeypadLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout keypadLayout) {
        this.rootView = rootView;
        this.keypadLayout = keypadLayout;
    }

    @NonNull
    public static DsKeypadLayoutBinding bind(@NonNull View rootView) {
        // A null argument fails here with the message "rootView"; the cast below alone would let
        // null through into both fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any type other than RelativeLayout throws ClassCastException here.
        RelativeLayout keypadLayout = (RelativeLayout) rootView;

        return new DsKeypadLayoutBinding((RelativeLayout) rootView, keypadLayout);
    }
}
