/*
 * Gives typed access to the content text and the image of one list_item_fnq row. The inflate
 * overloads inflate the layout and hand its root to bind. bind finds both children by ID and
 * throws, naming the first one that is missing, before any binding is built.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QTextView;

public final class ListItemFnqBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final QTextView moreQnaContent;

  @NonNull
  public final AppCompatImageView moreQnaIv;

  public ListItemFnqBinding(@NonNull ConstraintLayout rootView,
      @NonNull QTextView moreQnaContent, @NonNull AppCompatImageView moreQnaIv) {
    this.rootView = rootView;
    this.moreQnaContent = moreQnaContent;
    this.moreQnaIv = moreQnaIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFnqBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFnqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the row root itself. Adding the row by hand afterwards
    // keeps the parent's layout params, and this needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.list_item_fnq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFnqBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this block skips construction and falls through to the throw, with id holding
    // the ID of the failed lookup.
    missingId: {
      id = R.id.more_qna_content;
      QTextView moreQnaContent = ViewBindings.findChildViewById(rootView, id);
      if (moreQnaContent == null) {
        break missingId;
      }

      id = R.id.more_qna_iv;
      AppCompatImageView moreQnaIv = ViewBindings.findChildViewById(rootView, id);
      if (moreQnaIv == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout and throws ClassCastException if it
      // is not.
      return new ListItemFnqBinding((ConstraintLayout) rootView, moreQnaContent, moreQnaIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
