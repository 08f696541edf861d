/*
 * Holds typed references to the eight child views of the dialog_private_info_select layout and its
 * ConstraintLayout root, among them a RecyclerView and a LinearLayout. The inflate overloads build
 * the tree and hand it to bind. bind resolves every id in a fixed order, throws on the first one
 * missing, and only then calls the constructor. Nothing here sets an adapter or listeners; the
 * binding only exposes the views.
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
import kr.or.mitarel.widget.QButton;
import kr.or.mitarel.widget.QTextView;

public final class DialogPrivateInfoSelectBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton infoSelectCloseBtn;

  @NonNull
  public final View infoSelectLine;

  /**
   * Bound as found; nothing in this class gives it an adapter or layout manager.
   */
  @NonNull
  public final RecyclerView infoSelectList;

  /**
   * Found by its own id, separately from the two title text views, so bind requires it and both
   * texts to exist. The lookup searches nested views too, so the texts are found even if they sit
   * inside this layout.
   */
  @NonNull
  public final LinearLayout infoSelectListTitleLayout;

  @NonNull
  public final QTextView infoSelectListTitleMane;

  @NonNull
  public final QTextView infoSelectListTitlePay;

  @NonNull
  public final QButton infoSelectOkBtn;

  @NonNull
  public final QTextView infoSelectTitle;

  public DialogPrivateInfoSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton infoSelectCloseBtn, @NonNull View infoSelectLine,
      @NonNull RecyclerView infoSelectList, @NonNull LinearLayout infoSelectListTitleLayout,
      @NonNull QTextView infoSelectListTitleMane, @NonNull QTextView infoSelectListTitlePay,
      @NonNull QButton infoSelectOkBtn, @NonNull QTextView infoSelectTitle) {
    this.rootView = rootView;
    this.infoSelectCloseBtn = infoSelectCloseBtn;
    this.infoSelectLine = infoSelectLine;
    this.infoSelectList = infoSelectList;
    this.infoSelectListTitleLayout = infoSelectListTitleLayout;
    this.infoSelectListTitleMane = infoSelectListTitleMane;
    this.infoSelectListTitlePay = infoSelectListTitlePay;
    this.infoSelectOkBtn = infoSelectOkBtn;
    this.infoSelectTitle = infoSelectTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivateInfoSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root stays detached, and its XML layout params are not resolved against
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivateInfoSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the root manually afterwards; with
    // attachToParent true, a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_private_info_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivateInfoSelectBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so after a break it names the first absent view. For
    // example, if info_select_line is missing, the close button check passes and id stays
    // R.id.info_select_line.
    missingId: {
      id = R.id.info_select_close_btn;
      AppCompatButton infoSelectCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (infoSelectCloseBtn == null) {
        break missingId;
      }

      id = R.id.info_select_line;
      View infoSelectLine = ViewBindings.findChildViewById(rootView, id);
      if (infoSelectLine == null) {
        break missingId;
      }

      id = R.id.info_select_list;
      // A view under this id that is not a RecyclerView throws ClassCastException at this
      // assignment rather than breaking out.
      RecyclerView infoSelectList = ViewBindings.findChildViewById(rootView, id);
      if (infoSelectList == null) {
        break missingId;
      }

      id = R.id.info_select_list_title_layout;
      LinearLayout infoSelectListTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoSelectListTitleLayout == null) {
        break missingId;
      }

      id = R.id.info_select_list_title_mane;
      QTextView infoSelectListTitleMane = ViewBindings.findChildViewById(rootView, id);
      if (infoSelectListTitleMane == null) {
        break missingId;
      }

      id = R.id.info_select_list_title_pay;
      QTextView infoSelectListTitlePay = ViewBindings.findChildViewById(rootView, id);
      if (infoSelectListTitlePay == null) {
        break missingId;
      }

      id = R.id.info_select_ok_btn;
      QButton infoSelectOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (infoSelectOkBtn == null) {
        break missingId;
      }

      id = R.id.info_select_title;
      QTextView infoSelectTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoSelectTitle == null) {
        break missingId;
      }

      // The root cast runs only after all eight children resolve, so a missing child is reported
      // before a wrong root type would be.
      return new DialogPrivateInfoSelectBinding((ConstraintLayout) rootView, infoSelectCloseBtn,
          infoSelectLine, infoSelectList, infoSelectListTitleLayout, infoSelectListTitleMane,
          infoSelectListTitlePay, infoSelectOkBtn, infoSelectTitle);
    }
    // Reports the first missing view by its full resource name, raised as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
