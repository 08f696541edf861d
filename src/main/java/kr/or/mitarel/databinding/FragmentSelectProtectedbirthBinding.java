/*
 * Binds five required views of the fragment_select_protectedbirth layout to typed final fields on
 * a ConstraintLayout root. The inflate overloads create the tree and pass its root to bind, which
 * can also wrap a tree built elsewhere. bind resolves each id under the root in field order and
 * throws a NullPointerException naming the first one missing.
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
import kr.or.mitarel.widget.QTextView;

public final class FragmentSelectProtectedbirthBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Plain View type, so the lookup for line1 accepts any view class in the layout.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final AppCompatButton selectBack;

  @NonNull
  public final QButton selectPersonBtn;

  @NonNull
  public final QButton selectProtectedBtn;

  @NonNull
  public final QTextView selectProtectedMainTitle;

  /**
   * Keeps the views as given; bind is the path that ensures none is null.
   */
  public FragmentSelectProtectedbirthBinding(@NonNull ConstraintLayout rootView,
      @NonNull View line1, @NonNull AppCompatButton selectBack, @NonNull QButton selectPersonBtn,
      @NonNull QButton selectProtectedBtn, @NonNull QTextView selectProtectedMainTitle) {
    this.rootView = rootView;
    this.line1 = line1;
    this.selectBack = selectBack;
    this.selectPersonBtn = selectPersonBtn;
    this.selectProtectedBtn = selectProtectedBtn;
    this.selectProtectedMainTitle = selectProtectedMainTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectProtectedbirthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectProtectedbirthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent with attachToRoot false gives the root proper layout params while
    // returning the layout's own root for bind. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_select_protectedbirth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectProtectedbirthBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set before each search, so a break exits with the failing id. For example, if
    // select_back is missing after line1 is found, id is R.id.select_back and the last three
    // lookups are skipped.
    missingId: {
      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.select_back;
      AppCompatButton selectBack = ViewBindings.findChildViewById(rootView, id);
      if (selectBack == null) {
        break missingId;
      }

      id = R.id.select_person_btn;
      QButton selectPersonBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectPersonBtn == null) {
        break missingId;
      }

      id = R.id.select_protected_btn;
      QButton selectProtectedBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectProtectedBtn == null) {
        break missingId;
      }

      id = R.id.select_protected_main_title;
      QTextView selectProtectedMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectProtectedMainTitle == null) {
        break missingId;
      }

      // Only reached when all five lookups succeeded. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentSelectProtectedbirthBinding((ConstraintLayout) rootView, line1,
          selectBack, selectPersonBtn, selectProtectedBtn, selectProtectedMainTitle);
    }
    // Converts the id to its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
