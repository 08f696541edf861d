/*
 * Binds the dialog_pass_expiration layout to typed fields for ten required children: three text
 * views, two QButtons, a close button, an icon, a nested ConstraintLayout, a LinearLayout and a
 * plain View. The inflate overloads create the layout and pass its root to bind. bind checks the
 * children one by one in a fixed order and constructs the binding only when every one is present.
 * On the first miss it throws a NullPointerException that names that view's resource. getRoot
 * returns the root given to bind.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QButton;
import kr.or.mitarel.widget.QTextView;

public final class DialogPassExpirationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A separate ConstraintLayout nested inside the root; it is not the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout passExpirationBotLayout;

  @NonNull
  public final QTextView passExpirationBotText;

  @NonNull
  public final QButton passExpirationCancelBtn;

  @NonNull
  public final LinearLayout passExpirationCenterLayout;

  @NonNull
  public final AppCompatButton passExpirationCloseBtn;

  @NonNull
  public final QTextView passExpirationContent;

  @NonNull
  public final ImageView passExpirationIcon;

  @NonNull
  public final QButton passExpirationOkBtn;

  @NonNull
  public final QTextView passExpirationTitle;

  /**
   * Declared as plain View, so the lookup accepts whatever view class carries the
   * pass_expiration_top_space id.
   */
  @NonNull
  public final View passExpirationTopSpace;

  /**
   * The eleven arguments are stored without checks and in the order bind passes them, root first;
   * argument order must match the parameter list, since several parameters share a type.
   */
  public DialogPassExpirationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout passExpirationBotLayout, @NonNull QTextView passExpirationBotText,
      @NonNull QButton passExpirationCancelBtn,
      @NonNull LinearLayout passExpirationCenterLayout,
      @NonNull AppCompatButton passExpirationCloseBtn,
      @NonNull QTextView passExpirationContent, @NonNull ImageView passExpirationIcon,
      @NonNull QButton passExpirationOkBtn,
      @NonNull QTextView passExpirationTitle, @NonNull View passExpirationTopSpace) {
    this.rootView = rootView;
    this.passExpirationBotLayout = passExpirationBotLayout;
    this.passExpirationBotText = passExpirationBotText;
    this.passExpirationCancelBtn = passExpirationCancelBtn;
    this.passExpirationCenterLayout = passExpirationCenterLayout;
    this.passExpirationCloseBtn = passExpirationCloseBtn;
    this.passExpirationContent = passExpirationContent;
    this.passExpirationIcon = passExpirationIcon;
    this.passExpirationOkBtn = passExpirationOkBtn;
    this.passExpirationTitle = passExpirationTitle;
    this.passExpirationTopSpace = passExpirationTopSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPassExpirationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied and attaching is left
    // to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPassExpirationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater so that it returns the layout root itself; that root
    // is what bind must receive.
    View root = inflater.inflate(R.layout.dialog_pass_expiration, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; parent must then be non-null, or addView throws
      // a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPassExpirationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on a miss, id names the absent view.
    int id;
    // The order of lookups decides which id is reported. For example, if both the icon (seventh)
    // and the title (ninth) are absent, the exception names pass_expiration_icon.
    missingId: {
      id = R.id.pass_expiration_bot_layout;
      // The generic lookup casts at this assignment, so a view with this id that is not a
      // ConstraintLayout throws ClassCastException instead of being reported as missing.
      ConstraintLayout passExpirationBotLayout = ViewBindings.findChildViewById(rootView, id);
      if (passExpirationBotLayout == null) {
        break missingId;
      }

      id = R.id.pass_expiration_bot_text;
      QTextView passExpirationBotText = ViewBindings.findChildViewById(rootView, id);
      if (passExpirationBotText == null) {
        break missingId;
      }

      id = R.id.pass_expiration_cancel_btn;
      QButton passExpirationCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (passExpirationCancelBtn == null) {
        break missingId;
      }

      id = R.id.pass_expiration_center_layout;
      LinearLayout passExpirationCenterLayout = ViewBindings.findChildViewById(rootView, id);
      if (passExpirationCenterLayout == null) {
        break missingId;
      }

      id = R.id.pass_expiration_close_btn;
      AppCompatButton passExpirationCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (passExpirationCloseBtn == null) {
        break missingId;
      }

      id = R.id.pass_expiration_content;
      QTextView passExpirationContent = ViewBindings.findChildViewById(rootView, id);
      if (passExpirationContent == null) {
        break missingId;
      }

      id = R.id.pass_expiration_icon;
      // Typed as ImageView, so any ImageView subclass under this id passes the check.
      ImageView passExpirationIcon = ViewBindings.findChildViewById(rootView, id);
      if (passExpirationIcon == null) {
        break missingId;
      }

      id = R.id.pass_expiration_ok_btn;
      QButton passExpirationOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (passExpirationOkBtn == null) {
        break missingId;
      }

      id = R.id.pass_expiration_title;
      QTextView passExpirationTitle = ViewBindings.findChildViewById(rootView, id);
      if (passExpirationTitle == null) {
        break missingId;
      }

      id = R.id.pass_expiration_top_space;
      View passExpirationTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (passExpirationTopSpace == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the root itself must also be a
      // ConstraintLayout, or this cast throws.
      return new DialogPassExpirationBinding((ConstraintLayout) rootView, passExpirationBotLayout,
          passExpirationBotText, passExpirationCancelBtn, passExpirationCenterLayout,
          passExpirationCloseBtn, passExpirationContent, passExpirationIcon, passExpirationOkBtn,
          passExpirationTitle, passExpirationTopSpace);
    }
    // getResourceName converts the failed id into a package:type/entry name, so the message
    // identifies the view by name rather than by an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
