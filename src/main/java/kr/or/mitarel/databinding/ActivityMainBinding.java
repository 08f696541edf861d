/*
 * Wraps the view tree of the activity_main layout and keeps direct references to fifteen views:
 * the root ConstraintLayout, three tab buttons, the bottom bar and base lines, two fragment
 * containers and the start notice views. Callers either inflate the layout through inflate, which
 * hands the new tree to bind, or pass an existing tree straight to bind. bind looks up each
 * required id in a fixed order and throws for the first id it cannot find, so a binding built by
 * bind holds every view non-null.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QBotTabButton;
import kr.or.mitarel.widget.QTextView;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The top of the inflated tree; bind casts the view it is given to ConstraintLayout, so the
   * layout's root element must be one.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final QBotTabButton bottomTabCenter;

  @NonNull
  public final QBotTabButton bottomTabLeft;

  @NonNull
  public final QBotTabButton bottomTabRight;

  @NonNull
  public final ConstraintLayout layoutMainAll;

  @NonNull
  public final View layoutMainBaseLine;

  @NonNull
  public final View layoutMainBaseLineBot;

  @NonNull
  public final LinearLayout layoutMainBottomBar;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this field and rootView point
   * to the same object.
   */
  @NonNull
  public final ConstraintLayout layoutMainDefault;

  @NonNull
  public final FrameLayout layoutMainFragment;

  @NonNull
  public final FrameLayout layoutMainFullFragment;

  @NonNull
  public final QTextView startTxtClose;

  @NonNull
  public final QTextView startTxtContent;

  @NonNull
  public final QTextView startTxtNever;

  @NonNull
  public final LinearLayoutCompat startViewBackground;

  /**
   * Only stores the references given and checks none of them, so the non-null guarantee comes from
   * bind.
   */
  public ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull QBotTabButton bottomTabCenter, @NonNull QBotTabButton bottomTabLeft,
      @NonNull QBotTabButton bottomTabRight, @NonNull ConstraintLayout layoutMainAll,
      @NonNull View layoutMainBaseLine, @NonNull View layoutMainBaseLineBot,
      @NonNull LinearLayout layoutMainBottomBar, @NonNull ConstraintLayout layoutMainDefault,
      @NonNull FrameLayout layoutMainFragment, @NonNull FrameLayout layoutMainFullFragment,
      @NonNull QTextView startTxtClose, @NonNull QTextView startTxtContent,
      @NonNull QTextView startTxtNever, @NonNull LinearLayoutCompat startViewBackground) {
    this.rootView = rootView;
    this.bottomTabCenter = bottomTabCenter;
    this.bottomTabLeft = bottomTabLeft;
    this.bottomTabRight = bottomTabRight;
    this.layoutMainAll = layoutMainAll;
    this.layoutMainBaseLine = layoutMainBaseLine;
    this.layoutMainBaseLineBot = layoutMainBaseLineBot;
    this.layoutMainBottomBar = layoutMainBottomBar;
    this.layoutMainDefault = layoutMainDefault;
    this.layoutMainFragment = layoutMainFragment;
    this.layoutMainFullFragment = layoutMainFullFragment;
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
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root view gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater with attach set to false, so the root still gets layout
    // params built for that parent while the adding is left to the next step.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each required view below rootView by id; the first id with no matching view ends the
   * search and becomes the exception message.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The labeled block lets every failed lookup jump past the return straight to the error path,
    // with id still holding the id that failed.
    missingId: {
      id = R.id.bottom_tab_center;
      QBotTabButton bottomTabCenter = ViewBindings.findChildViewById(rootView, id);
      if (bottomTabCenter == null) {
        break missingId;
      }

      id = R.id.bottom_tab_left;
      QBotTabButton bottomTabLeft = ViewBindings.findChildViewById(rootView, id);
      if (bottomTabLeft == null) {
        break missingId;
      }

      id = R.id.bottom_tab_right;
      QBotTabButton bottomTabRight = ViewBindings.findChildViewById(rootView, id);
      if (bottomTabRight == null) {
        break missingId;
      }

      id = R.id.layout_main_all;
      ConstraintLayout layoutMainAll = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainAll == null) {
        break missingId;
      }

      id = R.id.layout_main_base_line;
      View layoutMainBaseLine = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainBaseLine == null) {
        break missingId;
      }

      id = R.id.layout_main_base_line_bot;
      View layoutMainBaseLineBot = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainBaseLineBot == null) {
        break missingId;
      }

      id = R.id.layout_main_bottom_bar;
      LinearLayout layoutMainBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainBottomBar == null) {
        break missingId;
      }

      // Cast, not looked up; if rootView is not a ConstraintLayout this throws ClassCastException
      // before the remaining ids are checked.
      ConstraintLayout layoutMainDefault = (ConstraintLayout) rootView;

      id = R.id.layout_main_fragment;
      FrameLayout layoutMainFragment = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainFragment == null) {
        break missingId;
      }

      id = R.id.layout_main_full_fragment;
      FrameLayout layoutMainFullFragment = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainFullFragment == null) {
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

      // Reached only when all thirteen lookups above returned a view, so every argument is
      // non-null.
      return new ActivityMainBinding((ConstraintLayout) rootView, bottomTabCenter, bottomTabLeft,
          bottomTabRight, layoutMainAll, layoutMainBaseLine, layoutMainBaseLineBot,
          layoutMainBottomBar, layoutMainDefault, layoutMainFragment, layoutMainFullFragment,
          startTxtClose, startTxtContent, startTxtNever, startViewBackground);
    }
    // Turns the numeric id into its resource name of the form package:id/entry, ending in
    // id/start_txt_never when that view was the one missing, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned in this case; the exception leaves bind, and inflate with it, without
    // a partial object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
