/*
 * Provides typed access to the dialog_terms_detail layout: a ConstraintLayout root with five
 * required children, namely an AppCompatButton, a QButton, a ScrollView and two QTextViews.
 * inflate creates the view tree and delegates to bind. bind looks up every child directly under
 * rootView in declaration order and throws, naming the first id it cannot find. Instances hold
 * only final references and no other state.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QButton;
import kr.or.mitarel.widget.QTextView;

public final class DialogTermsDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton termsBackBtn;

  @NonNull
  public final QButton termsDetailOkBtn;

  /**
   * termsDetailStr is looked up from rootView, not from this ScrollView, so bind succeeds wherever
   * that view sits below the root.
   */
  @NonNull
  public final ScrollView termsDetailScroll;

  @NonNull
  public final QTextView termsDetailStr;

  @NonNull
  public final QTextView termsDetailTitle;

  /**
   * Assigns the given views without checking them; bind performs the existence checks.
   */
  public DialogTermsDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton termsBackBtn, @NonNull QButton termsDetailOkBtn,
      @NonNull ScrollView termsDetailScroll, @NonNull QTextView termsDetailStr,
      @NonNull QTextView termsDetailTitle) {
    this.rootView = rootView;
    this.termsBackBtn = termsBackBtn;
    this.termsDetailOkBtn = termsDetailOkBtn;
    this.termsDetailScroll = termsDetailScroll;
    this.termsDetailStr = termsDetailStr;
    this.termsDetailTitle = termsDetailTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTermsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no parent to resolve its layout params against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTermsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind then casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.dialog_terms_detail, parent, false);
    // Requires a non-null parent whenever this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTermsDetailBinding bind(@NonNull View rootView) {
    // The first missing child breaks out so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.terms_back_btn;
      // The inferred type makes a non-AppCompatButton view with this id fail by ClassCastException
      // instead of being reported as missing.
      AppCompatButton termsBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (termsBackBtn == null) {
        break missingId;
      }

      id = R.id.terms_detail_ok_btn;
      QButton termsDetailOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (termsDetailOkBtn == null) {
        break missingId;
      }

      id = R.id.terms_detail_scroll;
      ScrollView termsDetailScroll = ViewBindings.findChildViewById(rootView, id);
      if (termsDetailScroll == null) {
        break missingId;
      }

      id = R.id.terms_detail_str;
      QTextView termsDetailStr = ViewBindings.findChildViewById(rootView, id);
      if (termsDetailStr == null) {
        break missingId;
      }

      id = R.id.terms_detail_title;
      QTextView termsDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (termsDetailTitle == null) {
        break missingId;
      }

      // All five lookups passed; a root that is not a ConstraintLayout still fails at this cast.
      return new DialogTermsDetailBinding((ConstraintLayout) rootView, termsBackBtn,
          termsDetailOkBtn, termsDetailScroll, termsDetailStr, termsDetailTitle);
    }
    // Reports only the first missing id, for example terms_back_btn when it is absent, whatever
    // else is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
