/*
 * Binds the seven views of the dialog_login_finger_reg_result layout into final fields. inflate
 * and bind are the ways in. inflate always ends in bind, and bind refuses to build a holder unless
 * each view is found, so a holder never has a missing view. getRoot returns the ConstraintLayout
 * at the top for display.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QButton;
import kr.or.mitarel.widget.QTextView;

/**
 * Binding for dialog_login_finger_reg_result.
 */
public final class DialogLoginFingerRegResultBinding implements ViewBinding {
  /**
   * bind fills this field by casting the view it receives, so a layout with another root type
   * fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout fingerResultBotLayout;

  @NonNull
  public final LinearLayout fingerResultCenterLayout;

  @NonNull
  public final AppCompatButton fingerResultCloseBtn;

  @NonNull
  public final QTextView fingerResultContent;

  @NonNull
  public final QButton fingerResultOkBtn;

  @NonNull
  public final QTextView fingerResultTitle;

  @NonNull
  public final View fingerResultTopSpace;

  /**
   * Only stores its arguments; it does no checking of its own.
   */
  public DialogLoginFingerRegResultBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout fingerResultBotLayout, @NonNull LinearLayout fingerResultCenterLayout, @NonNull AppCompatButton fingerResultCloseBtn, @NonNull QTextView fingerResultContent, @NonNull QButton fingerResultOkBtn, @NonNull QTextView fingerResultTitle, @NonNull View fingerResultTopSpace) {
    this.rootView = rootView;
    this.fingerResultBotLayout = fingerResultBotLayout;
    this.fingerResultCenterLayout = fingerResultCenterLayout;
    this.fingerResultCloseBtn = fingerResultCloseBtn;
    this.fingerResultContent = fingerResultContent;
    this.fingerResultOkBtn = fingerResultOkBtn;
    this.fingerResultTitle = fingerResultTitle;
    this.fingerResultTopSpace = fingerResultTopSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginFingerRegResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginFingerRegResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that attaching, when asked for, is a separate addView. That
    // call needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_login_finger_reg_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginFingerRegResultBinding bind(@NonNull View rootView) {
    // Set before each lookup so the error path can report exactly which ID failed.
    int id;
    missingId: {
      // Lookups stop at the first missing view. For example, if finger_result_title is absent,
      // five lookups succeed, the sixth breaks, and only finger_result_title appears in the
      // message, even if later views are also missing.
      id = R.id.finger_result_bot_layout;
      LinearLayout fingerResultBotLayout = ViewBindings.findChildViewById(rootView, id);
      if (fingerResultBotLayout == null) {
        break missingId;
      }

      id = R.id.finger_result_center_layout;
      LinearLayout fingerResultCenterLayout = ViewBindings.findChildViewById(rootView, id);
      if (fingerResultCenterLayout == null) {
        break missingId;
      }

      id = R.id.finger_result_close_btn;
      AppCompatButton fingerResultCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (fingerResultCloseBtn == null) {
        break missingId;
      }

      id = R.id.finger_result_content;
      QTextView fingerResultContent = ViewBindings.findChildViewById(rootView, id);
      if (fingerResultContent == null) {
        break missingId;
      }

      id = R.id.finger_result_ok_btn;
      QButton fingerResultOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (fingerResultOkBtn == null) {
        break missingId;
      }

      id = R.id.finger_result_title;
      QTextView fingerResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (fingerResultTitle == null) {
        break missingId;
      }

      id = R.id.finger_result_top_space;
      View fingerResultTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (fingerResultTopSpace == null) {
        break missingId;
      }

      // Every local here is non-null at this point, because each null case left the block.
      return new DialogLoginFingerRegResultBinding((ConstraintLayout) rootView, fingerResultBotLayout, fingerResultCenterLayout, fingerResultCloseBtn, fingerResultContent, fingerResultOkBtn, fingerResultTitle, fingerResultTopSpace);
    }
    // A failed lookup ends here. The message carries the full resource name of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
