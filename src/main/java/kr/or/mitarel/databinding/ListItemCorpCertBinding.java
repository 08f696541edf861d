/*
 * Holds direct references to the views of one list_item_corp_cert row, so callers can set its
 * date, maker, name and three title texts without repeated lookups. Both inflate overloads inflate
 * the row layout and pass its root to bind, and bind can also be called on a row that is already
 * inflated. bind looks up each required child by ID in a fixed order and stops at the first one
 * that is absent, throwing with that view's resource name. When every lookup succeeds it returns a
 * binding whose fields all point into the same view tree.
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

public final class ListItemCorpCertBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final QTextView corpCertItemDate;

  @NonNull
  public final ConstraintLayout corpCertItemLayout;

  @NonNull
  public final QTextView corpCertItemMaker;

  @NonNull
  public final QTextView corpCertItemName;

  @NonNull
  public final QTextView corpCertItemTitle0;

  @NonNull
  public final QTextView corpCertItemTitle1;

  @NonNull
  public final QTextView corpCertItemTitle2;

  /**
   * Stores the references exactly as given and checks nothing; bind is the path that guarantees
   * none is null.
   */
  public ListItemCorpCertBinding(@NonNull ConstraintLayout rootView,
      @NonNull QTextView corpCertItemDate, @NonNull ConstraintLayout corpCertItemLayout,
      @NonNull QTextView corpCertItemMaker, @NonNull QTextView corpCertItemName,
      @NonNull QTextView corpCertItemTitle0, @NonNull QTextView corpCertItemTitle1,
      @NonNull QTextView corpCertItemTitle2) {
    this.rootView = rootView;
    this.corpCertItemDate = corpCertItemDate;
    this.corpCertItemLayout = corpCertItemLayout;
    this.corpCertItemMaker = corpCertItemMaker;
    this.corpCertItemName = corpCertItemName;
    this.corpCertItemTitle0 = corpCertItemTitle0;
    this.corpCertItemTitle1 = corpCertItemTitle1;
    this.corpCertItemTitle2 = corpCertItemTitle2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCorpCertBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the row takes no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCorpCertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so inflate returns the row's own root and not the parent. Adding
    // it afterwards still lets the parent supply layout params. When attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.list_item_corp_cert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCorpCertBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the ID of
    // the lookup that failed, which the error message reports.
    int id;
    missingId: {
      id = R.id.corp_cert_item_date;
      QTextView corpCertItemDate = ViewBindings.findChildViewById(rootView, id);
      // A null here means no view with this ID exists under rootView. Breaking out leaves id set
      // to this ID.
      if (corpCertItemDate == null) {
        break missingId;
      }

      // The root itself serves as corpCertItemLayout, so this cast throws ClassCastException if
      // bind is given a root that is not a ConstraintLayout.
      ConstraintLayout corpCertItemLayout = (ConstraintLayout) rootView;

      id = R.id.corp_cert_item_maker;
      QTextView corpCertItemMaker = ViewBindings.findChildViewById(rootView, id);
      if (corpCertItemMaker == null) {
        break missingId;
      }

      id = R.id.corp_cert_item_name;
      QTextView corpCertItemName = ViewBindings.findChildViewById(rootView, id);
      if (corpCertItemName == null) {
        break missingId;
      }

      id = R.id.corp_cert_item_title0;
      QTextView corpCertItemTitle0 = ViewBindings.findChildViewById(rootView, id);
      if (corpCertItemTitle0 == null) {
        break missingId;
      }

      id = R.id.corp_cert_item_title1;
      QTextView corpCertItemTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (corpCertItemTitle1 == null) {
        break missingId;
      }

      id = R.id.corp_cert_item_title2;
      QTextView corpCertItemTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (corpCertItemTitle2 == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views.
      return new ListItemCorpCertBinding((ConstraintLayout) rootView, corpCertItemDate,
          corpCertItemLayout, corpCertItemMaker, corpCertItemName, corpCertItemTitle0,
          corpCertItemTitle1, corpCertItemTitle2);
    }
    // getResourceName gives the "package:type/entry" form, e.g.
    // "kr.or.mitarel:id/corp_cert_item_maker".
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a row that has the date view but lacks corp_cert_item_maker fails at the second
    // check, and the message ends with that view's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
