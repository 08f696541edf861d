/*
 * Wraps the ds_numkeypad_widget layout. It exposes the delete and ok image buttons, twelve
 * MagicVKeypadButton keys and two LinearLayouts as typed final fields. A caller can use either
 * inflate overload, both of which end in bind, or pass an already inflated view straight to bind.
 * bind resolves every child by resource ID before the private constructor runs, so a finished
 * instance never holds a null view. If any lookup fails, bind throws instead of returning a
 * partial binding.
 */
package com.soltato.magicvkeypad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltato.magicvkeypad.MagicVKeypadButton;
import com.soltato.magicvkeypad.R;

public final class DsNumkeypadWidgetBinding implements ViewBinding {
  /**
   * Root view of the inflated layout. bind casts it to LinearLayout, so it is the same object that
   * numWidgetKeypadLayout holds.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton keyWidgetDelete;

  @NonNull
  public final MagicVKeypadButton keyWidgetNp1;

  @NonNull
  public final MagicVKeypadButton keyWidgetNp10;

  @NonNull
  public final MagicVKeypadButton keyWidgetNp11;

  @NonNull
  public final MagicVKeypadButton keyWidgetNp12;

  @NonNull
  public final MagicVKeypadButton keyWidgetNp2;

  @NonNull
  public final MagicVKeypadButton keyWidgetNp3;

  @NonNull
  public final MagicVKeypadButton keyWidgetNp4;

  @NonNull
  public final MagicVKeypadButton keyWidgetNp5;

  @NonNull
  public final MagicVKeypadButton keyWidgetNp6;

  @NonNull
  public final MagicVKeypadButton keyWidgetNp7;

  @NonNull
  public final MagicVKeypadButton keyWidgetNp8;

  @NonNull
  public final MagicVKeypadButton keyWidgetNp9;

  @NonNull
  public final ImageButton keyWidgetOk;

  /**
   * Found by ID among the root's descendants, unlike numWidgetKeypadLayout, which is the root
   * itself.
   */
  @NonNull
  public final LinearLayout numWidgetKeypad;

  /**
   * Holds the root view again rather than a looked-up child, so bind gives it no missing-view
   * check.
   */
  @NonNull
  public final LinearLayout numWidgetKeypadLayout;

  /**
   * Only bind calls this, after every lookup has succeeded, so each argument is non-null.
   */
  private DsNumkeypadWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton keyWidgetDelete, @NonNull MagicVKeypadButton keyWidgetNp1,
      @NonNull MagicVKeypadButton keyWidgetNp10, @NonNull MagicVKeypadButton keyWidgetNp11,
      @NonNull MagicVKeypadButton keyWidgetNp12, @NonNull MagicVKeypadButton keyWidgetNp2,
      @NonNull MagicVKeypadButton keyWidgetNp3, @NonNull MagicVKeypadButton keyWidgetNp4,
      @NonNull MagicVKeypadButton keyWidgetNp5, @NonNull MagicVKeypadButton keyWidgetNp6,
      @NonNull MagicVKeypadButton keyWidgetNp7, @NonNull MagicVKeypadButton keyWidgetNp8,
      @NonNull MagicVKeypadButton keyWidgetNp9, @NonNull ImageButton keyWidgetOk,
      @NonNull LinearLayout numWidgetKeypad, @NonNull LinearLayout numWidgetKeypadLayout) {
    this.rootView = rootView;
    this.keyWidgetDelete = keyWidgetDelete;
    this.keyWidgetNp1 = keyWidgetNp1;
    this.keyWidgetNp10 = keyWidgetNp10;
    this.keyWidgetNp11 = keyWidgetNp11;
    this.keyWidgetNp12 = keyWidgetNp12;
    this.keyWidgetNp2 = keyWidgetNp2;
    this.keyWidgetNp3 = keyWidgetNp3;
    this.keyWidgetNp4 = keyWidgetNp4;
    this.keyWidgetNp5 = keyWidgetNp5;
    this.keyWidgetNp6 = keyWidgetNp6;
    this.keyWidgetNp7 = keyWidgetNp7;
    this.keyWidgetNp8 = keyWidgetNp8;
    this.keyWidgetNp9 = keyWidgetNp9;
    this.keyWidgetOk = keyWidgetOk;
    this.numWidgetKeypad = numWidgetKeypad;
    this.numWidgetKeypadLayout = numWidgetKeypadLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DsNumkeypadWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so no attachment is attempted and the inflater has no parent to build
    // layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DsNumkeypadWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // params here. inflate then returns the layout's own root instead of the parent, which is what
    // bind needs, and the add happens below.
    View root = inflater.inflate(R.layout.ds_numkeypad_widget, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DsNumkeypadWidgetBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labeled block. That skips the constructor call and
    // falls through to the error path with id still holding the ID that failed.
    missingId: {
      id = R.id.key_widget_delete;
      // findChildViewById searches the root's descendants, so each of these views must be a child
      // of the root, not the root itself.
      ImageButton keyWidgetDelete = ViewBindings.findChildViewById(rootView, id);
      if (keyWidgetDelete == null) {
        break missingId;
      }

      // Lookups follow the names' alphabetical order (np1, np10, np11, np12, np2 and so on). If
      // np2 and np10 are both missing, the error names np10.
      id = R.id.key_widget_np1;
      MagicVKeypadButton keyWidgetNp1 = ViewBindings.findChildViewById(rootView, id);
      if (keyWidgetNp1 == null) {
        break missingId;
      }

      id = R.id.key_widget_np10;
      MagicVKeypadButton keyWidgetNp10 = ViewBindings.findChildViewById(rootView, id);
      if (keyWidgetNp10 == null) {
        break missingId;
      }

      id = R.id.key_widget_np11;
      MagicVKeypadButton keyWidgetNp11 = ViewBindings.findChildViewById(rootView, id);
      if (keyWidgetNp11 == null) {
        break missingId;
      }

      id = R.id.key_widget_np12;
      MagicVKeypadButton keyWidgetNp12 = ViewBindings.findChildViewById(rootView, id);
      if (keyWidgetNp12 == null) {
        break missingId;
      }

      id = R.id.key_widget_np2;
      MagicVKeypadButton keyWidgetNp2 = ViewBindings.findChildViewById(rootView, id);
      if (keyWidgetNp2 == null) {
        break missingId;
      }

      id = R.id.key_widget_np3;
      MagicVKeypadButton keyWidgetNp3 = ViewBindings.findChildViewById(rootView, id);
      if (keyWidgetNp3 == null) {
        break missingId;
      }

      id = R.id.key_widget_np4;
      MagicVKeypadButton keyWidgetNp4 = ViewBindings.findChildViewById(rootView, id);
      if (keyWidgetNp4 == null) {
        break missingId;
      }

      id = R.id.key_widget_np5;
      MagicVKeypadButton keyWidgetNp5 = ViewBindings.findChildViewById(rootView, id);
      if (keyWidgetNp5 == null) {
        break missingId;
      }

      id = R.id.key_widget_np6;
      MagicVKeypadButton keyWidgetNp6 = ViewBindings.findChildViewById(rootView, id);
      if (keyWidgetNp6 == null) {
        break missingId;
      }

      id = R.id.key_widget_np7;
      MagicVKeypadButton keyWidgetNp7 = ViewBindings.findChildViewById(rootView, id);
      if (keyWidgetNp7 == null) {
        break missingId;
      }

      id = R.id.key_widget_np8;
      MagicVKeypadButton keyWidgetNp8 = ViewBindings.findChildViewById(rootView, id);
      if (keyWidgetNp8 == null) {
        break missingId;
      }

      id = R.id.key_widget_np9;
      MagicVKeypadButton keyWidgetNp9 = ViewBindings.findChildViewById(rootView, id);
      if (keyWidgetNp9 == null) {
        break missingId;
      }

      id = R.id.key_widget_ok;
      ImageButton keyWidgetOk = ViewBindings.findChildViewById(rootView, id);
      if (keyWidgetOk == null) {
        break missingId;
      }

      id = R.id.numWidgetKeypad;
      LinearLayout numWidgetKeypad = ViewBindings.findChildViewById(rootView, id);
      if (numWidgetKeypad == null) {
        break missingId;
      }

      // The root itself is cast rather than looked up. A root that is not a LinearLayout throws
      // ClassCastException here instead of the missing-view error.
      LinearLayout numWidgetKeypadLayout = (LinearLayout) rootView;

      return new DsNumkeypadWidgetBinding((LinearLayout) rootView, keyWidgetDelete, keyWidgetNp1,
          keyWidgetNp10, keyWidgetNp11, keyWidgetNp12, keyWidgetNp2, keyWidgetNp3, keyWidgetNp4,
          keyWidgetNp5, keyWidgetNp6, keyWidgetNp7, keyWidgetNp8, keyWidgetNp9, keyWidgetOk,
          numWidgetKeypad, numWidgetKeypadLayout);
    }
    // Converts the numeric ID to its full resource name, so a missing key_widget_ok is reported in
    // the package:id/key_widget_ok form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
