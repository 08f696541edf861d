/*
 * Binds the views of the fragment_login_cert_pass layout to typed final fields, so callers can
 * reach them without their own lookups. Both inflate overloads build the view tree from that
 * layout and pass its root to bind. bind looks up each required child by id in a fixed order,
 * wraps the keypad child in its own DsKeypadLayoutBinding, and constructs the instance only when
 * every lookup succeeds. The first id not found stops the lookups and becomes a
 * NullPointerException that carries that id's resource name. The instance keeps no other state,
 * and getRoot returns the ConstraintLayout it was built with.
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

import com.soltato.magicvkeypad.databinding.DsKeypadLayoutBinding;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QButton;
import kr.or.mitarel.widget.QTextView;

public final class FragmentLoginCertPassBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final QTextView loginCorpInputBox;

  /**
   * Holds a nested binding rather than a view: bind passes the child found under
   * login_corp_input_keypad to DsKeypadLayoutBinding.bind, so the keypad's own views are reached
   * through this object's fields.
   */
  @NonNull
  public final DsKeypadLayoutBinding loginCorpInputKeypad;

  @NonNull
  public final AppCompatButton loginCorpInputPassBackBtn;

  @NonNull
  public final QButton loginCorpInputPassBtn;

  @NonNull
  public final QTextView loginCorpInputPassErrorStr;

  @NonNull
  public final QTextView loginCorpInputPassSubTitle;

  @NonNull
  public final QTextView loginCorpInputPassTitle;

  /**
   * Stores each argument as given and checks none of them; bind is the path that confirms every
   * view exists before it calls this.
   */
  public FragmentLoginCertPassBinding(@NonNull ConstraintLayout rootView,
      @NonNull QTextView loginCorpInputBox, @NonNull DsKeypadLayoutBinding loginCorpInputKeypad,
      @NonNull AppCompatButton loginCorpInputPassBackBtn, @NonNull QButton loginCorpInputPassBtn,
      @NonNull QTextView loginCorpInputPassErrorStr, @NonNull QTextView loginCorpInputPassSubTitle,
      @NonNull QTextView loginCorpInputPassTitle) {
    this.rootView = rootView;
    this.loginCorpInputBox = loginCorpInputBox;
    this.loginCorpInputKeypad = loginCorpInputKeypad;
    this.loginCorpInputPassBackBtn = loginCorpInputPassBackBtn;
    this.loginCorpInputPassBtn = loginCorpInputPassBtn;
    this.loginCorpInputPassErrorStr = loginCorpInputPassErrorStr;
    this.loginCorpInputPassSubTitle = loginCorpInputPassSubTitle;
    this.loginCorpInputPassTitle = loginCorpInputPassTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginCertPassBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout params from a container until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginCertPassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching is asked for: parent still supplies
    // the layout params, and the root is added by hand just below. With a null parent and
    // attachToParent true, the addView call throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_login_cert_pass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginCertPassBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.login_corp_input_box;
      QTextView loginCorpInputBox = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpInputBox == null) {
        break missingId;
      }

      id = R.id.login_corp_input_keypad;
      View loginCorpInputKeypad = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpInputKeypad == null) {
        break missingId;
      }
      // The keypad child is looked up as a plain View, not a typed widget, because the field keeps
      // the nested binding built from it rather than the raw view.
      DsKeypadLayoutBinding binding_loginCorpInputKeypad = DsKeypadLayoutBinding.bind(loginCorpInputKeypad);

      id = R.id.login_corp_input_pass_back_btn;
      AppCompatButton loginCorpInputPassBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpInputPassBackBtn == null) {
        break missingId;
      }

      id = R.id.login_corp_input_pass_btn;
      QButton loginCorpInputPassBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpInputPassBtn == null) {
        break missingId;
      }

      id = R.id.login_corp_input_pass_error_str;
      QTextView loginCorpInputPassErrorStr = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpInputPassErrorStr == null) {
        break missingId;
      }

      id = R.id.login_corp_input_pass_sub_title;
      QTextView loginCorpInputPassSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpInputPassSubTitle == null) {
        break missingId;
      }

      id = R.id.login_corp_input_pass_title;
      QTextView loginCorpInputPassTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpInputPassTitle == null) {
        break missingId;
      }

      // The cast requires the passed root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all seven children were found.
      return new FragmentLoginCertPassBinding((ConstraintLayout) rootView, loginCorpInputBox,
          binding_loginCorpInputKeypad, loginCorpInputPassBackBtn, loginCorpInputPassBtn,
          loginCorpInputPassErrorStr, loginCorpInputPassSubTitle, loginCorpInputPassTitle);
    }
    // Reached only through a break, so id still holds the lookup that failed; getResourceName
    // turns it into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
