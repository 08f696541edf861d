/*
 * Binds the dialog_login_select_corp layout to typed fields: a back button, two QCertItemLayout
 * entries, an OK QButton, a title and a plain View. The inflate overloads produce the layout's
 * root and pass it to bind. bind resolves the six children in a fixed order, builds the binding
 * only when all are present, and otherwise throws with the name of the first missing id. getRoot
 * exposes the root that bind was given.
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

public final class DialogLoginSelectCorpBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton loginSelectCorpBackBtn;

  @NonNull
  public final QCertItemLayout loginSelectCorpItem0Layout;

  @NonNull
  public final QCertItemLayout loginSelectCorpItem1Layout;

  @NonNull
  public final QButton loginSelectCorpOkBtn;

  @NonNull
  public final QTextView loginSelectCorpTitle;

  /**
   * Declared as plain View, so any view class that carries the terms_line id satisfies the lookup
   * in bind.
   */
  @NonNull
  public final View termsLine;

  /**
   * The constructor stores references only; bind is the path that guarantees each argument was
   * found under the same root.
   */
  public DialogLoginSelectCorpBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton loginSelectCorpBackBtn,
      @NonNull QCertItemLayout loginSelectCorpItem0Layout,
      @NonNull QCertItemLayout loginSelectCorpItem1Layout,
      @NonNull QButton loginSelectCorpOkBtn, @NonNull QTextView loginSelectCorpTitle,
      @NonNull View termsLine) {
    this.rootView = rootView;
    this.loginSelectCorpBackBtn = loginSelectCorpBackBtn;
    this.loginSelectCorpItem0Layout = loginSelectCorpItem0Layout;
    this.loginSelectCorpItem1Layout = loginSelectCorpItem1Layout;
    this.loginSelectCorpOkBtn = loginSelectCorpOkBtn;
    this.loginSelectCorpTitle = loginSelectCorpTitle;
    this.termsLine = termsLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginSelectCorpBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller must add getRoot to a window or
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginSelectCorpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so its return value is the layout root; attaching is
    // done afterwards only when the flag is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_login_select_corp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginSelectCorpBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on a miss, id names the absent view.
    int id;
    // A break leaves this block before the return, so control reaches the throw with id still
    // holding the failed lookup.
    missingId: {
      id = R.id.login_select_corp_back_btn;
      AppCompatButton loginSelectCorpBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginSelectCorpBackBtn == null) {
        break missingId;
      }

      id = R.id.login_select_corp_item0_layout;
      // The generic lookup casts to QCertItemLayout at this assignment, so a view of another class
      // under item0's id throws ClassCastException rather than being reported as missing.
      QCertItemLayout loginSelectCorpItem0Layout = ViewBindings.findChildViewById(rootView, id);
      if (loginSelectCorpItem0Layout == null) {
        break missingId;
      }

      id = R.id.login_select_corp_item1_layout;
      // Checked after item0, so when both item layouts are absent the exception names
      // login_select_corp_item0_layout.
      QCertItemLayout loginSelectCorpItem1Layout = ViewBindings.findChildViewById(rootView, id);
      if (loginSelectCorpItem1Layout == null) {
        break missingId;
      }

      id = R.id.login_select_corp_ok_btn;
      QButton loginSelectCorpOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginSelectCorpOkBtn == null) {
        break missingId;
      }

      id = R.id.login_select_corp_title;
      QTextView loginSelectCorpTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginSelectCorpTitle == null) {
        break missingId;
      }

      id = R.id.terms_line;
      View termsLine = ViewBindings.findChildViewById(rootView, id);
      if (termsLine == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root must also be a ConstraintLayout, or
      // the cast fails.
      return new DialogLoginSelectCorpBinding((ConstraintLayout) rootView, loginSelectCorpBackBtn,
          loginSelectCorpItem0Layout, loginSelectCorpItem1Layout, loginSelectCorpOkBtn,
          loginSelectCorpTitle, termsLine);
    }
    // The message carries the resource name in package:type/entry form, for example ending in
    // id/terms_line when only the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
