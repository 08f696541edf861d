/*
 * Binds the image and the label of one tab_item_main view to typed fields. An inflate overload
 * inflates the layout, optionally adds it to a parent, and passes the root to bind. bind looks up
 * the image first and then the text, and throws with the missing view's resource name if either
 * one is absent.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;

public final class TabItemMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView tabItemImg;

  /**
   * This field is a plain TextView, unlike the QTextView fields in the list row bindings.
   */
  @NonNull
  public final TextView tabItemText;

  public TabItemMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView tabItemImg, @NonNull TextView tabItemText) {
    this.rootView = rootView;
    this.tabItemImg = tabItemImg;
    this.tabItemText = tabItemText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates standalone, with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabItemMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the tab's own root as bind's input. Attaching afterwards
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.tab_item_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabItemMainBinding bind(@NonNull View rootView) {
    // After a break, id still holds the ID of the lookup that returned null, and the throw below
    // uses it.
    int id;
    missingId: {
      id = R.id.tab_item_img;
      AppCompatImageView tabItemImg = ViewBindings.findChildViewById(rootView, id);
      if (tabItemImg == null) {
        break missingId;
      }

      id = R.id.tab_item_text;
      TextView tabItemText = ViewBindings.findChildViewById(rootView, id);
      if (tabItemText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new TabItemMainBinding((ConstraintLayout) rootView, tabItemImg, tabItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If both views are missing, only tab_item_img is named, because its lookup runs first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
