/*
 * Wraps the view tree of the activity_start layout, holding its RelativeLayout root, a FrameLayout
 * container, the start notice views and three buttons. inflate builds the tree from the layout and
 * passes it to bind, and bind can also be used on a tree that already exists. Lookups run in a
 * fixed order and the first missing id stops bind with an exception, so a binding from bind has
 * all nine references non-null.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QTextView;

public final class ActivityStartBinding implements ViewBinding {
  /**
   * Root of the tree; bind casts it to RelativeLayout, so the layout's root element must be that
   * type.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout layoutStartMain;

  @NonNull
  public final QTextView startTxtClose;

  @NonNull
  public final QTextView startTxtContent;

  @NonNull
  public final QTextView startTxtNever;

  @NonNull
  public final LinearLayoutCompat startViewBackground;

  @NonNull
  public final AppCompatButton testCorpLogin;

  @NonNull
  public final AppCompatButton testMainReset;

  @NonNull
  public final AppCompatButton testPriLogin;

  /**
   * Stores the references as given without checking them.
   */
  public ActivityStartBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout layoutStartMain, @NonNull QTextView startTxtClose,
      @NonNull QTextView startTxtContent, @NonNull QTextView startTxtNever,
      @NonNull LinearLayoutCompat startViewBackground, @NonNull AppCompatButton testCorpLogin,
      @NonNull AppCompatButton testMainReset, @NonNull AppCompatButton testPriLogin) {
    this.rootView = rootView;
    this.layoutStartMain = layoutStartMain;
    this.startTxtClose = startTxtClose;
    this.startTxtContent = startTxtContent;
    this.startTxtNever = startTxtNever;
    this.startViewBackground = startViewBackground;
    this.testCorpLogin = testCorpLogin;
    this.testMainReset = testMainReset;
    this.testPriLogin = testPriLogin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is created without parent-based layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here even when attachToParent is true; the parent only supplies layout
    // params and the next step adds the view.
    View root = inflater.inflate(R.layout.activity_start, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each failed lookup breaks out of this block with id set to the view that was not found,
    // skipping the return.
    missingId: {
      id = R.id.layout_start_main;
      FrameLayout layoutStartMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutStartMain == null) {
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

      id = R.id.testCorpLogin;
      AppCompatButton testCorpLogin = ViewBindings.findChildViewById(rootView, id);
      if (testCorpLogin == null) {
        break missingId;
      }

      id = R.id.testMainReset;
      AppCompatButton testMainReset = ViewBindings.findChildViewById(rootView, id);
      if (testMainReset == null) {
        break missingId;
      }

      id = R.id.testPriLogin;
      AppCompatButton testPriLogin = ViewBindings.findChildViewById(rootView, id);
      if (testPriLogin == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view; the root itself is cast, not looked up.
      return new ActivityStartBinding((RelativeLayout) rootView, layoutStartMain, startTxtClose,
          startTxtContent, startTxtNever, startViewBackground, testCorpLogin, testMainReset,
          testPriLogin);
    }
    // Resolves the failed id to its package:id/name form, for example ending in id/testPriLogin if
    // that button was absent, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
