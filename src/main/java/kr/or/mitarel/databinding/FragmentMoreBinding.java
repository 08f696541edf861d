/*
 * Wraps a layout of ten QMoreItemLayout rows in typed fields. The layout also holds a seek bar
 * group with a title and min and max text views, a profile card with an image and a name, two
 * AppCompatButtons, two plain divider-like views, and a main title. The inflate methods load
 * fragment_more and pass its root to bind. Bind resolves all twenty-three ids under that root and
 * passes them to the constructor, which only stores them. No state is shared beyond these final
 * references. A binding either has every view or bind throws, so callers can use any field without
 * null checks.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QMoreItemLayout;
import kr.or.mitarel.widget.QTextView;

public final class FragmentMoreBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatButton moreBackBtn;

  /**
   * One of ten QMoreItemLayout rows, each resolved by its own id. Adding a row needs a new field,
   * constructor parameter and lookup, kept in the same order in all three places.
   */
  @NonNull
  public final QMoreItemLayout moreItemBiometric;

  @NonNull
  public final QMoreItemLayout moreItemCertCenter;

  @NonNull
  public final QMoreItemLayout moreItemChangeLanguage;

  @NonNull
  public final QMoreItemLayout moreItemChangePass;

  /**
   * Held as a plain View, like moreLine0, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View moreItemLineSeek;

  @NonNull
  public final QMoreItemLayout moreItemNotice;

  @NonNull
  public final QMoreItemLayout moreItemPc;

  @NonNull
  public final QMoreItemLayout moreItemQna;

  @NonNull
  public final QMoreItemLayout moreItemReset;

  /**
   * Container for the seek group. The seek bar, its title and the min and max text views are
   * looked up from rootView directly, not from inside this layout. They only need to sit somewhere
   * under the root.
   */
  @NonNull
  public final ConstraintLayout moreItemSeekLayout;

  @NonNull
  public final TextView moreItemSeekMax;

  @NonNull
  public final TextView moreItemSeekMin;

  @NonNull
  public final QTextView moreItemSeekTitle;

  /**
   * The view at more_item_seekbar must be an AppCompatSeekBar or a subclass for the typed
   * assignment in bind to succeed.
   */
  @NonNull
  public final AppCompatSeekBar moreItemSeekbar;

  @NonNull
  public final QMoreItemLayout moreItemTerms;

  @NonNull
  public final QMoreItemLayout moreItemVersion;

  @NonNull
  public final View moreLine0;

  @NonNull
  public final QTextView moreMainTitle;

  /**
   * The card, the image and the name are separate fields. Bind finds the image and the name from
   * rootView, not by searching inside the card.
   */
  @NonNull
  public final CardView moreProfileCard;

  @NonNull
  public final AppCompatImageView moreProfileImg;

  @NonNull
  public final QTextView moreProfileName;

  @NonNull
  public final AppCompatButton moreUserInfo;

  /**
   * Takes the root plus twenty-three views in one fixed order that the call in bind mirrors. Many
   * parameters share a type, so swapped arguments still compile; keep this order in step with
   * bind.
   */
  public FragmentMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton moreBackBtn, @NonNull QMoreItemLayout moreItemBiometric,
      @NonNull QMoreItemLayout moreItemCertCenter,
      @NonNull QMoreItemLayout moreItemChangeLanguage,
      @NonNull QMoreItemLayout moreItemChangePass, @NonNull View moreItemLineSeek,
      @NonNull QMoreItemLayout moreItemNotice, @NonNull QMoreItemLayout moreItemPc,
      @NonNull QMoreItemLayout moreItemQna, @NonNull QMoreItemLayout moreItemReset,
      @NonNull ConstraintLayout moreItemSeekLayout, @NonNull TextView moreItemSeekMax,
      @NonNull TextView moreItemSeekMin, @NonNull QTextView moreItemSeekTitle,
      @NonNull AppCompatSeekBar moreItemSeekbar, @NonNull QMoreItemLayout moreItemTerms,
      @NonNull QMoreItemLayout moreItemVersion, @NonNull View moreLine0,
      @NonNull QTextView moreMainTitle, @NonNull CardView moreProfileCard,
      @NonNull AppCompatImageView moreProfileImg, @NonNull QTextView moreProfileName,
      @NonNull AppCompatButton moreUserInfo) {
    this.root = rootView;
    this.moreBackBtn = moreBackBtn;
    this.moreItemBiometric = moreItemBiometric;
    this.moreItemCertCenter = moreItemCertCenter;
    this.moreItemChangeLanguage = moreItemChangeLanguage;
    this.moreItemChangePass = moreItemChangePass;
    this.moreItemLineSeek = moreItemLineSeek;
    this.moreItemNotice = moreItemNotice;
    this.moreItemPc = moreItemPc;
    this.moreItemQna = moreItemQna;
    this.moreItemReset = moreItemReset;
    this.moreItemSeekLayout = moreItemSeekLayout;
    this.moreItemSeekMax = moreItemSeekMax;
    this.moreItemSeekMin = moreItemSeekMin;
    this.moreItemSeekTitle = moreItemSeekTitle;
    this.moreItemSeekbar = moreItemSeekbar;
    this.moreItemTerms = moreItemTerms;
    this.moreItemVersion = moreItemVersion;
    this.moreLine0 = moreLine0;
    this.moreMainTitle = moreMainTitle;
    this.moreProfileCard = moreProfileCard;
    this.moreProfileImg = moreProfileImg;
    this.moreProfileName = moreProfileName;
    this.moreUserInfo = moreUserInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Passes no parent, so the caller must attach the returned root itself.
   */
  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. attachToRoot is false so that inflate
    // returns the fragment_more root, which bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.fragment_more, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoreBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Lookups run in id name order, from more_back_btn to more_user_info. When several views are
    // missing, the error names the alphabetically first one, and nothing after it is checked.
    missingId: {
      id = R.id.more_back_btn;
      AppCompatButton moreBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreBackBtn == null) {
        break missingId;
      }

      id = R.id.more_item_biometric;
      QMoreItemLayout moreItemBiometric = ViewBindings.findChildViewById(rootView, id);
      if (moreItemBiometric == null) {
        break missingId;
      }

      id = R.id.more_item_cert_center;
      QMoreItemLayout moreItemCertCenter = ViewBindings.findChildViewById(rootView, id);
      if (moreItemCertCenter == null) {
        break missingId;
      }

      id = R.id.more_item_change_language;
      QMoreItemLayout moreItemChangeLanguage = ViewBindings.findChildViewById(rootView, id);
      if (moreItemChangeLanguage == null) {
        break missingId;
      }

      id = R.id.more_item_change_pass;
      QMoreItemLayout moreItemChangePass = ViewBindings.findChildViewById(rootView, id);
      if (moreItemChangePass == null) {
        break missingId;
      }

      id = R.id.more_item_line_seek;
      // Plain View lookups like this one only check that the id exists; any view type in the
      // layout passes.
      View moreItemLineSeek = ViewBindings.findChildViewById(rootView, id);
      if (moreItemLineSeek == null) {
        break missingId;
      }

      id = R.id.more_item_notice;
      QMoreItemLayout moreItemNotice = ViewBindings.findChildViewById(rootView, id);
      if (moreItemNotice == null) {
        break missingId;
      }

      id = R.id.more_item_pc;
      QMoreItemLayout moreItemPc = ViewBindings.findChildViewById(rootView, id);
      if (moreItemPc == null) {
        break missingId;
      }

      id = R.id.more_item_qna;
      QMoreItemLayout moreItemQna = ViewBindings.findChildViewById(rootView, id);
      if (moreItemQna == null) {
        break missingId;
      }

      id = R.id.more_item_reset;
      QMoreItemLayout moreItemReset = ViewBindings.findChildViewById(rootView, id);
      if (moreItemReset == null) {
        break missingId;
      }

      id = R.id.more_item_seek_layout;
      // Typed as ConstraintLayout, so the view with this id must be one. This is separate from the
      // root cast before the constructor call.
      ConstraintLayout moreItemSeekLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreItemSeekLayout == null) {
        break missingId;
      }

      id = R.id.more_item_seek_max;
      TextView moreItemSeekMax = ViewBindings.findChildViewById(rootView, id);
      if (moreItemSeekMax == null) {
        break missingId;
      }

      id = R.id.more_item_seek_min;
      TextView moreItemSeekMin = ViewBindings.findChildViewById(rootView, id);
      if (moreItemSeekMin == null) {
        break missingId;
      }

      id = R.id.more_item_seek_title;
      QTextView moreItemSeekTitle = ViewBindings.findChildViewById(rootView, id);
      if (moreItemSeekTitle == null) {
        break missingId;
      }

      id = R.id.more_item_seekbar;
      AppCompatSeekBar moreItemSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (moreItemSeekbar == null) {
        break missingId;
      }

      id = R.id.more_item_terms;
      QMoreItemLayout moreItemTerms = ViewBindings.findChildViewById(rootView, id);
      if (moreItemTerms == null) {
        break missingId;
      }

      id = R.id.more_item_version;
      QMoreItemLayout moreItemVersion = ViewBindings.findChildViewById(rootView, id);
      if (moreItemVersion == null) {
        break missingId;
      }

      id = R.id.more_line0;
      View moreLine0 = ViewBindings.findChildViewById(rootView, id);
      if (moreLine0 == null) {
        break missingId;
      }

      id = R.id.more_main_title;
      QTextView moreMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (moreMainTitle == null) {
        break missingId;
      }

      id = R.id.more_profile_card;
      // Typed as CardView; a view of another class at more_profile_card makes this assignment
      // throw ClassCastException.
      CardView moreProfileCard = ViewBindings.findChildViewById(rootView, id);
      if (moreProfileCard == null) {
        break missingId;
      }

      id = R.id.more_profile_img;
      AppCompatImageView moreProfileImg = ViewBindings.findChildViewById(rootView, id);
      if (moreProfileImg == null) {
        break missingId;
      }

      id = R.id.more_profile_name;
      QTextView moreProfileName = ViewBindings.findChildViewById(rootView, id);
      if (moreProfileName == null) {
        break missingId;
      }

      id = R.id.more_user_info;
      AppCompatButton moreUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (moreUserInfo == null) {
        break missingId;
      }

      // Reached only after all twenty-three lookups succeed. The root of fragment_more must be a
      // ConstraintLayout for the cast to pass.
      return new FragmentMoreBinding((ConstraintLayout) rootView, moreBackBtn, moreItemBiometric,
          moreItemCertCenter, moreItemChangeLanguage, moreItemChangePass, moreItemLineSeek,
          moreItemNotice, moreItemPc, moreItemQna, moreItemReset, moreItemSeekLayout,
          moreItemSeekMax, moreItemSeekMin, moreItemSeekTitle, moreItemSeekbar, moreItemTerms,
          moreItemVersion, moreLine0, moreMainTitle, moreProfileCard, moreProfileImg,
          moreProfileName, moreUserInfo);
    }
    // For example, if every id through more_item_terms is present but more_item_version is absent,
    // sixteen lookups succeed and the seventeenth fails. The message then ends with
    // package:id/more_item_version, and the six lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
