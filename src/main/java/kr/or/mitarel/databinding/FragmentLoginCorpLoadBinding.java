/*
 * Wraps the fragment_login_corp_load layout. bind finds four required child views by id inside the
 * ConstraintLayout root and stores them in final fields, or throws a NullPointerException naming
 * the first id it could not find. Both inflate methods build the tree from that layout and end in
 * bind.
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

public final class FragmentLoginCorpLoadBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton loginCorpLoadBackBtn;

  @NonNull
  public final QButton loginCorpLoadBtn;

  @NonNull
  public final LinearLayout loginNumDialogCenterLayout;

  @NonNull
  public final QTextView loginNumDialogCenterTitle;

  /**
   * Stores the root and the four views without checking any of them.
   */
  public FragmentLoginCorpLoadBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton loginCorpLoadBackBtn,
      @NonNull QButton loginCorpLoadBtn, @NonNull LinearLayout loginNumDialogCenterLayout,
      @NonNull QTextView loginNumDialogCenterTitle) {
    this.rootView = rootView;
    this.loginCorpLoadBackBtn = loginCorpLoadBackBtn;
    this.loginCorpLoadBtn = loginCorpLoadBtn;
    this.loginNumDialogCenterLayout = loginNumDialogCenterLayout;
    this.loginNumDialogCenterTitle = loginNumDialogCenterTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginCorpLoadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginCorpLoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here; attaching happens through the
    // explicit addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_login_corp_load, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginCorpLoadBinding bind(@NonNull View rootView) {
    int id;
    // The ids are checked in order: back button, button, center layout, center title. The first
    // null breaks out of the block with id pointing at that view.
    missingId: {
      id = R.id.login_corp_load_back_btn;
      AppCompatButton loginCorpLoadBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpLoadBackBtn == null) {
        break missingId;
      }

      id = R.id.login_corp_load_btn;
      QButton loginCorpLoadBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpLoadBtn == null) {
        break missingId;
      }

      id = R.id.login_num_dialog_center_layout;
      LinearLayout loginNumDialogCenterLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginNumDialogCenterLayout == null) {
        break missingId;
      }

      // Lookups search only below rootView, so an id set on the root itself counts as missing.
      id = R.id.login_num_dialog_center_title;
      QTextView loginNumDialogCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginNumDialogCenterTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the layout's top view is of
      // another type.
      return new FragmentLoginCorpLoadBinding((ConstraintLayout) rootView,
          loginCorpLoadBackBtn, loginCorpLoadBtn, loginNumDialogCenterLayout,
          loginNumDialogCenterTitle);
    }
    // getResourceName gives the full name, such as <package>:id/login_num_dialog_center_title when
    // only that last view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
