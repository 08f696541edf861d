/*
 * Wraps the views of the fragment_terms layout so callers can reach them as typed final fields
 * instead of looking each one up by id. Callers either call inflate, which builds the layout and
 * then calls bind, or pass an existing root to bind directly. bind looks up all 24 child views in
 * a fixed order and builds the instance only when every one is found. If any lookup fails it
 * throws, naming the resource of the first id that was missing. Each field is assigned once in the
 * constructor and never changes.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QButton;
import kr.or.mitarel.widget.QTextView;

/**
 * Immutable holder of the views; nothing here reacts to clicks or check changes, so any behaviour
 * on these views is attached by whoever holds the instance.
 */
public final class FragmentTermsBinding implements ViewBinding {
  /**
   * Top of the layout and the view bind was called with; bind casts it to ConstraintLayout, so a
   * root of any other type fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox termsAllCheck;

  @NonNull
  public final QTextView termsAllCheckStr;

  @NonNull
  public final AppCompatButton termsBack;

  @NonNull
  public final AppCompatButton termsItem0;

  @NonNull
  public final AppCompatCheckBox termsItem0Check;

  @NonNull
  public final LinearLayout termsItem0Layout;

  @NonNull
  public final AppCompatButton termsItem1;

  @NonNull
  public final AppCompatCheckBox termsItem1Check;

  @NonNull
  public final LinearLayout termsItem1Layout;

  /**
   * Declared as plain View, so any view type with this id is accepted by bind without a narrower
   * cast.
   */
  @NonNull
  public final View termsLine;

  @NonNull
  public final QTextView termsMoreConTitle;

  @NonNull
  public final AppCompatButton termsMoreItem0;

  @NonNull
  public final LinearLayout termsMoreItem0Layout;

  @NonNull
  public final AppCompatButton termsMoreItem1;

  @NonNull
  public final LinearLayout termsMoreItem1Layout;

  @NonNull
  public final AppCompatButton termsMoreItem2;

  @NonNull
  public final LinearLayout termsMoreItem2Layout;

  @NonNull
  public final ConstraintLayout termsMoreLayout;

  @NonNull
  public final View termsMoreLine;

  @NonNull
  public final QTextView termsMoreSubTitle;

  @NonNull
  public final QTextView termsMoreTitle;

  @NonNull
  public final QButton termsOkBtn;

  @NonNull
  public final ConstraintLayout termsStartLayout;

  @NonNull
  public final QTextView termsTitle;

  public FragmentTermsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox termsAllCheck, @NonNull QTextView termsAllCheckStr,
      @NonNull AppCompatButton termsBack, @NonNull AppCompatButton termsItem0,
      @NonNull AppCompatCheckBox termsItem0Check, @NonNull LinearLayout termsItem0Layout,
      @NonNull AppCompatButton termsItem1, @NonNull AppCompatCheckBox termsItem1Check,
      @NonNull LinearLayout termsItem1Layout, @NonNull View termsLine,
      @NonNull QTextView termsMoreConTitle, @NonNull AppCompatButton termsMoreItem0,
      @NonNull LinearLayout termsMoreItem0Layout, @NonNull AppCompatButton termsMoreItem1,
      @NonNull LinearLayout termsMoreItem1Layout, @NonNull AppCompatButton termsMoreItem2,
      @NonNull LinearLayout termsMoreItem2Layout, @NonNull ConstraintLayout termsMoreLayout,
      @NonNull View termsMoreLine, @NonNull QTextView termsMoreSubTitle,
      @NonNull QTextView termsMoreTitle, @NonNull QButton termsOkBtn,
      @NonNull ConstraintLayout termsStartLayout, @NonNull QTextView termsTitle) {
    this.rootView = rootView;
    this.termsAllCheck = termsAllCheck;
    this.termsAllCheckStr = termsAllCheckStr;
    this.termsBack = termsBack;
    this.termsItem0 = termsItem0;
    this.termsItem0Check = termsItem0Check;
    this.termsItem0Layout = termsItem0Layout;
    this.termsItem1 = termsItem1;
    this.termsItem1Check = termsItem1Check;
    this.termsItem1Layout = termsItem1Layout;
    this.termsLine = termsLine;
    this.termsMoreConTitle = termsMoreConTitle;
    this.termsMoreItem0 = termsMoreItem0;
    this.termsMoreItem0Layout = termsMoreItem0Layout;
    this.termsMoreItem1 = termsMoreItem1;
    this.termsMoreItem1Layout = termsMoreItem1Layout;
    this.termsMoreItem2 = termsMoreItem2;
    this.termsMoreItem2Layout = termsMoreItem2Layout;
    this.termsMoreLayout = termsMoreLayout;
    this.termsMoreLine = termsMoreLine;
    this.termsMoreSubTitle = termsMoreSubTitle;
    this.termsMoreTitle = termsMoreTitle;
    this.termsOkBtn = termsOkBtn;
    this.termsStartLayout = termsStartLayout;
    this.termsTitle = termsTitle;
  }

  /**
   * Returns the same object every time, so the root handed to bind is what a fragment would return
   * as its content view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a container
   * until someone adds it to one.
   */
  @NonNull
  public static FragmentTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is used directly in addView.
   */
  @NonNull
  public static FragmentTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attaching is
    // always false here; attaching is done separately below so that bind always receives the
    // layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_terms, parent, false);
    // The root is added to parent before binding, so a missing view is reported only after the
    // root is already in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each required child view by id under rootView and returns a binding only when all are
   * present; otherwise it throws. It never returns null.
   */
  @NonNull
  public static FragmentTermsBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id whose
    // lookup just failed and the error message can name it.
    int id;
    // Every failed lookup leaves this block with break, skipping the return and falling through to
    // the throw; the only normal exit is the return at the end of the block.
    missingId: {
      // id is set before each lookup, not after, so the value read after a break always belongs to
      // the lookup that failed.
      id = R.id.terms_all_check;
      // The result type is inferred from the declared variable, so a view that exists with this id
      // but has a different type throws ClassCastException here instead of breaking to the
      // missing-id path.
      AppCompatCheckBox termsAllCheck = ViewBindings.findChildViewById(rootView, id);
      // A null result means no view under rootView has this id; the break makes the later throw
      // report terms_all_check.
      if (termsAllCheck == null) {
        break missingId;
      }

      id = R.id.terms_all_check_str;
      QTextView termsAllCheckStr = ViewBindings.findChildViewById(rootView, id);
      if (termsAllCheckStr == null) {
        break missingId;
      }

      id = R.id.terms_back;
      AppCompatButton termsBack = ViewBindings.findChildViewById(rootView, id);
      if (termsBack == null) {
        break missingId;
      }

      id = R.id.terms_item0;
      AppCompatButton termsItem0 = ViewBindings.findChildViewById(rootView, id);
      if (termsItem0 == null) {
        break missingId;
      }

      id = R.id.terms_item0_check;
      AppCompatCheckBox termsItem0Check = ViewBindings.findChildViewById(rootView, id);
      if (termsItem0Check == null) {
        break missingId;
      }

      id = R.id.terms_item0_layout;
      LinearLayout termsItem0Layout = ViewBindings.findChildViewById(rootView, id);
      if (termsItem0Layout == null) {
        break missingId;
      }

      id = R.id.terms_item1;
      AppCompatButton termsItem1 = ViewBindings.findChildViewById(rootView, id);
      if (termsItem1 == null) {
        break missingId;
      }

      id = R.id.terms_item1_check;
      AppCompatCheckBox termsItem1Check = ViewBindings.findChildViewById(rootView, id);
      if (termsItem1Check == null) {
        break missingId;
      }

      id = R.id.terms_item1_layout;
      LinearLayout termsItem1Layout = ViewBindings.findChildViewById(rootView, id);
      if (termsItem1Layout == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so when several views are missing only the first one,
      // checked top to bottom, shows up in the exception message.
      id = R.id.terms_line;
      View termsLine = ViewBindings.findChildViewById(rootView, id);
      if (termsLine == null) {
        break missingId;
      }

      id = R.id.terms_more_con_title;
      QTextView termsMoreConTitle = ViewBindings.findChildViewById(rootView, id);
      if (termsMoreConTitle == null) {
        break missingId;
      }

      id = R.id.terms_more_item0;
      AppCompatButton termsMoreItem0 = ViewBindings.findChildViewById(rootView, id);
      if (termsMoreItem0 == null) {
        break missingId;
      }

      id = R.id.terms_more_item0_layout;
      LinearLayout termsMoreItem0Layout = ViewBindings.findChildViewById(rootView, id);
      if (termsMoreItem0Layout == null) {
        break missingId;
      }

      id = R.id.terms_more_item1;
      AppCompatButton termsMoreItem1 = ViewBindings.findChildViewById(rootView, id);
      if (termsMoreItem1 == null) {
        break missingId;
      }

      id = R.id.terms_more_item1_layout;
      LinearLayout termsMoreItem1Layout = ViewBindings.findChildViewById(rootView, id);
      if (termsMoreItem1Layout == null) {
        break missingId;
      }

      id = R.id.terms_more_item2;
      AppCompatButton termsMoreItem2 = ViewBindings.findChildViewById(rootView, id);
      if (termsMoreItem2 == null) {
        break missingId;
      }

      id = R.id.terms_more_item2_layout;
      LinearLayout termsMoreItem2Layout = ViewBindings.findChildViewById(rootView, id);
      if (termsMoreItem2Layout == null) {
        break missingId;
      }

      id = R.id.terms_more_layout;
      ConstraintLayout termsMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (termsMoreLayout == null) {
        break missingId;
      }

      id = R.id.terms_more_line;
      View termsMoreLine = ViewBindings.findChildViewById(rootView, id);
      if (termsMoreLine == null) {
        break missingId;
      }

      id = R.id.terms_more_sub_title;
      QTextView termsMoreSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (termsMoreSubTitle == null) {
        break missingId;
      }

      id = R.id.terms_more_title;
      QTextView termsMoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (termsMoreTitle == null) {
        break missingId;
      }

      // QButton is a type of this app; like the other widgets, it must match exactly or be a
      // subclass of the real view class, or the inferred cast fails.
      id = R.id.terms_ok_btn;
      QButton termsOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (termsOkBtn == null) {
        break missingId;
      }

      id = R.id.terms_start_layout;
      ConstraintLayout termsStartLayout = ViewBindings.findChildViewById(rootView, id);
      if (termsStartLayout == null) {
        break missingId;
      }

      id = R.id.terms_title;
      QTextView termsTitle = ViewBindings.findChildViewById(rootView, id);
      if (termsTitle == null) {
        break missingId;
      }

      // Reached only when all 24 lookups succeeded, so every constructor argument is non-null at
      // this point.
      return new FragmentTermsBinding((ConstraintLayout) rootView, termsAllCheck, termsAllCheckStr,
          termsBack, termsItem0, termsItem0Check, termsItem0Layout, termsItem1, termsItem1Check,
          termsItem1Layout, termsLine, termsMoreConTitle, termsMoreItem0, termsMoreItem0Layout,
          termsMoreItem1, termsMoreItem1Layout, termsMoreItem2, termsMoreItem2Layout,
          termsMoreLayout, termsMoreLine, termsMoreSubTitle, termsMoreTitle, termsOkBtn,
          termsStartLayout, termsTitle);
    }
    // Reached only through a break; id holds the failing lookup, and getResourceName turns it into
    // a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException so callers see a missing required view the same way as any
    // other null reference, with the resource name added to the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
