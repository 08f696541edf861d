/*
 * Binds the dialog_qr_noti_info layout to typed fields, so callers reach its ConstraintLayout root
 * and twelve required children without repeated lookups. Either inflate overload inflates the
 * layout and hands its root to bind. bind resolves each child id in a fixed order and builds an
 * instance only when all twelve are found. The instance holds nothing but these final references,
 * so it stays meaningful only while the inflated view tree it was built from is in use.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QButton;
import kr.or.mitarel.widget.QTextView;

public final class DialogQrNotiInfoBinding implements ViewBinding {
  /**
   * The same object that bind received, cast to ConstraintLayout; getRoot returns it unchanged.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton qrInfoBackBtn;

  @NonNull
  public final QTextView qrInfoBotCenterText;

  @NonNull
  public final LinearLayout qrInfoCenterLayout;

  @NonNull
  public final QButton qrInfoOkBtn;

  @NonNull
  public final QTextView qrInfoTitle;

  @NonNull
  public final View qrInfoTopSpace;

  @NonNull
  public final QTextView qrNotiCon0;

  @NonNull
  public final QTextView qrNotiCon1;

  @NonNull
  public final QTextView qrNotiCon2;

  @NonNull
  public final QTextView qrNotiDot0;

  @NonNull
  public final QTextView qrNotiDot1;

  @NonNull
  public final QTextView qrNotiDot2;

  /**
   * Stores the given views as they are, with no lookups or checks; bind is the path that confirms
   * each child exists before calling this.
   */
  public DialogQrNotiInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton qrInfoBackBtn, @NonNull QTextView qrInfoBotCenterText,
      @NonNull LinearLayout qrInfoCenterLayout, @NonNull QButton qrInfoOkBtn,
      @NonNull QTextView qrInfoTitle, @NonNull View qrInfoTopSpace, @NonNull QTextView qrNotiCon0,
      @NonNull QTextView qrNotiCon1, @NonNull QTextView qrNotiCon2, @NonNull QTextView qrNotiDot0,
      @NonNull QTextView qrNotiDot1, @NonNull QTextView qrNotiDot2) {
    this.rootView = rootView;
    this.qrInfoBackBtn = qrInfoBackBtn;
    this.qrInfoBotCenterText = qrInfoBotCenterText;
    this.qrInfoCenterLayout = qrInfoCenterLayout;
    this.qrInfoOkBtn = qrInfoOkBtn;
    this.qrInfoTitle = qrInfoTitle;
    this.qrInfoTopSpace = qrInfoTopSpace;
    this.qrNotiCon0 = qrNotiCon0;
    this.qrNotiCon1 = qrNotiCon1;
    this.qrNotiCon2 = qrNotiCon2;
    this.qrNotiDot0 = qrNotiDot0;
    this.qrNotiDot1 = qrNotiDot1;
    this.qrNotiDot2 = qrNotiDot2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQrNotiInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout attributes have nothing to resolve against, and the
    // returned root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQrNotiInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params suited to the parent's type, while
    // false makes it return the layout root itself rather than the parent, which is the view bind
    // expects.
    View root = inflater.inflate(R.layout.dialog_qr_noti_info, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly; adding after inflation means bind sees the same root in both cases.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast on the first absent child; rootView must itself be a ConstraintLayout or the cast
   * in the return throws ClassCastException.
   */
  @NonNull
  public static DialogQrNotiInfoBinding bind(@NonNull View rootView) {
    // The first missing child breaks out so its resource name can be reported.
    int id;
    // id is reassigned just before each lookup, so on a break it holds exactly the id whose search
    // returned null.
    missingId: {
      id = R.id.qr_info_back_btn;
      // The lookup's result type is inferred from this variable, so a view with this id but an
      // incompatible class fails with ClassCastException rather than a null result.
      AppCompatButton qrInfoBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (qrInfoBackBtn == null) {
        break missingId;
      }

      id = R.id.qr_info_bot_center_text;
      QTextView qrInfoBotCenterText = ViewBindings.findChildViewById(rootView, id);
      if (qrInfoBotCenterText == null) {
        break missingId;
      }

      id = R.id.qr_info_center_layout;
      LinearLayout qrInfoCenterLayout = ViewBindings.findChildViewById(rootView, id);
      if (qrInfoCenterLayout == null) {
        break missingId;
      }

      id = R.id.qr_info_ok_btn;
      QButton qrInfoOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (qrInfoOkBtn == null) {
        break missingId;
      }

      id = R.id.qr_info_title;
      QTextView qrInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (qrInfoTitle == null) {
        break missingId;
      }

      id = R.id.qr_info_top_space;
      View qrInfoTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (qrInfoTopSpace == null) {
        break missingId;
      }

      // Lookups run in field order: if qr_noti_con1 is absent, qr_noti_con0 has already passed,
      // and qr_noti_con2 and the three dot views are never searched.
      id = R.id.qr_noti_con0;
      QTextView qrNotiCon0 = ViewBindings.findChildViewById(rootView, id);
      if (qrNotiCon0 == null) {
        break missingId;
      }

      id = R.id.qr_noti_con1;
      QTextView qrNotiCon1 = ViewBindings.findChildViewById(rootView, id);
      if (qrNotiCon1 == null) {
        break missingId;
      }

      id = R.id.qr_noti_con2;
      QTextView qrNotiCon2 = ViewBindings.findChildViewById(rootView, id);
      if (qrNotiCon2 == null) {
        break missingId;
      }

      id = R.id.qr_noti_dot0;
      QTextView qrNotiDot0 = ViewBindings.findChildViewById(rootView, id);
      if (qrNotiDot0 == null) {
        break missingId;
      }

      id = R.id.qr_noti_dot1;
      QTextView qrNotiDot1 = ViewBindings.findChildViewById(rootView, id);
      if (qrNotiDot1 == null) {
        break missingId;
      }

      id = R.id.qr_noti_dot2;
      QTextView qrNotiDot2 = ViewBindings.findChildViewById(rootView, id);
      if (qrNotiDot2 == null) {
        break missingId;
      }

      return new DialogQrNotiInfoBinding((ConstraintLayout) rootView, qrInfoBackBtn,
          qrInfoBotCenterText, qrInfoCenterLayout, qrInfoOkBtn, qrInfoTitle, qrInfoTopSpace,
          qrNotiCon0, qrNotiCon1, qrNotiCon2, qrNotiDot0, qrNotiDot1, qrNotiDot2);
    }
    // getResourceName returns the package:type/entry form, so a missing title yields a message
    // ending in id/qr_info_title; an id unknown to these resources throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
