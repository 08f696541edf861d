/*
 * Holds typed references to the views of the version-check dialog layout, so callers avoid
 * repeated lookups. Callers get an instance from inflate, which builds the view tree and passes
 * its root to bind, or they call bind directly on an existing tree. bind finds each required child
 * by id, stops at the first one that is missing, and only then runs the constructor. The instance
 * keeps no other state, and all fields are final.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QTextView;

public final class DialogVersionCheckBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This uses the same id name as a field in FragmentAppGuideBinding. Lookups only search the tree
   * handed to bind, so the two bindings do not interfere.
   */
  @NonNull
  public final LinearLayout appGuideButtonLayout;

  @NonNull
  public final LinearLayout dialogLoginNotiCenterLayout;

  @NonNull
  public final QTextView dialogLoginNotiContent;

  @NonNull
  public final AppCompatTextView dialogLoginNotiOkBtn;

  @NonNull
  public final QTextView dialogLoginNotiTitle;

  /**
   * Stores the references without checking them. The non-null contract holds only because bind
   * checks every lookup before it calls this constructor.
   */
  public DialogVersionCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout appGuideButtonLayout, @NonNull LinearLayout dialogLoginNotiCenterLayout,
      @NonNull QTextView dialogLoginNotiContent, @NonNull AppCompatTextView dialogLoginNotiOkBtn,
      @NonNull QTextView dialogLoginNotiTitle) {
    this.rootView = rootView;
    this.appGuideButtonLayout = appGuideButtonLayout;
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
  public static DialogVersionCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params come from a container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVersionCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching so that it returns the inflated root rather
    // than the parent. A non-null parent still lets it build layout params that suit that
    // container, and any attaching is done by addView below.
    View root = inflater.inflate(R.layout.dialog_version_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVersionCheckBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before its lookup, so a break leaves id holding the view that failed.
    // The checks run in field order, so only the first absent view is reported even when several
    // are missing.
    missingId: {
      id = R.id.app_guide_button_layout;
      // The result type comes from the assignment target. A view that has this id but a different
      // class fails with ClassCastException here instead of breaking out as missing.
      LinearLayout appGuideButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (appGuideButtonLayout == null) {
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
      AppCompatTextView dialogLoginNotiOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogLoginNotiOkBtn == null) {
        break missingId;
      }

      id = R.id.dialog_login_noti_title;
      QTextView dialogLoginNotiTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogLoginNotiTitle == null) {
        break missingId;
      }

      // The root itself is cast, so a layout whose top element is not a ConstraintLayout fails
      // here with ClassCastException.
      return new DialogVersionCheckBinding((ConstraintLayout) rootView, appGuideButtonLayout,
          dialogLoginNotiCenterLayout, dialogLoginNotiContent, dialogLoginNotiOkBtn,
          dialogLoginNotiTitle);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // missing view rather than showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
