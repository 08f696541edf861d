/*
 * Wraps the layout_cret_login_pass view tree so callers get typed references to its twelve dot
 * views and its ConstraintLayout root instead of looking each one up by id. Creation goes through
 * inflate, which builds the tree from the layout resource, optionally adds it to a parent and
 * hands the root to bind. bind resolves every child id in a fixed order and then either builds the
 * binding or throws on the first id it cannot find. An instance holds only final references, set
 * once in the constructor.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;

public final class LayoutCretLoginPassBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Fields are declared in sorted name order, so loginCertDot10 and loginCertDot11 sit between
   * loginCertDot1 and loginCertDot2; the constructor parameters and the lookups in bind use the
   * same order.
   */
  @NonNull
  public final View loginCertDot0;

  @NonNull
  public final View loginCertDot1;

  @NonNull
  public final View loginCertDot10;

  @NonNull
  public final View loginCertDot11;

  @NonNull
  public final View loginCertDot2;

  @NonNull
  public final View loginCertDot3;

  @NonNull
  public final View loginCertDot4;

  @NonNull
  public final View loginCertDot5;

  @NonNull
  public final View loginCertDot6;

  @NonNull
  public final View loginCertDot7;

  @NonNull
  public final View loginCertDot8;

  @NonNull
  public final View loginCertDot9;

  /**
   * Takes the views by position in that sorted order, so the fourth argument is loginCertDot11 and
   * the fifth is loginCertDot2; every argument after the root is a View, so swapping two of them
   * still compiles.
   */
  public LayoutCretLoginPassBinding(@NonNull ConstraintLayout rootView, @NonNull View loginCertDot0,
      @NonNull View loginCertDot1, @NonNull View loginCertDot10, @NonNull View loginCertDot11,
      @NonNull View loginCertDot2, @NonNull View loginCertDot3, @NonNull View loginCertDot4,
      @NonNull View loginCertDot5, @NonNull View loginCertDot6, @NonNull View loginCertDot7,
      @NonNull View loginCertDot8, @NonNull View loginCertDot9) {
    this.rootView = rootView;
    this.loginCertDot0 = loginCertDot0;
    this.loginCertDot1 = loginCertDot1;
    this.loginCertDot10 = loginCertDot10;
    this.loginCertDot11 = loginCertDot11;
    this.loginCertDot2 = loginCertDot2;
    this.loginCertDot3 = loginCertDot3;
    this.loginCertDot4 = loginCertDot4;
    this.loginCertDot5 = loginCertDot5;
    this.loginCertDot6 = loginCertDot6;
    this.loginCertDot7 = loginCertDot7;
    this.loginCertDot8 = loginCertDot8;
    this.loginCertDot9 = loginCertDot9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind cast, narrowed from the View that ViewBinding declares to
    // ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static LayoutCretLoginPassBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCretLoginPassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned View is the layout's own root rather than the
    // parent; a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.layout_cret_login_pass, parent, false);
    // attachToParent true requires a non-null parent, because addView is then called on it before
    // bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCretLoginPassBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    missingId: {
      id = R.id.login_cert_dot0;
      // findChildViewById searches below rootView and returns null when no view carries the id.
      View loginCertDot0 = ViewBindings.findChildViewById(rootView, id);
      if (loginCertDot0 == null) {
        break missingId;
      }

      id = R.id.login_cert_dot1;
      View loginCertDot1 = ViewBindings.findChildViewById(rootView, id);
      if (loginCertDot1 == null) {
        break missingId;
      }

      // Ids are tried in sorted name order, so if login_cert_dot2 and login_cert_dot10 are both
      // absent, the message names login_cert_dot10.
      id = R.id.login_cert_dot10;
      View loginCertDot10 = ViewBindings.findChildViewById(rootView, id);
      if (loginCertDot10 == null) {
        break missingId;
      }

      id = R.id.login_cert_dot11;
      View loginCertDot11 = ViewBindings.findChildViewById(rootView, id);
      if (loginCertDot11 == null) {
        break missingId;
      }

      id = R.id.login_cert_dot2;
      View loginCertDot2 = ViewBindings.findChildViewById(rootView, id);
      if (loginCertDot2 == null) {
        break missingId;
      }

      id = R.id.login_cert_dot3;
      View loginCertDot3 = ViewBindings.findChildViewById(rootView, id);
      if (loginCertDot3 == null) {
        break missingId;
      }

      id = R.id.login_cert_dot4;
      View loginCertDot4 = ViewBindings.findChildViewById(rootView, id);
      if (loginCertDot4 == null) {
        break missingId;
      }

      id = R.id.login_cert_dot5;
      View loginCertDot5 = ViewBindings.findChildViewById(rootView, id);
      if (loginCertDot5 == null) {
        break missingId;
      }

      id = R.id.login_cert_dot6;
      View loginCertDot6 = ViewBindings.findChildViewById(rootView, id);
      if (loginCertDot6 == null) {
        break missingId;
      }

      id = R.id.login_cert_dot7;
      View loginCertDot7 = ViewBindings.findChildViewById(rootView, id);
      if (loginCertDot7 == null) {
        break missingId;
      }

      id = R.id.login_cert_dot8;
      View loginCertDot8 = ViewBindings.findChildViewById(rootView, id);
      if (loginCertDot8 == null) {
        break missingId;
      }

      id = R.id.login_cert_dot9;
      View loginCertDot9 = ViewBindings.findChildViewById(rootView, id);
      if (loginCertDot9 == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new LayoutCretLoginPassBinding((ConstraintLayout) rootView, loginCertDot0,
          loginCertDot1, loginCertDot10, loginCertDot11, loginCertDot2, loginCertDot3,
          loginCertDot4, loginCertDot5, loginCertDot6, loginCertDot7, loginCertDot8, loginCertDot9);
    }
    // getResourceName gives package:type/entry, e.g. "Missing required view with ID:
    // kr.or.mitarel:id/login_cert_dot3".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, and no binding has been built when it is thrown.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
