/*
 * Holds typed references to the fourteen child views of the dialog_private_info layout and its
 * ConstraintLayout root, so callers can reach them without their own findViewById calls. The
 * inflate overloads build the view tree from that layout and pass it to bind. bind looks up every
 * child by id, throws on the first one that is absent, and only then calls the constructor. The
 * constructor stores its arguments in final fields, so a binding stays tied to the one tree it was
 * made from.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QButton;
import kr.or.mitarel.widget.QTextView;

public final class DialogPrivateInfoBinding implements ViewBinding {
  /**
   * The top view of the bound tree; it is the same object bind received, cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final QTextView priInfoBirthday;

  @NonNull
  public final QTextView priInfoBirthdayStr;

  @NonNull
  public final QTextView priInfoInquiryDate;

  @NonNull
  public final QTextView priInfoInquiryDateStr;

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

  /**
   * The close button is a plain AppCompatButton while the OK button is a QButton; bind checks each
   * declared type when it assigns the looked-up view, so a tag changed in the layout needs the
   * matching field type here.
   */
  @NonNull
  public final AppCompatButton privateInfoCloseBtn;

  @NonNull
  public final View privateInfoLine;

  @NonNull
  public final QButton privateInfoOkBtn;

  @NonNull
  public final QTextView privateInfoTitle;

  public DialogPrivateInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull QTextView priInfoBirthday, @NonNull QTextView priInfoBirthdayStr,
      @NonNull QTextView priInfoInquiryDate, @NonNull QTextView priInfoInquiryDateStr,
      @NonNull QTextView priInfoName, @NonNull QTextView priInfoNameStr,
      @NonNull QTextView priInfoNumber, @NonNull QTextView priInfoNumberStr,
      @NonNull QTextView priInfoStartPay, @NonNull QTextView priInfoStartPayStr,
      @NonNull AppCompatButton privateInfoCloseBtn, @NonNull View privateInfoLine,
      @NonNull QButton privateInfoOkBtn, @NonNull QTextView privateInfoTitle) {
    this.rootView = rootView;
    this.priInfoBirthday = priInfoBirthday;
    this.priInfoBirthdayStr = priInfoBirthdayStr;
    this.priInfoInquiryDate = priInfoInquiryDate;
    this.priInfoInquiryDateStr = priInfoInquiryDateStr;
    this.priInfoName = priInfoName;
    this.priInfoNameStr = priInfoNameStr;
    this.priInfoNumber = priInfoNumber;
    this.priInfoNumberStr = priInfoNumberStr;
    this.priInfoStartPay = priInfoStartPay;
    this.priInfoStartPayStr = priInfoStartPayStr;
    this.privateInfoCloseBtn = privateInfoCloseBtn;
    this.privateInfoLine = privateInfoLine;
    this.privateInfoOkBtn = privateInfoOkBtn;
    this.privateInfoTitle = privateInfoTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivateInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params are not resolved against any
    // container and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivateInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params that suit
    // parent, but keeps the view unattached until the explicit addView below. When attachToParent
    // is true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_private_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child throws only after the root is already in
    // parent.
    return bind(root);
  }

  @NonNull
  public static DialogPrivateInfoBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed.
    int id;
    // Each step sets id, searches under rootView and breaks out on null. Because the order is
    // fixed, the reported id is the first missing one in this sequence. For example, if
    // pri_info_birthday exists but pri_info_birthday_str does not, the second check breaks and
    // leaves id equal to R.id.pri_info_birthday_str.
    missingId: {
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

      id = R.id.private_info_close_btn;
      // The lookup returns whatever type the local variable asks for, so a view of another class
      // under this id throws ClassCastException at this assignment instead of taking the break
      // path.
      AppCompatButton privateInfoCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (privateInfoCloseBtn == null) {
        break missingId;
      }

      id = R.id.private_info_line;
      View privateInfoLine = ViewBindings.findChildViewById(rootView, id);
      if (privateInfoLine == null) {
        break missingId;
      }

      id = R.id.private_info_ok_btn;
      QButton privateInfoOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (privateInfoOkBtn == null) {
        break missingId;
      }

      id = R.id.private_info_title;
      QTextView privateInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (privateInfoTitle == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The cast requires rootView itself to be
      // a ConstraintLayout, otherwise it throws ClassCastException even though every child was
      // found.
      return new DialogPrivateInfoBinding((ConstraintLayout) rootView, priInfoBirthday,
          priInfoBirthdayStr, priInfoInquiryDate, priInfoInquiryDateStr, priInfoName,
          priInfoNameStr, priInfoNumber, priInfoNumberStr, priInfoStartPay, priInfoStartPayStr,
          privateInfoCloseBtn, privateInfoLine, privateInfoOkBtn, privateInfoTitle);
    }
    // Turns the id left by the break into its full resource name of the form package:id/entry, so
    // the message names the layout entry, such as pri_info_birthday_str.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
