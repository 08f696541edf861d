/*
 * Gives typed access to the root and seven child views of the fragment_fnq_detail layout. The
 * inflate overloads create the tree and then call bind, which searches for each child by ID in the
 * order its locals are declared. It constructs the binding only once all seven are present. Any
 * absent child ends binding with a NullPointerException naming its ID, and the root must be a
 * ConstraintLayout for the final cast.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QButton;
import kr.or.mitarel.widget.QTextView;

public final class FragmentFnqDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView qnaDetailAIv;

  @NonNull
  public final AppCompatButton qnaDetailBackBtn;

  @NonNull
  public final QButton qnaDetailBtn;

  @NonNull
  public final QTextView qnaDetailContent;

  @NonNull
  public final View qnaDetailLine;

  @NonNull
  public final AppCompatImageView qnaDetailQIv;

  @NonNull
  public final QTextView qnaDetailQText;

  /**
   * Assigns each argument to its final field without checks. The annotations document intent but
   * do not stop a null from being stored.
   */
  public FragmentFnqDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView qnaDetailAIv, @NonNull AppCompatButton qnaDetailBackBtn,
      @NonNull QButton qnaDetailBtn, @NonNull QTextView qnaDetailContent,
      @NonNull View qnaDetailLine, @NonNull AppCompatImageView qnaDetailQIv,
      @NonNull QTextView qnaDetailQText) {
    this.rootView = rootView;
    this.qnaDetailAIv = qnaDetailAIv;
    this.qnaDetailBackBtn = qnaDetailBackBtn;
    this.qnaDetailBtn = qnaDetailBtn;
    this.qnaDetailContent = qnaDetailContent;
    this.qnaDetailLine = qnaDetailLine;
    this.qnaDetailQIv = qnaDetailQIv;
    this.qnaDetailQText = qnaDetailQText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFnqDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, so no container-derived layout
    // parameters are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFnqDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here even when attaching, so the inflater uses parent only for layout
    // parameters. The addView below does the attach and throws NullPointerException if parent is
    // null while attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_fnq_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFnqDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.qna_detail_a_iv;
      // The generic lookup result is cast to AppCompatImageView on assignment, so a wrong view
      // class under qna_detail_a_iv throws ClassCastException, not the missing-view error.
      AppCompatImageView qnaDetailAIv = ViewBindings.findChildViewById(rootView, id);
      if (qnaDetailAIv == null) {
        break missingId;
      }

      id = R.id.qna_detail_back_btn;
      AppCompatButton qnaDetailBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (qnaDetailBackBtn == null) {
        break missingId;
      }

      id = R.id.qna_detail_btn;
      QButton qnaDetailBtn = ViewBindings.findChildViewById(rootView, id);
      if (qnaDetailBtn == null) {
        break missingId;
      }

      id = R.id.qna_detail_content;
      QTextView qnaDetailContent = ViewBindings.findChildViewById(rootView, id);
      if (qnaDetailContent == null) {
        break missingId;
      }

      id = R.id.qna_detail_line;
      View qnaDetailLine = ViewBindings.findChildViewById(rootView, id);
      if (qnaDetailLine == null) {
        break missingId;
      }

      id = R.id.qna_detail_q_iv;
      AppCompatImageView qnaDetailQIv = ViewBindings.findChildViewById(rootView, id);
      if (qnaDetailQIv == null) {
        break missingId;
      }

      id = R.id.qna_detail_q_text;
      QTextView qnaDetailQText = ViewBindings.findChildViewById(rootView, id);
      if (qnaDetailQText == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. Passes the root, cast to ConstraintLayout,
      // and the children in constructor order.
      return new FragmentFnqDetailBinding((ConstraintLayout) rootView, qnaDetailAIv,
          qnaDetailBackBtn, qnaDetailBtn, qnaDetailContent, qnaDetailLine, qnaDetailQIv,
          qnaDetailQText);
    }
    // Only reached via a break. Example: with qna_detail_btn and qna_detail_line both absent, the
    // lookups for qna_detail_a_iv and qna_detail_back_btn succeed, and the third breaks with id
    // set to R.id.qna_detail_btn. That resource name ends the message, and qna_detail_line is
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
