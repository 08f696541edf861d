/*
 * Binds the layout_pager_private_main view tree to twelve final fields under a ConstraintLayout
 * root. Six of the views have ids starting with card_cert and six with card_health; each set holds
 * one LinearLayout, one AppCompatImageView and four QTextViews. Callers get an instance either
 * through inflate, which builds the tree, optionally adds it to a parent and then calls bind, or
 * by calling bind on an existing root. bind looks ids up in sorted name order and throws a
 * NullPointerException for the first one missing, so any binding it returns has every field set to
 * a found view.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QTextView;

public final class LayoutPagerPrivateMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Field, parameter and lookup order all follow sorted names, so every card_cert view comes
   * before every card_health view.
   */
  @NonNull
  public final QTextView cardCertInfo;

  @NonNull
  public final LinearLayout cardCertLayout;

  @NonNull
  public final QTextView cardCertName;

  @NonNull
  public final QTextView cardCertQrInfo;

  @NonNull
  public final AppCompatImageView cardCertQrSample;

  @NonNull
  public final QTextView cardCertTitle;

  @NonNull
  public final QTextView cardHealthHello;

  @NonNull
  public final AppCompatImageView cardHealthIcon;

  @NonNull
  public final QTextView cardHealthInfo;

  @NonNull
  public final LinearLayout cardHealthLayout;

  @NonNull
  public final QTextView cardHealthName;

  @NonNull
  public final QTextView cardHealthTitle;

  /**
   * Eight parameters are QTextView, so swapping a pair of them still compiles; keep the order that
   * bind passes.
   */
  public LayoutPagerPrivateMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull QTextView cardCertInfo, @NonNull LinearLayout cardCertLayout,
      @NonNull QTextView cardCertName, @NonNull QTextView cardCertQrInfo,
      @NonNull AppCompatImageView cardCertQrSample, @NonNull QTextView cardCertTitle,
      @NonNull QTextView cardHealthHello, @NonNull AppCompatImageView cardHealthIcon,
      @NonNull QTextView cardHealthInfo, @NonNull LinearLayout cardHealthLayout,
      @NonNull QTextView cardHealthName, @NonNull QTextView cardHealthTitle) {
    this.rootView = rootView;
    this.cardCertInfo = cardCertInfo;
    this.cardCertLayout = cardCertLayout;
    this.cardCertName = cardCertName;
    this.cardCertQrInfo = cardCertQrInfo;
    this.cardCertQrSample = cardCertQrSample;
    this.cardCertTitle = cardCertTitle;
    this.cardHealthHello = cardHealthHello;
    this.cardHealthIcon = cardHealthIcon;
    this.cardHealthInfo = cardHealthInfo;
    this.cardHealthLayout = cardHealthLayout;
    this.cardHealthName = cardHealthName;
    this.cardHealthTitle = cardHealthTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind cast to ConstraintLayout, narrowed from ViewBinding's View return
    // type.
    return rootView;
  }

  @NonNull
  public static LayoutPagerPrivateMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so placement is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPagerPrivateMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned View is this layout's root, not the parent.
    View root = inflater.inflate(R.layout.layout_pager_private_main, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPagerPrivateMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    missingId: {
      id = R.id.card_cert_info;
      // A lookup returns null rather than throwing when the id is absent, and that null is what
      // sends control to the break.
      QTextView cardCertInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardCertInfo == null) {
        break missingId;
      }

      id = R.id.card_cert_layout;
      LinearLayout cardCertLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardCertLayout == null) {
        break missingId;
      }

      id = R.id.card_cert_name;
      QTextView cardCertName = ViewBindings.findChildViewById(rootView, id);
      if (cardCertName == null) {
        break missingId;
      }

      id = R.id.card_cert_qr_info;
      QTextView cardCertQrInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardCertQrInfo == null) {
        break missingId;
      }

      id = R.id.card_cert_qr_sample;
      // A view with this id that is not an AppCompatImageView fails the assignment with
      // ClassCastException, which bind does not catch.
      AppCompatImageView cardCertQrSample = ViewBindings.findChildViewById(rootView, id);
      if (cardCertQrSample == null) {
        break missingId;
      }

      id = R.id.card_cert_title;
      QTextView cardCertTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardCertTitle == null) {
        break missingId;
      }

      id = R.id.card_health_hello;
      // card_health lookups run only after all six card_cert views are found, so a missing cert
      // view is reported even when health views are missing too.
      QTextView cardHealthHello = ViewBindings.findChildViewById(rootView, id);
      if (cardHealthHello == null) {
        break missingId;
      }

      id = R.id.card_health_icon;
      AppCompatImageView cardHealthIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardHealthIcon == null) {
        break missingId;
      }

      id = R.id.card_health_info;
      QTextView cardHealthInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardHealthInfo == null) {
        break missingId;
      }

      id = R.id.card_health_layout;
      LinearLayout cardHealthLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardHealthLayout == null) {
        break missingId;
      }

      id = R.id.card_health_name;
      QTextView cardHealthName = ViewBindings.findChildViewById(rootView, id);
      if (cardHealthName == null) {
        break missingId;
      }

      id = R.id.card_health_title;
      QTextView cardHealthTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardHealthTitle == null) {
        break missingId;
      }

      // Reached only when all twelve views are found; the root must be a ConstraintLayout for the
      // cast to succeed.
      return new LayoutPagerPrivateMainBinding((ConstraintLayout) rootView, cardCertInfo,
          cardCertLayout, cardCertName, cardCertQrInfo, cardCertQrSample, cardCertTitle,
          cardHealthHello, cardHealthIcon, cardHealthInfo, cardHealthLayout, cardHealthName,
          cardHealthTitle);
    }
    // A missing view surfaces as NullPointerException, e.g. "Missing required view with ID:
    // kr.or.mitarel:id/card_health_name".
    String missingId = rootView.getResources().getResourceName(id);
    // If getResourceName cannot resolve the id, it throws Resources.NotFoundException before this
    // message is built.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
