/*
 * Gives typed access to the views of the fragment_login_corp layout: a back button, two QButton
 * views, a LinearLayout and two QTextView views under a ConstraintLayout root. inflate builds the
 * tree from the layout and passes its root to bind. bind checks six ids in a fixed order and
 * constructs the instance only when all of them are found. The first absent id ends the lookups
 * and is reported as a NullPointerException that names it. Every field is final and is set once by
 * the constructor.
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

public final class FragmentLoginCorpBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton loginCorpBackBtn;

  @NonNull
  public final QButton loginCorpCertBtn;

  @NonNull
  public final QButton loginCorpOtherBtn;

  /**
   * The same id is looked up by FragmentLoginCorpGuideBinding; each binding searches only inside
   * its own root, so the two lookups never see each other's view.
   */
  @NonNull
  public final LinearLayout loginNumDialogCenterLayout;

  @NonNull
  public final QTextView loginNumDialogContent;

  @NonNull
  public final QTextView loginNumDialogTitle;

  /**
   * Takes the views in the same order that bind looks them up. Several arguments share a type, so
   * swapping two QButton or two QTextView arguments would still compile.
   */
  public FragmentLoginCorpBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton loginCorpBackBtn, @NonNull QButton loginCorpCertBtn,
      @NonNull QButton loginCorpOtherBtn, @NonNull LinearLayout loginNumDialogCenterLayout,
      @NonNull QTextView loginNumDialogContent, @NonNull QTextView loginNumDialogTitle) {
    this.rootView = rootView;
    this.loginCorpBackBtn = loginCorpBackBtn;
    this.loginCorpCertBtn = loginCorpCertBtn;
    this.loginCorpOtherBtn = loginCorpOtherBtn;
    this.loginNumDialogCenterLayout = loginNumDialogCenterLayout;
    this.loginNumDialogContent = loginNumDialogContent;
    this.loginNumDialogTitle = loginNumDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginCorpBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attach; the caller becomes responsible for
    // placing getRoot in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginCorpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so the parent affects only layout params; attaching, when
    // asked for, happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_login_corp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginCorpBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.login_corp_back_btn;
      AppCompatButton loginCorpBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpBackBtn == null) {
        break missingId;
      }

      id = R.id.login_corp_cert_btn;
      QButton loginCorpCertBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpCertBtn == null) {
        break missingId;
      }

      id = R.id.login_corp_other_btn;
      QButton loginCorpOtherBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpOtherBtn == null) {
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

      id = R.id.login_num_dialog_title;
      QTextView loginNumDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginNumDialogTitle == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout; a layout whose root is another type fails with
      // ClassCastException rather than with the missing-view message.
      return new FragmentLoginCorpBinding((ConstraintLayout) rootView, loginCorpBackBtn,
          loginCorpCertBtn, loginCorpOtherBtn, loginNumDialogCenterLayout, loginNumDialogContent,
          loginNumDialogTitle);
    }
    // id is the value assigned just before the failed lookup. For example, if only
    // login_num_dialog_content is absent, the three buttons and the layout are found first, and
    // the message names that content id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
