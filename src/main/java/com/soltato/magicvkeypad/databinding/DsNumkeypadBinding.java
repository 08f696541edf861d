/*
 * Holds typed references to the views of the ds_numkeypad layout, rooted at a LinearLayout: ten
 * MagicVKeypadButton keys, several ImageButtons, the numInsertPin text view and the LinearLayout
 * rows and containers around them. inflate builds the tree from the layout and passes it to bind.
 * bind fetches each child by id in a fixed order, stops at the first one that is absent and throws
 * a NullPointerException naming it. When every lookup succeeds, bind passes all views in one
 * positional call to the private constructor, and the public fields are fixed from then on.
 */
package com.soltato.magicvkeypad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltato.magicvkeypad.MagicVKeypadButton;
import com.soltato.magicvkeypad.R;

public final class DsNumkeypadBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * keyNp1 through keyNp10 share one type, so nothing at compile time tells them apart; their
     * pairing with ids rests on the order of variables in bind and of parameters in the
     * constructor.
     */
    @NonNull
    public final MagicVKeypadButton keyNp1;

    @NonNull
    public final MagicVKeypadButton keyNp10;

    @NonNull
    public final MagicVKeypadButton keyNp2;

    @NonNull
    public final MagicVKeypadButton keyNp3;

    @NonNull
    public final MagicVKeypadButton keyNp4;

    @NonNull
    public final MagicVKeypadButton keyNp5;

    @NonNull
    public final MagicVKeypadButton keyNp6;

    @NonNull
    public final MagicVKeypadButton keyNp7;

    @NonNull
    public final MagicVKeypadButton keyNp8;

    @NonNull
    public final MagicVKeypadButton keyNp9;

    @NonNull
    public final ImageButton keyNpDelete;

    @NonNull
    public final ImageButton keyNpReplace;

    @NonNull
    public final ImageButton numCancel;

    @NonNull
    public final LinearLayout numFirstLine;

    @NonNull
    public final LinearLayout numForthLine;

    @NonNull
    public final TextView numInsertPin;

    @NonNull
    public final LinearLayout numInsertbox;

    /**
     * A separate ImageButton from keyNpDelete, bound through its own id num_insertbox_delete
     * rather than key_np_delete.
     */
    @NonNull
    public final ImageButton numInsertboxDelete;

    @NonNull
    public final LinearLayout numKeypad;

    /**
     * Not a separate child: bind assigns the root itself here, so numKeypadLayout and getRoot()
     * are one object. It is distinct from numKeypad, which is looked up by the id numKeypad.
     */
    @NonNull
    public final LinearLayout numKeypadLayout;

    @NonNull
    public final ImageButton numOk;

    @NonNull
    public final LinearLayout numSecondLine;

    @NonNull
    public final LinearLayout numThirdLine;

    @NonNull
    public static DsNumkeypadBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is neither attached nor given parent layout params; add
        // getRoot() to a hierarchy before showing it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DsNumkeypadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and attaches by hand so that bind receives the layout root, not the
        // parent; attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.ds_numkeypad, parent, false);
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

    /**
     * Private, so instances come only from bind; it stores the references without checking them,
     * relying on bind to have rejected nulls.
     */
    private DsNumkeypadBinding(@NonNull LinearLayout rootView, @NonNull MagicVKeypadButton keyNp1,
            @NonNull MagicVKeypadButton keyNp10, @NonNull MagicVKeypadButton keyNp2,
            @NonNull MagicVKeypadButton keyNp3, @NonNull MagicVKeypadButton keyNp4,
            @NonNull MagicVKeypadButton keyNp5, @NonNull MagicVKeypadButton keyNp6,
            @NonNull MagicVKeypadButton keyNp7, @NonNull MagicVKeypadButton keyNp8,
            @NonNull MagicVKeypadButton keyNp9, @NonNull ImageButton keyNpDelete,
            @NonNull ImageButton keyNpReplace, @NonNull ImageButton numCancel,
            @NonNull LinearLayout numFirstLine, @NonNull LinearLayout numForthLine,
            @NonNull TextView numInsertPin, @NonNull LinearLayout numInsertbox,
            @NonNull ImageButton numInsertboxDelete, @NonNull LinearLayout numKeypad,
            @NonNull LinearLayout numKeypadLayout, @NonNull ImageButton numOk,
            @NonNull LinearLayout numSecondLine, @NonNull LinearLayout numThirdLine) {
        this.rootView = rootView;
        this.keyNp1 = keyNp1;
        this.keyNp10 = keyNp10;
        this.keyNp2 = keyNp2;
        this.keyNp3 = keyNp3;
        this.keyNp4 = keyNp4;
        this.keyNp5 = keyNp5;
        this.keyNp6 = keyNp6;
        this.keyNp7 = keyNp7;
        this.keyNp8 = keyNp8;
        this.keyNp9 = keyNp9;
        this.keyNpDelete = keyNpDelete;
        this.keyNpReplace = keyNpReplace;
        this.numCancel = numCancel;
        this.numFirstLine = numFirstLine;
        this.numForthLine = numForthLine;
        this.numInsertPin = numInsertPin;
        this.numInsertbox = numInsertbox;
        this.numInsertboxDelete = numInsertboxDelete;
        this.numKeypad = numKeypad;
        this.numKeypadLayout = numKeypadLayout;
        this.numOk = numOk;
        this.numSecondLine = numSecondLine;
        this.numThirdLine = numThirdLine;
    }

    @NonNull
    public static DsNumkeypadBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // Ids are checked in the order written, with key_np10 right after key_np1; if key_np10
            // and key_np2 are both missing, id is left at key_np10 and the message names only that
            // one.
            id = R.id.key_np1;
            // findChildViewById is generic, so this assignment casts the result; a view with this
            // id that is not a MagicVKeypadButton throws ClassCastException here instead of
            // reaching the null check.
            MagicVKeypadButton keyNp1 = ViewBindings.findChildViewById(rootView, id);
            if (keyNp1 == null) {
                break missingId;
            }

            id = R.id.key_np10;
            MagicVKeypadButton keyNp10 = ViewBindings.findChildViewById(rootView, id);
            if (keyNp10 == null) {
                break missingId;
            }

            id = R.id.key_np2;
            MagicVKeypadButton keyNp2 = ViewBindings.findChildViewById(rootView, id);
            if (keyNp2 == null) {
                break missingId;
            }

            id = R.id.key_np3;
            MagicVKeypadButton keyNp3 = ViewBindings.findChildViewById(rootView, id);
            if (keyNp3 == null) {
                break missingId;
            }

            id = R.id.key_np4;
            MagicVKeypadButton keyNp4 = ViewBindings.findChildViewById(rootView, id);
            if (keyNp4 == null) {
                break missingId;
            }

            id = R.id.key_np5;
            MagicVKeypadButton keyNp5 = ViewBindings.findChildViewById(rootView, id);
            if (keyNp5 == null) {
                break missingId;
            }

            id = R.id.key_np6;
            MagicVKeypadButton keyNp6 = ViewBindings.findChildViewById(rootView, id);
            if (keyNp6 == null) {
                break missingId;
            }

            id = R.id.key_np7;
            MagicVKeypadButton keyNp7 = ViewBindings.findChildViewById(rootView, id);
            if (keyNp7 == null) {
                break missingId;
            }

            id = R.id.key_np8;
            MagicVKeypadButton keyNp8 = ViewBindings.findChildViewById(rootView, id);
            if (keyNp8 == null) {
                break missingId;
            }

            id = R.id.key_np9;
            MagicVKeypadButton keyNp9 = ViewBindings.findChildViewById(rootView, id);
            if (keyNp9 == null) {
                break missingId;
            }

            id = R.id.key_np_delete;
            ImageButton keyNpDelete = ViewBindings.findChildViewById(rootView, id);
            if (keyNpDelete == null) {
                break missingId;
            }

            id = R.id.key_np_replace;
            ImageButton keyNpReplace = ViewBindings.findChildViewById(rootView, id);
            if (keyNpReplace == null) {
                break missingId;
            }

            id = R.id.num_cancel;
            ImageButton numCancel = ViewBindings.findChildViewById(rootView, id);
            if (numCancel == null) {
                break missingId;
            }

            id = R.id.num_first_line;
            LinearLayout numFirstLine = ViewBindings.findChildViewById(rootView, id);
            if (numFirstLine == null) {
                break missingId;
            }

            id = R.id.num_forth_line;
            LinearLayout numForthLine = ViewBindings.findChildViewById(rootView, id);
            if (numForthLine == null) {
                break missingId;
            }

            id = R.id.num_insertPin;
            TextView numInsertPin = ViewBindings.findChildViewById(rootView, id);
            if (numInsertPin == null) {
                break missingId;
            }

            id = R.id.num_insertbox;
            LinearLayout numInsertbox = ViewBindings.findChildViewById(rootView, id);
            if (numInsertbox == null) {
                break missingId;
            }

            id = R.id.num_insertbox_delete;
            ImageButton numInsertboxDelete = ViewBindings.findChildViewById(rootView, id);
            if (numInsertboxDelete == null) {
                break missingId;
            }

            id = R.id.numKeypad;
            LinearLayout numKeypad = ViewBindings.findChildViewById(rootView, id);
            if (numKeypad == null) {
                break missingId;
            }

            // No lookup and no null check: the root is reused by cast, so a root that is not a
            // LinearLayout fails with ClassCastException rather than the missing-view message.
            LinearLayout numKeypadLayout = (LinearLayout) rootView;

            id = R.id.num_ok;
            ImageButton numOk = ViewBindings.findChildViewById(rootView, id);
            if (numOk == null) {
                break missingId;
            }

            id = R.id.num_second_line;
            LinearLayout numSecondLine = ViewBindings.findChildViewById(rootView, id);
            if (numSecondLine == null) {
                break missingId;
            }

            id = R.id.num_third_line;
            LinearLayout numThirdLine = ViewBindings.findChildViewById(rootView, id);
            if (numThirdLine == null) {
                break missingId;
            }

            // Argument order must match the constructor's parameter order exactly. With ten
            // MagicVKeypadButton and five ImageButton arguments, a transposed pair such as keyNp2
            // and keyNp3 still compiles but binds the wrong keys.
            return new DsNumkeypadBinding((LinearLayout) rootView, keyNp1, keyNp10, keyNp2, keyNp3,
                    keyNp4, keyNp5, keyNp6, keyNp7, keyNp8, keyNp9, keyNpDelete, keyNpReplace,
                    numCancel, numFirstLine, numForthLine, numInsertPin, numInsertbox,
                    numInsertboxDelete, numKeypad, numKeypadLayout, numOk, numSecondLine,
                    numThirdLine);
        }
        // id still holds the lookup that failed. For example, a missing num_ok gives
        // "com.soltato.magicvkeypad:id/num_ok".
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers of inflate and bind receive either a
        // fully populated holder or none at all.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
