/*
 * Binds the fragment_private_info layout and holds its root ConstraintLayout plus nineteen child
 * views. These are twelve QTextView fields, two LinearLayouts, a nested ConstraintLayout, one
 * image view, a back button and two plain View fields. inflate creates the tree and hands it to
 * bind, which resolves each id in the same order as the constructor parameters. bind then either
 * passes every view to the constructor or throws a NullPointerException naming the first id it
 * could not find. An instance returned by bind has every field non-null, so users of the binding
 * can read any field without a null check.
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
import kr.or.mitarel.widget.QTextView;

public final class FragmentPrivateInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton priInfoBackBtn;

  /**
   * For birthday, inquiry date, name, number and start pay, a field comes paired with one of the
   * same name plus Str. Both members of each pair are QTextView, and bind requires both.
   */
  @NonNull
  public final QTextView priInfoBirthday;

  @NonNull
  public final QTextView priInfoBirthdayStr;

  @NonNull
  public final LinearLayout priInfoDetails;

  @NonNull
  public final QTextView priInfoInquiryDate;

  @NonNull
  public final QTextView priInfoInquiryDateStr;

  @NonNull
  public final QTextView priInfoMainTitle;

  @NonNull
  public final QTextView priInfoName;

  @NonNull
  public final QTextView priInfoNameStr;

  @NonNull
  public final QTextView priInfoNumber;

  @NonNull
  public final QTextView priInfoNumberStr;

  @NonNull
  public final QTextView priInfoStartPay;

  @NonNull
  public final QTextView priInfoStartPayStr;

  @NonNull
  public final LinearLayout priInfoTitle;

  @NonNull
  public final AppCompatImageView priInfoTitleImg;

  @NonNull
  public final QTextView priInfoTitleStr;

  /**
   * priInfoUser is a nested ConstraintLayout, distinct from rootView. It is looked up by id like
   * any other child rather than treated as the root.
   */
  @NonNull
  public final ConstraintLayout priInfoUser;

  /**
   * termsLine and termsSpace are typed as plain View, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View termsLine;

  @NonNull
  public final View termsSpace;

  /**
   * Parameter order matches the order in which bind resolves the ids. The constructor copies each
   * reference without validating it, so calling it directly skips the checks bind performs.
   */
  public FragmentPrivateInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton priInfoBackBtn, @NonNull QTextView priInfoBirthday,
      @NonNull QTextView priInfoBirthdayStr, @NonNull LinearLayout priInfoDetails,
      @NonNull QTextView priInfoInquiryDate, @NonNull QTextView priInfoInquiryDateStr,
      @NonNull QTextView priInfoMainTitle, @NonNull QTextView priInfoName,
      @NonNull QTextView priInfoNameStr, @NonNull QTextView priInfoNumber,
      @NonNull QTextView priInfoNumberStr, @NonNull QTextView priInfoStartPay,
      @NonNull QTextView priInfoStartPayStr, @NonNull LinearLayout priInfoTitle,
      @NonNull AppCompatImageView priInfoTitleImg, @NonNull QTextView priInfoTitleStr,
      @NonNull ConstraintLayout priInfoUser, @NonNull View termsLine, @NonNull View termsSpace) {
    this.rootView = rootView;
    this.priInfoBackBtn = priInfoBackBtn;
    this.priInfoBirthday = priInfoBirthday;
    this.priInfoBirthdayStr = priInfoBirthdayStr;
    this.priInfoDetails = priInfoDetails;
    this.priInfoInquiryDate = priInfoInquiryDate;
    this.priInfoInquiryDateStr = priInfoInquiryDateStr;
    this.priInfoMainTitle = priInfoMainTitle;
    this.priInfoName = priInfoName;
    this.priInfoNameStr = priInfoNameStr;
    this.priInfoNumber = priInfoNumber;
    this.priInfoNumberStr = priInfoNumberStr;
    this.priInfoStartPay = priInfoStartPay;
    this.priInfoStartPayStr = priInfoStartPayStr;
    this.priInfoTitle = priInfoTitle;
    this.priInfoTitleImg = priInfoTitleImg;
    this.priInfoTitleStr = priInfoTitleStr;
    this.priInfoUser = priInfoUser;
    this.termsLine = termsLine;
    this.termsSpace = termsSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivateInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the caller to place the returned root
    // in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivateInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so LayoutInflater returns the inflated root itself. With true it would
    // return the parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_private_info, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so a null parent with that flag fails here
      // before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivateInfoBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block and report its resource name.
    int id;
    // Nineteen lookups run in a fixed order and every one must succeed. The first null jumps past
    // the return, so with both priInfoName and termsSpace absent, the thrown message names
    // pri_info_name.
    missingId: {
      id = R.id.pri_info_back_btn;
      AppCompatButton priInfoBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (priInfoBackBtn == null) {
        break missingId;
      }

      id = R.id.pri_info_birthday;
      QTextView priInfoBirthday = ViewBindings.findChildViewById(rootView, id);
      if (priInfoBirthday == null) {
        break missingId;
      }

      id = R.id.pri_info_birthday_str;
      QTextView priInfoBirthdayStr = ViewBindings.findChildViewById(rootView, id);
      if (priInfoBirthdayStr == null) {
        break missingId;
      }

      id = R.id.pri_info_details;
      LinearLayout priInfoDetails = ViewBindings.findChildViewById(rootView, id);
      if (priInfoDetails == null) {
        break missingId;
      }

      id = R.id.pri_info_inquiry_date;
      QTextView priInfoInquiryDate = ViewBindings.findChildViewById(rootView, id);
      if (priInfoInquiryDate == null) {
        break missingId;
      }

      id = R.id.pri_info_inquiry_date_str;
      QTextView priInfoInquiryDateStr = ViewBindings.findChildViewById(rootView, id);
      if (priInfoInquiryDateStr == null) {
        break missingId;
      }

      id = R.id.pri_info_main_title;
      QTextView priInfoMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (priInfoMainTitle == null) {
        break missingId;
      }

      id = R.id.pri_info_name;
      QTextView priInfoName = ViewBindings.findChildViewById(rootView, id);
      if (priInfoName == null) {
        break missingId;
      }

      id = R.id.pri_info_name_str;
      QTextView priInfoNameStr = ViewBindings.findChildViewById(rootView, id);
      if (priInfoNameStr == null) {
        break missingId;
      }

      id = R.id.pri_info_number;
      QTextView priInfoNumber = ViewBindings.findChildViewById(rootView, id);
      if (priInfoNumber == null) {
        break missingId;
      }

      id = R.id.pri_info_number_str;
      QTextView priInfoNumberStr = ViewBindings.findChildViewById(rootView, id);
      if (priInfoNumberStr == null) {
        break missingId;
      }

      id = R.id.pri_info_start_pay;
      QTextView priInfoStartPay = ViewBindings.findChildViewById(rootView, id);
      if (priInfoStartPay == null) {
        break missingId;
      }

      id = R.id.pri_info_start_pay_str;
      QTextView priInfoStartPayStr = ViewBindings.findChildViewById(rootView, id);
      if (priInfoStartPayStr == null) {
        break missingId;
      }

      id = R.id.pri_info_title;
      LinearLayout priInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (priInfoTitle == null) {
        break missingId;
      }

      id = R.id.pri_info_title_img;
      AppCompatImageView priInfoTitleImg = ViewBindings.findChildViewById(rootView, id);
      if (priInfoTitleImg == null) {
        break missingId;
      }

      id = R.id.pri_info_title_str;
      QTextView priInfoTitleStr = ViewBindings.findChildViewById(rootView, id);
      if (priInfoTitleStr == null) {
        break missingId;
      }

      id = R.id.pri_info_user;
      ConstraintLayout priInfoUser = ViewBindings.findChildViewById(rootView, id);
      if (priInfoUser == null) {
        break missingId;
      }

      id = R.id.terms_line;
      View termsLine = ViewBindings.findChildViewById(rootView, id);
      if (termsLine == null) {
        break missingId;
      }

      id = R.id.terms_space;
      View termsSpace = ViewBindings.findChildViewById(rootView, id);
      if (termsSpace == null) {
        break missingId;
      }

      // The root is cast only after all nineteen children are found, so a missing child is
      // reported before a wrong root type would be.
      return new FragmentPrivateInfoBinding((ConstraintLayout) rootView, priInfoBackBtn,
          priInfoBirthday, priInfoBirthdayStr, priInfoDetails, priInfoInquiryDate,
          priInfoInquiryDateStr, priInfoMainTitle, priInfoName, priInfoNameStr, priInfoNumber,
          priInfoNumberStr, priInfoStartPay, priInfoStartPayStr, priInfoTitle, priInfoTitleImg,
          priInfoTitleStr, priInfoUser, termsLine, termsSpace);
    }
    // Resources.getResourceName returns the "package:type/entry" form. A missing pri_info_back_btn
    // therefore yields "kr.or.mitarel:id/pri_info_back_btn" in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
