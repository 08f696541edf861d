/*
 * Holds typed references to the views of the activity_login layout. A binding is made either by
 * inflating that layout or by binding an already inflated root. bind looks up each required child
 * by ID and returns the binding only when all five are found. Otherwise it throws, naming the
 * first missing view.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QTextView;

/**
 * Each field is a view found under rootView by bind, so all are non-null once constructed.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout layoutLoginFrame;

  @NonNull
  public final QTextView startTxtClose;

  @NonNull
  public final QTextView startTxtContent;

  @NonNull
  public final QTextView startTxtNever;

  @NonNull
  public final LinearLayoutCompat startViewBackground;

  public ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout layoutLoginFrame, @NonNull QTextView startTxtClose,
      @NonNull QTextView startTxtContent, @NonNull QTextView startTxtNever,
      @NonNull LinearLayoutCompat startViewBackground) {
    this.rootView = rootView;
    this.layoutLoginFrame = layoutLoginFrame;
    this.startTxtClose = startTxtClose;
    this.startTxtContent = startTxtContent;
    this.startTxtNever = startTxtNever;
    this.startViewBackground = startViewBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root afterwards, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in this fixed order, which decides which ID is reported when several views are
      // missing.
      id = R.id.layout_login_frame;
      FrameLayout layoutLoginFrame = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoginFrame == null) {
        break missingId;
      }

      id = R.id.start_txt_close;
      QTextView startTxtClose = ViewBindings.findChildViewById(rootView, id);
      if (startTxtClose == null) {
        break missingId;
      }

      id = R.id.start_txt_content;
      QTextView startTxtContent = ViewBindings.findChildViewById(rootView, id);
      if (startTxtContent == null) {
        break missingId;
      }

      id = R.id.start_txt_never;
      QTextView startTxtNever = ViewBindings.findChildViewById(rootView, id);
      if (startTxtNever == null) {
        break missingId;
      }

      id = R.id.start_view_background;
      LinearLayoutCompat startViewBackground = ViewBindings.findChildViewById(rootView, id);
      if (startViewBackground == null) {
        break missingId;
      }

      // The cast requires the root itself to be a ConstraintLayout; any other root type throws
      // ClassCastException even when all children exist.
      return new ActivityLoginBinding((ConstraintLayout) rootView, layoutLoginFrame, startTxtClose,
          startTxtContent, startTxtNever, startViewBackground);
    }
    // Only reached through a break, with id holding the failed lookup's ID; getResourceName gives
    // its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
