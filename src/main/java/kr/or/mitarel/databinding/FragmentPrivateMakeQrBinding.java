/*
 * Binds the fragment_private_make_qr layout to typed, final references for its root
 * ConstraintLayout and nineteen named child views, so callers reach them without repeated lookups.
 * Either inflate overload builds the view tree and passes it to bind. bind resolves each child by
 * id and only then calls the constructor, and it can also be called alone on a tree inflated
 * elsewhere. Every field is assigned once in the constructor, and getRoot returns that same root.
 * If any child is absent, no binding is created and bind throws instead.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QTextView;

public final class FragmentPrivateMakeQrBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout bbbb;

  @NonNull
  public final RelativeLayout cccc;

  @NonNull
  public final AppCompatButton qrCardBackBtn;

  @NonNull
  public final LinearLayoutCompat qrCardContentLayout;

  @NonNull
  public final AppCompatImageView qrCardImgBarcode;

  @NonNull
  public final AppCompatImageView qrCardImgQrcode;

  @NonNull
  public final AppCompatImageView qrCardImgReload;

  /**
   * Held as a plain View, so bind accepts a view of any class with this id. For the typed fields,
   * a view of another class fails on assignment with ClassCastException.
   */
  @NonNull
  public final View qrCardImgReload2;

  @NonNull
  public final QTextView qrCardInfo;

  @NonNull
  public final LinearLayout qrCardInfoLayout;

  @NonNull
  public final QTextView qrCardMainTitle;

  @NonNull
  public final QTextView qrCardMainTitleSub;

  @NonNull
  public final AppCompatImageView qrCardMoveAni;

  @NonNull
  public final QTextView qrCardTimeCount;

  @NonNull
  public final AppCompatImageView qrCardTimeIcon;

  @NonNull
  public final LinearLayout qrCardTimeInfoLayout;

  @NonNull
  public final QTextView qrCardTimeText;

  @NonNull
  public final QTextView qrCardTitle;

  @NonNull
  public final QTextView qrCardUserName;

  public FragmentPrivateMakeQrBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout bbbb, @NonNull RelativeLayout cccc,
      @NonNull AppCompatButton qrCardBackBtn, @NonNull LinearLayoutCompat qrCardContentLayout,
      @NonNull AppCompatImageView qrCardImgBarcode, @NonNull AppCompatImageView qrCardImgQrcode,
      @NonNull AppCompatImageView qrCardImgReload, @NonNull View qrCardImgReload2,
      @NonNull QTextView qrCardInfo, @NonNull LinearLayout qrCardInfoLayout,
      @NonNull QTextView qrCardMainTitle, @NonNull QTextView qrCardMainTitleSub,
      @NonNull AppCompatImageView qrCardMoveAni, @NonNull QTextView qrCardTimeCount,
      @NonNull AppCompatImageView qrCardTimeIcon, @NonNull LinearLayout qrCardTimeInfoLayout,
      @NonNull QTextView qrCardTimeText, @NonNull QTextView qrCardTitle,
      @NonNull QTextView qrCardUserName) {
    this.rootView = rootView;
    this.bbbb = bbbb;
    this.cccc = cccc;
    this.qrCardBackBtn = qrCardBackBtn;
    this.qrCardContentLayout = qrCardContentLayout;
    this.qrCardImgBarcode = qrCardImgBarcode;
    this.qrCardImgQrcode = qrCardImgQrcode;
    this.qrCardImgReload = qrCardImgReload;
    this.qrCardImgReload2 = qrCardImgReload2;
    this.qrCardInfo = qrCardInfo;
    this.qrCardInfoLayout = qrCardInfoLayout;
    this.qrCardMainTitle = qrCardMainTitle;
    this.qrCardMainTitleSub = qrCardMainTitleSub;
    this.qrCardMoveAni = qrCardMoveAni;
    this.qrCardTimeCount = qrCardTimeCount;
    this.qrCardTimeIcon = qrCardTimeIcon;
    this.qrCardTimeInfoLayout = qrCardTimeInfoLayout;
    this.qrCardTimeText = qrCardTimeText;
    this.qrCardTitle = qrCardTitle;
    this.qrCardUserName = qrCardUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivateMakeQrBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivateMakeQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, because its last argument is false; parent only lets it
    // build layout params for the root. Attaching is left to addView below, so with attachToParent
    // true the parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_private_make_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView. So when a child is missing, the root is already in parent at the
    // moment the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static FragmentPrivateMakeQrBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // The labeled block gives every failed lookup one shared error path. Its only normal exit is
    // the return, so reaching the code after it means some lookup returned null.
    missingId: {
      // id is assigned before each lookup, so after a break it still holds the id that failed.
      id = R.id.bbbb;
      // findChildViewById searches the views below rootView, not rootView itself, and yields null
      // when rootView is not a ViewGroup. In that case the error names this first id.
      RelativeLayout bbbb = ViewBindings.findChildViewById(rootView, id);
      if (bbbb == null) {
        break missingId;
      }

      id = R.id.cccc;
      RelativeLayout cccc = ViewBindings.findChildViewById(rootView, id);
      if (cccc == null) {
        break missingId;
      }

      id = R.id.qr_card_back_btn;
      AppCompatButton qrCardBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (qrCardBackBtn == null) {
        break missingId;
      }

      id = R.id.qr_card_content_layout;
      LinearLayoutCompat qrCardContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (qrCardContentLayout == null) {
        break missingId;
      }

      id = R.id.qr_card_img_barcode;
      AppCompatImageView qrCardImgBarcode = ViewBindings.findChildViewById(rootView, id);
      if (qrCardImgBarcode == null) {
        break missingId;
      }

      id = R.id.qr_card_img_qrcode;
      AppCompatImageView qrCardImgQrcode = ViewBindings.findChildViewById(rootView, id);
      if (qrCardImgQrcode == null) {
        break missingId;
      }

      id = R.id.qr_card_img_reload;
      AppCompatImageView qrCardImgReload = ViewBindings.findChildViewById(rootView, id);
      if (qrCardImgReload == null) {
        break missingId;
      }

      id = R.id.qr_card_img_reload2;
      View qrCardImgReload2 = ViewBindings.findChildViewById(rootView, id);
      if (qrCardImgReload2 == null) {
        break missingId;
      }

      // Lookups follow field order and stop at the first failure. For example, if qr_card_info and
      // qr_card_title were both absent, only qr_card_info would be named.
      id = R.id.qr_card_info;
      QTextView qrCardInfo = ViewBindings.findChildViewById(rootView, id);
      if (qrCardInfo == null) {
        break missingId;
      }

      id = R.id.qr_card_info_layout;
      LinearLayout qrCardInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (qrCardInfoLayout == null) {
        break missingId;
      }

      id = R.id.qr_card_main_title;
      QTextView qrCardMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (qrCardMainTitle == null) {
        break missingId;
      }

      id = R.id.qr_card_main_title_sub;
      QTextView qrCardMainTitleSub = ViewBindings.findChildViewById(rootView, id);
      if (qrCardMainTitleSub == null) {
        break missingId;
      }

      id = R.id.qr_card_move_ani;
      AppCompatImageView qrCardMoveAni = ViewBindings.findChildViewById(rootView, id);
      if (qrCardMoveAni == null) {
        break missingId;
      }

      id = R.id.qr_card_time_count;
      QTextView qrCardTimeCount = ViewBindings.findChildViewById(rootView, id);
      if (qrCardTimeCount == null) {
        break missingId;
      }

      id = R.id.qr_card_time_icon;
      AppCompatImageView qrCardTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (qrCardTimeIcon == null) {
        break missingId;
      }

      id = R.id.qr_card_time_info_layout;
      LinearLayout qrCardTimeInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (qrCardTimeInfoLayout == null) {
        break missingId;
      }

      id = R.id.qr_card_time_text;
      QTextView qrCardTimeText = ViewBindings.findChildViewById(rootView, id);
      if (qrCardTimeText == null) {
        break missingId;
      }

      id = R.id.qr_card_title;
      QTextView qrCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (qrCardTitle == null) {
        break missingId;
      }

      id = R.id.qr_card_user_name;
      QTextView qrCardUserName = ViewBindings.findChildViewById(rootView, id);
      if (qrCardUserName == null) {
        break missingId;
      }

      // The root is cast only after all nineteen children were found. A root that is not a
      // ConstraintLayout throws ClassCastException here rather than the missing-view error.
      return new FragmentPrivateMakeQrBinding((ConstraintLayout) rootView, bbbb, cccc,
          qrCardBackBtn, qrCardContentLayout, qrCardImgBarcode, qrCardImgQrcode, qrCardImgReload,
          qrCardImgReload2, qrCardInfo, qrCardInfoLayout, qrCardMainTitle, qrCardMainTitleSub,
          qrCardMoveAni, qrCardTimeCount, qrCardTimeIcon, qrCardTimeInfoLayout, qrCardTimeText,
          qrCardTitle, qrCardUserName);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows the id as written in resources rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends in this exception rather than a null return, so callers never hold a
    // binding with an absent field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
