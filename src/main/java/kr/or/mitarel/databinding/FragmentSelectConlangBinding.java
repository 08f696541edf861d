/*
 * Binds the fragment_select_conlang layout to final references for its root ConstraintLayout and
 * five child views, including a RecyclerView. inflate creates the tree and passes it to bind,
 * which finds each child by id before constructing the binding. If any lookup fails, bind throws
 * instead.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public final class FragmentSelectConlangBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton langBack;

  @NonNull
  public final QButton langOkBtn;

  @NonNull
  public final RecyclerView langRecycler;

  @NonNull
  public final QTextView langTitle0;

  @NonNull
  public final QTextView langTitle1;

  public FragmentSelectConlangBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton langBack, @NonNull QButton langOkBtn,
      @NonNull RecyclerView langRecycler, @NonNull QTextView langTitle0,
      @NonNull QTextView langTitle1) {
    this.rootView = rootView;
    this.langBack = langBack;
    this.langOkBtn = langOkBtn;
    this.langRecycler = langRecycler;
    this.langTitle0 = langTitle0;
    this.langTitle1 = langTitle1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectConlangBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectConlangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; parent only supplies layout params. attachToParent true with a
    // null parent throws NullPointerException at addView, and a later bind failure leaves the root
    // already attached.
    View root = inflater.inflate(R.layout.fragment_select_conlang, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectConlangBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Each null result breaks out to the error path, with id still holding the id that failed.
    // Example: if lang_ok_btn and lang_title1 were both absent, the message names lang_ok_btn.
    missingId: {
      id = R.id.lang_back;
      AppCompatButton langBack = ViewBindings.findChildViewById(rootView, id);
      if (langBack == null) {
        break missingId;
      }

      id = R.id.lang_ok_btn;
      QButton langOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (langOkBtn == null) {
        break missingId;
      }

      id = R.id.lang_recycler;
      RecyclerView langRecycler = ViewBindings.findChildViewById(rootView, id);
      if (langRecycler == null) {
        break missingId;
      }

      id = R.id.lang_title0;
      QTextView langTitle0 = ViewBindings.findChildViewById(rootView, id);
      if (langTitle0 == null) {
        break missingId;
      }

      id = R.id.lang_title1;
      QTextView langTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (langTitle1 == null) {
        break missingId;
      }

      // All five children are confirmed before the root is cast. A root of another type throws
      // ClassCastException here.
      return new FragmentSelectConlangBinding((ConstraintLayout) rootView, langBack, langOkBtn,
          langRecycler, langTitle0, langTitle1);
    }
    // getResourceName gives the full resource name for the failing id, so the thrown message
    // points at the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
