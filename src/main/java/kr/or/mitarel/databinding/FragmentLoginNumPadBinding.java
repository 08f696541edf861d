/*
 * Wraps a number-pad layout of twelve buttons in typed fields. The inflate methods load the layout
 * resource and pass its root to bind. Bind looks up each button by id under that root in a fixed
 * order and hands them all to the constructor. The binding keeps no state beyond these final view
 * references, so callers read the fields or getRoot to wire up listeners. If the layout lacks any
 * of the ids, bind throws and no partial binding is returned.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;

public final class FragmentLoginNumPadBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatButton btnDigit0;

  @NonNull
  public final AppCompatButton btnDigit0Left;

  /**
   * This is the pad's only image button, so the view at btn_digit0_right must be an
   * AppCompatImageButton or a subclass. Otherwise the typed assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final AppCompatImageButton btnDigit0Right;

  @NonNull
  public final AppCompatButton btnDigit1;

  @NonNull
  public final AppCompatButton btnDigit2;

  @NonNull
  public final AppCompatButton btnDigit3;

  @NonNull
  public final AppCompatButton btnDigit4;

  @NonNull
  public final AppCompatButton btnDigit5;

  @NonNull
  public final AppCompatButton btnDigit6;

  @NonNull
  public final AppCompatButton btnDigit7;

  @NonNull
  public final AppCompatButton btnDigit8;

  @NonNull
  public final AppCompatButton btnDigit9;

  /**
   * Stores the references as given, with no null checks. Bind is the path that guarantees every
   * argument is present.
   */
  public FragmentLoginNumPadBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnDigit0, @NonNull AppCompatButton btnDigit0Left,
      @NonNull AppCompatImageButton btnDigit0Right, @NonNull AppCompatButton btnDigit1,
      @NonNull AppCompatButton btnDigit2, @NonNull AppCompatButton btnDigit3,
      @NonNull AppCompatButton btnDigit4, @NonNull AppCompatButton btnDigit5,
      @NonNull AppCompatButton btnDigit6, @NonNull AppCompatButton btnDigit7,
      @NonNull AppCompatButton btnDigit8, @NonNull AppCompatButton btnDigit9) {
    this.root = rootView;
    this.btnDigit0 = btnDigit0;
    this.btnDigit0Left = btnDigit0Left;
    this.btnDigit0Right = btnDigit0Right;
    this.btnDigit1 = btnDigit1;
    this.btnDigit2 = btnDigit2;
    this.btnDigit3 = btnDigit3;
    this.btnDigit4 = btnDigit4;
    this.btnDigit5 = btnDigit5;
    this.btnDigit6 = btnDigit6;
    this.btnDigit7 = btnDigit7;
    this.btnDigit8 = btnDigit8;
    this.btnDigit9 = btnDigit9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentLoginNumPadBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the result is detached, so the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginNumPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attachToRoot false lets the parent supply layout params.
    // It also makes the returned view the layout's own root rather than the parent, which is what
    // bind needs.
    View root = inflater.inflate(R.layout.fragment_login_num_pad, parent, false);
    // Passing attachToParent as true requires a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginNumPadBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Each failed lookup jumps past the return to the throw below, with id still holding the view
    // that was not found. Lookups after that one are never tried.
    missingId: {
      id = R.id.btn_digit0;
      // findChildViewById searches the views under rootView, so a null here means the layout has
      // no view with this id.
      AppCompatButton btnDigit0 = ViewBindings.findChildViewById(rootView, id);
      if (btnDigit0 == null) {
        break missingId;
      }

      id = R.id.btn_digit0_Left;
      AppCompatButton btnDigit0Left = ViewBindings.findChildViewById(rootView, id);
      if (btnDigit0Left == null) {
        break missingId;
      }

      id = R.id.btn_digit0_right;
      AppCompatImageButton btnDigit0Right = ViewBindings.findChildViewById(rootView, id);
      if (btnDigit0Right == null) {
        break missingId;
      }

      id = R.id.btn_digit1;
      AppCompatButton btnDigit1 = ViewBindings.findChildViewById(rootView, id);
      if (btnDigit1 == null) {
        break missingId;
      }

      id = R.id.btn_digit2;
      AppCompatButton btnDigit2 = ViewBindings.findChildViewById(rootView, id);
      if (btnDigit2 == null) {
        break missingId;
      }

      id = R.id.btn_digit3;
      AppCompatButton btnDigit3 = ViewBindings.findChildViewById(rootView, id);
      if (btnDigit3 == null) {
        break missingId;
      }

      id = R.id.btn_digit4;
      AppCompatButton btnDigit4 = ViewBindings.findChildViewById(rootView, id);
      if (btnDigit4 == null) {
        break missingId;
      }

      id = R.id.btn_digit5;
      AppCompatButton btnDigit5 = ViewBindings.findChildViewById(rootView, id);
      if (btnDigit5 == null) {
        break missingId;
      }

      id = R.id.btn_digit6;
      AppCompatButton btnDigit6 = ViewBindings.findChildViewById(rootView, id);
      if (btnDigit6 == null) {
        break missingId;
      }

      id = R.id.btn_digit7;
      AppCompatButton btnDigit7 = ViewBindings.findChildViewById(rootView, id);
      if (btnDigit7 == null) {
        break missingId;
      }

      id = R.id.btn_digit8;
      AppCompatButton btnDigit8 = ViewBindings.findChildViewById(rootView, id);
      if (btnDigit8 == null) {
        break missingId;
      }

      id = R.id.btn_digit9;
      AppCompatButton btnDigit9 = ViewBindings.findChildViewById(rootView, id);
      if (btnDigit9 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new FragmentLoginNumPadBinding((ConstraintLayout) rootView, btnDigit0, btnDigit0Left,
          btnDigit0Right, btnDigit1, btnDigit2, btnDigit3, btnDigit4, btnDigit5, btnDigit6,
          btnDigit7, btnDigit8, btnDigit9);
    }
    // getResourceName turns the int id into a readable name. For example, if btn_digit0,
    // btn_digit0_Left, btn_digit0_right, btn_digit1 and btn_digit2 are found but btn_digit3 is
    // absent, the message ends with package:id/btn_digit3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
