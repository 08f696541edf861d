/*
 * Holds typed references to the fourteen child views of the dialog_qr_load_info layout and its
 * ConstraintLayout root. These are four corp_info controls and the same ten pri_info text views
 * that DialogPrivateInfoBinding looks up. The inflate overloads build the tree from this layout
 * and pass it to bind, which checks each id in order, throws for the first that is missing, and
 * only then constructs the binding. The pri_info ids are shared with the other dialog, so which
 * layout a view comes from depends only on the root passed to bind.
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

public final class DialogQrLoadInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The close button is an AppCompatButton and the OK button a QButton; bind enforces each type
   * when it assigns the view, so changing a tag in the layout needs the matching field type here.
   */
  @NonNull
  public final AppCompatButton corpInfoCloseBtn;

  @NonNull
  public final View corpInfoLine;

  @NonNull
  public final QButton corpInfoOkBtn;

  @NonNull
  public final QTextView corpInfoTitle;

  /**
   * These ten pri_info fields match those of DialogPrivateInfoBinding by name and id. They are
   * still this class's own fields and point into a different inflated tree.
   */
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
   * Stores the arguments without checks. bind passes them in the same order as this parameter
   * list, so reordering the parameters needs the same change in bind's call.
   */
  public DialogQrLoadInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton corpInfoCloseBtn, @NonNull View corpInfoLine,
      @NonNull QButton corpInfoOkBtn, @NonNull QTextView corpInfoTitle,
      @NonNull QTextView priInfoBirthday, @NonNull QTextView priInfoBirthdayStr,
      @NonNull QTextView priInfoInquiryDate, @NonNull QTextView priInfoInquiryDateStr,
      @NonNull QTextView priInfoName, @NonNull QTextView priInfoNameStr,
      @NonNull QTextView priInfoNumber, @NonNull QTextView priInfoNumberStr,
      @NonNull QTextView priInfoStartPay, @NonNull QTextView priInfoStartPayStr) {
    this.rootView = rootView;
    this.corpInfoCloseBtn = corpInfoCloseBtn;
    this.corpInfoLine = corpInfoLine;
    this.corpInfoOkBtn = corpInfoOkBtn;
    this.corpInfoTitle = corpInfoTitle;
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
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQrLoadInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller must place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQrLoadInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only so the root's layout params fit it. Attachment happens
    // separately through addView, which requires parent to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_qr_load_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child throws with the root already inside parent.
    return bind(root);
  }

  @NonNull
  public static DialogQrLoadInfoBinding bind(@NonNull View rootView) {
    int id;
    // The four corp_info ids are checked before the pri_info ones. A layout missing both
    // corp_info_title and pri_info_name therefore reports corp_info_title.
    missingId: {
      id = R.id.corp_info_close_btn;
      AppCompatButton corpInfoCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (corpInfoCloseBtn == null) {
        break missingId;
      }

      id = R.id.corp_info_line;
      View corpInfoLine = ViewBindings.findChildViewById(rootView, id);
      if (corpInfoLine == null) {
        break missingId;
      }

      id = R.id.corp_info_ok_btn;
      // A view under this id that is not a QButton throws ClassCastException at this assignment
      // instead of taking the break path.
      QButton corpInfoOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (corpInfoOkBtn == null) {
        break missingId;
      }

      id = R.id.corp_info_title;
      QTextView corpInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (corpInfoTitle == null) {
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

      // Reached only when every lookup returned non-null; the cast then requires rootView to be a
      // ConstraintLayout.
      return new DialogQrLoadInfoBinding((ConstraintLayout) rootView, corpInfoCloseBtn, corpInfoLine,
          corpInfoOkBtn, corpInfoTitle, priInfoBirthday, priInfoBirthdayStr, priInfoInquiryDate,
          priInfoInquiryDateStr, priInfoName, priInfoNameStr, priInfoNumber, priInfoNumberStr,
          priInfoStartPay, priInfoStartPayStr);
    }
    // Builds the message from the id left by the break, giving its full resource name, for
    // instance one ending in id/corp_info_line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
