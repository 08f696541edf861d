/*
 * Wraps the character keypad layout `R.layout.ds_charkeypad` in one object that holds a typed
 * reference to each of its required views. Callers either call `inflate`, which builds the layout
 * and hands the root to `bind`, or call `bind` directly on a root they already have. `bind` finds
 * every required descendant by id and passes them all to the private constructor. If a view is
 * missing, `bind` stops at the first one and throws a `NullPointerException` naming that id. After
 * creation, the fields are final and `getRoot` returns the same `LinearLayout` that was bound.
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

public final class DsCharkeypadBinding implements ViewBinding {
  /**
   * The root of the bound layout, returned by `getRoot`. It is the same object as
   * `charKeypadLayout`, because `bind` casts its `rootView` argument for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton charCancel;

  @NonNull
  public final LinearLayout charFirstLine;

  @NonNull
  public final LinearLayout charForthLine;

  @NonNull
  public final TextView charInsertPin;

  @NonNull
  public final LinearLayout charInsertbox;

  @NonNull
  public final ImageButton charInsertboxDelete;

  @NonNull
  public final LinearLayout charKeypad;

  /**
   * Unlike the other containers, this is not looked up by id: `bind` fills it with the root view
   * itself. It is therefore the same `LinearLayout` that `getRoot` returns, and adding padding or
   * listeners to either affects both.
   */
  @NonNull
  public final LinearLayout charKeypadLayout;

  @NonNull
  public final ImageButton charOk;

  @NonNull
  public final LinearLayout charOkcancelLayout;

  @NonNull
  public final LinearLayout charSecondLine;

  @NonNull
  public final LinearLayout charThirdLine;

  /**
   * The 36 key fields, from here through `keyCp9`, are declared in string order of their numbers
   * (1, 10, 11, ..., 19, 2, 20, ...), not numeric order. Code that walks them as a sequence must
   * map names to numbers explicitly rather than rely on declaration order.
   */
  @NonNull
  public final MagicVKeypadButton keyCp1;

  @NonNull
  public final MagicVKeypadButton keyCp10;

  @NonNull
  public final MagicVKeypadButton keyCp11;

  @NonNull
  public final MagicVKeypadButton keyCp12;

  @NonNull
  public final MagicVKeypadButton keyCp13;

  @NonNull
  public final MagicVKeypadButton keyCp14;

  @NonNull
  public final MagicVKeypadButton keyCp15;

  @NonNull
  public final MagicVKeypadButton keyCp16;

  @NonNull
  public final MagicVKeypadButton keyCp17;

  @NonNull
  public final MagicVKeypadButton keyCp18;

  @NonNull
  public final MagicVKeypadButton keyCp19;

  @NonNull
  public final MagicVKeypadButton keyCp2;

  @NonNull
  public final MagicVKeypadButton keyCp20;

  @NonNull
  public final MagicVKeypadButton keyCp21;

  @NonNull
  public final MagicVKeypadButton keyCp22;

  @NonNull
  public final MagicVKeypadButton keyCp23;

  @NonNull
  public final MagicVKeypadButton keyCp24;

  @NonNull
  public final MagicVKeypadButton keyCp25;

  @NonNull
  public final MagicVKeypadButton keyCp26;

  @NonNull
  public final MagicVKeypadButton keyCp27;

  @NonNull
  public final MagicVKeypadButton keyCp28;

  @NonNull
  public final MagicVKeypadButton keyCp29;

  @NonNull
  public final MagicVKeypadButton keyCp3;

  @NonNull
  public final MagicVKeypadButton keyCp30;

  @NonNull
  public final MagicVKeypadButton keyCp31;

  @NonNull
  public final MagicVKeypadButton keyCp32;

  @NonNull
  public final MagicVKeypadButton keyCp33;

  @NonNull
  public final MagicVKeypadButton keyCp34;

  @NonNull
  public final MagicVKeypadButton keyCp35;

  @NonNull
  public final MagicVKeypadButton keyCp36;

  @NonNull
  public final MagicVKeypadButton keyCp4;

  @NonNull
  public final MagicVKeypadButton keyCp5;

  @NonNull
  public final MagicVKeypadButton keyCp6;

  @NonNull
  public final MagicVKeypadButton keyCp7;

  @NonNull
  public final MagicVKeypadButton keyCp8;

  @NonNull
  public final MagicVKeypadButton keyCp9;

  /**
   * The six `ImageButton` fields named with the `keyCp` prefix, from here through `keyCpSpace`,
   * are separate from the 36 numbered keys and are typed as plain `ImageButton`, not
   * `MagicVKeypadButton`.
   */
  @NonNull
  public final ImageButton keyCpChange;

  @NonNull
  public final ImageButton keyCpClose;

  @NonNull
  public final ImageButton keyCpDelete;

  @NonNull
  public final ImageButton keyCpReplace;

  @NonNull
  public final ImageButton keyCpShift;

  @NonNull
  public final ImageButton keyCpSpace;

  /**
   * Private, so only `bind` creates instances. Arguments are positional and many share a type: 36
   * are `MagicVKeypadButton` and eight are `LinearLayout`. Swapping two of them still compiles but
   * wires a field to the wrong view, so the order here, in the assignments below and in the call
   * in `bind` must stay in step.
   */
  private DsCharkeypadBinding(@NonNull LinearLayout rootView, @NonNull ImageButton charCancel,
      @NonNull LinearLayout charFirstLine, @NonNull LinearLayout charForthLine,
      @NonNull TextView charInsertPin, @NonNull LinearLayout charInsertbox,
      @NonNull ImageButton charInsertboxDelete, @NonNull LinearLayout charKeypad,
      @NonNull LinearLayout charKeypadLayout, @NonNull ImageButton charOk,
      @NonNull LinearLayout charOkcancelLayout, @NonNull LinearLayout charSecondLine,
      @NonNull LinearLayout charThirdLine, @NonNull MagicVKeypadButton keyCp1,
      @NonNull MagicVKeypadButton keyCp10, @NonNull MagicVKeypadButton keyCp11,
      @NonNull MagicVKeypadButton keyCp12, @NonNull MagicVKeypadButton keyCp13,
      @NonNull MagicVKeypadButton keyCp14, @NonNull MagicVKeypadButton keyCp15,
      @NonNull MagicVKeypadButton keyCp16, @NonNull MagicVKeypadButton keyCp17,
      @NonNull MagicVKeypadButton keyCp18, @NonNull MagicVKeypadButton keyCp19,
      @NonNull MagicVKeypadButton keyCp2, @NonNull MagicVKeypadButton keyCp20,
      @NonNull MagicVKeypadButton keyCp21, @NonNull MagicVKeypadButton keyCp22,
      @NonNull MagicVKeypadButton keyCp23, @NonNull MagicVKeypadButton keyCp24,
      @NonNull MagicVKeypadButton keyCp25, @NonNull MagicVKeypadButton keyCp26,
      @NonNull MagicVKeypadButton keyCp27, @NonNull MagicVKeypadButton keyCp28,
      @NonNull MagicVKeypadButton keyCp29, @NonNull MagicVKeypadButton keyCp3,
      @NonNull MagicVKeypadButton keyCp30, @NonNull MagicVKeypadButton keyCp31,
      @NonNull MagicVKeypadButton keyCp32, @NonNull MagicVKeypadButton keyCp33,
      @NonNull MagicVKeypadButton keyCp34, @NonNull MagicVKeypadButton keyCp35,
      @NonNull MagicVKeypadButton keyCp36, @NonNull MagicVKeypadButton keyCp4,
      @NonNull MagicVKeypadButton keyCp5, @NonNull MagicVKeypadButton keyCp6,
      @NonNull MagicVKeypadButton keyCp7, @NonNull MagicVKeypadButton keyCp8,
      @NonNull MagicVKeypadButton keyCp9, @NonNull ImageButton keyCpChange,
      @NonNull ImageButton keyCpClose, @NonNull ImageButton keyCpDelete,
      @NonNull ImageButton keyCpReplace, @NonNull ImageButton keyCpShift,
      @NonNull ImageButton keyCpSpace) {
    // Each parameter is stored unchanged; there is no copying or further null check, because
    // `bind` has already rejected any missing view.
    this.rootView = rootView;
    this.charCancel = charCancel;
    this.charFirstLine = charFirstLine;
    this.charForthLine = charForthLine;
    this.charInsertPin = charInsertPin;
    this.charInsertbox = charInsertbox;
    this.charInsertboxDelete = charInsertboxDelete;
    this.charKeypad = charKeypad;
    this.charKeypadLayout = charKeypadLayout;
    this.charOk = charOk;
    this.charOkcancelLayout = charOkcancelLayout;
    this.charSecondLine = charSecondLine;
    this.charThirdLine = charThirdLine;
    this.keyCp1 = keyCp1;
    this.keyCp10 = keyCp10;
    this.keyCp11 = keyCp11;
    this.keyCp12 = keyCp12;
    this.keyCp13 = keyCp13;
    this.keyCp14 = keyCp14;
    this.keyCp15 = keyCp15;
    this.keyCp16 = keyCp16;
    this.keyCp17 = keyCp17;
    this.keyCp18 = keyCp18;
    this.keyCp19 = keyCp19;
    this.keyCp2 = keyCp2;
    this.keyCp20 = keyCp20;
    this.keyCp21 = keyCp21;
    this.keyCp22 = keyCp22;
    this.keyCp23 = keyCp23;
    this.keyCp24 = keyCp24;
    this.keyCp25 = keyCp25;
    this.keyCp26 = keyCp26;
    this.keyCp27 = keyCp27;
    this.keyCp28 = keyCp28;
    this.keyCp29 = keyCp29;
    this.keyCp3 = keyCp3;
    this.keyCp30 = keyCp30;
    this.keyCp31 = keyCp31;
    this.keyCp32 = keyCp32;
    this.keyCp33 = keyCp33;
    this.keyCp34 = keyCp34;
    this.keyCp35 = keyCp35;
    this.keyCp36 = keyCp36;
    this.keyCp4 = keyCp4;
    this.keyCp5 = keyCp5;
    this.keyCp6 = keyCp6;
    this.keyCp7 = keyCp7;
    this.keyCp8 = keyCp8;
    this.keyCp9 = keyCp9;
    this.keyCpChange = keyCpChange;
    this.keyCpClose = keyCpClose;
    this.keyCpDelete = keyCpDelete;
    this.keyCpReplace = keyCpReplace;
    this.keyCpShift = keyCpShift;
    this.keyCpSpace = keyCpSpace;
  }

  /**
   * Satisfies `ViewBinding`. The return type is narrowed to `LinearLayout`, so callers get the
   * concrete root type without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and `false`, so the layout is inflated without parent layout params and
   * is not attached anywhere. The caller must add `getRoot()` to a container itself.
   */
  @NonNull
  public static DsCharkeypadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When `parent` is given, it still supplies layout params to the inflated root even if
   * `attachToParent` is false. When `attachToParent` is true, `parent` must be non-null, otherwise
   * `parent.addView` throws a `NullPointerException`.
   */
  @NonNull
  public static DsCharkeypadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to `false` and attaches manually afterwards. With `true`,
    // `LayoutInflater.inflate` returns the parent rather than the layout root, and `bind` would
    // then be handed the wrong view to search and cast.
    View root = inflater.inflate(R.layout.ds_charkeypad, parent, false);
    // Attaching happens before `bind` runs, so if `bind` then throws for a missing view, the root
    // has already been added to `parent` and stays there.
    if (attachToParent) {
      parent.addView(root);
    }
    // `bind` receives the inflated root, whether or not it has been attached, so the lookups
    // search only this layout's views, not the rest of the parent.
    return bind(root);
  }

  /**
   * Precondition: `rootView` must be a `LinearLayout` whose descendants carry all the ids below
   * with matching view types. A view found under an id but of a different class is cast on
   * assignment and throws a `ClassCastException` rather than being reported as missing.
   */
  @NonNull
  public static DsCharkeypadBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing ends the lookup with its id.
    int id;
    // A labeled block is used in place of nested ifs. Each `break missingId` jumps past the block
    // with `id` still holding the failing lookup. The only way to leave the block normally is the
    // `return` at its end, so reaching the code after it always means a view was missing.
    missingId: {
      // `id` is set before each lookup rather than passed inline, because after a `break` the
      // error message needs to know which lookup failed.
      id = R.id.char_cancel;
      ImageButton charCancel = ViewBindings.findChildViewById(rootView, id);
      if (charCancel == null) {
        break missingId;
      }

      id = R.id.char_first_line;
      LinearLayout charFirstLine = ViewBindings.findChildViewById(rootView, id);
      if (charFirstLine == null) {
        break missingId;
      }

      id = R.id.char_forth_line;
      LinearLayout charForthLine = ViewBindings.findChildViewById(rootView, id);
      if (charForthLine == null) {
        break missingId;
      }

      id = R.id.char_insertPin;
      TextView charInsertPin = ViewBindings.findChildViewById(rootView, id);
      if (charInsertPin == null) {
        break missingId;
      }

      id = R.id.char_insertbox;
      LinearLayout charInsertbox = ViewBindings.findChildViewById(rootView, id);
      if (charInsertbox == null) {
        break missingId;
      }

      id = R.id.char_insertbox_delete;
      ImageButton charInsertboxDelete = ViewBindings.findChildViewById(rootView, id);
      if (charInsertboxDelete == null) {
        break missingId;
      }

      id = R.id.charKeypad;
      LinearLayout charKeypad = ViewBindings.findChildViewById(rootView, id);
      if (charKeypad == null) {
        break missingId;
      }

      // No lookup here; the root itself is cast. If the root is not a `LinearLayout`, this throws
      // a `ClassCastException` partway through `bind`, after the earlier lookups succeeded.
      LinearLayout charKeypadLayout = (LinearLayout) rootView;

      id = R.id.char_ok;
      ImageButton charOk = ViewBindings.findChildViewById(rootView, id);
      if (charOk == null) {
        break missingId;
      }

      id = R.id.char_okcancel_layout;
      LinearLayout charOkcancelLayout = ViewBindings.findChildViewById(rootView, id);
      if (charOkcancelLayout == null) {
        break missingId;
      }

      id = R.id.char_second_line;
      LinearLayout charSecondLine = ViewBindings.findChildViewById(rootView, id);
      if (charSecondLine == null) {
        break missingId;
      }

      id = R.id.char_third_line;
      LinearLayout charThirdLine = ViewBindings.findChildViewById(rootView, id);
      if (charThirdLine == null) {
        break missingId;
      }

      // The keys are looked up in the same string order as the fields. Only the first failure is
      // reported: if both `key_cp_2` and `key_cp_15` are missing, the `break` fires at `key_cp_15`
      // (checked before `key_cp_2`), so only `key_cp_15` appears in the error.
      id = R.id.key_cp_1;
      MagicVKeypadButton keyCp1 = ViewBindings.findChildViewById(rootView, id);
      if (keyCp1 == null) {
        break missingId;
      }

      id = R.id.key_cp_10;
      MagicVKeypadButton keyCp10 = ViewBindings.findChildViewById(rootView, id);
      if (keyCp10 == null) {
        break missingId;
      }

      id = R.id.key_cp_11;
      MagicVKeypadButton keyCp11 = ViewBindings.findChildViewById(rootView, id);
      if (keyCp11 == null) {
        break missingId;
      }

      id = R.id.key_cp_12;
      MagicVKeypadButton keyCp12 = ViewBindings.findChildViewById(rootView, id);
      if (keyCp12 == null) {
        break missingId;
      }

      id = R.id.key_cp_13;
      MagicVKeypadButton keyCp13 = ViewBindings.findChildViewById(rootView, id);
      if (keyCp13 == null) {
        break missingId;
      }

      id = R.id.key_cp_14;
      MagicVKeypadButton keyCp14 = ViewBindings.findChildViewById(rootView, id);
      if (keyCp14 == null) {
        break missingId;
      }

      id = R.id.key_cp_15;
      MagicVKeypadButton keyCp15 = ViewBindings.findChildViewById(rootView, id);
      if (keyCp15 == null) {
        break missingId;
      }

      id = R.id.key_cp_16;
      MagicVKeypadButton keyCp16 = ViewBindings.findChildViewById(rootView, id);
      if (keyCp16 == null) {
        break missingId;
      }

      id = R.id.key_cp_17;
      MagicVKeypadButton keyCp17 = ViewBindings.findChildViewById(rootView, id);
      if (keyCp17 == null) {
        break missingId;
      }

      id = R.id.key_cp_18;
      MagicVKeypadButton keyCp18 = ViewBindings.findChildViewById(rootView, id);
      if (keyCp18 == null) {
        break missingId;
      }

      id = R.id.key_cp_19;
      MagicVKeypadButton keyCp19 = ViewBindings.findChildViewById(rootView, id);
      if (keyCp19 == null) {
        break missingId;
      }

      id = R.id.key_cp_2;
      MagicVKeypadButton keyCp2 = ViewBindings.findChildViewById(rootView, id);
      if (keyCp2 == null) {
        break missingId;
      }

      id = R.id.key_cp_20;
      MagicVKeypadButton keyCp20 = ViewBindings.findChildViewById(rootView, id);
      if (keyCp20 == null) {
        break missingId;
      }

      id = R.id.key_cp_21;
      MagicVKeypadButton keyCp21 = ViewBindings.findChildViewById(rootView, id);
      if (keyCp21 == null) {
        break missingId;
      }

      id = R.id.key_cp_22;
      MagicVKeypadButton keyCp22 = ViewBindings.findChildViewById(rootView, id);
      if (keyCp22 == null) {
        break missingId;
      }

      id = R.id.key_cp_23;
      MagicVKeypadButton keyCp23 = ViewBindings.findChildViewById(rootView, id);
      if (keyCp23 == null) {
        break missingId;
      }

      id = R.id.key_cp_24;
      MagicVKeypadButton keyCp24 = ViewBindings.findChildViewById(rootView, id);
      if (keyCp24 == null) {
        break missingId;
      }

      id = R.id.key_cp_25;
      MagicVKeypadButton keyCp25 = ViewBindings.findChildViewById(rootView, id);
      if (keyCp25 == null) {
        break missingId;
      }

      id = R.id.key_cp_26;
      MagicVKeypadButton keyCp26 = ViewBindings.findChildViewById(rootView, id);
      if (keyCp26 == null) {
        break missingId;
      }

      id = R.id.key_cp_27;
      MagicVKeypadButton keyCp27 = ViewBindings.findChildViewById(rootView, id);
      if (keyCp27 == null) {
        break missingId;
      }

      id = R.id.key_cp_28;
      MagicVKeypadButton keyCp28 = ViewBindings.findChildViewById(rootView, id);
      if (keyCp28 == null) {
        break missingId;
      }

      id = R.id.key_cp_29;
      MagicVKeypadButton keyCp29 = ViewBindings.findChildViewById(rootView, id);
      if (keyCp29 == null) {
        break missingId;
      }

      id = R.id.key_cp_3;
      MagicVKeypadButton keyCp3 = ViewBindings.findChildViewById(rootView, id);
      if (keyCp3 == null) {
        break missingId;
      }

      id = R.id.key_cp_30;
      MagicVKeypadButton keyCp30 = ViewBindings.findChildViewById(rootView, id);
      if (keyCp30 == null) {
        break missingId;
      }

      id = R.id.key_cp_31;
      MagicVKeypadButton keyCp31 = ViewBindings.findChildViewById(rootView, id);
      if (keyCp31 == null) {
        break missingId;
      }

      id = R.id.key_cp_32;
      MagicVKeypadButton keyCp32 = ViewBindings.findChildViewById(rootView, id);
      if (keyCp32 == null) {
        break missingId;
      }

      id = R.id.key_cp_33;
      MagicVKeypadButton keyCp33 = ViewBindings.findChildViewById(rootView, id);
      if (keyCp33 == null) {
        break missingId;
      }

      id = R.id.key_cp_34;
      MagicVKeypadButton keyCp34 = ViewBindings.findChildViewById(rootView, id);
      if (keyCp34 == null) {
        break missingId;
      }

      id = R.id.key_cp_35;
      MagicVKeypadButton keyCp35 = ViewBindings.findChildViewById(rootView, id);
      if (keyCp35 == null) {
        break missingId;
      }

      id = R.id.key_cp_36;
      MagicVKeypadButton keyCp36 = ViewBindings.findChildViewById(rootView, id);
      if (keyCp36 == null) {
        break missingId;
      }

      id = R.id.key_cp_4;
      MagicVKeypadButton keyCp4 = ViewBindings.findChildViewById(rootView, id);
      if (keyCp4 == null) {
        break missingId;
      }

      id = R.id.key_cp_5;
      MagicVKeypadButton keyCp5 = ViewBindings.findChildViewById(rootView, id);
      if (keyCp5 == null) {
        break missingId;
      }

      id = R.id.key_cp_6;
      MagicVKeypadButton keyCp6 = ViewBindings.findChildViewById(rootView, id);
      if (keyCp6 == null) {
        break missingId;
      }

      id = R.id.key_cp_7;
      MagicVKeypadButton keyCp7 = ViewBindings.findChildViewById(rootView, id);
      if (keyCp7 == null) {
        break missingId;
      }

      id = R.id.key_cp_8;
      MagicVKeypadButton keyCp8 = ViewBindings.findChildViewById(rootView, id);
      if (keyCp8 == null) {
        break missingId;
      }

      id = R.id.key_cp_9;
      MagicVKeypadButton keyCp9 = ViewBindings.findChildViewById(rootView, id);
      if (keyCp9 == null) {
        break missingId;
      }

      // The remaining lookups are the `ImageButton` controls. They come last, so a missing control
      // is reported only when every numbered key and container before it was found.
      id = R.id.key_cp_change;
      ImageButton keyCpChange = ViewBindings.findChildViewById(rootView, id);
      if (keyCpChange == null) {
        break missingId;
      }

      id = R.id.key_cp_close;
      ImageButton keyCpClose = ViewBindings.findChildViewById(rootView, id);
      if (keyCpClose == null) {
        break missingId;
      }

      id = R.id.key_cp_delete;
      ImageButton keyCpDelete = ViewBindings.findChildViewById(rootView, id);
      if (keyCpDelete == null) {
        break missingId;
      }

      id = R.id.key_cp_replace;
      ImageButton keyCpReplace = ViewBindings.findChildViewById(rootView, id);
      if (keyCpReplace == null) {
        break missingId;
      }

      id = R.id.key_cp_shift;
      ImageButton keyCpShift = ViewBindings.findChildViewById(rootView, id);
      if (keyCpShift == null) {
        break missingId;
      }

      id = R.id.key_cp_space;
      ImageButton keyCpSpace = ViewBindings.findChildViewById(rootView, id);
      if (keyCpSpace == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The root is cast again here for
      // the `rootView` parameter, giving the same object as `charKeypadLayout`.
      return new DsCharkeypadBinding((LinearLayout) rootView, charCancel, charFirstLine,
          charForthLine, charInsertPin, charInsertbox, charInsertboxDelete, charKeypad,
          charKeypadLayout, charOk, charOkcancelLayout, charSecondLine, charThirdLine, keyCp1,
          keyCp10, keyCp11, keyCp12, keyCp13, keyCp14, keyCp15, keyCp16, keyCp17, keyCp18, keyCp19,
          keyCp2, keyCp20, keyCp21, keyCp22, keyCp23, keyCp24, keyCp25, keyCp26, keyCp27, keyCp28,
          keyCp29, keyCp3, keyCp30, keyCp31, keyCp32, keyCp33, keyCp34, keyCp35, keyCp36, keyCp4,
          keyCp5, keyCp6, keyCp7, keyCp8, keyCp9, keyCpChange, keyCpClose, keyCpDelete, keyCpReplace,
          keyCpShift, keyCpSpace);
    }
    // Turns the numeric id into its full resource name, in `package:id/name` form, so the message
    // identifies the view. If `id` has no resource name, `getResourceName` throws
    // `Resources.NotFoundException` instead of the exception below.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a `NullPointerException`, so callers of `bind` or `inflate` that want to recover
    // from a layout lacking these views must catch that type, not a custom exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
