/*
 * Binds list_item_conlang, a ConstraintLayout root holding a RelativeLayout, an AppCompatImageView
 * and two QTextViews, to final fields so callers skip id lookups. The inflate overloads create the
 * tree and pass its root to bind. bind finds the four ids in order and throws a
 * NullPointerException naming the first missing one.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QTextView;

public final class ListItemConlangBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout langItemCheck;

  @NonNull
  public final AppCompatImageView langItemSelectImg;

  @NonNull
  public final QTextView langItemSelectStr;

  @NonNull
  public final QTextView langItemTitle;

  /**
   * Keeps the given references unchanged; bind passes the views in this same order.
   */
  public ListItemConlangBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout langItemCheck, @NonNull AppCompatImageView langItemSelectImg,
      @NonNull QTextView langItemSelectStr, @NonNull QTextView langItemTitle) {
    this.rootView = rootView;
    this.langItemCheck = langItemCheck;
    this.langItemSelectImg = langItemSelectImg;
    this.langItemSelectStr = langItemSelectStr;
    this.langItemTitle = langItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemConlangBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemConlangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the layout's own root as the returned View; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.list_item_conlang, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemConlangBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    missingId: {
      id = R.id.lang_item_check;
      // langItemCheck is typed RelativeLayout, so the view with this id must be that class or a
      // subclass.
      RelativeLayout langItemCheck = ViewBindings.findChildViewById(rootView, id);
      if (langItemCheck == null) {
        break missingId;
      }

      id = R.id.lang_item_select_img;
      AppCompatImageView langItemSelectImg = ViewBindings.findChildViewById(rootView, id);
      if (langItemSelectImg == null) {
        break missingId;
      }

      id = R.id.lang_item_select_str;
      QTextView langItemSelectStr = ViewBindings.findChildViewById(rootView, id);
      if (langItemSelectStr == null) {
        break missingId;
      }

      // Checked last, so it is reported only when the other three ids were found.
      id = R.id.lang_item_title;
      QTextView langItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (langItemTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new ListItemConlangBinding((ConstraintLayout) rootView, langItemCheck,
          langItemSelectImg, langItemSelectStr, langItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName yields package:type/entry, so after the prefix the message reads like
    // kr.or.mitarel:id/lang_item_select_img.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
