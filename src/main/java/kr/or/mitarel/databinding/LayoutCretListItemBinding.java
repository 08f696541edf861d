/*
 * Binds the three child views of one layout_cret_list_item row and its ConstraintLayout root into
 * final fields. inflate builds a row and passes its root to bind. bind finds the check box, the
 * image and the text in that order and builds the instance. It throws naming the first id it could
 * not find.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QTextView;

/**
 * A plain holder; how the check box and the image relate on screen is decided by whoever uses the
 * row.
 */
public final class LayoutCretListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox cretItemCheck;

  @NonNull
  public final AppCompatImageView cretItemCheckImg;

  @NonNull
  public final QTextView cretItemText;

  public LayoutCretListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox cretItemCheck, @NonNull AppCompatImageView cretItemCheckImg,
      @NonNull QTextView cretItemText) {
    this.rootView = rootView;
    this.cretItemCheck = cretItemCheck;
    this.cretItemCheckImg = cretItemCheckImg;
    this.cretItemText = cretItemText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCretListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCretListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the row is never attached by the inflater, and
    // it is added below only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_cret_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on an existing row root, such as a recycled one. It returns a fresh binding each call
   * and never returns null.
   */
  @NonNull
  public static LayoutCretListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Set before each lookup so that after a break the variable names the view that was not
      // found.
      id = R.id.cret_item_check;
      AppCompatCheckBox cretItemCheck = ViewBindings.findChildViewById(rootView, id);
      if (cretItemCheck == null) {
        break missingId;
      }

      id = R.id.cret_item_check_img;
      AppCompatImageView cretItemCheckImg = ViewBindings.findChildViewById(rootView, id);
      if (cretItemCheckImg == null) {
        break missingId;
      }

      id = R.id.cret_item_text;
      QTextView cretItemText = ViewBindings.findChildViewById(rootView, id);
      if (cretItemText == null) {
        break missingId;
      }

      // All three lookups succeeded to get here; a root that is not a ConstraintLayout throws
      // ClassCastException at this cast.
      return new LayoutCretListItemBinding((ConstraintLayout) rootView, cretItemCheck,
          cretItemCheckImg, cretItemText);
    }
    // Reached only by breaking out of the labelled block, with id set to the first missing view's
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
