/*
 * Binds the content and date text views of one list_item_notice row to typed fields. A row is
 * obtained either by inflating the layout through an inflate overload or by passing an existing
 * root to bind. Both paths end in bind, which requires both children to exist and reports the
 * first missing one by resource name instead of returning a partial binding.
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
import kr.or.mitarel.widget.QTextView;

public final class ListItemNoticeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final QTextView noticeItemContent;

  @NonNull
  public final QTextView noticeItemDate;

  public ListItemNoticeBinding(@NonNull ConstraintLayout rootView,
      @NonNull QTextView noticeItemContent, @NonNull QTextView noticeItemDate) {
    this.rootView = rootView;
    this.noticeItemContent = noticeItemContent;
    this.noticeItemDate = noticeItemDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation, so bind receives the row and not the parent.
    // Attaching happens separately and needs parent to be non-null.
    View root = inflater.inflate(R.layout.list_item_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNoticeBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the most recent lookup's ID so that the throw below can name the view that was not
    // found.
    missingId: {
      id = R.id.notice_item_content;
      QTextView noticeItemContent = ViewBindings.findChildViewById(rootView, id);
      if (noticeItemContent == null) {
        break missingId;
      }

      // This lookup runs after the content lookup, so if both views are missing, only
      // notice_item_content is reported.
      id = R.id.notice_item_date;
      QTextView noticeItemDate = ViewBindings.findChildViewById(rootView, id);
      if (noticeItemDate == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ListItemNoticeBinding((ConstraintLayout) rootView, noticeItemContent,
          noticeItemDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
