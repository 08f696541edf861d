/*
 * Binds the access-info screen layout: a title, close and OK buttons, and two included
 * sub-layouts, each wrapped in its own nested binding. inflate builds the tree and passes its root
 * to bind. bind resolves the children by id in a fixed order, hands the two included roots to
 * FragmentAccessInfoCorpBinding.bind and FragmentAccessInfoPriBinding.bind, and throws on the
 * first id it cannot find. Exceptions thrown inside those nested bind calls pass through
 * unchanged, so they name the missing id inside the sub-layout.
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

public final class FragmentAccessInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton accessCloseBtn;

  /**
   * This nested binding reaches into the included layout. Its getRoot is the view found under
   * access_layout_corp.
   */
  @NonNull
  public final FragmentAccessInfoCorpBinding accessLayoutCorp;

  @NonNull
  public final FragmentAccessInfoPriBinding accessLayoutPri;

  /**
   * This is the same object as rootView. bind takes it from the root instead of looking it up by
   * id.
   */
  @NonNull
  public final ConstraintLayout accessMainLayout;

  @NonNull
  public final QButton accessOkBtn;

  @NonNull
  public final QTextView accessTitle;

  public FragmentAccessInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton accessCloseBtn, @NonNull FragmentAccessInfoCorpBinding accessLayoutCorp,
      @NonNull FragmentAccessInfoPriBinding accessLayoutPri,
      @NonNull ConstraintLayout accessMainLayout, @NonNull QButton accessOkBtn,
      @NonNull QTextView accessTitle) {
    this.rootView = rootView;
    this.accessCloseBtn = accessCloseBtn;
    this.accessLayoutCorp = accessLayoutCorp;
    this.accessLayoutPri = accessLayoutPri;
    this.accessMainLayout = accessMainLayout;
    this.accessOkBtn = accessOkBtn;
    this.accessTitle = accessTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccessInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccessInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. When attachToParent is set, addView attaches the root
    // before binding, so bind sees the same tree either way.
    View root = inflater.inflate(R.layout.fragment_access_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccessInfoBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so whichever break fires leaves the failing id in place
    // for the message after the block.
    missingId: {
      id = R.id.access_close_btn;
      AppCompatButton accessCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (accessCloseBtn == null) {
        break missingId;
      }

      id = R.id.access_layout_corp;
      // This is looked up as a plain View because only its root is needed here. The nested bind
      // then checks that layout's own children and casts it to ConstraintLayout, so the included
      // layout's top element must be one.
      View accessLayoutCorp = ViewBindings.findChildViewById(rootView, id);
      if (accessLayoutCorp == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. For example, a missing child inside the
      // corp sub-layout is reported ahead of a missing access_ok_btn.
      FragmentAccessInfoCorpBinding binding_accessLayoutCorp = FragmentAccessInfoCorpBinding.bind(accessLayoutCorp);

      id = R.id.access_layout_pri;
      View accessLayoutPri = ViewBindings.findChildViewById(rootView, id);
      if (accessLayoutPri == null) {
        break missingId;
      }
      FragmentAccessInfoPriBinding binding_accessLayoutPri = FragmentAccessInfoPriBinding.bind(accessLayoutPri);

      // There is no id check here because the main layout is the root view itself, so this step
      // never breaks out of the block.
      ConstraintLayout accessMainLayout = (ConstraintLayout) rootView;

      id = R.id.access_ok_btn;
      QButton accessOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (accessOkBtn == null) {
        break missingId;
      }

      id = R.id.access_title;
      QTextView accessTitle = ViewBindings.findChildViewById(rootView, id);
      if (accessTitle == null) {
        break missingId;
      }

      return new FragmentAccessInfoBinding((ConstraintLayout) rootView, accessCloseBtn,
          binding_accessLayoutCorp, binding_accessLayoutPri, accessMainLayout, accessOkBtn,
          accessTitle);
    }
    // Reached only through a break. The message carries the resource name of the first id whose
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
