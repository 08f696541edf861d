/*
 * Wraps the ds_numkeypad_translucent layout in an object whose final fields point at its delete
 * key, ten MagicVKeypadButton keys, ok key and two LinearLayouts. Both inflate overloads end in
 * bind, which resolves each child by id in a fixed order and builds the binding only if none is
 * missing. A missing child stops bind with a NullPointerException that names its id. The root
 * LinearLayout is both getRoot's result and the outer keypad layout field.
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
 * The private constructor leaves bind as the only way to create an instance, and no field is
 * reassigned afterward.
 */
public final class DsNumkeypadTranslucentBinding implements ViewBinding {
  /**
   * The same object as numTranslucentKeypadLayout; bind passes the root view for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton keyTranslucentDelete;

  /**
   * The ten MagicVKeypadButton fields np1 through np10 each come from the id with the matching
   * snake_case name, for example key_translucent_np1.
   */
  @NonNull
  public final MagicVKeypadButton keyTranslucentNp1;

  @NonNull
  public final MagicVKeypadButton keyTranslucentNp10;

  @NonNull
  public final MagicVKeypadButton keyTranslucentNp2;

  @NonNull
  public final MagicVKeypadButton keyTranslucentNp3;

  @NonNull
  public final MagicVKeypadButton keyTranslucentNp4;

  @NonNull
  public final MagicVKeypadButton keyTranslucentNp5;

  @NonNull
  public final MagicVKeypadButton keyTranslucentNp6;

  @NonNull
  public final MagicVKeypadButton keyTranslucentNp7;

  @NonNull
  public final MagicVKeypadButton keyTranslucentNp8;

  @NonNull
  public final MagicVKeypadButton keyTranslucentNp9;

  @NonNull
  public final ImageButton keyTranslucentOk;

  @NonNull
  public final LinearLayout numTranslucentKeypad;

  /**
   * Filled from the root view itself, not from a child lookup, so it equals what getRoot returns.
   */
  @NonNull
  public final LinearLayout numTranslucentKeypadLayout;

  /**
   * Performs no checks; bind calls it only after every lookup has succeeded.
   */
  private DsNumkeypadTranslucentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton keyTranslucentDelete, @NonNull MagicVKeypadButton keyTranslucentNp1,
      @NonNull MagicVKeypadButton keyTranslucentNp10,
      @NonNull MagicVKeypadButton keyTranslucentNp2,
      @NonNull MagicVKeypadButton keyTranslucentNp3,
      @NonNull MagicVKeypadButton keyTranslucentNp4,
      @NonNull MagicVKeypadButton keyTranslucentNp5,
      @NonNull MagicVKeypadButton keyTranslucentNp6,
      @NonNull MagicVKeypadButton keyTranslucentNp7,
      @NonNull MagicVKeypadButton keyTranslucentNp8,
      @NonNull MagicVKeypadButton keyTranslucentNp9, @NonNull ImageButton keyTranslucentOk,
      @NonNull LinearLayout numTranslucentKeypad, @NonNull LinearLayout numTranslucentKeypadLayout) {
    this.rootView = rootView;
    this.keyTranslucentDelete = keyTranslucentDelete;
    this.keyTranslucentNp1 = keyTranslucentNp1;
    this.keyTranslucentNp10 = keyTranslucentNp10;
    this.keyTranslucentNp2 = keyTranslucentNp2;
    this.keyTranslucentNp3 = keyTranslucentNp3;
    this.keyTranslucentNp4 = keyTranslucentNp4;
    this.keyTranslucentNp5 = keyTranslucentNp5;
    this.keyTranslucentNp6 = keyTranslucentNp6;
    this.keyTranslucentNp7 = keyTranslucentNp7;
    this.keyTranslucentNp8 = keyTranslucentNp8;
    this.keyTranslucentNp9 = keyTranslucentNp9;
    this.keyTranslucentOk = keyTranslucentOk;
    this.numTranslucentKeypad = numTranslucentKeypad;
    this.numTranslucentKeypadLayout = numTranslucentKeypadLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DsNumkeypadTranslucentBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is neither attached nor given container layout parameters; the caller places
    // getRoot() into a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DsNumkeypadTranslucentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater, because with attaching it would return the
    // parent rather than the layout root that bind needs; a non-null parent still supplies the
    // layout parameters.
    View root = inflater.inflate(R.layout.ds_numkeypad_translucent, parent, false);
    // parent must not be null when attachToParent is true, since addView is invoked on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DsNumkeypadTranslucentBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so that, after a break, the throw below can name the
    // missing view.
    int id;
    // A null lookup breaks out of this block to the throw; the return inside is reached only when
    // all twelve id lookups succeed. If several views are absent, the first in this order is
    // reported.
    missingId: {
      id = R.id.key_translucent_delete;
      ImageButton keyTranslucentDelete = ViewBindings.findChildViewById(rootView, id);
      if (keyTranslucentDelete == null) {
        break missingId;
      }

      id = R.id.key_translucent_np1;
      MagicVKeypadButton keyTranslucentNp1 = ViewBindings.findChildViewById(rootView, id);
      if (keyTranslucentNp1 == null) {
        break missingId;
      }

      // Example: with key_translucent_np10 absent, the delete and np1 lookups pass, id becomes
      // R.id.key_translucent_np10, and the thrown message ends with id/key_translucent_np10.
      id = R.id.key_translucent_np10;
      MagicVKeypadButton keyTranslucentNp10 = ViewBindings.findChildViewById(rootView, id);
      if (keyTranslucentNp10 == null) {
        break missingId;
      }

      id = R.id.key_translucent_np2;
      MagicVKeypadButton keyTranslucentNp2 = ViewBindings.findChildViewById(rootView, id);
      if (keyTranslucentNp2 == null) {
        break missingId;
      }

      id = R.id.key_translucent_np3;
      MagicVKeypadButton keyTranslucentNp3 = ViewBindings.findChildViewById(rootView, id);
      if (keyTranslucentNp3 == null) {
        break missingId;
      }

      id = R.id.key_translucent_np4;
      MagicVKeypadButton keyTranslucentNp4 = ViewBindings.findChildViewById(rootView, id);
      if (keyTranslucentNp4 == null) {
        break missingId;
      }

      id = R.id.key_translucent_np5;
      MagicVKeypadButton keyTranslucentNp5 = ViewBindings.findChildViewById(rootView, id);
      if (keyTranslucentNp5 == null) {
        break missingId;
      }

      id = R.id.key_translucent_np6;
      MagicVKeypadButton keyTranslucentNp6 = ViewBindings.findChildViewById(rootView, id);
      if (keyTranslucentNp6 == null) {
        break missingId;
      }

      id = R.id.key_translucent_np7;
      MagicVKeypadButton keyTranslucentNp7 = ViewBindings.findChildViewById(rootView, id);
      if (keyTranslucentNp7 == null) {
        break missingId;
      }

      id = R.id.key_translucent_np8;
      MagicVKeypadButton keyTranslucentNp8 = ViewBindings.findChildViewById(rootView, id);
      if (keyTranslucentNp8 == null) {
        break missingId;
      }

      id = R.id.key_translucent_np9;
      MagicVKeypadButton keyTranslucentNp9 = ViewBindings.findChildViewById(rootView, id);
      if (keyTranslucentNp9 == null) {
        break missingId;
      }

      id = R.id.key_translucent_ok;
      ImageButton keyTranslucentOk = ViewBindings.findChildViewById(rootView, id);
      if (keyTranslucentOk == null) {
        break missingId;
      }

      id = R.id.numTranslucentKeypad;
      LinearLayout numTranslucentKeypad = ViewBindings.findChildViewById(rootView, id);
      if (numTranslucentKeypad == null) {
        break missingId;
      }

      // The root itself serves as the outer layout; this cast and the one below fail with
      // ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout numTranslucentKeypadLayout = (LinearLayout) rootView;

      return new DsNumkeypadTranslucentBinding((LinearLayout) rootView, keyTranslucentDelete,
          keyTranslucentNp1, keyTranslucentNp10, keyTranslucentNp2, keyTranslucentNp3,
          keyTranslucentNp4, keyTranslucentNp5, keyTranslucentNp6, keyTranslucentNp7,
          keyTranslucentNp8, keyTranslucentNp9, keyTranslucentOk, numTranslucentKeypad,
          numTranslucentKeypadLayout);
    }
    // Runs only after a break. getResourceName turns the int id into its package:type/entry name
    // for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
