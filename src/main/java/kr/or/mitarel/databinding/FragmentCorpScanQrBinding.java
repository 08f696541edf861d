/*
 * Gives typed, direct access to the root and eight child views of the fragment_corp_scan_qr
 * layout, including a DecoratedBarcodeView from the journeyapps barcode scanner library. Inflation
 * always goes through bind, which resolves the children one by one. It either returns a complete
 * binding or throws, naming the first ID it could not find. Each lookup's result is cast to the
 * declared field type, so both a missing view and a view of the wrong class stop binding.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QTextView;

public final class FragmentCorpScanQrBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton corpQrBotCloseBtn;

  @NonNull
  public final ConstraintLayout corpQrBotLayout;

  @NonNull
  public final QTextView corpQrBotTitle;

  @NonNull
  public final AppCompatImageView corpQrCameraChange;

  /**
   * Declared as the library's scanner view, so the view under corp_qr_camera_layout must be that
   * class or a subclass for bind to succeed.
   */
  @NonNull
  public final DecoratedBarcodeView corpQrCameraLayout;

  @NonNull
  public final QTextView corpQrCameraStr;

  @NonNull
  public final View corpQrLine;

  @NonNull
  public final View corpQrTopLine;

  public FragmentCorpScanQrBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton corpQrBotCloseBtn, @NonNull ConstraintLayout corpQrBotLayout,
      @NonNull QTextView corpQrBotTitle, @NonNull AppCompatImageView corpQrCameraChange,
      @NonNull DecoratedBarcodeView corpQrCameraLayout, @NonNull QTextView corpQrCameraStr,
      @NonNull View corpQrLine, @NonNull View corpQrTopLine) {
    this.rootView = rootView;
    this.corpQrBotCloseBtn = corpQrBotCloseBtn;
    this.corpQrBotLayout = corpQrBotLayout;
    this.corpQrBotTitle = corpQrBotTitle;
    this.corpQrCameraChange = corpQrCameraChange;
    this.corpQrCameraLayout = corpQrCameraLayout;
    this.corpQrCameraStr = corpQrCameraStr;
    this.corpQrLine = corpQrLine;
    this.corpQrTopLine = corpQrTopLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCorpScanQrBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root is neither attached nor given parent-derived
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCorpScanQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the parent's layout parameters and leaves
    // the add to the explicit branch below. That branch needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_corp_scan_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCorpScanQrBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.corp_qr_bot_close_btn;
      // The found view is cast to AppCompatButton on assignment. A view of another class under
      // this ID throws ClassCastException here rather than reaching the missing-view message.
      AppCompatButton corpQrBotCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (corpQrBotCloseBtn == null) {
        break missingId;
      }

      id = R.id.corp_qr_bot_layout;
      ConstraintLayout corpQrBotLayout = ViewBindings.findChildViewById(rootView, id);
      if (corpQrBotLayout == null) {
        break missingId;
      }

      id = R.id.corp_qr_bot_title;
      QTextView corpQrBotTitle = ViewBindings.findChildViewById(rootView, id);
      if (corpQrBotTitle == null) {
        break missingId;
      }

      id = R.id.corp_qr_camera_change;
      AppCompatImageView corpQrCameraChange = ViewBindings.findChildViewById(rootView, id);
      if (corpQrCameraChange == null) {
        break missingId;
      }

      id = R.id.corp_qr_camera_layout;
      DecoratedBarcodeView corpQrCameraLayout = ViewBindings.findChildViewById(rootView, id);
      if (corpQrCameraLayout == null) {
        break missingId;
      }

      id = R.id.corp_qr_camera_str;
      QTextView corpQrCameraStr = ViewBindings.findChildViewById(rootView, id);
      if (corpQrCameraStr == null) {
        break missingId;
      }

      id = R.id.corp_qr_line;
      View corpQrLine = ViewBindings.findChildViewById(rootView, id);
      if (corpQrLine == null) {
        break missingId;
      }

      id = R.id.corp_qr_top_line;
      View corpQrTopLine = ViewBindings.findChildViewById(rootView, id);
      if (corpQrTopLine == null) {
        break missingId;
      }

      // Runs only when all eight views were found. The root cast requires rootView to be a
      // ConstraintLayout.
      return new FragmentCorpScanQrBinding((ConstraintLayout) rootView, corpQrBotCloseBtn,
          corpQrBotLayout, corpQrBotTitle, corpQrCameraChange, corpQrCameraLayout, corpQrCameraStr,
          corpQrLine, corpQrTopLine);
    }
    // Only reachable by a break. If corp_qr_line and corp_qr_top_line were both absent, id would
    // hold R.id.corp_qr_line, since that lookup comes first, and only its resource name would
    // appear in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
