/*
 * Binds the name and pay text views of one list_item_private_info_select row. inflate creates the
 * row and delegates to bind, and bind can also be used on an existing row. bind checks the
 * children in order and either returns a binding with both fields set or throws, naming the first
 * view it could not find.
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

public final class ListItemPrivateInfoSelectBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final QTextView infoSelectName;

  @NonNull
  public final QTextView infoSelectPay;

  public ListItemPrivateInfoSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull QTextView infoSelectName, @NonNull QTextView infoSelectPay) {
    this.rootView = rootView;
    this.infoSelectName = infoSelectName;
    this.infoSelectPay = infoSelectPay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPrivateInfoSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPrivateInfoSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row root, not the parent, is what bind receives, because inflation never attaches. The
    // optional addView after it requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_private_info_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPrivateInfoSelectBinding bind(@NonNull View rootView) {
    // The labeled block lets every failed lookup share a single throw path. id records which
    // lookup failed.
    int id;
    missingId: {
      id = R.id.info_select_name;
      QTextView infoSelectName = ViewBindings.findChildViewById(rootView, id);
      if (infoSelectName == null) {
        break missingId;
      }

      // Only reached when info_select_name was found.
      id = R.id.info_select_pay;
      QTextView infoSelectPay = ViewBindings.findChildViewById(rootView, id);
      if (infoSelectPay == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ListItemPrivateInfoSelectBinding((ConstraintLayout) rootView, infoSelectName,
          infoSelectPay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the missing view, which can be searched for
    // directly in the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
