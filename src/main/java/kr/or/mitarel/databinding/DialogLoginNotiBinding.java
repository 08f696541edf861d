/*
 * Binds the views of the dialog_login_noti layout to typed, final fields. Both inflate overloads
 * inflate the layout and pass its root to bind. bind looks up six required children by id and
 * throws on the first one that is absent; otherwise it hands the found views to the constructor.
 * getRoot returns the same root that bind received.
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
import kr.or.mitarel.widget.QTextView;

public final class DialogLoginNotiBinding implements ViewBinding {
  /**
   * The layout root exactly as passed to bind, cast to ConstraintLayout; getRoot returns this
   * object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout appGuideButtonLayout;

  @NonNull
  public final AppCompatButton dialogLoginNotiCancelBtn;

  @NonNull
  public final LinearLayout dialogLoginNotiCenterLayout;

  @NonNull
  public final QTextView dialogLoginNotiContent;

  @NonNull
  public final AppCompatButton dialogLoginNotiOkBtn;

  @NonNull
  public final QTextView dialogLoginNotiTitle;

  /**
   * Only stores the references; the presence checks happen in bind, so calling this directly
   * checks nothing about the arguments.
   */
  public DialogLoginNotiBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout appGuideButtonLayout,
      @NonNull AppCompatButton dialogLoginNotiCancelBtn,
      @NonNull LinearLayout dialogLoginNotiCenterLayout, @NonNull QTextView dialogLoginNotiContent,
      @NonNull AppCompatButton dialogLoginNotiOkBtn, @NonNull QTextView dialogLoginNotiTitle) {
    this.rootView = rootView;
    this.appGuideButtonLayout = appGuideButtonLayout;
    this.dialogLoginNotiCancelBtn = dialogLoginNotiCancelBtn;
    this.dialogLoginNotiCenterLayout = dialogLoginNotiCenterLayout;
    this.dialogLoginNotiContent = dialogLoginNotiContent;
    this.dialogLoginNotiOkBtn = dialogLoginNotiOkBtn;
    this.dialogLoginNotiTitle = dialogLoginNotiTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginNotiBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to derive layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginNotiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed to the inflater as false, so it returns the layout's own
    // root rather than parent, and bind receives that root; a true flag with a null parent fails
    // at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_login_noti, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginNotiBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on a miss, id names the absent view.
    int id;
    // Every break skips the return and lands on the throw below, so the exception reports the
    // first id in this lookup order that was not found.
    missingId: {
      id = R.id.app_guide_button_layout;
      // findChildViewById is generic, so a view that has this id but is not a LinearLayout causes
      // a ClassCastException here instead of taking the missing-view path.
      LinearLayout appGuideButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (appGuideButtonLayout == null) {
        break missingId;
      }

      id = R.id.dialog_login_noti_cancel_btn;
      AppCompatButton dialogLoginNotiCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogLoginNotiCancelBtn == null) {
        break missingId;
      }

      id = R.id.dialog_login_noti_center_layout;
      LinearLayout dialogLoginNotiCenterLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogLoginNotiCenterLayout == null) {
        break missingId;
      }

      id = R.id.dialog_login_noti_content;
      QTextView dialogLoginNotiContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogLoginNotiContent == null) {
        break missingId;
      }

      id = R.id.dialog_login_noti_ok_btn;
      AppCompatButton dialogLoginNotiOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogLoginNotiOkBtn == null) {
        break missingId;
      }

      id = R.id.dialog_login_noti_title;
      QTextView dialogLoginNotiTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogLoginNotiTitle == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; another root type throws
      // ClassCastException even when all six children were found.
      return new DialogLoginNotiBinding((ConstraintLayout) rootView, appGuideButtonLayout,
          dialogLoginNotiCancelBtn, dialogLoginNotiCenterLayout, dialogLoginNotiContent,
          dialogLoginNotiOkBtn, dialogLoginNotiTitle);
    }
    // getResourceName turns the numeric id into a package:type/entry string, so a missing title is
    // reported by its entry name dialog_login_noti_title rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
