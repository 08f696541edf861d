/*
 * Exposes the views of the fragment_login_num layout as typed final fields, including a nested
 * binding for an included pad layout. The inflate overloads build the tree from the layout and
 * pass its root to bind. bind looks up each required child by id in a fixed order, and wraps the
 * pad's view with FragmentLoginNumPadBinding.bind as soon as that view is found. All results, with
 * the root cast to ConstraintLayout, go to the constructor, and the fields never change
 * afterwards. A missing required view ends binding with an exception naming the first id that
 * could not be found.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QTextView;

/**
 * Each field is non-null because bind only reaches the constructor after every lookup has returned
 * a view.
 */
public final class FragmentLoginNumBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This one is held as a plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View loginNumAccessibilityPass;

  @NonNull
  public final AppCompatButton loginNumBackBtn;

  @NonNull
  public final AppCompatTextView loginNumDay;

  @NonNull
  public final AppCompatTextView loginNumDayStr;

  /**
   * The four dot views are plain Views with consecutive ids, looked up in the order dot0, dot1,
   * dot2, dot3. A layout that lacks any one of them cannot be bound.
   */
  @NonNull
  public final View loginNumDot0;

  @NonNull
  public final View loginNumDot1;

  @NonNull
  public final View loginNumDot2;

  @NonNull
  public final View loginNumDot3;

  @NonNull
  public final ConstraintLayout loginNumInfoLayout;

  @NonNull
  public final ContentLoadingProgressBar loginNumLoading;

  @NonNull
  public final AppCompatTextView loginNumMake;

  @NonNull
  public final AppCompatTextView loginNumMakeStr;

  @NonNull
  public final QTextView loginNumMessage;

  @NonNull
  public final AppCompatTextView loginNumName;

  /**
   * Unlike the other fields, this holds a binding object rather than a view. The pad's root view
   * is reached through loginNumPadLayout.getRoot(), which ViewBinding declares.
   */
  @NonNull
  public final FragmentLoginNumPadBinding loginNumPadLayout;

  @NonNull
  public final QTextView loginNumTitle;

  @NonNull
  public final ConstraintLayout loginNumTopBox;

  @NonNull
  public final View loginNumTopSpace;

  @NonNull
  public final QTextView passCertImport;

  @NonNull
  public final QTextView passCertNewMake;

  @NonNull
  public final AppCompatImageView passValCheckIcon;

  @NonNull
  public final RelativeLayout passValCheckLayout;

  @NonNull
  public final AppCompatButton testDeleteDid;

  /**
   * The constructor stores the references as given and performs no lookups or checks. Callers
   * other than bind are responsible for passing views from a single tree.
   */
  public FragmentLoginNumBinding(@NonNull ConstraintLayout rootView,
      @NonNull View loginNumAccessibilityPass, @NonNull AppCompatButton loginNumBackBtn,
      @NonNull AppCompatTextView loginNumDay, @NonNull AppCompatTextView loginNumDayStr,
      @NonNull View loginNumDot0, @NonNull View loginNumDot1, @NonNull View loginNumDot2,
      @NonNull View loginNumDot3, @NonNull ConstraintLayout loginNumInfoLayout,
      @NonNull ContentLoadingProgressBar loginNumLoading, @NonNull AppCompatTextView loginNumMake,
      @NonNull AppCompatTextView loginNumMakeStr, @NonNull QTextView loginNumMessage,
      @NonNull AppCompatTextView loginNumName,
      @NonNull FragmentLoginNumPadBinding loginNumPadLayout, @NonNull QTextView loginNumTitle,
      @NonNull ConstraintLayout loginNumTopBox, @NonNull View loginNumTopSpace,
      @NonNull QTextView passCertImport, @NonNull QTextView passCertNewMake,
      @NonNull AppCompatImageView passValCheckIcon, @NonNull RelativeLayout passValCheckLayout,
      @NonNull AppCompatButton testDeleteDid) {
    this.rootView = rootView;
    this.loginNumAccessibilityPass = loginNumAccessibilityPass;
    this.loginNumBackBtn = loginNumBackBtn;
    this.loginNumDay = loginNumDay;
    this.loginNumDayStr = loginNumDayStr;
    this.loginNumDot0 = loginNumDot0;
    this.loginNumDot1 = loginNumDot1;
    this.loginNumDot2 = loginNumDot2;
    this.loginNumDot3 = loginNumDot3;
    this.loginNumInfoLayout = loginNumInfoLayout;
    this.loginNumLoading = loginNumLoading;
    this.loginNumMake = loginNumMake;
    this.loginNumMakeStr = loginNumMakeStr;
    this.loginNumMessage = loginNumMessage;
    this.loginNumName = loginNumName;
    this.loginNumPadLayout = loginNumPadLayout;
    this.loginNumTitle = loginNumTitle;
    this.loginNumTopBox = loginNumTopBox;
    this.loginNumTopSpace = loginNumTopSpace;
    this.passCertImport = passCertImport;
    this.passCertNewMake = passCertNewMake;
    this.passValCheckIcon = passValCheckIcon;
    this.passValCheckLayout = passValCheckLayout;
    this.testDeleteDid = testDeleteDid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This narrows the ViewBinding return type to ConstraintLayout, matching the cast in bind.
    return rootView;
  }

  @NonNull
  public static FragmentLoginNumBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is left detached, and layout attributes on the layout's root
    // element get no parent to build LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginNumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the inflated root instead of the parent. A
    // non-null parent still lets the inflater build the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_login_num, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since this line calls addView on it.
      parent.addView(root);
    }
    // bind runs after the root is added, so a missing view throws with the root already attached
    // to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentLoginNumBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported.
    int id;
    // Any null lookup leaves this labelled block through break, skipping the return and landing on
    // the throw. At that point id holds the last id assigned, which is the one that failed. For
    // instance, if login_num_dot2 is missing, dot0 and dot1 have been found and the message names
    // login_num_dot2.
    missingId: {
      id = R.id.login_num_accessibility_pass;
      // ViewBindings.findChildViewById looks only below rootView, not at rootView itself, and
      // yields null when no descendant has the id.
      View loginNumAccessibilityPass = ViewBindings.findChildViewById(rootView, id);
      if (loginNumAccessibilityPass == null) {
        break missingId;
      }

      id = R.id.login_num_back_btn;
      AppCompatButton loginNumBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginNumBackBtn == null) {
        break missingId;
      }

      id = R.id.login_num_day;
      AppCompatTextView loginNumDay = ViewBindings.findChildViewById(rootView, id);
      if (loginNumDay == null) {
        break missingId;
      }

      id = R.id.login_num_day_str;
      AppCompatTextView loginNumDayStr = ViewBindings.findChildViewById(rootView, id);
      if (loginNumDayStr == null) {
        break missingId;
      }

      id = R.id.login_num_dot0;
      View loginNumDot0 = ViewBindings.findChildViewById(rootView, id);
      if (loginNumDot0 == null) {
        break missingId;
      }

      id = R.id.login_num_dot1;
      View loginNumDot1 = ViewBindings.findChildViewById(rootView, id);
      if (loginNumDot1 == null) {
        break missingId;
      }

      id = R.id.login_num_dot2;
      View loginNumDot2 = ViewBindings.findChildViewById(rootView, id);
      if (loginNumDot2 == null) {
        break missingId;
      }

      id = R.id.login_num_dot3;
      View loginNumDot3 = ViewBindings.findChildViewById(rootView, id);
      if (loginNumDot3 == null) {
        break missingId;
      }

      id = R.id.login_num_info_layout;
      ConstraintLayout loginNumInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginNumInfoLayout == null) {
        break missingId;
      }

      id = R.id.login_num_loading;
      ContentLoadingProgressBar loginNumLoading = ViewBindings.findChildViewById(rootView, id);
      if (loginNumLoading == null) {
        break missingId;
      }

      id = R.id.login_num_make;
      AppCompatTextView loginNumMake = ViewBindings.findChildViewById(rootView, id);
      if (loginNumMake == null) {
        break missingId;
      }

      id = R.id.login_num_make_str;
      AppCompatTextView loginNumMakeStr = ViewBindings.findChildViewById(rootView, id);
      if (loginNumMakeStr == null) {
        break missingId;
      }

      id = R.id.login_num_message;
      QTextView loginNumMessage = ViewBindings.findChildViewById(rootView, id);
      if (loginNumMessage == null) {
        break missingId;
      }

      id = R.id.login_num_name;
      AppCompatTextView loginNumName = ViewBindings.findChildViewById(rootView, id);
      if (loginNumName == null) {
        break missingId;
      }

      id = R.id.login_num_pad_layout;
      // The pad is fetched as a plain View, because the field keeps the binding built from it
      // rather than the view.
      View loginNumPadLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginNumPadLayout == null) {
        break missingId;
      }
      // The nested binding is created right away, before the remaining lookups, with the pad view
      // as its root. It therefore only covers views inside the pad's subtree, and any failure it
      // raises surfaces here rather than through the id reported below.
      FragmentLoginNumPadBinding binding_loginNumPadLayout = FragmentLoginNumPadBinding.bind(loginNumPadLayout);

      id = R.id.login_num_title;
      QTextView loginNumTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginNumTitle == null) {
        break missingId;
      }

      id = R.id.login_num_top_box;
      ConstraintLayout loginNumTopBox = ViewBindings.findChildViewById(rootView, id);
      if (loginNumTopBox == null) {
        break missingId;
      }

      id = R.id.login_num_top_space;
      View loginNumTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (loginNumTopSpace == null) {
        break missingId;
      }

      id = R.id.pass_cert_import;
      QTextView passCertImport = ViewBindings.findChildViewById(rootView, id);
      if (passCertImport == null) {
        break missingId;
      }

      id = R.id.pass_cert_new_make;
      QTextView passCertNewMake = ViewBindings.findChildViewById(rootView, id);
      if (passCertNewMake == null) {
        break missingId;
      }

      id = R.id.pass_val_check_icon;
      AppCompatImageView passValCheckIcon = ViewBindings.findChildViewById(rootView, id);
      if (passValCheckIcon == null) {
        break missingId;
      }

      id = R.id.pass_val_check_layout;
      RelativeLayout passValCheckLayout = ViewBindings.findChildViewById(rootView, id);
      if (passValCheckLayout == null) {
        break missingId;
      }

      id = R.id.testDeleteDid;
      // This is the last required lookup, so reaching the return means all of the listed views
      // were found.
      AppCompatButton testDeleteDid = ViewBindings.findChildViewById(rootView, id);
      if (testDeleteDid == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; otherwise a ClassCastException is
      // raised only after all lookups have succeeded. The nested binding, not the pad view, is
      // passed in the loginNumPadLayout position.
      return new FragmentLoginNumBinding((ConstraintLayout) rootView, loginNumAccessibilityPass,
          loginNumBackBtn, loginNumDay, loginNumDayStr, loginNumDot0, loginNumDot1, loginNumDot2,
          loginNumDot3, loginNumInfoLayout, loginNumLoading, loginNumMake, loginNumMakeStr,
          loginNumMessage, loginNumName, binding_loginNumPadLayout, loginNumTitle, loginNumTopBox,
          loginNumTopSpace, passCertImport, passCertNewMake, passValCheckIcon, passValCheckLayout,
          testDeleteDid);
    }
    // The name comes out in package:type/entry form, for example kr.or.mitarel:id/login_num_title, so
    // the message points at the exact view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the non-null return contract of bind and of both
    // inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
