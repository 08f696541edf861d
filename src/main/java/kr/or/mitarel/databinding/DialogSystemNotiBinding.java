/*
 * Wraps the dialog_system_noti layout in typed references: a ConstraintLayout root and five
 * required children, namely two LinearLayouts, two QTextViews and an AppCompatTextView used for
 * the OK action. The inflate overloads produce the view tree and pass its root to bind. bind
 * resolves the five ids in order, and only when all succeed does it construct the binding. Any
 * failure throws, naming the first missing id, so no partial instance is ever returned.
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

public final class DialogSystemNotiBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Uses the same id name as a field in DialogRemakeCertBinding; each bind searches only under its
   * own rootView, so the two never collide.
   */
  @NonNull
  public final LinearLayout appGuideButtonLayout;

  @NonNull
  public final LinearLayout dialogLoginNotiCenterLayout;

  @NonNull
  public final QTextView dialogLoginNotiContent;

  /**
   * Held as an AppCompatTextView, not a button class, so the layout's view with this id need only
   * be a text view for binding to succeed.
   */
  @NonNull
  public final AppCompatTextView dialogLoginNotiOkBtn;

  @NonNull
  public final QTextView dialogLoginNotiTitle;

  /**
   * Stores references only and adds no checks of its own.
   */
  public DialogSystemNotiBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout appGuideButtonLayout,
      @NonNull LinearLayout dialogLoginNotiCenterLayout, @NonNull QTextView dialogLoginNotiContent,
      @NonNull AppCompatTextView dialogLoginNotiOkBtn, @NonNull QTextView dialogLoginNotiTitle) {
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
  public static DialogSystemNotiBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root stays detached and keeps no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSystemNotiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root rather than parent, which is the view bind must
    // receive.
    View root = inflater.inflate(R.layout.dialog_system_noti, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSystemNotiBinding bind(@NonNull View rootView) {
    // The first missing child breaks out so its resource name can be reported.
    int id;
    // id is updated before each lookup, so a break leaves it set to the id that failed.
    missingId: {
      id = R.id.app_guide_button_layout;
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
      // A view with this id whose class is not an AppCompatTextView causes a ClassCastException at
      // this assignment.
      AppCompatTextView dialogLoginNotiOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogLoginNotiOkBtn == null) {
        break missingId;
      }

      id = R.id.dialog_login_noti_title;
      QTextView dialogLoginNotiTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogLoginNotiTitle == null) {
        break missingId;
      }

      // Reaching here means all five lookups succeeded; the cast still requires rootView to be a
      // ConstraintLayout.
      return new DialogSystemNotiBinding((ConstraintLayout) rootView, appGuideButtonLayout,
          dialogLoginNotiCenterLayout, dialogLoginNotiContent, dialogLoginNotiOkBtn,
          dialogLoginNotiTitle);
    }
    // Produces a name such as package:id/dialog_login_noti_title for the message instead of a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
