/*
 * Inflates or wraps the fragment_notice_detail layout and keeps typed references to its root
 * ConstraintLayout and seven child views, so callers read them as fields instead of looking them
 * up. Both inflate overloads end in bind. bind looks up each child by id in a fixed order. It then
 * either builds the instance through the constructor or throws, naming the first id not found. The
 * references are final and set once, so an instance stays tied to the one view tree it was bound
 * to.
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

public final class FragmentNoticeDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton noticeDetailBackBtn;

  @NonNull
  public final QButton noticeDetailCloseBtn;

  @NonNull
  public final QTextView noticeDetailContent;

  @NonNull
  public final View noticeDetailLine;

  @NonNull
  public final QTextView noticeDetailTitleDate;

  @NonNull
  public final LinearLayout noticeDetailTitleLayout;

  @NonNull
  public final QTextView noticeDetailTitleStr;

  public FragmentNoticeDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton noticeDetailBackBtn, @NonNull QButton noticeDetailCloseBtn,
      @NonNull QTextView noticeDetailContent, @NonNull View noticeDetailLine,
      @NonNull QTextView noticeDetailTitleDate, @NonNull LinearLayout noticeDetailTitleLayout,
      @NonNull QTextView noticeDetailTitleStr) {
    this.rootView = rootView;
    this.noticeDetailBackBtn = noticeDetailBackBtn;
    this.noticeDetailCloseBtn = noticeDetailCloseBtn;
    this.noticeDetailContent = noticeDetailContent;
    this.noticeDetailLine = noticeDetailLine;
    this.noticeDetailTitleDate = noticeDetailTitleDate;
    this.noticeDetailTitleLayout = noticeDetailTitleLayout;
    this.noticeDetailTitleStr = noticeDetailTitleStr;
  }

  /**
   * Narrows the ViewBinding return type from View to ConstraintLayout, so callers can use
   * layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoticeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's XML layout parameters are not resolved against any
    // parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoticeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's own root rather than
    // the parent, and that root is what bind searches and casts. Attaching is then done by hand,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_notice_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoticeDetailBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block and report its resource name.
    int id;
    // The checks run in declaration order, so when several views are absent the message names the
    // earliest one. If both the close button and the content view are missing, the reported id is
    // notice_detail_close_btn.
    missingId: {
      id = R.id.notice_detail_back_btn;
      AppCompatButton noticeDetailBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (noticeDetailBackBtn == null) {
        break missingId;
      }

      id = R.id.notice_detail_close_btn;
      QButton noticeDetailCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (noticeDetailCloseBtn == null) {
        break missingId;
      }

      id = R.id.notice_detail_content;
      QTextView noticeDetailContent = ViewBindings.findChildViewById(rootView, id);
      if (noticeDetailContent == null) {
        break missingId;
      }

      id = R.id.notice_detail_line;
      View noticeDetailLine = ViewBindings.findChildViewById(rootView, id);
      if (noticeDetailLine == null) {
        break missingId;
      }

      id = R.id.notice_detail_title_date;
      QTextView noticeDetailTitleDate = ViewBindings.findChildViewById(rootView, id);
      if (noticeDetailTitleDate == null) {
        break missingId;
      }

      id = R.id.notice_detail_title_layout;
      LinearLayout noticeDetailTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (noticeDetailTitleLayout == null) {
        break missingId;
      }

      id = R.id.notice_detail_title_str;
      QTextView noticeDetailTitleStr = ViewBindings.findChildViewById(rootView, id);
      if (noticeDetailTitleStr == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, even though every child was found.
      return new FragmentNoticeDetailBinding((ConstraintLayout) rootView, noticeDetailBackBtn,
          noticeDetailCloseBtn, noticeDetailContent, noticeDetailLine, noticeDetailTitleDate,
          noticeDetailTitleLayout, noticeDetailTitleStr);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
