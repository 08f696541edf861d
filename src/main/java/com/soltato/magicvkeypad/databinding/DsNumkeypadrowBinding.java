/*
 * Wraps the ds_numkeypadrow layout as typed final fields: ten MagicVKeypadButton keys, five
 * ImageButtons, one TextView and six LinearLayouts, among them three line containers and an insert
 * box. Both inflate overloads end in bind, which can also be called on an already inflated view.
 * bind resolves all twenty-one children by resource ID before the private constructor runs, so a
 * finished instance holds no null view. A failed lookup throws rather than returning a partial
 * binding.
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

public final class DsNumkeypadrowBinding implements ViewBinding {
  /**
   * Root view of the inflated layout, the same LinearLayout object that numKeypadRowLayout holds.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton keyRowDelete;

  /**
   * Ten numbered keys, np1 through np10, each found by its own ID in bind.
   */
  @NonNull
  public final MagicVKeypadButton keyRowNp1;

  @NonNull
  public final MagicVKeypadButton keyRowNp10;

  @NonNull
  public final MagicVKeypadButton keyRowNp2;

  @NonNull
  public final MagicVKeypadButton keyRowNp3;

  @NonNull
  public final MagicVKeypadButton keyRowNp4;

  @NonNull
  public final MagicVKeypadButton keyRowNp5;

  @NonNull
  public final MagicVKeypadButton keyRowNp6;

  @NonNull
  public final MagicVKeypadButton keyRowNp7;

  @NonNull
  public final MagicVKeypadButton keyRowNp8;

  @NonNull
  public final MagicVKeypadButton keyRowNp9;

  @NonNull
  public final ImageButton keyRowReplace;

  /**
   * Looked up by ID among the root's descendants, unlike numKeypadRowLayout.
   */
  @NonNull
  public final LinearLayout numKeypadRow;

  /**
   * Assigned the root itself in bind, so it is never looked up and never reported missing.
   */
  @NonNull
  public final LinearLayout numKeypadRowLayout;

  @NonNull
  public final LinearLayout numRowInsertbox;

  @NonNull
  public final ImageButton numRowkeyCancel;

  /**
   * The one TextView in this binding. The view under num_rowkey_insertPin must be a TextView or a
   * subclass, or the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView numRowkeyInsertPin;

  @NonNull
  public final ImageButton numRowkeyOk;

  /**
   * The first, second and third line containers are separate LinearLayouts and are checked near
   * the end of bind, after the insert box views.
   */
  @NonNull
  public final LinearLayout numrowFirstLine;

  @NonNull
  public final LinearLayout numrowSecondLine;

  @NonNull
  public final LinearLayout numrowThirdLine;

  @NonNull
  public final ImageButton rowInsertboxDelete;

  /**
   * Only bind calls this, after all twenty-one child lookups have succeeded, so every argument is
   * non-null.
   */
  private DsNumkeypadrowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton keyRowDelete, @NonNull MagicVKeypadButton keyRowNp1,
      @NonNull MagicVKeypadButton keyRowNp10, @NonNull MagicVKeypadButton keyRowNp2,
      @NonNull MagicVKeypadButton keyRowNp3, @NonNull MagicVKeypadButton keyRowNp4,
      @NonNull MagicVKeypadButton keyRowNp5, @NonNull MagicVKeypadButton keyRowNp6,
      @NonNull MagicVKeypadButton keyRowNp7, @NonNull MagicVKeypadButton keyRowNp8,
      @NonNull MagicVKeypadButton keyRowNp9, @NonNull ImageButton keyRowReplace,
      @NonNull LinearLayout numKeypadRow, @NonNull LinearLayout numKeypadRowLayout,
      @NonNull LinearLayout numRowInsertbox, @NonNull ImageButton numRowkeyCancel,
      @NonNull TextView numRowkeyInsertPin, @NonNull ImageButton numRowkeyOk,
      @NonNull LinearLayout numrowFirstLine, @NonNull LinearLayout numrowSecondLine,
      @NonNull LinearLayout numrowThirdLine, @NonNull ImageButton rowInsertboxDelete) {
    this.rootView = rootView;
    this.keyRowDelete = keyRowDelete;
    this.keyRowNp1 = keyRowNp1;
    this.keyRowNp10 = keyRowNp10;
    this.keyRowNp2 = keyRowNp2;
    this.keyRowNp3 = keyRowNp3;
    this.keyRowNp4 = keyRowNp4;
    this.keyRowNp5 = keyRowNp5;
    this.keyRowNp6 = keyRowNp6;
    this.keyRowNp7 = keyRowNp7;
    this.keyRowNp8 = keyRowNp8;
    this.keyRowNp9 = keyRowNp9;
    this.keyRowReplace = keyRowReplace;
    this.numKeypadRow = numKeypadRow;
    this.numKeypadRowLayout = numKeypadRowLayout;
    this.numRowInsertbox = numRowInsertbox;
    this.numRowkeyCancel = numRowkeyCancel;
    this.numRowkeyInsertPin = numRowkeyInsertPin;
    this.numRowkeyOk = numRowkeyOk;
    this.numrowFirstLine = numrowFirstLine;
    this.numrowSecondLine = numrowSecondLine;
    this.numrowThirdLine = numrowThirdLine;
    this.rowInsertboxDelete = rowInsertboxDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DsNumkeypadrowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so no attachment is done and the inflater builds no layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DsNumkeypadrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root, which bind must
    // receive. Attaching is done separately below.
    View root = inflater.inflate(R.layout.ds_numkeypadrow, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DsNumkeypadrowBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    // A failed lookup breaks out of this block, skipping the return. Control then reaches the
    // throw below with id naming the view that failed.
    missingId: {
      id = R.id.key_row_delete;
      // findChildViewById looks only among the root's descendants, so none of these IDs may belong
      // to the root itself.
      ImageButton keyRowDelete = ViewBindings.findChildViewById(rootView, id);
      if (keyRowDelete == null) {
        break missingId;
      }

      id = R.id.key_row_np1;
      MagicVKeypadButton keyRowNp1 = ViewBindings.findChildViewById(rootView, id);
      if (keyRowNp1 == null) {
        break missingId;
      }

      // np10 is checked right after np1 because lookups follow alphabetical name order. With np10
      // and np3 both missing, the error names np10.
      id = R.id.key_row_np10;
      MagicVKeypadButton keyRowNp10 = ViewBindings.findChildViewById(rootView, id);
      if (keyRowNp10 == null) {
        break missingId;
      }

      id = R.id.key_row_np2;
      MagicVKeypadButton keyRowNp2 = ViewBindings.findChildViewById(rootView, id);
      if (keyRowNp2 == null) {
        break missingId;
      }

      id = R.id.key_row_np3;
      MagicVKeypadButton keyRowNp3 = ViewBindings.findChildViewById(rootView, id);
      if (keyRowNp3 == null) {
        break missingId;
      }

      id = R.id.key_row_np4;
      MagicVKeypadButton keyRowNp4 = ViewBindings.findChildViewById(rootView, id);
      if (keyRowNp4 == null) {
        break missingId;
      }

      id = R.id.key_row_np5;
      MagicVKeypadButton keyRowNp5 = ViewBindings.findChildViewById(rootView, id);
      if (keyRowNp5 == null) {
        break missingId;
      }

      id = R.id.key_row_np6;
      MagicVKeypadButton keyRowNp6 = ViewBindings.findChildViewById(rootView, id);
      if (keyRowNp6 == null) {
        break missingId;
      }

      id = R.id.key_row_np7;
      MagicVKeypadButton keyRowNp7 = ViewBindings.findChildViewById(rootView, id);
      if (keyRowNp7 == null) {
        break missingId;
      }

      id = R.id.key_row_np8;
      MagicVKeypadButton keyRowNp8 = ViewBindings.findChildViewById(rootView, id);
      if (keyRowNp8 == null) {
        break missingId;
      }

      id = R.id.key_row_np9;
      MagicVKeypadButton keyRowNp9 = ViewBindings.findChildViewById(rootView, id);
      if (keyRowNp9 == null) {
        break missingId;
      }

      id = R.id.key_row_replace;
      ImageButton keyRowReplace = ViewBindings.findChildViewById(rootView, id);
      if (keyRowReplace == null) {
        break missingId;
      }

      id = R.id.numKeypadRow;
      LinearLayout numKeypadRow = ViewBindings.findChildViewById(rootView, id);
      if (numKeypadRow == null) {
        break missingId;
      }

      // Taken from the root by cast between two lookups, so this step cannot break the block. A
      // root that is not a LinearLayout throws ClassCastException here.
      LinearLayout numKeypadRowLayout = (LinearLayout) rootView;

      // Insert-box views are checked after key_row_replace and numKeypadRow. A layout missing both
      // num_row_insertbox and key_row_replace therefore reports key_row_replace.
      id = R.id.num_row_insertbox;
      LinearLayout numRowInsertbox = ViewBindings.findChildViewById(rootView, id);
      if (numRowInsertbox == null) {
        break missingId;
      }

      id = R.id.num_rowkey_cancel;
      ImageButton numRowkeyCancel = ViewBindings.findChildViewById(rootView, id);
      if (numRowkeyCancel == null) {
        break missingId;
      }

      id = R.id.num_rowkey_insertPin;
      TextView numRowkeyInsertPin = ViewBindings.findChildViewById(rootView, id);
      if (numRowkeyInsertPin == null) {
        break missingId;
      }

      id = R.id.num_rowkey_ok;
      ImageButton numRowkeyOk = ViewBindings.findChildViewById(rootView, id);
      if (numRowkeyOk == null) {
        break missingId;
      }

      id = R.id.numrow_first_line;
      LinearLayout numrowFirstLine = ViewBindings.findChildViewById(rootView, id);
      if (numrowFirstLine == null) {
        break missingId;
      }

      id = R.id.numrow_second_line;
      LinearLayout numrowSecondLine = ViewBindings.findChildViewById(rootView, id);
      if (numrowSecondLine == null) {
        break missingId;
      }

      id = R.id.numrow_third_line;
      LinearLayout numrowThirdLine = ViewBindings.findChildViewById(rootView, id);
      if (numrowThirdLine == null) {
        break missingId;
      }

      id = R.id.row_insertbox_delete;
      ImageButton rowInsertboxDelete = ViewBindings.findChildViewById(rootView, id);
      if (rowInsertboxDelete == null) {
        break missingId;
      }

      // Casts the root again for the rootView field, so it is the same object as
      // numKeypadRowLayout.
      return new DsNumkeypadrowBinding((LinearLayout) rootView, keyRowDelete, keyRowNp1,
          keyRowNp10, keyRowNp2, keyRowNp3, keyRowNp4, keyRowNp5, keyRowNp6, keyRowNp7, keyRowNp8,
          keyRowNp9, keyRowReplace, numKeypadRow, numKeypadRowLayout, numRowInsertbox,
          numRowkeyCancel, numRowkeyInsertPin, numRowkeyOk, numrowFirstLine, numrowSecondLine,
          numrowThirdLine, rowInsertboxDelete);
    }
    // getResourceName turns the numeric ID into the package:id/entry form, so a missing
    // row_insertbox_delete is reported with a name ending in id/row_insertbox_delete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
