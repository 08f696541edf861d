/*
 * Wraps a title layout whose root is a LinearLayout holding one ImageView and one TextView, found
 * by id. Both inflate overloads inflate the ds_custom_title layout and hand the result to bind.
 * bind looks the two children up in order and builds the holder through the private constructor,
 * or throws a NullPointerException naming the first id it could not find. bind can also be called
 * directly on an already inflated view, as the full-mode binding does for its included title.
 */
package com.soltato.magicvkeypad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltato.magicvkeypad.R;

public final class DsCustomTitleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView customTitleIv;

    @NonNull
    public final TextView customTitleTv;

    @NonNull
    public static DsCustomTitleBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the returned root is not attached and gets no parent-derived layout
        // params; the caller must add getRoot() to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DsCustomTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false even when attaching, so inflate returns the layout's own root
        // rather than the parent, while the parent still supplies layout params; attachToParent
        // true therefore needs a non-null parent, since addView is then called on it.
        View root = inflater.inflate(R.layout.ds_custom_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    private DsCustomTitleBinding(@NonNull LinearLayout rootView, @NonNull ImageView customTitleIv,
            @NonNull TextView customTitleTv) {
        this.rootView = rootView;
        this.customTitleIv = customTitleIv;
        this.customTitleTv = customTitleTv;
    }

    @NonNull
    public static DsCustomTitleBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.custom_title_iv;
            ImageView customTitleIv = ViewBindings.findChildViewById(rootView, id);
            if (customTitleIv == null) {
                break missingId;
            }

            id = R.id.custom_title_tv;
            TextView customTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (customTitleTv == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout; any other root type fails here
            // with a ClassCastException.
            return new DsCustomTitleBinding((LinearLayout) rootView, customTitleIv, customTitleTv);
        }
        // The message names the resource, e.g.
        // "com.soltato.magicvkeypad:id/custom_title_tv".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
