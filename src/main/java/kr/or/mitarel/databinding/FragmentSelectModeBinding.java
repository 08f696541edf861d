/*
 * Binds the sixteen required views of the fragment_select_mode layout to typed final fields on a
 * ConstraintLayout root. Both inflate overloads create the tree and delegate to bind, and bind
 * alone can wrap a tree inflated elsewhere. bind finds each id under the root in field order and
 * builds the binding only when all sixteen resolve. Otherwise it throws a NullPointerException
 * that names the first missing id. The fields mirror two sibling groups, select_corp_user and
 * select_private_user. Each group has a RelativeLayout, two image views (icon, icon11) and two
 * text views (text0, text1), around shared title, content, logo and center views.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QTextView;

public final class FragmentSelectModeBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; every other field was looked up beneath it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout selectCorpUser;

  @NonNull
  public final AppCompatImageView selectCorpUserIcon;

  @NonNull
  public final AppCompatImageView selectCorpUserIcon11;

  @NonNull
  public final QTextView selectCorpUserText0;

  @NonNull
  public final QTextView selectCorpUserText1;

  /**
   * Declared as plain View, so any view class carrying select_margin in the layout satisfies it.
   * The typed fields instead fail with ClassCastException at their assignment if the layout uses a
   * different class for their id.
   */
  @NonNull
  public final View selectMargin;

  @NonNull
  public final AppCompatImageView selectModeCenter;

  @NonNull
  public final QTextView selectModeContent;

  @NonNull
  public final AppCompatImageView selectModeLogo;

  @NonNull
  public final QTextView selectModeTitle;

  @NonNull
  public final RelativeLayout selectPrivateUser;

  @NonNull
  public final AppCompatImageView selectPrivateUserIcon;

  @NonNull
  public final AppCompatImageView selectPrivateUserIcon11;

  @NonNull
  public final QTextView selectPrivateUserText0;

  @NonNull
  public final QTextView selectPrivateUserText1;

  /**
   * Copies the sixteen views without checks; bind is the path that guarantees none of them is
   * null.
   */
  public FragmentSelectModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout selectCorpUser, @NonNull AppCompatImageView selectCorpUserIcon,
      @NonNull AppCompatImageView selectCorpUserIcon11, @NonNull QTextView selectCorpUserText0,
      @NonNull QTextView selectCorpUserText1, @NonNull View selectMargin,
      @NonNull AppCompatImageView selectModeCenter, @NonNull QTextView selectModeContent,
      @NonNull AppCompatImageView selectModeLogo, @NonNull QTextView selectModeTitle,
      @NonNull RelativeLayout selectPrivateUser, @NonNull AppCompatImageView selectPrivateUserIcon,
      @NonNull AppCompatImageView selectPrivateUserIcon11, @NonNull QTextView selectPrivateUserText0,
      @NonNull QTextView selectPrivateUserText1) {
    this.rootView = rootView;
    this.selectCorpUser = selectCorpUser;
    this.selectCorpUserIcon = selectCorpUserIcon;
    this.selectCorpUserIcon11 = selectCorpUserIcon11;
    this.selectCorpUserText0 = selectCorpUserText0;
    this.selectCorpUserText1 = selectCorpUserText1;
    this.selectMargin = selectMargin;
    this.selectModeCenter = selectModeCenter;
    this.selectModeContent = selectModeContent;
    this.selectModeLogo = selectModeLogo;
    this.selectModeTitle = selectModeTitle;
    this.selectPrivateUser = selectPrivateUser;
    this.selectPrivateUserIcon = selectPrivateUserIcon;
    this.selectPrivateUserIcon11 = selectPrivateUserIcon11;
    this.selectPrivateUserText0 = selectPrivateUserText0;
    this.selectPrivateUserText1 = selectPrivateUserText1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params are not resolved against a container
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params for the root.
    // attachToRoot stays false, so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.fragment_select_mode, parent, false);
    if (attachToParent) {
      // Attaching happens here rather than in inflate, so root still refers to the layout's own
      // top view. A true flag needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectModeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is reassigned before every lookup, so a break carries the id that failed. For example, if
    // the first nine views are present and select_mode_title is missing, the tenth check breaks
    // with id set to R.id.select_mode_title, and the six private-user lookups are skipped.
    missingId: {
      id = R.id.select_corp_user;
      RelativeLayout selectCorpUser = ViewBindings.findChildViewById(rootView, id);
      if (selectCorpUser == null) {
        break missingId;
      }

      id = R.id.select_corp_user_icon;
      AppCompatImageView selectCorpUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectCorpUserIcon == null) {
        break missingId;
      }

      id = R.id.select_corp_user_icon11;
      AppCompatImageView selectCorpUserIcon11 = ViewBindings.findChildViewById(rootView, id);
      if (selectCorpUserIcon11 == null) {
        break missingId;
      }

      id = R.id.select_corp_user_text0;
      QTextView selectCorpUserText0 = ViewBindings.findChildViewById(rootView, id);
      if (selectCorpUserText0 == null) {
        break missingId;
      }

      id = R.id.select_corp_user_text1;
      QTextView selectCorpUserText1 = ViewBindings.findChildViewById(rootView, id);
      if (selectCorpUserText1 == null) {
        break missingId;
      }

      id = R.id.select_margin;
      // This lookup is untyped, so only absence, not the view's class, can stop it.
      View selectMargin = ViewBindings.findChildViewById(rootView, id);
      if (selectMargin == null) {
        break missingId;
      }

      id = R.id.select_mode_center;
      AppCompatImageView selectModeCenter = ViewBindings.findChildViewById(rootView, id);
      if (selectModeCenter == null) {
        break missingId;
      }

      id = R.id.select_mode_content;
      QTextView selectModeContent = ViewBindings.findChildViewById(rootView, id);
      if (selectModeContent == null) {
        break missingId;
      }

      id = R.id.select_mode_logo;
      AppCompatImageView selectModeLogo = ViewBindings.findChildViewById(rootView, id);
      if (selectModeLogo == null) {
        break missingId;
      }

      id = R.id.select_mode_title;
      QTextView selectModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectModeTitle == null) {
        break missingId;
      }

      id = R.id.select_private_user;
      RelativeLayout selectPrivateUser = ViewBindings.findChildViewById(rootView, id);
      if (selectPrivateUser == null) {
        break missingId;
      }

      id = R.id.select_private_user_icon;
      AppCompatImageView selectPrivateUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectPrivateUserIcon == null) {
        break missingId;
      }

      id = R.id.select_private_user_icon11;
      AppCompatImageView selectPrivateUserIcon11 = ViewBindings.findChildViewById(rootView, id);
      if (selectPrivateUserIcon11 == null) {
        break missingId;
      }

      id = R.id.select_private_user_text0;
      QTextView selectPrivateUserText0 = ViewBindings.findChildViewById(rootView, id);
      if (selectPrivateUserText0 == null) {
        break missingId;
      }

      id = R.id.select_private_user_text1;
      QTextView selectPrivateUserText1 = ViewBindings.findChildViewById(rootView, id);
      if (selectPrivateUserText1 == null) {
        break missingId;
      }

      // Runs only after all sixteen lookups succeed. A root that is not a ConstraintLayout makes
      // the cast throw ClassCastException.
      return new FragmentSelectModeBinding((ConstraintLayout) rootView, selectCorpUser,
          selectCorpUserIcon, selectCorpUserIcon11, selectCorpUserText0, selectCorpUserText1,
          selectMargin, selectModeCenter, selectModeContent, selectModeLogo, selectModeTitle,
          selectPrivateUser, selectPrivateUserIcon, selectPrivateUserIcon11, selectPrivateUserText0,
          selectPrivateUserText1);
    }
    // Turns the failing numeric id into its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
