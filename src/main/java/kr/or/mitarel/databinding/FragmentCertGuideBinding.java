/*
 * Wraps the view tree inflated from R.layout.fragment_cert_guide, keeping its ConstraintLayout
 * root and ten child views in final fields so callers reach them without repeated id lookups. Both
 * inflate overloads build the tree and pass it to bind, which finds every child by id in a fixed
 * order and only then calls the constructor. bind also works alone on a tree that already exists.
 * If any child is absent, bind throws a NullPointerException naming that id instead of returning a
 * partly filled object.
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

public final class FragmentCertGuideBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton certGuideBackBtn;

  @NonNull
  public final AppCompatImageView certGuideIconInfo;

  @NonNull
  public final QTextView certGuideIconInfoStr;

  @NonNull
  public final ConstraintLayout certGuideIconLayout;

  @NonNull
  public final QButton certGuideOkBtn;

  @NonNull
  public final AppCompatImageView certGuidePhoneIc;

  @NonNull
  public final QTextView certGuidePhoneIcStr0;

  @NonNull
  public final QTextView certGuideTitle;

  @NonNull
  public final QTextView certGuideTitleStr;

  @NonNull
  public final AppCompatImageView certGuideUserIc;

  public FragmentCertGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton certGuideBackBtn, @NonNull AppCompatImageView certGuideIconInfo,
      @NonNull QTextView certGuideIconInfoStr, @NonNull ConstraintLayout certGuideIconLayout,
      @NonNull QButton certGuideOkBtn, @NonNull AppCompatImageView certGuidePhoneIc,
      @NonNull QTextView certGuidePhoneIcStr0, @NonNull QTextView certGuideTitle,
      @NonNull QTextView certGuideTitleStr, @NonNull AppCompatImageView certGuideUserIc) {
    this.rootView = rootView;
    this.certGuideBackBtn = certGuideBackBtn;
    this.certGuideIconInfo = certGuideIconInfo;
    this.certGuideIconInfoStr = certGuideIconInfoStr;
    this.certGuideIconLayout = certGuideIconLayout;
    this.certGuideOkBtn = certGuideOkBtn;
    this.certGuidePhoneIc = certGuidePhoneIc;
    this.certGuidePhoneIcStr0 = certGuidePhoneIcStr0;
    this.certGuideTitle = certGuideTitle;
    this.certGuideTitleStr = certGuideTitleStr;
    this.certGuideUserIc = certGuideUserIc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCertGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach request, so the root is inflated on its own and the caller
    // must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCertGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater returns the layout's own root rather than the parent; a
    // given parent only supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_cert_guide, parent, false);
    // Attaching is done by hand after inflation, so attachToParent set to true needs a non-null
    // parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCertGuideBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Every failed lookup leaves this labeled block by break, which is the only way to reach the
    // exception; finding all views returns from inside it. Labels and local variables live in
    // separate namespaces in Java, so the later String named missingId does not clash.
    missingId: {
      // id is declared outside the block and overwritten before each lookup, so after a break it
      // holds the id that was not found. If cert_guide_icon_info is missing, the search stops
      // there and the message names it, even when later views are missing too.
      id = R.id.cert_guide_back_btn;
      // The generic lookup returns the view typed as the variable, so a view with this id but
      // another class fails with ClassCastException here.
      AppCompatButton certGuideBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (certGuideBackBtn == null) {
        break missingId;
      }

      id = R.id.cert_guide_icon_info;
      AppCompatImageView certGuideIconInfo = ViewBindings.findChildViewById(rootView, id);
      if (certGuideIconInfo == null) {
        break missingId;
      }

      id = R.id.cert_guide_icon_info_str;
      QTextView certGuideIconInfoStr = ViewBindings.findChildViewById(rootView, id);
      if (certGuideIconInfoStr == null) {
        break missingId;
      }

      id = R.id.cert_guide_icon_layout;
      ConstraintLayout certGuideIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (certGuideIconLayout == null) {
        break missingId;
      }

      id = R.id.cert_guide_ok_btn;
      QButton certGuideOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (certGuideOkBtn == null) {
        break missingId;
      }

      id = R.id.cert_guide_phone_ic;
      AppCompatImageView certGuidePhoneIc = ViewBindings.findChildViewById(rootView, id);
      if (certGuidePhoneIc == null) {
        break missingId;
      }

      id = R.id.cert_guide_phone_ic_str0;
      QTextView certGuidePhoneIcStr0 = ViewBindings.findChildViewById(rootView, id);
      if (certGuidePhoneIcStr0 == null) {
        break missingId;
      }

      id = R.id.cert_guide_title;
      QTextView certGuideTitle = ViewBindings.findChildViewById(rootView, id);
      if (certGuideTitle == null) {
        break missingId;
      }

      id = R.id.cert_guide_title_str;
      QTextView certGuideTitleStr = ViewBindings.findChildViewById(rootView, id);
      if (certGuideTitleStr == null) {
        break missingId;
      }

      id = R.id.cert_guide_user_ic;
      AppCompatImageView certGuideUserIc = ViewBindings.findChildViewById(rootView, id);
      if (certGuideUserIc == null) {
        break missingId;
      }

      // The root is cast only after all ten lookups pass, so a root of the wrong type shows up as
      // ClassCastException, not the missing-view message.
      return new FragmentCertGuideBinding((ConstraintLayout) rootView, certGuideBackBtn,
          certGuideIconInfo, certGuideIconInfoStr, certGuideIconLayout, certGuideOkBtn,
          certGuidePhoneIc, certGuidePhoneIcStr0, certGuideTitle, certGuideTitleStr,
          certGuideUserIc);
    }
    // getResourceName gives the full package:type/entry form, for example ending in
    // id/cert_guide_title when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
