/*
 * Wraps the view tree from R.layout.fragment_cert_list: a ConstraintLayout root plus eight
 * children held in final fields. The inflate overloads create the tree and route it through bind,
 * which resolves every child in order and builds the object only when all are found. A missing
 * child makes bind throw a NullPointerException carrying that id's resource name.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QButton;
import kr.or.mitarel.widget.QCertItemLayout;
import kr.or.mitarel.widget.QTextView;

public final class FragmentCertListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton certListBackBtn;

  /**
   * Two items of the same type, told apart only by their ids cert_list_item0_layout and
   * cert_list_item1_layout.
   */
  @NonNull
  public final QCertItemLayout certListItem0Layout;

  @NonNull
  public final QCertItemLayout certListItem1Layout;

  @NonNull
  public final QButton certListOkBtn;

  @NonNull
  public final QTextView certListTitle;

  /**
   * Typed as plain View, so any view class carrying terms_line0 satisfies the lookup; the same
   * goes for the other two lines.
   */
  @NonNull
  public final View termsLine0;

  @NonNull
  public final View termsLine1;

  @NonNull
  public final View termsLine2;

  public FragmentCertListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton certListBackBtn, @NonNull QCertItemLayout certListItem0Layout,
      @NonNull QCertItemLayout certListItem1Layout, @NonNull QButton certListOkBtn,
      @NonNull QTextView certListTitle, @NonNull View termsLine0, @NonNull View termsLine1,
      @NonNull View termsLine2) {
    this.rootView = rootView;
    this.certListBackBtn = certListBackBtn;
    this.certListItem0Layout = certListItem0Layout;
    this.certListItem1Layout = certListItem1Layout;
    this.certListOkBtn = certListOkBtn;
    this.certListTitle = certListTitle;
    this.termsLine0 = termsLine0;
    this.termsLine1 = termsLine1;
    this.termsLine2 = termsLine2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCertListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container and no attaching; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCertListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes the inflater return the layout root itself, using parent only for
    // layout params.
    View root = inflater.inflate(R.layout.fragment_cert_list, parent, false);
    // When attaching is requested, parent is dereferenced here and must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCertListBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A break from any check jumps past this block to the exception; success returns from within
    // it.
    missingId: {
      // id keeps the last id tried, so if both cert_list_ok_btn and terms_line1 are absent the
      // error names cert_list_ok_btn, the earlier one.
      id = R.id.cert_list_back_btn;
      AppCompatButton certListBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (certListBackBtn == null) {
        break missingId;
      }

      id = R.id.cert_list_item0_layout;
      QCertItemLayout certListItem0Layout = ViewBindings.findChildViewById(rootView, id);
      if (certListItem0Layout == null) {
        break missingId;
      }

      id = R.id.cert_list_item1_layout;
      QCertItemLayout certListItem1Layout = ViewBindings.findChildViewById(rootView, id);
      if (certListItem1Layout == null) {
        break missingId;
      }

      id = R.id.cert_list_ok_btn;
      QButton certListOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (certListOkBtn == null) {
        break missingId;
      }

      id = R.id.cert_list_title;
      QTextView certListTitle = ViewBindings.findChildViewById(rootView, id);
      if (certListTitle == null) {
        break missingId;
      }

      id = R.id.terms_line0;
      View termsLine0 = ViewBindings.findChildViewById(rootView, id);
      if (termsLine0 == null) {
        break missingId;
      }

      id = R.id.terms_line1;
      View termsLine1 = ViewBindings.findChildViewById(rootView, id);
      if (termsLine1 == null) {
        break missingId;
      }

      id = R.id.terms_line2;
      View termsLine2 = ViewBindings.findChildViewById(rootView, id);
      if (termsLine2 == null) {
        break missingId;
      }

      // Reached only when all eight views were found; the root is cast to ConstraintLayout here.
      return new FragmentCertListBinding((ConstraintLayout) rootView, certListBackBtn,
          certListItem0Layout, certListItem1Layout, certListOkBtn, certListTitle, termsLine0,
          termsLine1, termsLine2);
    }
    // The name comes from the root's resources in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
