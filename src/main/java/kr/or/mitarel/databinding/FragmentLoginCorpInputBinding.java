/*
 * Binds the fragment_login_corp_input layout to eleven typed view fields plus its ConstraintLayout
 * root. inflate creates the tree and passes it to bind, which looks up each required id in a fixed
 * order. bind throws a NullPointerException naming the first id it cannot find; otherwise it
 * returns a binding whose final fields stay fixed for its lifetime.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QButton;
import kr.or.mitarel.widget.QTextView;

public final class FragmentLoginCorpInputBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton loginCorpInputBackBtn;

  @NonNull
  public final QButton loginCorpInputBtn;

  @NonNull
  public final AppCompatEditText loginCorpInputId;

  @NonNull
  public final QTextView loginCorpInputItem0Title;

  @NonNull
  public final QTextView loginCorpInputItem1Title;

  @NonNull
  public final AppCompatEditText loginCorpInputNum0;

  @NonNull
  public final AppCompatEditText loginCorpInputNum1;

  @NonNull
  public final AppCompatEditText loginCorpInputNum2;

  /**
   * This group is a LinearLayout, unlike the root; bind casts the view found under its id to that
   * type.
   */
  @NonNull
  public final LinearLayout loginCorpInputNumLayout;

  @NonNull
  public final QButton loginCorpInputOtherBtn;

  @NonNull
  public final QTextView loginCorpInputTitle;

  /**
   * Assigns every argument unchanged and checks none of them, so only views found by bind are
   * known to be present.
   */
  public FragmentLoginCorpInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton loginCorpInputBackBtn,
      @NonNull QButton loginCorpInputBtn, @NonNull AppCompatEditText loginCorpInputId,
      @NonNull QTextView loginCorpInputItem0Title, @NonNull QTextView loginCorpInputItem1Title,
      @NonNull AppCompatEditText loginCorpInputNum0, @NonNull AppCompatEditText loginCorpInputNum1,
      @NonNull AppCompatEditText loginCorpInputNum2, @NonNull LinearLayout loginCorpInputNumLayout,
      @NonNull QButton loginCorpInputOtherBtn, @NonNull QTextView loginCorpInputTitle) {
    this.rootView = rootView;
    this.loginCorpInputBackBtn = loginCorpInputBackBtn;
    this.loginCorpInputBtn = loginCorpInputBtn;
    this.loginCorpInputId = loginCorpInputId;
    this.loginCorpInputItem0Title = loginCorpInputItem0Title;
    this.loginCorpInputItem1Title = loginCorpInputItem1Title;
    this.loginCorpInputNum0 = loginCorpInputNum0;
    this.loginCorpInputNum1 = loginCorpInputNum1;
    this.loginCorpInputNum2 = loginCorpInputNum2;
    this.loginCorpInputNumLayout = loginCorpInputNumLayout;
    this.loginCorpInputOtherBtn = loginCorpInputOtherBtn;
    this.loginCorpInputTitle = loginCorpInputTitle;
  }

  /**
   * Returns the root handed to the constructor, typed as ConstraintLayout rather than View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root comes back detached and has no layout params derived
   * from a parent.
   */
  @NonNull
  public static FragmentLoginCorpInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginCorpInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the new root rather than the parent;
    // until the explicit addView below, the parent only shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_login_corp_input, parent, false);
    // A true flag with a null parent fails at addView with a NullPointerException before bind is
    // reached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order decides which id is reported when several are missing: the back button is
   * checked first and the title last.
   */
  @NonNull
  public static FragmentLoginCorpInputBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return and falls through to the error lines, with id
    // left at the failed lookup.
    missingId: {
      id = R.id.login_corp_input_back_btn;
      AppCompatButton loginCorpInputBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpInputBackBtn == null) {
        break missingId;
      }

      id = R.id.login_corp_input_btn;
      QButton loginCorpInputBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpInputBtn == null) {
        break missingId;
      }

      id = R.id.login_corp_input_id;
      // A view found under this id that is not an AppCompatEditText throws ClassCastException at
      // this assignment instead of the missing-view error.
      AppCompatEditText loginCorpInputId = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpInputId == null) {
        break missingId;
      }

      id = R.id.login_corp_input_item0_title;
      QTextView loginCorpInputItem0Title = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpInputItem0Title == null) {
        break missingId;
      }

      id = R.id.login_corp_input_item1_title;
      QTextView loginCorpInputItem1Title = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpInputItem1Title == null) {
        break missingId;
      }

      id = R.id.login_corp_input_num0;
      AppCompatEditText loginCorpInputNum0 = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpInputNum0 == null) {
        break missingId;
      }

      id = R.id.login_corp_input_num1;
      AppCompatEditText loginCorpInputNum1 = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpInputNum1 == null) {
        break missingId;
      }

      id = R.id.login_corp_input_num2;
      AppCompatEditText loginCorpInputNum2 = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpInputNum2 == null) {
        break missingId;
      }

      id = R.id.login_corp_input_num_layout;
      LinearLayout loginCorpInputNumLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpInputNumLayout == null) {
        break missingId;
      }

      id = R.id.login_corp_input_other_btn;
      QButton loginCorpInputOtherBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpInputOtherBtn == null) {
        break missingId;
      }

      id = R.id.login_corp_input_title;
      QTextView loginCorpInputTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpInputTitle == null) {
        break missingId;
      }

      // Reached only after all eleven lookups returned non-null; the root cast still throws
      // ClassCastException if the layout's top view is of another type.
      return new FragmentLoginCorpInputBinding((ConstraintLayout) rootView,
          loginCorpInputBackBtn, loginCorpInputBtn, loginCorpInputId, loginCorpInputItem0Title,
          loginCorpInputItem1Title, loginCorpInputNum0, loginCorpInputNum1, loginCorpInputNum2,
          loginCorpInputNumLayout, loginCorpInputOtherBtn, loginCorpInputTitle);
    }
    // Example: with login_corp_input_num1 absent, six lookups pass, id equals
    // R.id.login_corp_input_num1, and the message ends with <package>:id/login_corp_input_num1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
