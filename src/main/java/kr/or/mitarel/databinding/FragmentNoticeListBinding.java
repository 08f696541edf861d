/*
 * Binds the fragment_notice_list layout by inflating it or taking an existing root. It resolves
 * five child views by id, among them a RecyclerView and a LinearLayout, and stores them in final
 * fields next to the root ConstraintLayout. Inflation flows into bind. bind either returns a
 * complete instance or throws when any child id is not found, so it never returns a partly filled
 * binding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QTextView;

public final class FragmentNoticeListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View infoSelectLine;

  @NonNull
  public final LinearLayout noticeAddMore;

  @NonNull
  public final AppCompatButton noticeBackBtn;

  @NonNull
  public final QTextView noticeMainTitle;

  @NonNull
  public final RecyclerView noticeRecycler;

  public FragmentNoticeListBinding(@NonNull ConstraintLayout rootView, @NonNull View infoSelectLine,
      @NonNull LinearLayout noticeAddMore, @NonNull AppCompatButton noticeBackBtn,
      @NonNull QTextView noticeMainTitle, @NonNull RecyclerView noticeRecycler) {
    this.rootView = rootView;
    this.infoSelectLine = infoSelectLine;
    this.noticeAddMore = noticeAddMore;
    this.noticeBackBtn = noticeBackBtn;
    this.noticeMainTitle = noticeMainTitle;
    this.noticeRecycler = noticeRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoticeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoticeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view equal to the layout root, which
    // bind needs for its cast. Attaching afterwards through addView needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_notice_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoticeListBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block and report its resource name.
    int id;
    // info_select_line is looked up first, so it is the id reported when it is missing, even if
    // later views such as notice_recycler are missing too.
    missingId: {
      id = R.id.info_select_line;
      View infoSelectLine = ViewBindings.findChildViewById(rootView, id);
      if (infoSelectLine == null) {
        break missingId;
      }

      id = R.id.notice_add_more;
      LinearLayout noticeAddMore = ViewBindings.findChildViewById(rootView, id);
      if (noticeAddMore == null) {
        break missingId;
      }

      id = R.id.notice_back_btn;
      AppCompatButton noticeBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (noticeBackBtn == null) {
        break missingId;
      }

      id = R.id.notice_main_title;
      QTextView noticeMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (noticeMainTitle == null) {
        break missingId;
      }

      id = R.id.notice_recycler;
      RecyclerView noticeRecycler = ViewBindings.findChildViewById(rootView, id);
      if (noticeRecycler == null) {
        break missingId;
      }

      return new FragmentNoticeListBinding((ConstraintLayout) rootView, infoSelectLine,
          noticeAddMore, noticeBackBtn, noticeMainTitle, noticeRecycler);
    }
    // The block label and this local can share the name missingId because Java keeps statement
    // labels and variables in separate namespaces. The resource name is only read after a lookup
    // has failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
