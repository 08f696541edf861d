/*
 * Wraps the view tree of the dialog_common layout, keeping the ConstraintLayout root and seven
 * children: a centered LinearLayout, a close button, title and content text, an icon, an OK button
 * and a top spacer view. inflate builds the tree and passes it to bind, and bind also accepts a
 * tree that was built elsewhere. The seven ids are checked in a fixed order and the first one that
 * is absent ends bind with an exception naming it, so bind never returns a partly filled binding.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class DialogCommonBinding implements ViewBinding {
  /**
   * bind casts the view it is given to ConstraintLayout, so the layout's root must be one.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout dialogCommonCenterLayout;

  @NonNull
  public final AppCompatButton dialogCommonCloseBtn;

  @NonNull
  public final QTextView dialogCommonContent;

  @NonNull
  public final ImageView dialogCommonIcon;

  @NonNull
  public final QButton dialogCommonOkBtn;

  @NonNull
  public final QTextView dialogCommonTitle;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View dialogCommonTopSpace;

  /**
   * No checks are made on the arguments; only bind ensures they are non-null.
   */
  public DialogCommonBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout dialogCommonCenterLayout, @NonNull AppCompatButton dialogCommonCloseBtn,
      @NonNull QTextView dialogCommonContent, @NonNull ImageView dialogCommonIcon,
      @NonNull QButton dialogCommonOkBtn, @NonNull QTextView dialogCommonTitle,
      @NonNull View dialogCommonTopSpace) {
    this.rootView = rootView;
    this.dialogCommonCenterLayout = dialogCommonCenterLayout;
    this.dialogCommonCloseBtn = dialogCommonCloseBtn;
    this.dialogCommonContent = dialogCommonContent;
    this.dialogCommonIcon = dialogCommonIcon;
    this.dialogCommonOkBtn = dialogCommonOkBtn;
    this.dialogCommonTitle = dialogCommonTitle;
    this.dialogCommonTopSpace = dialogCommonTopSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, leaving the root detached and without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params; attaching is done by the explicit
    // addView below.
    View root = inflater.inflate(R.layout.dialog_common, parent, false);
    // With attachToParent true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Any null lookup breaks out with id set to the failing view's id; the return at the end of
    // the block runs only if none did.
    missingId: {
      id = R.id.dialog_common_center_layout;
      LinearLayout dialogCommonCenterLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogCommonCenterLayout == null) {
        break missingId;
      }

      id = R.id.dialog_common_close_btn;
      AppCompatButton dialogCommonCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogCommonCloseBtn == null) {
        break missingId;
      }

      id = R.id.dialog_common_content;
      QTextView dialogCommonContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogCommonContent == null) {
        break missingId;
      }

      id = R.id.dialog_common_icon;
      ImageView dialogCommonIcon = ViewBindings.findChildViewById(rootView, id);
      if (dialogCommonIcon == null) {
        break missingId;
      }

      id = R.id.dialog_common_ok_btn;
      QButton dialogCommonOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogCommonOkBtn == null) {
        break missingId;
      }

      id = R.id.dialog_common_title;
      QTextView dialogCommonTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogCommonTitle == null) {
        break missingId;
      }

      id = R.id.dialog_common_top_space;
      View dialogCommonTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (dialogCommonTopSpace == null) {
        break missingId;
      }

      return new DialogCommonBinding((ConstraintLayout) rootView, dialogCommonCenterLayout,
          dialogCommonCloseBtn, dialogCommonContent, dialogCommonIcon, dialogCommonOkBtn,
          dialogCommonTitle, dialogCommonTopSpace);
    }
    // Looks up the name of the failed id, for example one ending in id/dialog_common_top_space,
    // and adds it to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
