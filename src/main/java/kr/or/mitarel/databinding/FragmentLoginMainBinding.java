/*
 * Exposes the views of the fragment_login_main layout as typed final fields, so callers can use
 * them without their own lookups. The inflate overloads build the view tree from that layout and
 * pass its root to bind. bind finds each required child by id in a fixed order, then hands them
 * all to the constructor along with the root cast to ConstraintLayout. Once built, a binding never
 * changes: each field is set once, and getRoot returns the root that was given to bind. If any
 * required child is missing, binding stops with an exception that names that id.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QTextView;

/**
 * Every field can be marked non-null because bind never calls the constructor while any lookup
 * result is still null.
 */
public final class FragmentLoginMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutMainTitleFirst;

  @NonNull
  public final QTextView layoutMainTitleFirstStr;

  @NonNull
  public final AppCompatImageView layoutMainTitleIcon;

  @NonNull
  public final QTextView layoutMainTitleText;

  @NonNull
  public final LinearLayout loginBotLayout;

  @NonNull
  public final AppCompatImageView loginCardImg;

  @NonNull
  public final QTextView loginCardInfo;

  @NonNull
  public final QTextView loginCardMove;

  /**
   * The arrow is held as a plain View, so any view type carrying this id passes the lookup, but
   * only View methods can be used without a cast.
   */
  @NonNull
  public final View loginCardMoveArrow;

  @NonNull
  public final QTextView loginCardName;

  @NonNull
  public final QTextView loginCardTitle;

  @NonNull
  public final LinearLayout loginMainCardLayout;

  @NonNull
  public final RelativeLayout loginMainCardTitle;

  @NonNull
  public final LinearLayout loginStartLayout;

  /**
   * The constructor only stores the references and does no lookups or checks of its own. A caller
   * other than bind must pass views from one inflated tree to keep the fields consistent.
   */
  public FragmentLoginMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutMainTitleFirst, @NonNull QTextView layoutMainTitleFirstStr,
      @NonNull AppCompatImageView layoutMainTitleIcon, @NonNull QTextView layoutMainTitleText,
      @NonNull LinearLayout loginBotLayout, @NonNull AppCompatImageView loginCardImg,
      @NonNull QTextView loginCardInfo, @NonNull QTextView loginCardMove,
      @NonNull View loginCardMoveArrow, @NonNull QTextView loginCardName,
      @NonNull QTextView loginCardTitle, @NonNull LinearLayout loginMainCardLayout,
      @NonNull RelativeLayout loginMainCardTitle, @NonNull LinearLayout loginStartLayout) {
    this.rootView = rootView;
    this.layoutMainTitleFirst = layoutMainTitleFirst;
    this.layoutMainTitleFirstStr = layoutMainTitleFirstStr;
    this.layoutMainTitleIcon = layoutMainTitleIcon;
    this.layoutMainTitleText = layoutMainTitleText;
    this.loginBotLayout = loginBotLayout;
    this.loginCardImg = loginCardImg;
    this.loginCardInfo = loginCardInfo;
    this.loginCardMove = loginCardMove;
    this.loginCardMoveArrow = loginCardMoveArrow;
    this.loginCardName = loginCardName;
    this.loginCardTitle = loginCardTitle;
    this.loginMainCardLayout = loginMainCardLayout;
    this.loginMainCardTitle = loginMainCardTitle;
    this.loginStartLayout = loginStartLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This narrows the ViewBinding return type to ConstraintLayout, matching the cast bind applies
    // to the root.
    return rootView;
  }

  @NonNull
  public static FragmentLoginMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached, and layout attributes on the layout's root element
    // have no parent to turn them into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. That way it returns the inflated root rather than
    // the parent, while a non-null parent still supplies LayoutParams for the root.
    View root = inflater.inflate(R.layout.fragment_login_main, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because this call dereferences it.
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing view throws while the root is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentLoginMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported.
    int id;
    // A null lookup breaks out of this labelled block and skips the return. Control then reaches
    // the throw with id still holding the id that failed. For example, if login_card_img is
    // absent, the five lookups before it succeed and the message names login_card_img.
    missingId: {
      id = R.id.layout_main_title_first;
      // ViewBindings.findChildViewById searches the views below rootView, not rootView itself, and
      // returns null when nothing matches.
      LinearLayout layoutMainTitleFirst = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainTitleFirst == null) {
        break missingId;
      }

      id = R.id.layout_main_title_first_str;
      QTextView layoutMainTitleFirstStr = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainTitleFirstStr == null) {
        break missingId;
      }

      id = R.id.layout_main_title_icon;
      AppCompatImageView layoutMainTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainTitleIcon == null) {
        break missingId;
      }

      id = R.id.layout_main_title_text;
      QTextView layoutMainTitleText = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainTitleText == null) {
        break missingId;
      }

      id = R.id.login_bot_layout;
      LinearLayout loginBotLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginBotLayout == null) {
        break missingId;
      }

      id = R.id.login_card_img;
      AppCompatImageView loginCardImg = ViewBindings.findChildViewById(rootView, id);
      if (loginCardImg == null) {
        break missingId;
      }

      id = R.id.login_card_info;
      QTextView loginCardInfo = ViewBindings.findChildViewById(rootView, id);
      if (loginCardInfo == null) {
        break missingId;
      }

      id = R.id.login_card_move;
      QTextView loginCardMove = ViewBindings.findChildViewById(rootView, id);
      if (loginCardMove == null) {
        break missingId;
      }

      id = R.id.login_card_move_arrow;
      View loginCardMoveArrow = ViewBindings.findChildViewById(rootView, id);
      if (loginCardMoveArrow == null) {
        break missingId;
      }

      id = R.id.login_card_name;
      QTextView loginCardName = ViewBindings.findChildViewById(rootView, id);
      if (loginCardName == null) {
        break missingId;
      }

      id = R.id.login_card_title;
      QTextView loginCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginCardTitle == null) {
        break missingId;
      }

      id = R.id.login_main_card_layout;
      LinearLayout loginMainCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginMainCardLayout == null) {
        break missingId;
      }

      id = R.id.login_main_card_title;
      RelativeLayout loginMainCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginMainCardTitle == null) {
        break missingId;
      }

      id = R.id.login_start_layout;
      LinearLayout loginStartLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginStartLayout == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout, otherwise a
      // ClassCastException is thrown after every lookup has already succeeded.
      return new FragmentLoginMainBinding((ConstraintLayout) rootView, layoutMainTitleFirst,
          layoutMainTitleFirstStr, layoutMainTitleIcon, layoutMainTitleText, loginBotLayout,
          loginCardImg, loginCardInfo, loginCardMove, loginCardMoveArrow, loginCardName,
          loginCardTitle, loginMainCardLayout, loginMainCardTitle, loginStartLayout);
    }
    // getResourceName gives the full package:type/entry form, such as
    // kr.or.mitarel:id/login_card_img, so the message names the exact view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, keeps the non-null return contract of bind and of
    // both inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
