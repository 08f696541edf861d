/*
 * Gives typed access to the dialog_remake_cert layout: a ConstraintLayout root plus eight required
 * children, namely two LinearLayouts, an AppCompatButton, two QButtons, two QTextViews and one
 * plain View. An instance comes from an inflate overload, which inflates the layout and passes its
 * root to bind, or from bind called directly on an already inflated tree. bind checks every child
 * before calling the constructor, so an instance it returns has no null field.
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

public final class DialogRemakeCertBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found by the id app_guide_button_layout, which lacks the login_remake_cert prefix of the other
   * children; bind must use the same id the layout declares.
   */
  @NonNull
  public final LinearLayout appGuideButtonLayout;

  @NonNull
  public final AppCompatButton loginRemakeCertBackBtn;

  @NonNull
  public final QButton loginRemakeCertCancelBtn;

  @NonNull
  public final LinearLayout loginRemakeCertCenterLayout;

  @NonNull
  public final QTextView loginRemakeCertContent;

  @NonNull
  public final QButton loginRemakeCertOkBtn;

  @NonNull
  public final QTextView loginRemakeCertTitle;

  @NonNull
  public final View loginRemakeCertTopSpace;

  /**
   * Performs no validation; callers that bypass bind are responsible for passing real, non-null
   * views.
   */
  public DialogRemakeCertBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout appGuideButtonLayout, @NonNull AppCompatButton loginRemakeCertBackBtn,
      @NonNull QButton loginRemakeCertCancelBtn, @NonNull LinearLayout loginRemakeCertCenterLayout,
      @NonNull QTextView loginRemakeCertContent, @NonNull QButton loginRemakeCertOkBtn,
      @NonNull QTextView loginRemakeCertTitle, @NonNull View loginRemakeCertTopSpace) {
    this.rootView = rootView;
    this.appGuideButtonLayout = appGuideButtonLayout;
    this.loginRemakeCertBackBtn = loginRemakeCertBackBtn;
    this.loginRemakeCertCancelBtn = loginRemakeCertCancelBtn;
    this.loginRemakeCertCenterLayout = loginRemakeCertCenterLayout;
    this.loginRemakeCertContent = loginRemakeCertContent;
    this.loginRemakeCertOkBtn = loginRemakeCertOkBtn;
    this.loginRemakeCertTitle = loginRemakeCertTitle;
    this.loginRemakeCertTopSpace = loginRemakeCertTopSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRemakeCertBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root detached, and its layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRemakeCertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but with attachToRoot false yields the layout root itself, with
    // parent-appropriate layout params, ready for bind.
    View root = inflater.inflate(R.layout.dialog_remake_cert, parent, false);
    // A true flag with a null parent throws on addView, so callers must supply both or neither.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRemakeCertBinding bind(@NonNull View rootView) {
    // The first missing child breaks out so its resource name can be reported.
    int id;
    // The labeled block lets any failed lookup skip construction and fall through to the error
    // report below.
    missingId: {
      id = R.id.app_guide_button_layout;
      LinearLayout appGuideButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (appGuideButtonLayout == null) {
        break missingId;
      }

      id = R.id.login_remake_cert_back_btn;
      // A view found under this id but not assignable to AppCompatButton raises ClassCastException
      // here, not the missing-view error.
      AppCompatButton loginRemakeCertBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginRemakeCertBackBtn == null) {
        break missingId;
      }

      id = R.id.login_remake_cert_cancel_btn;
      QButton loginRemakeCertCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginRemakeCertCancelBtn == null) {
        break missingId;
      }

      id = R.id.login_remake_cert_center_layout;
      LinearLayout loginRemakeCertCenterLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginRemakeCertCenterLayout == null) {
        break missingId;
      }

      id = R.id.login_remake_cert_content;
      QTextView loginRemakeCertContent = ViewBindings.findChildViewById(rootView, id);
      if (loginRemakeCertContent == null) {
        break missingId;
      }

      id = R.id.login_remake_cert_ok_btn;
      QButton loginRemakeCertOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginRemakeCertOkBtn == null) {
        break missingId;
      }

      id = R.id.login_remake_cert_title;
      QTextView loginRemakeCertTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginRemakeCertTitle == null) {
        break missingId;
      }

      id = R.id.login_remake_cert_top_space;
      // This is the last lookup; reaching the return below means all eight ids resolved.
      View loginRemakeCertTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (loginRemakeCertTopSpace == null) {
        break missingId;
      }

      return new DialogRemakeCertBinding((ConstraintLayout) rootView, appGuideButtonLayout,
          loginRemakeCertBackBtn, loginRemakeCertCancelBtn, loginRemakeCertCenterLayout,
          loginRemakeCertContent, loginRemakeCertOkBtn, loginRemakeCertTitle,
          loginRemakeCertTopSpace);
    }
    // Only the first missing id is reported; for example, if both the title and the top space are
    // absent, the message names login_remake_cert_title, since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
