/*
 * Binds the fragment_reset_app layout to final references for its root ConstraintLayout and eleven
 * named child views. The inflate overloads create the tree, and bind looks up each child by id
 * before anything is constructed. So a binding exists only when every view was found. Each field
 * is set once, and getRoot hands back the root given to the constructor.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class FragmentResetAppBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton loginResetAllBackBtn;

  @NonNull
  public final ConstraintLayout loginResetAllBotLayout;

  @NonNull
  public final QTextView loginResetAllBotText;

  @NonNull
  public final QButton loginResetAllCancelBtn;

  @NonNull
  public final LinearLayout loginResetAllCenterLayout;

  @NonNull
  public final AppCompatButton loginResetAllCloseBtn;

  @NonNull
  public final QTextView loginResetAllContent;

  @NonNull
  public final ImageView loginResetAllIcon;

  @NonNull
  public final QButton loginResetAllOkBtn;

  @NonNull
  public final QTextView loginResetAllTitle;

  /**
   * Typed as plain View, so any view class with this id passes bind. The other fields need a view
   * of their declared class or the assignment throws ClassCastException.
   */
  @NonNull
  public final View loginResetAllTopSpace;

  /**
   * Assigns the views with no null or type checks. Calling it directly skips the lookups bind
   * performs.
   */
  public FragmentResetAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton loginResetAllBackBtn,
      @NonNull ConstraintLayout loginResetAllBotLayout, @NonNull QTextView loginResetAllBotText,
      @NonNull QButton loginResetAllCancelBtn, @NonNull LinearLayout loginResetAllCenterLayout,
      @NonNull AppCompatButton loginResetAllCloseBtn, @NonNull QTextView loginResetAllContent,
      @NonNull ImageView loginResetAllIcon, @NonNull QButton loginResetAllOkBtn,
      @NonNull QTextView loginResetAllTitle, @NonNull View loginResetAllTopSpace) {
    this.rootView = rootView;
    this.loginResetAllBackBtn = loginResetAllBackBtn;
    this.loginResetAllBotLayout = loginResetAllBotLayout;
    this.loginResetAllBotText = loginResetAllBotText;
    this.loginResetAllCancelBtn = loginResetAllCancelBtn;
    this.loginResetAllCenterLayout = loginResetAllCenterLayout;
    this.loginResetAllCloseBtn = loginResetAllCloseBtn;
    this.loginResetAllContent = loginResetAllContent;
    this.loginResetAllIcon = loginResetAllIcon;
    this.loginResetAllOkBtn = loginResetAllOkBtn;
    this.loginResetAllTitle = loginResetAllTitle;
    this.loginResetAllTopSpace = loginResetAllTopSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResetAppBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResetAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent only informs the root's layout params.
    // With attachToParent true, a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_reset_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView. A failed lookup therefore throws while the root
    // remains attached to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentResetAppBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Any null lookup breaks to the code after this block. The return inside is the only way out
    // otherwise.
    missingId: {
      // Setting id before each search keeps the failing id available to the error path.
      id = R.id.login_reset_all_back_btn;
      // findChildViewById looks only below rootView, never at rootView itself, and returns null if
      // rootView has no children to search.
      AppCompatButton loginResetAllBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginResetAllBackBtn == null) {
        break missingId;
      }

      id = R.id.login_reset_all_bot_layout;
      ConstraintLayout loginResetAllBotLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginResetAllBotLayout == null) {
        break missingId;
      }

      id = R.id.login_reset_all_bot_text;
      QTextView loginResetAllBotText = ViewBindings.findChildViewById(rootView, id);
      if (loginResetAllBotText == null) {
        break missingId;
      }

      id = R.id.login_reset_all_cancel_btn;
      QButton loginResetAllCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginResetAllCancelBtn == null) {
        break missingId;
      }

      id = R.id.login_reset_all_center_layout;
      LinearLayout loginResetAllCenterLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginResetAllCenterLayout == null) {
        break missingId;
      }

      id = R.id.login_reset_all_close_btn;
      AppCompatButton loginResetAllCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginResetAllCloseBtn == null) {
        break missingId;
      }

      id = R.id.login_reset_all_content;
      QTextView loginResetAllContent = ViewBindings.findChildViewById(rootView, id);
      if (loginResetAllContent == null) {
        break missingId;
      }

      id = R.id.login_reset_all_icon;
      ImageView loginResetAllIcon = ViewBindings.findChildViewById(rootView, id);
      if (loginResetAllIcon == null) {
        break missingId;
      }

      id = R.id.login_reset_all_ok_btn;
      QButton loginResetAllOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginResetAllOkBtn == null) {
        break missingId;
      }

      id = R.id.login_reset_all_title;
      QTextView loginResetAllTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginResetAllTitle == null) {
        break missingId;
      }

      id = R.id.login_reset_all_top_space;
      View loginResetAllTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (loginResetAllTopSpace == null) {
        break missingId;
      }

      // The root cast runs last, after every child lookup succeeded. A non-ConstraintLayout root
      // throws ClassCastException here, even though loginResetAllBotLayout is itself a
      // ConstraintLayout.
      return new FragmentResetAppBinding((ConstraintLayout) rootView, loginResetAllBackBtn,
          loginResetAllBotLayout, loginResetAllBotText, loginResetAllCancelBtn,
          loginResetAllCenterLayout, loginResetAllCloseBtn, loginResetAllContent,
          loginResetAllIcon, loginResetAllOkBtn, loginResetAllTitle, loginResetAllTopSpace);
    }
    // The numeric id is turned into its resource name for the message. With several views missing,
    // only the first in field order is named, such as login_reset_all_back_btn ahead of
    // login_reset_all_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
