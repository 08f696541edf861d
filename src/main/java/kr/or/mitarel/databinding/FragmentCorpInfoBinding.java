/*
 * Wraps the view tree from R.layout.fragment_corp_info, holding a ConstraintLayout root and
 * sixteen child views in final fields. These are a back button, five numbered text pairs each with
 * a matching input field, a line, a name, a title and a card with an image. The inflate overloads
 * create the tree and pass it to bind, which looks up each child by id in a fixed order and calls
 * the constructor only after all are found. When a child is absent, bind throws a
 * NullPointerException with that id's resource name instead of returning an incomplete object.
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
import kr.or.mitarel.widget.QTextView;

public final class FragmentCorpInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton mainCorpInfoBackBtn;

  /**
   * Items run from 0 to 4, and each item field has a matching Input field; bind fetches them in
   * pairs, label then input.
   */
  @NonNull
  public final QTextView mainCorpInfoItem0;

  @NonNull
  public final QTextView mainCorpInfoItem0Input;

  @NonNull
  public final QTextView mainCorpInfoItem1;

  @NonNull
  public final QTextView mainCorpInfoItem1Input;

  @NonNull
  public final QTextView mainCorpInfoItem2;

  @NonNull
  public final QTextView mainCorpInfoItem2Input;

  @NonNull
  public final QTextView mainCorpInfoItem3;

  @NonNull
  public final QTextView mainCorpInfoItem3Input;

  @NonNull
  public final QTextView mainCorpInfoItem4;

  @NonNull
  public final QTextView mainCorpInfoItem4Input;

  /**
   * Declared as plain View, so the lookup accepts any view class with this id.
   */
  @NonNull
  public final View mainCorpInfoLine;

  @NonNull
  public final QTextView mainCorpInfoName;

  /**
   * The card and the image inside it are separate fields, each found by its own id.
   */
  @NonNull
  public final CardView mainCorpInfoProfile;

  @NonNull
  public final AppCompatImageView mainCorpInfoProfileImg;

  @NonNull
  public final QTextView mainCorpInfoTitle;

  /**
   * Seventeen views of repeated types are passed by position, so swapping two QTextView arguments
   * compiles but binds the wrong fields; bind passes them in field order.
   */
  public FragmentCorpInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton mainCorpInfoBackBtn, @NonNull QTextView mainCorpInfoItem0,
      @NonNull QTextView mainCorpInfoItem0Input, @NonNull QTextView mainCorpInfoItem1,
      @NonNull QTextView mainCorpInfoItem1Input, @NonNull QTextView mainCorpInfoItem2,
      @NonNull QTextView mainCorpInfoItem2Input, @NonNull QTextView mainCorpInfoItem3,
      @NonNull QTextView mainCorpInfoItem3Input, @NonNull QTextView mainCorpInfoItem4,
      @NonNull QTextView mainCorpInfoItem4Input, @NonNull View mainCorpInfoLine,
      @NonNull QTextView mainCorpInfoName, @NonNull CardView mainCorpInfoProfile,
      @NonNull AppCompatImageView mainCorpInfoProfileImg, @NonNull QTextView mainCorpInfoTitle) {
    // Assigns without null checks; non-null values come from bind's lookups, not from this
    // constructor.
    this.rootView = rootView;
    this.mainCorpInfoBackBtn = mainCorpInfoBackBtn;
    this.mainCorpInfoItem0 = mainCorpInfoItem0;
    this.mainCorpInfoItem0Input = mainCorpInfoItem0Input;
    this.mainCorpInfoItem1 = mainCorpInfoItem1;
    this.mainCorpInfoItem1Input = mainCorpInfoItem1Input;
    this.mainCorpInfoItem2 = mainCorpInfoItem2;
    this.mainCorpInfoItem2Input = mainCorpInfoItem2Input;
    this.mainCorpInfoItem3 = mainCorpInfoItem3;
    this.mainCorpInfoItem3Input = mainCorpInfoItem3Input;
    this.mainCorpInfoItem4 = mainCorpInfoItem4;
    this.mainCorpInfoItem4Input = mainCorpInfoItem4Input;
    this.mainCorpInfoLine = mainCorpInfoLine;
    this.mainCorpInfoName = mainCorpInfoName;
    this.mainCorpInfoProfile = mainCorpInfoProfile;
    this.mainCorpInfoProfileImg = mainCorpInfoProfileImg;
    this.mainCorpInfoTitle = mainCorpInfoTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCorpInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container and no attaching, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCorpInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root rather than the parent; a given parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_corp_info, parent, false);
    // Attaching is manual, so attachToParent set to true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCorpInfoBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below; success returns from
    // inside. The label and the later String named missingId do not clash, since Java keeps labels
    // apart from variables.
    missingId: {
      // id is written before every lookup and read after the block, so it names the first view not
      // found. If main_corp_info_item2 and main_corp_info_title are both missing, the search stops
      // at item2 and the message names it.
      id = R.id.main_corp_info_back_btn;
      AppCompatButton mainCorpInfoBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (mainCorpInfoBackBtn == null) {
        break missingId;
      }

      id = R.id.main_corp_info_item0;
      // The typed generic lookup means a view with this id but another class fails with
      // ClassCastException at this assignment.
      QTextView mainCorpInfoItem0 = ViewBindings.findChildViewById(rootView, id);
      if (mainCorpInfoItem0 == null) {
        break missingId;
      }

      id = R.id.main_corp_info_item0_input;
      QTextView mainCorpInfoItem0Input = ViewBindings.findChildViewById(rootView, id);
      if (mainCorpInfoItem0Input == null) {
        break missingId;
      }

      id = R.id.main_corp_info_item1;
      QTextView mainCorpInfoItem1 = ViewBindings.findChildViewById(rootView, id);
      if (mainCorpInfoItem1 == null) {
        break missingId;
      }

      id = R.id.main_corp_info_item1_input;
      QTextView mainCorpInfoItem1Input = ViewBindings.findChildViewById(rootView, id);
      if (mainCorpInfoItem1Input == null) {
        break missingId;
      }

      id = R.id.main_corp_info_item2;
      QTextView mainCorpInfoItem2 = ViewBindings.findChildViewById(rootView, id);
      if (mainCorpInfoItem2 == null) {
        break missingId;
      }

      id = R.id.main_corp_info_item2_input;
      QTextView mainCorpInfoItem2Input = ViewBindings.findChildViewById(rootView, id);
      if (mainCorpInfoItem2Input == null) {
        break missingId;
      }

      id = R.id.main_corp_info_item3;
      QTextView mainCorpInfoItem3 = ViewBindings.findChildViewById(rootView, id);
      if (mainCorpInfoItem3 == null) {
        break missingId;
      }

      id = R.id.main_corp_info_item3_input;
      QTextView mainCorpInfoItem3Input = ViewBindings.findChildViewById(rootView, id);
      if (mainCorpInfoItem3Input == null) {
        break missingId;
      }

      id = R.id.main_corp_info_item4;
      QTextView mainCorpInfoItem4 = ViewBindings.findChildViewById(rootView, id);
      if (mainCorpInfoItem4 == null) {
        break missingId;
      }

      id = R.id.main_corp_info_item4_input;
      QTextView mainCorpInfoItem4Input = ViewBindings.findChildViewById(rootView, id);
      if (mainCorpInfoItem4Input == null) {
        break missingId;
      }

      // Only this child and the root's cast are not checked against a specific widget class in the
      // lookups; any View passes here.
      id = R.id.main_corp_info_line;
      View mainCorpInfoLine = ViewBindings.findChildViewById(rootView, id);
      if (mainCorpInfoLine == null) {
        break missingId;
      }

      id = R.id.main_corp_info_name;
      QTextView mainCorpInfoName = ViewBindings.findChildViewById(rootView, id);
      if (mainCorpInfoName == null) {
        break missingId;
      }

      id = R.id.main_corp_info_profile;
      CardView mainCorpInfoProfile = ViewBindings.findChildViewById(rootView, id);
      if (mainCorpInfoProfile == null) {
        break missingId;
      }

      id = R.id.main_corp_info_profile_img;
      AppCompatImageView mainCorpInfoProfileImg = ViewBindings.findChildViewById(rootView, id);
      if (mainCorpInfoProfileImg == null) {
        break missingId;
      }

      id = R.id.main_corp_info_title;
      QTextView mainCorpInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainCorpInfoTitle == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups pass; the root is cast last, so a
      // non-ConstraintLayout root raises ClassCastException rather than the missing-view error.
      return new FragmentCorpInfoBinding((ConstraintLayout) rootView, mainCorpInfoBackBtn,
          mainCorpInfoItem0, mainCorpInfoItem0Input, mainCorpInfoItem1, mainCorpInfoItem1Input,
          mainCorpInfoItem2, mainCorpInfoItem2Input, mainCorpInfoItem3, mainCorpInfoItem3Input,
          mainCorpInfoItem4, mainCorpInfoItem4Input, mainCorpInfoLine, mainCorpInfoName,
          mainCorpInfoProfile, mainCorpInfoProfileImg, mainCorpInfoTitle);
    }
    // getResourceName returns package:type/entry, for example ending in
    // id/main_corp_info_profile_img when that image is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
