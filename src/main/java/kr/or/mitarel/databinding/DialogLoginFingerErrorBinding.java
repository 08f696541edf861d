/*
 * Gives typed access to the nine views of the dialog_login_finger_error layout: the two text
 * blocks, the info lines, the close and OK buttons and the spacer. inflate creates the layout and
 * hands it straight to bind. bind either returns a holder whose every field is set or throws
 * naming the view it could not find. Callers show getRoot and then use the public fields directly.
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
 * Binding for dialog_login_finger_error.
 */
public final class DialogLoginFingerErrorBinding implements ViewBinding {
  /**
   * The root must be a ConstraintLayout, because bind casts to this type without checking first.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout fingerErrorBotLayout;

  @NonNull
  public final LinearLayout fingerErrorCenterLayout;

  @NonNull
  public final AppCompatButton fingerErrorCloseBtn;

  @NonNull
  public final QTextView fingerErrorContent;

  @NonNull
  public final QTextView fingerErrorInfo0;

  @NonNull
  public final QTextView fingerErrorInfo1;

  @NonNull
  public final QButton fingerErrorOkBtn;

  @NonNull
  public final QTextView fingerErrorTitle;

  @NonNull
  public final View fingerErrorTopSpace;

  /**
   * Assigns the fields in the order of its parameters. bind passes them in the same order it
   * looked them up.
   */
  public DialogLoginFingerErrorBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout fingerErrorBotLayout, @NonNull LinearLayout fingerErrorCenterLayout, @NonNull AppCompatButton fingerErrorCloseBtn, @NonNull QTextView fingerErrorContent, @NonNull QTextView fingerErrorInfo0, @NonNull QTextView fingerErrorInfo1, @NonNull QButton fingerErrorOkBtn, @NonNull QTextView fingerErrorTitle, @NonNull View fingerErrorTopSpace) {
    this.rootView = rootView;
    this.fingerErrorBotLayout = fingerErrorBotLayout;
    this.fingerErrorCenterLayout = fingerErrorCenterLayout;
    this.fingerErrorCloseBtn = fingerErrorCloseBtn;
    this.fingerErrorContent = fingerErrorContent;
    this.fingerErrorInfo0 = fingerErrorInfo0;
    this.fingerErrorInfo1 = fingerErrorInfo1;
    this.fingerErrorOkBtn = fingerErrorOkBtn;
    this.fingerErrorTitle = fingerErrorTitle;
    this.fingerErrorTopSpace = fingerErrorTopSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginFingerErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no layout parameters from a parent, suited to content that is
    // placed later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginFingerErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout parameters here. The root is added to
    // it only if attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_login_finger_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginFingerErrorBinding bind(@NonNull View rootView) {
    // The labeled block lets any failed lookup jump to the single throw below while id still names
    // the view that failed.
    int id;
    missingId: {
      // Each lookup searches below rootView, never rootView itself. For example, if
      // finger_error_info1 is missing, five lookups succeed, the sixth breaks, and the exception
      // names finger_error_info1.
      id = R.id.finger_error_bot_layout;
      LinearLayout fingerErrorBotLayout = ViewBindings.findChildViewById(rootView, id);
      if (fingerErrorBotLayout == null) {
        break missingId;
      }

      id = R.id.finger_error_center_layout;
      LinearLayout fingerErrorCenterLayout = ViewBindings.findChildViewById(rootView, id);
      if (fingerErrorCenterLayout == null) {
        break missingId;
      }

      id = R.id.finger_error_close_btn;
      AppCompatButton fingerErrorCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (fingerErrorCloseBtn == null) {
        break missingId;
      }

      id = R.id.finger_error_content;
      QTextView fingerErrorContent = ViewBindings.findChildViewById(rootView, id);
      if (fingerErrorContent == null) {
        break missingId;
      }

      id = R.id.finger_error_info0;
      QTextView fingerErrorInfo0 = ViewBindings.findChildViewById(rootView, id);
      if (fingerErrorInfo0 == null) {
        break missingId;
      }

      id = R.id.finger_error_info1;
      QTextView fingerErrorInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (fingerErrorInfo1 == null) {
        break missingId;
      }

      id = R.id.finger_error_ok_btn;
      QButton fingerErrorOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (fingerErrorOkBtn == null) {
        break missingId;
      }

      id = R.id.finger_error_title;
      QTextView fingerErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (fingerErrorTitle == null) {
        break missingId;
      }

      id = R.id.finger_error_top_space;
      View fingerErrorTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (fingerErrorTopSpace == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views, which makes the constructor's non-null
      // contract hold.
      return new DialogLoginFingerErrorBinding((ConstraintLayout) rootView, fingerErrorBotLayout, fingerErrorCenterLayout, fingerErrorCloseBtn, fingerErrorContent, fingerErrorInfo0, fingerErrorInfo1, fingerErrorOkBtn, fingerErrorTitle, fingerErrorTopSpace);
    }
    // Converts the ID that failed into its resource name so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
