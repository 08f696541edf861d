/*
 * Binds the dialog_pass_num layout to typed fields. The nine required children, whose ids use the
 * login_num_dialog prefix, are a back button, an image, a nested ConstraintLayout, a LinearLayout,
 * three text views, an OK QButton and a plain View. The inflate overloads inflate the layout and
 * pass its root to bind. bind resolves each child in a fixed order and returns a binding only when
 * all are found; otherwise it throws with the resource name of the first missing id.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QButton;
import kr.or.mitarel.widget.QTextView;

public final class DialogPassNumBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton loginNumDialogBackBtn;

  /**
   * Held as AppCompatImageView; the lookup in bind casts to this type, so the view under
   * login_num_dialog_bot_ic must be one.
   */
  @NonNull
  public final AppCompatImageView loginNumDialogBotIc;

  @NonNull
  public final ConstraintLayout loginNumDialogBotLayout;

  @NonNull
  public final QTextView loginNumDialogBotText;

  @NonNull
  public final LinearLayout loginNumDialogCenterLayout;

  @NonNull
  public final QTextView loginNumDialogContent;

  @NonNull
  public final QButton loginNumDialogOkBtn;

  @NonNull
  public final QTextView loginNumDialogTitle;

  @NonNull
  public final View loginNumDialogTopSpace;

  /**
   * Stores the ten references, with the root first, exactly in the order bind supplies them;
   * nothing here checks that the views belong to one tree.
   */
  public DialogPassNumBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton loginNumDialogBackBtn,
      @NonNull AppCompatImageView loginNumDialogBotIc,
      @NonNull ConstraintLayout loginNumDialogBotLayout, @NonNull QTextView loginNumDialogBotText,
      @NonNull LinearLayout loginNumDialogCenterLayout, @NonNull QTextView loginNumDialogContent,
      @NonNull QButton loginNumDialogOkBtn, @NonNull QTextView loginNumDialogTitle,
      @NonNull View loginNumDialogTopSpace) {
    this.rootView = rootView;
    this.loginNumDialogBackBtn = loginNumDialogBackBtn;
    this.loginNumDialogBotIc = loginNumDialogBotIc;
    this.loginNumDialogBotLayout = loginNumDialogBotLayout;
    this.loginNumDialogBotText = loginNumDialogBotText;
    this.loginNumDialogCenterLayout = loginNumDialogCenterLayout;
    this.loginNumDialogContent = loginNumDialogContent;
    this.loginNumDialogOkBtn = loginNumDialogOkBtn;
    this.loginNumDialogTitle = loginNumDialogTitle;
    this.loginNumDialogTopSpace = loginNumDialogTopSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPassNumBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the inflated root unattached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPassNumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root instead of parent, which
    // bind requires.
    View root = inflater.inflate(R.layout.dialog_pass_num, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws a NullPointerException here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPassNumBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on a miss, id names the absent view.
    int id;
    // Lookups run in field order, so the first absent id wins. For example, if both the bottom
    // icon (second) and the bottom text (fourth) are missing, the exception names
    // login_num_dialog_bot_ic.
    missingId: {
      id = R.id.login_num_dialog_back_btn;
      AppCompatButton loginNumDialogBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginNumDialogBackBtn == null) {
        break missingId;
      }

      id = R.id.login_num_dialog_bot_ic;
      AppCompatImageView loginNumDialogBotIc = ViewBindings.findChildViewById(rootView, id);
      if (loginNumDialogBotIc == null) {
        break missingId;
      }

      id = R.id.login_num_dialog_bot_layout;
      // A nested ConstraintLayout distinct from the root; a view with this id of another class
      // fails the generic cast with ClassCastException.
      ConstraintLayout loginNumDialogBotLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginNumDialogBotLayout == null) {
        break missingId;
      }

      id = R.id.login_num_dialog_bot_text;
      QTextView loginNumDialogBotText = ViewBindings.findChildViewById(rootView, id);
      if (loginNumDialogBotText == null) {
        break missingId;
      }

      id = R.id.login_num_dialog_center_layout;
      LinearLayout loginNumDialogCenterLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginNumDialogCenterLayout == null) {
        break missingId;
      }

      id = R.id.login_num_dialog_content;
      QTextView loginNumDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (loginNumDialogContent == null) {
        break missingId;
      }

      id = R.id.login_num_dialog_ok_btn;
      QButton loginNumDialogOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginNumDialogOkBtn == null) {
        break missingId;
      }

      id = R.id.login_num_dialog_title;
      QTextView loginNumDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginNumDialogTitle == null) {
        break missingId;
      }

      id = R.id.login_num_dialog_top_space;
      // Typed as plain View, so any view class under login_num_dialog_top_space passes.
      View loginNumDialogTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (loginNumDialogTopSpace == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the root must also be a ConstraintLayout, or
      // this cast throws.
      return new DialogPassNumBinding((ConstraintLayout) rootView, loginNumDialogBackBtn,
          loginNumDialogBotIc, loginNumDialogBotLayout, loginNumDialogBotText,
          loginNumDialogCenterLayout, loginNumDialogContent, loginNumDialogOkBtn,
          loginNumDialogTitle, loginNumDialogTopSpace);
    }
    // The resource name gives the id in package:type/entry form, so a failure names the missing
    // view's entry rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
