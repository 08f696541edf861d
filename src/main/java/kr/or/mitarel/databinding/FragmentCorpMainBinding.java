/*
 * Gives typed, direct access to the root and eight child views of the fragment_corp_main layout.
 * The inflate overloads build the tree from that layout and pass its root to bind. bind looks up
 * each child by ID in a fixed order and builds the object only after every lookup succeeds, so a
 * caller never receives a partly filled binding. The root must be a ConstraintLayout, because bind
 * casts it and getRoot returns it with that type.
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

public final class FragmentCorpMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView layoutMainTitleIcon;

  @NonNull
  public final QTextView layoutMainTitleText;

  @NonNull
  public final AppCompatImageView mainCorpIcon;

  @NonNull
  public final QTextView mainCorpInfo;

  @NonNull
  public final LinearLayout mainCorpLayout;

  @NonNull
  public final View mainCorpMargin;

  @NonNull
  public final QTextView mainCorpName;

  @NonNull
  public final RelativeLayout mainCorpTitle;

  public FragmentCorpMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView layoutMainTitleIcon, @NonNull QTextView layoutMainTitleText,
      @NonNull AppCompatImageView mainCorpIcon, @NonNull QTextView mainCorpInfo,
      @NonNull LinearLayout mainCorpLayout, @NonNull View mainCorpMargin,
      @NonNull QTextView mainCorpName, @NonNull RelativeLayout mainCorpTitle) {
    this.rootView = rootView;
    this.layoutMainTitleIcon = layoutMainTitleIcon;
    this.layoutMainTitleText = layoutMainTitleText;
    this.mainCorpIcon = mainCorpIcon;
    this.mainCorpInfo = mainCorpInfo;
    this.mainCorpLayout = mainCorpLayout;
    this.mainCorpMargin = mainCorpMargin;
    this.mainCorpName = mainCorpName;
    this.mainCorpTitle = mainCorpTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCorpMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout parameters from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCorpMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent but false lets it size the root for that parent without
    // adding it. The add happens below instead, so attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_corp_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCorpMainBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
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

      id = R.id.main_corp_icon;
      AppCompatImageView mainCorpIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainCorpIcon == null) {
        break missingId;
      }

      id = R.id.main_corp_info;
      QTextView mainCorpInfo = ViewBindings.findChildViewById(rootView, id);
      if (mainCorpInfo == null) {
        break missingId;
      }

      id = R.id.main_corp_layout;
      LinearLayout mainCorpLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainCorpLayout == null) {
        break missingId;
      }

      id = R.id.main_corp_margin;
      View mainCorpMargin = ViewBindings.findChildViewById(rootView, id);
      if (mainCorpMargin == null) {
        break missingId;
      }

      id = R.id.main_corp_name;
      QTextView mainCorpName = ViewBindings.findChildViewById(rootView, id);
      if (mainCorpName == null) {
        break missingId;
      }

      id = R.id.main_corp_title;
      RelativeLayout mainCorpTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainCorpTitle == null) {
        break missingId;
      }

      // Only reached when all eight lookups found a view. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new FragmentCorpMainBinding((ConstraintLayout) rootView, layoutMainTitleIcon,
          layoutMainTitleText, mainCorpIcon, mainCorpInfo, mainCorpLayout, mainCorpMargin,
          mainCorpName, mainCorpTitle);
    }
    // Only reached by a break. Example: if main_corp_icon is absent, the two title lookups succeed
    // and id is R.id.main_corp_icon at the break. getResourceName then turns it into the full
    // package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
