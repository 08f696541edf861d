/*
 * Gives typed access to the views of layout_more_list_item under a ConstraintLayout root: an arrow
 * image, a RelativeLayout, a Switch and two QTextViews. The inflate overloads build the view tree
 * and pass its root to bind. bind looks up the five child ids in order and returns a binding only
 * when all of them are present; otherwise it throws a NullPointerException that names the first
 * missing id.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QTextView;

public final class LayoutMoreListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView moreItemRightArrow;

  @NonNull
  public final RelativeLayout moreItemRightLayout;

  @NonNull
  public final Switch moreItemRightSwitch;

  @NonNull
  public final QTextView moreItemRightText;

  @NonNull
  public final QTextView moreItemText;

  /**
   * Stores each reference as given, in the same order bind finds them; the fields are final and
   * never reassigned.
   */
  public LayoutMoreListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView moreItemRightArrow,
      @NonNull RelativeLayout moreItemRightLayout, @NonNull Switch moreItemRightSwitch,
      @NonNull QTextView moreItemRightText, @NonNull QTextView moreItemText) {
    this.rootView = rootView;
    this.moreItemRightArrow = moreItemRightArrow;
    this.moreItemRightLayout = moreItemRightLayout;
    this.moreItemRightSwitch = moreItemRightSwitch;
    this.moreItemRightText = moreItemRightText;
    this.moreItemText = moreItemText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMoreListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMoreListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the optional addView below does that, so the value passed
    // to bind is always the layout's own root.
    View root = inflater.inflate(R.layout.layout_more_list_item, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMoreListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    missingId: {
      id = R.id.more_item_right_arrow;
      // The view type is inferred from the local, so a view with this id that is of another class
      // fails with ClassCastException instead of giving a null result.
      AppCompatImageView moreItemRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (moreItemRightArrow == null) {
        break missingId;
      }

      id = R.id.more_item_right_layout;
      RelativeLayout moreItemRightLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreItemRightLayout == null) {
        break missingId;
      }

      id = R.id.more_item_right_switch;
      // Switch here is the platform widget class, so the view with this id must be an
      // android.widget.Switch or a subclass.
      Switch moreItemRightSwitch = ViewBindings.findChildViewById(rootView, id);
      if (moreItemRightSwitch == null) {
        break missingId;
      }

      id = R.id.more_item_right_text;
      QTextView moreItemRightText = ViewBindings.findChildViewById(rootView, id);
      if (moreItemRightText == null) {
        break missingId;
      }

      id = R.id.more_item_text;
      QTextView moreItemText = ViewBindings.findChildViewById(rootView, id);
      if (moreItemText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout.
      return new LayoutMoreListItemBinding((ConstraintLayout) rootView, moreItemRightArrow,
          moreItemRightLayout, moreItemRightSwitch, moreItemRightText, moreItemText);
    }
    // Only the first missing id in lookup order is reported, e.g.
    // "kr.or.mitarel:id/more_item_right_switch" when the switch is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
