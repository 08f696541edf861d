/*
 * Wraps a login layout in typed fields: a back button, a QButton, an edit field and a text view
 * with a dash view between them, three QTextView titles, a sub layout, and a keypad held as its
 * own nested binding. The inflate methods load the layout and pass its root to bind. Bind resolves
 * each id under that root in a fixed order and throws on the first one it cannot find, so a
 * returned binding has every field set. These final references are the only state; callers use
 * them, and the keypad binding's fields, to wire up input.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltato.magicvkeypad.databinding.DsKeypadLayoutBinding;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QButton;
import kr.or.mitarel.widget.QTextView;

public final class FragmentLoginRrNumberBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatButton loginRrNumberBackBtn;

  @NonNull
  public final QButton loginRrNumberBtn;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View loginRrNumberDash;

  @NonNull
  public final AppCompatEditText loginRrNumberEdit0;

  /**
   * Looked up as a plain TextView, unlike edit0, which is an AppCompatEditText. Any TextView
   * subclass in the layout satisfies the typed assignment in bind.
   */
  @NonNull
  public final TextView loginRrNumberEdit1;

  @NonNull
  public final QTextView loginRrNumberInputTitle;

  /**
   * Holds the keypad's own binding rather than its view, so the keypad's inner views are reached
   * through this object.
   */
  @NonNull
  public final DsKeypadLayoutBinding loginRrNumberKeypad;

  @NonNull
  public final ConstraintLayout loginRrNumberSubLayout;

  @NonNull
  public final QTextView loginRrNumberSubTitle;

  @NonNull
  public final QTextView loginRrNumberTitle;

  /**
   * Assigns the arguments unchecked. Only bind checks that each one was found, so direct callers
   * must pass non-null views themselves.
   */
  public FragmentLoginRrNumberBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton loginRrNumberBackBtn, @NonNull QButton loginRrNumberBtn,
      @NonNull View loginRrNumberDash, @NonNull AppCompatEditText loginRrNumberEdit0,
      @NonNull TextView loginRrNumberEdit1, @NonNull QTextView loginRrNumberInputTitle,
      @NonNull DsKeypadLayoutBinding loginRrNumberKeypad,
      @NonNull ConstraintLayout loginRrNumberSubLayout, @NonNull QTextView loginRrNumberSubTitle,
      @NonNull QTextView loginRrNumberTitle) {
    this.root = rootView;
    this.loginRrNumberBackBtn = loginRrNumberBackBtn;
    this.loginRrNumberBtn = loginRrNumberBtn;
    this.loginRrNumberDash = loginRrNumberDash;
    this.loginRrNumberEdit0 = loginRrNumberEdit0;
    this.loginRrNumberEdit1 = loginRrNumberEdit1;
    this.loginRrNumberInputTitle = loginRrNumberInputTitle;
    this.loginRrNumberKeypad = loginRrNumberKeypad;
    this.loginRrNumberSubLayout = loginRrNumberSubLayout;
    this.loginRrNumberSubTitle = loginRrNumberSubTitle;
    this.loginRrNumberTitle = loginRrNumberTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentLoginRrNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned root is detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginRrNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the view layout params from the
    // parent, while inflate still returns the layout root that bind expects.
    View root = inflater.inflate(R.layout.fragment_login_rr_number, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginRrNumberBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Any failed lookup breaks to the throw below, leaving id set to the view that was missing.
    // The lookups after it do not run.
    missingId: {
      id = R.id.login_rr_number_back_btn;
      AppCompatButton loginRrNumberBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginRrNumberBackBtn == null) {
        break missingId;
      }

      id = R.id.login_rr_number_btn;
      QButton loginRrNumberBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginRrNumberBtn == null) {
        break missingId;
      }

      id = R.id.login_rr_number_dash;
      View loginRrNumberDash = ViewBindings.findChildViewById(rootView, id);
      if (loginRrNumberDash == null) {
        break missingId;
      }

      id = R.id.login_rr_number_edit0;
      AppCompatEditText loginRrNumberEdit0 = ViewBindings.findChildViewById(rootView, id);
      if (loginRrNumberEdit0 == null) {
        break missingId;
      }

      id = R.id.login_rr_number_edit1;
      TextView loginRrNumberEdit1 = ViewBindings.findChildViewById(rootView, id);
      if (loginRrNumberEdit1 == null) {
        break missingId;
      }

      id = R.id.login_rr_number_input_title;
      QTextView loginRrNumberInputTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginRrNumberInputTitle == null) {
        break missingId;
      }

      id = R.id.login_rr_number_keypad;
      // The keypad is first checked as a plain View, so its absence is reported like any other
      // missing id before any nested binding is attempted.
      View loginRrNumberKeypad = ViewBindings.findChildViewById(rootView, id);
      if (loginRrNumberKeypad == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. It therefore happens even when a later
      // id, such as login_rr_number_title, turns out to be missing and this method throws.
      DsKeypadLayoutBinding binding_loginRrNumberKeypad = DsKeypadLayoutBinding.bind(loginRrNumberKeypad);

      id = R.id.login_rr_number_sub_layout;
      ConstraintLayout loginRrNumberSubLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginRrNumberSubLayout == null) {
        break missingId;
      }

      id = R.id.login_rr_number_sub_title;
      QTextView loginRrNumberSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginRrNumberSubTitle == null) {
        break missingId;
      }

      id = R.id.login_rr_number_title;
      QTextView loginRrNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginRrNumberTitle == null) {
        break missingId;
      }

      // The cast requires the root of fragment_login_rr_number to be a ConstraintLayout; otherwise
      // ClassCastException is thrown here.
      return new FragmentLoginRrNumberBinding((ConstraintLayout) rootView, loginRrNumberBackBtn,
          loginRrNumberBtn, loginRrNumberDash, loginRrNumberEdit0, loginRrNumberEdit1,
          loginRrNumberInputTitle, binding_loginRrNumberKeypad, loginRrNumberSubLayout,
          loginRrNumberSubTitle, loginRrNumberTitle);
    }
    // For example, if the back button, QButton, dash and edit0 are all found but
    // login_rr_number_edit1 is absent, the exception message ends with
    // package:id/login_rr_number_edit1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
