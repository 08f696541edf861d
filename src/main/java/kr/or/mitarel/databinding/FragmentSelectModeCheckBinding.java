/*
 * Binds the nine required views of the fragment_select_mode_check layout to typed final fields
 * under a ConstraintLayout root. Both inflate overloads create the tree and then call bind, which
 * is also usable on a tree that is already inflated. bind looks each id up under the root in field
 * order and constructs the binding only when every one is present. If any is missing, it throws a
 * NullPointerException naming the first absent id. getRoot returns the same root the fields were
 * found under.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QButton;
import kr.or.mitarel.widget.QTextView;

public final class FragmentSelectModeCheckBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout and returned as-is by getRoot.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout selectModeBotLayout;

  @NonNull
  public final AppCompatImageView selectModeCenter;

  @NonNull
  public final QTextView selectModeContent;

  @NonNull
  public final QTextView selectModeItem0;

  @NonNull
  public final QTextView selectModeItem1;

  @NonNull
  public final AppCompatImageView selectModeLogo;

  @NonNull
  public final QButton selectModeNo;

  @NonNull
  public final QTextView selectModeTitle;

  @NonNull
  public final QButton selectModeYes;

  /**
   * Assigns the nine views unchanged and does no null checks of its own, so a direct caller must
   * supply real views.
   */
  public FragmentSelectModeCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout selectModeBotLayout, @NonNull AppCompatImageView selectModeCenter,
      @NonNull QTextView selectModeContent, @NonNull QTextView selectModeItem0,
      @NonNull QTextView selectModeItem1, @NonNull AppCompatImageView selectModeLogo,
      @NonNull QButton selectModeNo, @NonNull QTextView selectModeTitle,
      @NonNull QButton selectModeYes) {
    this.rootView = rootView;
    this.selectModeBotLayout = selectModeBotLayout;
    this.selectModeCenter = selectModeCenter;
    this.selectModeContent = selectModeContent;
    this.selectModeItem0 = selectModeItem0;
    this.selectModeItem1 = selectModeItem1;
    this.selectModeLogo = selectModeLogo;
    this.selectModeNo = selectModeNo;
    this.selectModeTitle = selectModeTitle;
    this.selectModeYes = selectModeYes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectModeCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller owns placing getRoot() into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectModeCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root. With attachToRoot false the inflater
    // returns the layout's root view, which is what bind is given.
    View root = inflater.inflate(R.layout.fragment_select_mode_check, parent, false);
    if (attachToParent) {
      // When attaching is requested, parent must be non-null because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectModeCheckBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Every lookup first stores its id, so a break leaves id naming the view that was not found.
    // If select_mode_item0 is the first missing view, the fourth check breaks and id holds
    // R.id.select_mode_item0.
    missingId: {
      id = R.id.select_mode_bot_layout;
      RelativeLayout selectModeBotLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectModeBotLayout == null) {
        break missingId;
      }

      id = R.id.select_mode_center;
      AppCompatImageView selectModeCenter = ViewBindings.findChildViewById(rootView, id);
      if (selectModeCenter == null) {
        break missingId;
      }

      id = R.id.select_mode_content;
      QTextView selectModeContent = ViewBindings.findChildViewById(rootView, id);
      if (selectModeContent == null) {
        break missingId;
      }

      id = R.id.select_mode_item0;
      QTextView selectModeItem0 = ViewBindings.findChildViewById(rootView, id);
      if (selectModeItem0 == null) {
        break missingId;
      }

      id = R.id.select_mode_item1;
      QTextView selectModeItem1 = ViewBindings.findChildViewById(rootView, id);
      if (selectModeItem1 == null) {
        break missingId;
      }

      id = R.id.select_mode_logo;
      AppCompatImageView selectModeLogo = ViewBindings.findChildViewById(rootView, id);
      if (selectModeLogo == null) {
        break missingId;
      }

      id = R.id.select_mode_no;
      QButton selectModeNo = ViewBindings.findChildViewById(rootView, id);
      if (selectModeNo == null) {
        break missingId;
      }

      id = R.id.select_mode_title;
      QTextView selectModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectModeTitle == null) {
        break missingId;
      }

      id = R.id.select_mode_yes;
      QButton selectModeYes = ViewBindings.findChildViewById(rootView, id);
      if (selectModeYes == null) {
        break missingId;
      }

      // Reached only once all nine views resolved. The cast throws ClassCastException for a root
      // of another class.
      return new FragmentSelectModeCheckBinding((ConstraintLayout) rootView, selectModeBotLayout,
          selectModeCenter, selectModeContent, selectModeItem0, selectModeItem1, selectModeLogo,
          selectModeNo, selectModeTitle, selectModeYes);
    }
    // Resolves the numeric id to its package:type/entry name so the exception reports which view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
