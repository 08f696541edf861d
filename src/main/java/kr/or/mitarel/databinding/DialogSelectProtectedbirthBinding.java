/*
 * Exposes the dialog_select_protectedbirth layout as a ConstraintLayout root with five required
 * children: a plain View, an AppCompatButton, two QButtons and a QTextView. inflate builds the
 * view tree and delegates to bind, which finds each child by id in declaration order and throws,
 * naming the first id it cannot find. selectPersonBtn and selectProtectedBtn share a type, so if
 * their ids were swapped in the layout, binding would still succeed with the two references
 * exchanged.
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

public final class DialogSelectProtectedbirthBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so any widget class that carries the line1 id passes the lookup.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final AppCompatButton selectBack;

  @NonNull
  public final QButton selectPersonBtn;

  @NonNull
  public final QButton selectProtectedBtn;

  @NonNull
  public final QTextView selectProtectedMainTitle;

  /**
   * Assigns references only; bind is the path that guarantees they were found.
   */
  public DialogSelectProtectedbirthBinding(@NonNull ConstraintLayout rootView, @NonNull View line1,
      @NonNull AppCompatButton selectBack, @NonNull QButton selectPersonBtn,
      @NonNull QButton selectProtectedBtn, @NonNull QTextView selectProtectedMainTitle) {
    this.rootView = rootView;
    this.line1 = line1;
    this.selectBack = selectBack;
    this.selectPersonBtn = selectPersonBtn;
    this.selectProtectedBtn = selectProtectedBtn;
    this.selectProtectedMainTitle = selectProtectedMainTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectProtectedbirthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectProtectedbirthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the inflater returns the layout root itself
    // and that root is what bind receives.
    View root = inflater.inflate(R.layout.dialog_select_protectedbirth, parent, false);
    // When this is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectProtectedbirthBinding bind(@NonNull View rootView) {
    // The first missing child breaks out so its resource name can be reported.
    int id;
    missingId: {
      // line1 is searched first, so a layout missing several children reports line1 if it is among
      // them.
      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.select_back;
      // The variable's type drives the cast, so a non-AppCompatButton view with this id throws
      // ClassCastException.
      AppCompatButton selectBack = ViewBindings.findChildViewById(rootView, id);
      if (selectBack == null) {
        break missingId;
      }

      id = R.id.select_person_btn;
      QButton selectPersonBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectPersonBtn == null) {
        break missingId;
      }

      id = R.id.select_protected_btn;
      QButton selectProtectedBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectProtectedBtn == null) {
        break missingId;
      }

      id = R.id.select_protected_main_title;
      QTextView selectProtectedMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectProtectedMainTitle == null) {
        break missingId;
      }

      // A rootView that is not a ConstraintLayout passes every lookup but then fails at this cast.
      return new DialogSelectProtectedbirthBinding((ConstraintLayout) rootView, line1, selectBack,
          selectPersonBtn, selectProtectedBtn, selectProtectedMainTitle);
    }
    // Turns the numeric id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
