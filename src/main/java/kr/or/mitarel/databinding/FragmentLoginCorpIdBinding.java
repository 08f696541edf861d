/*
 * Gives typed access to the views of the fragment_login_corp_id layout: buttons, two QTextView
 * guide lines, a title, two EditText input fields each with an AppCompatImageView beside it, and a
 * remember check box. inflate builds the tree from the layout and passes its root to bind. bind
 * resolves eleven ids in a fixed order, and only when every one is found does it call the
 * constructor. The first absent id stops the lookups and is reported as a NullPointerException
 * that names the id. The class attaches no listeners and holds no state beyond these final
 * references.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QButton;
import kr.or.mitarel.widget.QTextView;

public final class FragmentLoginCorpIdBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton loginCorpIdBtn;

  @NonNull
  public final QTextView loginCorpIdGuide0;

  @NonNull
  public final QTextView loginCorpIdGuide1;

  /**
   * Plain EditText; this class sets no input type or filter, so any masking or length rule is not
   * applied here, and the entered text is read by the caller through getText.
   */
  @NonNull
  public final EditText loginCorpIdInputId;

  /**
   * Stands beside the id field, but this class links them in no way; clearing the field on a tap
   * is up to whoever uses the binding.
   */
  @NonNull
  public final AppCompatImageView loginCorpIdInputIdDel;

  @NonNull
  public final EditText loginCorpIdInputPass;

  @NonNull
  public final AppCompatImageView loginCorpIdInputPassDel;

  @NonNull
  public final QButton loginCorpIdOkBtn;

  @NonNull
  public final QButton loginCorpIdOtherBtn;

  /**
   * The checked state lives only in the widget; this class neither reads nor stores it, so a
   * caller must read isChecked itself.
   */
  @NonNull
  public final AppCompatCheckBox loginCorpIdRememberCheck;

  @NonNull
  public final QTextView loginCorpIdTitle;

  /**
   * Takes eleven views in bind's lookup order. The EditText pair and the AppCompatImageView pair
   * have matching types, so swapping id and pass arguments compiles silently and wires the wrong
   * fields.
   */
  public FragmentLoginCorpIdBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton loginCorpIdBtn, @NonNull QTextView loginCorpIdGuide0,
      @NonNull QTextView loginCorpIdGuide1, @NonNull EditText loginCorpIdInputId,
      @NonNull AppCompatImageView loginCorpIdInputIdDel, @NonNull EditText loginCorpIdInputPass,
      @NonNull AppCompatImageView loginCorpIdInputPassDel, @NonNull QButton loginCorpIdOkBtn,
      @NonNull QButton loginCorpIdOtherBtn,
      @NonNull AppCompatCheckBox loginCorpIdRememberCheck, @NonNull QTextView loginCorpIdTitle) {
    this.rootView = rootView;
    this.loginCorpIdBtn = loginCorpIdBtn;
    this.loginCorpIdGuide0 = loginCorpIdGuide0;
    this.loginCorpIdGuide1 = loginCorpIdGuide1;
    this.loginCorpIdInputId = loginCorpIdInputId;
    this.loginCorpIdInputIdDel = loginCorpIdInputIdDel;
    this.loginCorpIdInputPass = loginCorpIdInputPass;
    this.loginCorpIdInputPassDel = loginCorpIdInputPassDel;
    this.loginCorpIdOkBtn = loginCorpIdOkBtn;
    this.loginCorpIdOtherBtn = loginCorpIdOtherBtn;
    this.loginCorpIdRememberCheck = loginCorpIdRememberCheck;
    this.loginCorpIdTitle = loginCorpIdTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginCorpIdBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach; the detached root ignores container layout params until a caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginCorpIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and attaches with addView only when asked; passing true with a
    // null parent throws NullPointerException at that call.
    View root = inflater.inflate(R.layout.fragment_login_corp_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginCorpIdBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // Lookups run top to bottom, and each one overwrites id before searching. For example, if
    // login_corp_id_input_pass is absent, the first five views resolve, that lookup breaks out,
    // and id keeps the pass field's id.
    missingId: {
      id = R.id.login_corp_id_btn;
      AppCompatButton loginCorpIdBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpIdBtn == null) {
        break missingId;
      }

      id = R.id.login_corp_id_guide0;
      QTextView loginCorpIdGuide0 = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpIdGuide0 == null) {
        break missingId;
      }

      id = R.id.login_corp_id_guide1;
      QTextView loginCorpIdGuide1 = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpIdGuide1 == null) {
        break missingId;
      }

      id = R.id.login_corp_id_input_id;
      EditText loginCorpIdInputId = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpIdInputId == null) {
        break missingId;
      }

      id = R.id.login_corp_id_input_id_del;
      AppCompatImageView loginCorpIdInputIdDel = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpIdInputIdDel == null) {
        break missingId;
      }

      id = R.id.login_corp_id_input_pass;
      EditText loginCorpIdInputPass = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpIdInputPass == null) {
        break missingId;
      }

      id = R.id.login_corp_id_input_pass_del;
      AppCompatImageView loginCorpIdInputPassDel = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpIdInputPassDel == null) {
        break missingId;
      }

      id = R.id.login_corp_id_ok_btn;
      QButton loginCorpIdOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpIdOkBtn == null) {
        break missingId;
      }

      id = R.id.login_corp_id_other_btn;
      QButton loginCorpIdOtherBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpIdOtherBtn == null) {
        break missingId;
      }

      id = R.id.login_corp_id_remember_check;
      AppCompatCheckBox loginCorpIdRememberCheck = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpIdRememberCheck == null) {
        break missingId;
      }

      id = R.id.login_corp_id_title;
      QTextView loginCorpIdTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpIdTitle == null) {
        break missingId;
      }

      // Reached only after all eleven lookups returned non-null; the root must be a
      // ConstraintLayout or the cast throws ClassCastException.
      return new FragmentLoginCorpIdBinding((ConstraintLayout) rootView, loginCorpIdBtn,
          loginCorpIdGuide0, loginCorpIdGuide1, loginCorpIdInputId, loginCorpIdInputIdDel,
          loginCorpIdInputPass, loginCorpIdInputPassDel, loginCorpIdOkBtn, loginCorpIdOtherBtn,
          loginCorpIdRememberCheck, loginCorpIdTitle);
    }
    // Converts the failing id to its package:type/name resource name, so the exception identifies
    // exactly which required view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
