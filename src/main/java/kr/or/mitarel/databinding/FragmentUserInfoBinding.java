/*
 * Gives typed access to the twelve child views of the fragment_user_info layout plus its
 * ConstraintLayout root. inflate builds the layout from the inflater and hands the root to bind.
 * bind looks up each child by id in a fixed order and stops at the first one it cannot find. It
 * then throws with that id's resource name; when all are found, it passes them to the constructor,
 * which stores them in final fields.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QButton;
import kr.or.mitarel.widget.QTextView;

/**
 * Holds references only; reading or writing the texts, image or button actions is left to the code
 * that owns the instance.
 */
public final class FragmentUserInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton moreUserInfoBack;

  @NonNull
  public final CardView moreUserInfoCard;

  @NonNull
  public final AppCompatImageView moreUserInfoImg;

  @NonNull
  public final QTextView moreUserInfoItem0;

  @NonNull
  public final QTextView moreUserInfoItem0Input;

  @NonNull
  public final QTextView moreUserInfoItem1;

  @NonNull
  public final QTextView moreUserInfoItem1Input;

  @NonNull
  public final View moreUserInfoLine;

  @NonNull
  public final QTextView moreUserInfoName;

  @NonNull
  public final QButton moreUserInfoOkBtn;

  @NonNull
  public final QTextView moreUserInfoTitle;

  @NonNull
  public final QTextView moreUserInfoUseData;

  /**
   * Stores the arguments as given with no null checks, so the non-null promise of the fields rests
   * on the caller, which in bind means every lookup succeeded first.
   */
  public FragmentUserInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton moreUserInfoBack, @NonNull CardView moreUserInfoCard,
      @NonNull AppCompatImageView moreUserInfoImg, @NonNull QTextView moreUserInfoItem0,
      @NonNull QTextView moreUserInfoItem0Input, @NonNull QTextView moreUserInfoItem1,
      @NonNull QTextView moreUserInfoItem1Input, @NonNull View moreUserInfoLine,
      @NonNull QTextView moreUserInfoName, @NonNull QButton moreUserInfoOkBtn,
      @NonNull QTextView moreUserInfoTitle, @NonNull QTextView moreUserInfoUseData) {
    this.rootView = rootView;
    this.moreUserInfoBack = moreUserInfoBack;
    this.moreUserInfoCard = moreUserInfoCard;
    this.moreUserInfoImg = moreUserInfoImg;
    this.moreUserInfoItem0 = moreUserInfoItem0;
    this.moreUserInfoItem0Input = moreUserInfoItem0Input;
    this.moreUserInfoItem1 = moreUserInfoItem1;
    this.moreUserInfoItem1Input = moreUserInfoItem1Input;
    this.moreUserInfoLine = moreUserInfoLine;
    this.moreUserInfoName = moreUserInfoName;
    this.moreUserInfoOkBtn = moreUserInfoOkBtn;
    this.moreUserInfoTitle = moreUserInfoTitle;
    this.moreUserInfoUseData = moreUserInfoUseData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root has no container layout params and is not placed anywhere.
   */
  @NonNull
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false in the inflater call, so the returned view is the layout root
    // itself, which is what bind needs. The real attach, if requested, follows below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be the ConstraintLayout root of this layout with all twelve ids beneath
   * it. Otherwise it throws ClassCastException for a wrong type, or NullPointerException naming
   * the first missing id.
   */
  @NonNull
  public static FragmentUserInfoBinding bind(@NonNull View rootView) {
    // Lives outside the labelled block so the id of the failed lookup can be read after a break.
    int id;
    missingId: {
      // Assigned before the lookup, so a break right after a null result leaves the right id for
      // the error message.
      id = R.id.more_user_info_back;
      AppCompatButton moreUserInfoBack = ViewBindings.findChildViewById(rootView, id);
      if (moreUserInfoBack == null) {
        break missingId;
      }

      id = R.id.more_user_info_card;
      // CardView comes from the androidx cardview library, so a view with this id of another type
      // fails the inferred cast.
      CardView moreUserInfoCard = ViewBindings.findChildViewById(rootView, id);
      if (moreUserInfoCard == null) {
        break missingId;
      }

      id = R.id.more_user_info_img;
      AppCompatImageView moreUserInfoImg = ViewBindings.findChildViewById(rootView, id);
      if (moreUserInfoImg == null) {
        break missingId;
      }

      id = R.id.more_user_info_item0;
      QTextView moreUserInfoItem0 = ViewBindings.findChildViewById(rootView, id);
      if (moreUserInfoItem0 == null) {
        break missingId;
      }

      id = R.id.more_user_info_item0_input;
      QTextView moreUserInfoItem0Input = ViewBindings.findChildViewById(rootView, id);
      if (moreUserInfoItem0Input == null) {
        break missingId;
      }

      id = R.id.more_user_info_item1;
      QTextView moreUserInfoItem1 = ViewBindings.findChildViewById(rootView, id);
      if (moreUserInfoItem1 == null) {
        break missingId;
      }

      id = R.id.more_user_info_item1_input;
      QTextView moreUserInfoItem1Input = ViewBindings.findChildViewById(rootView, id);
      if (moreUserInfoItem1Input == null) {
        break missingId;
      }

      id = R.id.more_user_info_line;
      // Kept as plain View, so bind accepts any view type with this id.
      View moreUserInfoLine = ViewBindings.findChildViewById(rootView, id);
      if (moreUserInfoLine == null) {
        break missingId;
      }

      id = R.id.more_user_info_name;
      QTextView moreUserInfoName = ViewBindings.findChildViewById(rootView, id);
      if (moreUserInfoName == null) {
        break missingId;
      }

      id = R.id.more_user_info_ok_btn;
      QButton moreUserInfoOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreUserInfoOkBtn == null) {
        break missingId;
      }

      id = R.id.more_user_info_title;
      QTextView moreUserInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (moreUserInfoTitle == null) {
        break missingId;
      }

      id = R.id.more_user_info_use_data;
      QTextView moreUserInfoUseData = ViewBindings.findChildViewById(rootView, id);
      if (moreUserInfoUseData == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the cast throws if the root view is not
      // a ConstraintLayout.
      return new FragmentUserInfoBinding((ConstraintLayout) rootView, moreUserInfoBack,
          moreUserInfoCard, moreUserInfoImg, moreUserInfoItem0, moreUserInfoItem0Input,
          moreUserInfoItem1, moreUserInfoItem1Input, moreUserInfoLine, moreUserInfoName,
          moreUserInfoOkBtn, moreUserInfoTitle, moreUserInfoUseData);
    }
    // Only a break out of the labelled block reaches here, with id holding the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
