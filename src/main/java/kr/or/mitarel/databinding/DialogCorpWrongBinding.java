/*
 * Holds typed references to the eleven views of the dialog_corp_wrong layout so callers reach them
 * without their own lookups. An instance comes from inflate, which builds the view tree and passes
 * it to bind, or from bind on a tree that is already inflated. bind looks up each child by ID and
 * builds the holder only when every one is found; otherwise it throws. The fields are final and
 * set once, and getRoot returns the top ConstraintLayout for the caller to attach or show.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QButton;
import kr.or.mitarel.widget.QTextView;

/**
 * Binding for dialog_corp_wrong.
 */
public final class DialogCorpWrongBinding implements ViewBinding {
  /**
   * The top of the tree. bind casts the view it is given to this type, so the layout's root must
   * be a ConstraintLayout or bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton loginCorpWrongBackBtn;

  @NonNull
  public final QTextView loginCorpWrongBotCenterText;

  @NonNull
  public final AppCompatImageView loginCorpWrongBotIc;

  @NonNull
  public final LinearLayout loginCorpWrongBotLayout;

  @NonNull
  public final QTextView loginCorpWrongBotText;

  @NonNull
  public final LinearLayout loginCorpWrongCenterLayout;

  @NonNull
  public final QTextView loginCorpWrongContent;

  @NonNull
  public final AppCompatImageView loginCorpWrongIcon;

  @NonNull
  public final QButton loginCorpWrongOkBtn;

  @NonNull
  public final QTextView loginCorpWrongTitle;

  @NonNull
  public final View loginCorpWrongTopSpace;

  /**
   * Stores the references exactly as given. Going through bind is what makes sure none of them is
   * null.
   */
  public DialogCorpWrongBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton loginCorpWrongBackBtn, @NonNull QTextView loginCorpWrongBotCenterText, @NonNull AppCompatImageView loginCorpWrongBotIc, @NonNull LinearLayout loginCorpWrongBotLayout, @NonNull QTextView loginCorpWrongBotText, @NonNull LinearLayout loginCorpWrongCenterLayout, @NonNull QTextView loginCorpWrongContent, @NonNull AppCompatImageView loginCorpWrongIcon, @NonNull QButton loginCorpWrongOkBtn, @NonNull QTextView loginCorpWrongTitle, @NonNull View loginCorpWrongTopSpace) {
    this.rootView = rootView;
    this.loginCorpWrongBackBtn = loginCorpWrongBackBtn;
    this.loginCorpWrongBotCenterText = loginCorpWrongBotCenterText;
    this.loginCorpWrongBotIc = loginCorpWrongBotIc;
    this.loginCorpWrongBotLayout = loginCorpWrongBotLayout;
    this.loginCorpWrongBotText = loginCorpWrongBotText;
    this.loginCorpWrongCenterLayout = loginCorpWrongCenterLayout;
    this.loginCorpWrongContent = loginCorpWrongContent;
    this.loginCorpWrongIcon = loginCorpWrongIcon;
    this.loginCorpWrongOkBtn = loginCorpWrongOkBtn;
    this.loginCorpWrongTitle = loginCorpWrongTitle;
    this.loginCorpWrongTopSpace = loginCorpWrongTopSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCorpWrongBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCorpWrongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build the root's layout parameters for that
    // parent without adding the root. Attaching is left to the next step.
    View root = inflater.inflate(R.layout.dialog_corp_wrong, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCorpWrongBinding bind(@NonNull View rootView) {
    // id always holds the ID being looked up, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first missing view, so only that one is
      // reported. For example, if only login_corp_wrong_ok_btn is absent, eight lookups succeed
      // and the ninth breaks with id set to it.
      id = R.id.login_corp_wrong_back_btn;
      // The search covers the root's descendants, not the root itself. A root that is not a
      // ViewGroup finds nothing, so the first ID is the one reported.
      AppCompatButton loginCorpWrongBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpWrongBackBtn == null) {
        break missingId;
      }

      id = R.id.login_corp_wrong_bot_center_text;
      QTextView loginCorpWrongBotCenterText = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpWrongBotCenterText == null) {
        break missingId;
      }

      id = R.id.login_corp_wrong_bot_ic;
      AppCompatImageView loginCorpWrongBotIc = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpWrongBotIc == null) {
        break missingId;
      }

      id = R.id.login_corp_wrong_bot_layout;
      LinearLayout loginCorpWrongBotLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpWrongBotLayout == null) {
        break missingId;
      }

      id = R.id.login_corp_wrong_bot_text;
      QTextView loginCorpWrongBotText = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpWrongBotText == null) {
        break missingId;
      }

      id = R.id.login_corp_wrong_center_layout;
      LinearLayout loginCorpWrongCenterLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpWrongCenterLayout == null) {
        break missingId;
      }

      id = R.id.login_corp_wrong_content;
      QTextView loginCorpWrongContent = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpWrongContent == null) {
        break missingId;
      }

      id = R.id.login_corp_wrong_icon;
      AppCompatImageView loginCorpWrongIcon = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpWrongIcon == null) {
        break missingId;
      }

      id = R.id.login_corp_wrong_ok_btn;
      QButton loginCorpWrongOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpWrongOkBtn == null) {
        break missingId;
      }

      id = R.id.login_corp_wrong_title;
      QTextView loginCorpWrongTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpWrongTitle == null) {
        break missingId;
      }

      id = R.id.login_corp_wrong_top_space;
      View loginCorpWrongTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpWrongTopSpace == null) {
        break missingId;
      }

      return new DialogCorpWrongBinding((ConstraintLayout) rootView, loginCorpWrongBackBtn, loginCorpWrongBotCenterText, loginCorpWrongBotIc, loginCorpWrongBotLayout, loginCorpWrongBotText, loginCorpWrongCenterLayout, loginCorpWrongContent, loginCorpWrongIcon, loginCorpWrongOkBtn, loginCorpWrongTitle, loginCorpWrongTopSpace);
    }
    // Reached only through a break. The resource name turns the numeric ID into a readable
    // package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
