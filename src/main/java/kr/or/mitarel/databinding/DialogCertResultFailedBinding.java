/*
 * Wraps the view tree of the dialog_cert_result_failed layout: a ConstraintLayout root with a back
 * button, icon, failure title, failure sub title and OK button. The back button, icon and OK
 * button use the same ids as in the cert result binding, so only the two text views are looked up
 * under different ids. bind resolves the five children in order and throws naming the first
 * missing id; inflate builds the tree and then calls bind.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public final class DialogCertResultFailedBinding implements ViewBinding {
  /**
   * Cast from the view given to bind, so that view must be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton certCompleteBackBtn;

  @NonNull
  public final AppCompatImageView certCompleteIcon;

  @NonNull
  public final QTextView certFailedSubTitle;

  @NonNull
  public final QTextView certFailedTitle;

  @NonNull
  public final QButton certGuideOkBtn;

  public DialogCertResultFailedBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton certCompleteBackBtn, @NonNull AppCompatImageView certCompleteIcon,
      @NonNull QTextView certFailedSubTitle, @NonNull QTextView certFailedTitle,
      @NonNull QButton certGuideOkBtn) {
    this.rootView = rootView;
    this.certCompleteBackBtn = certCompleteBackBtn;
    this.certCompleteIcon = certCompleteIcon;
    this.certFailedSubTitle = certFailedSubTitle;
    this.certFailedTitle = certFailedTitle;
    this.certGuideOkBtn = certGuideOkBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCertResultFailedBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCertResultFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false: the parent, when given, only shapes the layout params, and the view is
    // added below if asked.
    View root = inflater.inflate(R.layout.dialog_cert_result_failed, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCertResultFailedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Every failed lookup jumps out here with id holding the missing view's id.
    missingId: {
      id = R.id.cert_complete_back_btn;
      AppCompatButton certCompleteBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (certCompleteBackBtn == null) {
        break missingId;
      }

      id = R.id.cert_complete_icon;
      AppCompatImageView certCompleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (certCompleteIcon == null) {
        break missingId;
      }

      id = R.id.cert_failed_sub_title;
      QTextView certFailedSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (certFailedSubTitle == null) {
        break missingId;
      }

      id = R.id.cert_failed_title;
      QTextView certFailedTitle = ViewBindings.findChildViewById(rootView, id);
      if (certFailedTitle == null) {
        break missingId;
      }

      id = R.id.cert_guide_ok_btn;
      QButton certGuideOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (certGuideOkBtn == null) {
        break missingId;
      }

      // Only reached once the five lookups have all found their views.
      return new DialogCertResultFailedBinding((ConstraintLayout) rootView, certCompleteBackBtn,
          certCompleteIcon, certFailedSubTitle, certFailedTitle, certGuideOkBtn);
    }
    // For example, a missing failure title yields a name ending in id/cert_failed_title in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
