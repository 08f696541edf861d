/*
 * Holds typed references to the views of the ds_numkeypad_four_lines layout so callers can reach
 * each key without repeated lookups. A caller either inflates the layout through one of the two
 * inflate methods, which pass the new root to bind, or gives an existing root straight to bind.
 * bind looks up each required child by resource id in a fixed order. Only when all of them are
 * found does it build the binding; the first absent id ends the lookup and becomes the message of
 * a NullPointerException. The root view also serves as the outer keypad layout field.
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

/**
 * Instances come only from bind, since the constructor is private, and every field is final, so a
 * binding never changes after it is built.
 */
public final class DsNumkeypadFourLinesBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as numFourLinesKeypadLayout, because bind passes
   * the root for both constructor arguments.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton keyFourLinesDelete;

  /**
   * The twelve MagicVKeypadButton fields np1 through np12 are each filled by bind from the id with
   * the matching snake_case name, for example key_four_lines_np1.
   */
  @NonNull
  public final MagicVKeypadButton keyFourLinesNp1;

  @NonNull
  public final MagicVKeypadButton keyFourLinesNp10;

  @NonNull
  public final MagicVKeypadButton keyFourLinesNp11;

  @NonNull
  public final MagicVKeypadButton keyFourLinesNp12;

  @NonNull
  public final MagicVKeypadButton keyFourLinesNp2;

  @NonNull
  public final MagicVKeypadButton keyFourLinesNp3;

  @NonNull
  public final MagicVKeypadButton keyFourLinesNp4;

  @NonNull
  public final MagicVKeypadButton keyFourLinesNp5;

  @NonNull
  public final MagicVKeypadButton keyFourLinesNp6;

  @NonNull
  public final MagicVKeypadButton keyFourLinesNp7;

  @NonNull
  public final MagicVKeypadButton keyFourLinesNp8;

  @NonNull
  public final MagicVKeypadButton keyFourLinesNp9;

  @NonNull
  public final ImageButton keyFourLinesOk;

  @NonNull
  public final ImageButton keyFourLinesReplace;

  @NonNull
  public final LinearLayout numFourLinesKeypad;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this field and getRoot return
   * the same LinearLayout.
   */
  @NonNull
  public final LinearLayout numFourLinesKeypadLayout;

  /**
   * Only stores what it is given; bind has already rejected any missing view, so every argument is
   * non-null by the time this runs.
   */
  private DsNumkeypadFourLinesBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton keyFourLinesDelete, @NonNull MagicVKeypadButton keyFourLinesNp1,
      @NonNull MagicVKeypadButton keyFourLinesNp10, @NonNull MagicVKeypadButton keyFourLinesNp11,
      @NonNull MagicVKeypadButton keyFourLinesNp12, @NonNull MagicVKeypadButton keyFourLinesNp2,
      @NonNull MagicVKeypadButton keyFourLinesNp3, @NonNull MagicVKeypadButton keyFourLinesNp4,
      @NonNull MagicVKeypadButton keyFourLinesNp5, @NonNull MagicVKeypadButton keyFourLinesNp6,
      @NonNull MagicVKeypadButton keyFourLinesNp7, @NonNull MagicVKeypadButton keyFourLinesNp8,
      @NonNull MagicVKeypadButton keyFourLinesNp9, @NonNull ImageButton keyFourLinesOk,
      @NonNull ImageButton keyFourLinesReplace, @NonNull LinearLayout numFourLinesKeypad,
      @NonNull LinearLayout numFourLinesKeypadLayout) {
    this.rootView = rootView;
    this.keyFourLinesDelete = keyFourLinesDelete;
    this.keyFourLinesNp1 = keyFourLinesNp1;
    this.keyFourLinesNp10 = keyFourLinesNp10;
    this.keyFourLinesNp11 = keyFourLinesNp11;
    this.keyFourLinesNp12 = keyFourLinesNp12;
    this.keyFourLinesNp2 = keyFourLinesNp2;
    this.keyFourLinesNp3 = keyFourLinesNp3;
    this.keyFourLinesNp4 = keyFourLinesNp4;
    this.keyFourLinesNp5 = keyFourLinesNp5;
    this.keyFourLinesNp6 = keyFourLinesNp6;
    this.keyFourLinesNp7 = keyFourLinesNp7;
    this.keyFourLinesNp8 = keyFourLinesNp8;
    this.keyFourLinesNp9 = keyFourLinesNp9;
    this.keyFourLinesOk = keyFourLinesOk;
    this.keyFourLinesReplace = keyFourLinesReplace;
    this.numFourLinesKeypad = numFourLinesKeypad;
    this.numFourLinesKeypadLayout = numFourLinesKeypadLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DsNumkeypadFourLinesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached
    // anywhere, so the caller must add getRoot() to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DsNumkeypadFourLinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent, if any, is used only to build
    // matching layout parameters. Attaching is done separately below because inflate with
    // attaching returns the parent, while bind needs the layout's own root.
    View root = inflater.inflate(R.layout.ds_numkeypad_four_lines, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DsNumkeypadFourLinesBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it still names the view that was not
    // found, and the error message below reports that id.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the throw. Lookups run in the order shown, so if several views are absent only the first
    // one in this order is reported.
    missingId: {
      id = R.id.key_four_lines_delete;
      ImageButton keyFourLinesDelete = ViewBindings.findChildViewById(rootView, id);
      if (keyFourLinesDelete == null) {
        break missingId;
      }

      id = R.id.key_four_lines_np1;
      MagicVKeypadButton keyFourLinesNp1 = ViewBindings.findChildViewById(rootView, id);
      if (keyFourLinesNp1 == null) {
        break missingId;
      }

      // Example: if the layout lacks key_four_lines_np10, the delete and np1 lookups succeed, id
      // is set to R.id.key_four_lines_np10, the null check breaks out, and the exception message
      // ends with id/key_four_lines_np10.
      id = R.id.key_four_lines_np10;
      MagicVKeypadButton keyFourLinesNp10 = ViewBindings.findChildViewById(rootView, id);
      if (keyFourLinesNp10 == null) {
        break missingId;
      }

      id = R.id.key_four_lines_np11;
      MagicVKeypadButton keyFourLinesNp11 = ViewBindings.findChildViewById(rootView, id);
      if (keyFourLinesNp11 == null) {
        break missingId;
      }

      id = R.id.key_four_lines_np12;
      MagicVKeypadButton keyFourLinesNp12 = ViewBindings.findChildViewById(rootView, id);
      if (keyFourLinesNp12 == null) {
        break missingId;
      }

      id = R.id.key_four_lines_np2;
      MagicVKeypadButton keyFourLinesNp2 = ViewBindings.findChildViewById(rootView, id);
      if (keyFourLinesNp2 == null) {
        break missingId;
      }

      id = R.id.key_four_lines_np3;
      MagicVKeypadButton keyFourLinesNp3 = ViewBindings.findChildViewById(rootView, id);
      if (keyFourLinesNp3 == null) {
        break missingId;
      }

      id = R.id.key_four_lines_np4;
      MagicVKeypadButton keyFourLinesNp4 = ViewBindings.findChildViewById(rootView, id);
      if (keyFourLinesNp4 == null) {
        break missingId;
      }

      id = R.id.key_four_lines_np5;
      MagicVKeypadButton keyFourLinesNp5 = ViewBindings.findChildViewById(rootView, id);
      if (keyFourLinesNp5 == null) {
        break missingId;
      }

      id = R.id.key_four_lines_np6;
      MagicVKeypadButton keyFourLinesNp6 = ViewBindings.findChildViewById(rootView, id);
      if (keyFourLinesNp6 == null) {
        break missingId;
      }

      id = R.id.key_four_lines_np7;
      MagicVKeypadButton keyFourLinesNp7 = ViewBindings.findChildViewById(rootView, id);
      if (keyFourLinesNp7 == null) {
        break missingId;
      }

      id = R.id.key_four_lines_np8;
      MagicVKeypadButton keyFourLinesNp8 = ViewBindings.findChildViewById(rootView, id);
      if (keyFourLinesNp8 == null) {
        break missingId;
      }

      id = R.id.key_four_lines_np9;
      MagicVKeypadButton keyFourLinesNp9 = ViewBindings.findChildViewById(rootView, id);
      if (keyFourLinesNp9 == null) {
        break missingId;
      }

      id = R.id.key_four_lines_ok;
      ImageButton keyFourLinesOk = ViewBindings.findChildViewById(rootView, id);
      if (keyFourLinesOk == null) {
        break missingId;
      }

      id = R.id.key_four_lines_replace;
      ImageButton keyFourLinesReplace = ViewBindings.findChildViewById(rootView, id);
      if (keyFourLinesReplace == null) {
        break missingId;
      }

      id = R.id.numFourLinesKeypad;
      LinearLayout numFourLinesKeypad = ViewBindings.findChildViewById(rootView, id);
      if (numFourLinesKeypad == null) {
        break missingId;
      }

      // The outer layout is the root itself rather than a child found by id; this cast, like the
      // one below, throws ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout numFourLinesKeypadLayout = (LinearLayout) rootView;

      return new DsNumkeypadFourLinesBinding((LinearLayout) rootView, keyFourLinesDelete,
          keyFourLinesNp1, keyFourLinesNp10, keyFourLinesNp11, keyFourLinesNp12, keyFourLinesNp2,
          keyFourLinesNp3, keyFourLinesNp4, keyFourLinesNp5, keyFourLinesNp6, keyFourLinesNp7,
          keyFourLinesNp8, keyFourLinesNp9, keyFourLinesOk, keyFourLinesReplace, numFourLinesKeypad,
          numFourLinesKeypadLayout);
    }
    // Reached only after a break. getResourceName turns the int id into its full
    // package:type/entry name, so the message shows a readable name instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
