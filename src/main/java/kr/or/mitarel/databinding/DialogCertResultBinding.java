/*
 * Wraps the view tree of the dialog_cert_result layout with references to its ConstraintLayout
 * root, back button, icon, title, sub title and OK button. inflate creates the tree and hands it
 * to bind, which finds the five child views by id in a fixed order and throws on the first one it
 * cannot find.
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

public final class DialogCertResultBinding implements ViewBinding {
  /**
   * bind casts the root view to ConstraintLayout, so the layout's root must be that type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton certCompleteBackBtn;

  @NonNull
  public final AppCompatImageView certCompleteIcon;

  @NonNull
  public final QTextView certCompleteSubTitle;

  @NonNull
  public final QTextView certCompleteTitle;

  @NonNull
  public final QButton certGuideOkBtn;

  /**
   * Keeps the given references without checking them.
   */
  public DialogCertResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton certCompleteBackBtn, @NonNull AppCompatImageView certCompleteIcon,
      @NonNull QTextView certCompleteSubTitle, @NonNull QTextView certCompleteTitle,
      @NonNull QButton certGuideOkBtn) {
    this.rootView = rootView;
    this.certCompleteBackBtn = certCompleteBackBtn;
    this.certCompleteIcon = certCompleteIcon;
    this.certCompleteSubTitle = certCompleteSubTitle;
    this.certCompleteTitle = certCompleteTitle;
    this.certGuideOkBtn = certGuideOkBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCertResultBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCertResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only sets layout params here; adding to it happens in the next step and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_cert_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCertResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // A null lookup breaks out with id still naming that view, so the code after the block knows
    // which one was missing.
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

      id = R.id.cert_complete_sub_title;
      QTextView certCompleteSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (certCompleteSubTitle == null) {
        break missingId;
      }

      id = R.id.cert_complete_title;
      QTextView certCompleteTitle = ViewBindings.findChildViewById(rootView, id);
      if (certCompleteTitle == null) {
        break missingId;
      }

      id = R.id.cert_guide_ok_btn;
      QButton certGuideOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (certGuideOkBtn == null) {
        break missingId;
      }

      // Reached only after all five lookups returned views.
      return new DialogCertResultBinding((ConstraintLayout) rootView, certCompleteBackBtn,
          certCompleteIcon, certCompleteSubTitle, certCompleteTitle, certGuideOkBtn);
    }
    // Gives the failed id as package:id/name, for example ending in id/cert_guide_ok_btn, for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
