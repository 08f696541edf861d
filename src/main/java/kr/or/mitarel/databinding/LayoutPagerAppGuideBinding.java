/*
 * Binds the views of layout_pager_app_guide to final fields under a ConstraintLayout root: an
 * icon, a title, two text views, two LinearLayouts and a plain View named guideSpace. inflate
 * creates the tree from the resource and, when asked, adds it to the given parent before handing
 * the root to bind. bind resolves the seven child ids in a fixed order and builds the binding only
 * if each one is found. The first gap ends the lookup with a NullPointerException naming that id.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QTextView;

public final class LayoutPagerAppGuideBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView guideContentIcon;

  @NonNull
  public final LinearLayout guideContentIconLayout;

  @NonNull
  public final QTextView guideContentText1;

  @NonNull
  public final QTextView guideContentText2;

  @NonNull
  public final LinearLayout guideContentTextLayout;

  @NonNull
  public final QTextView guideContentTitle;

  /**
   * Typed as plain View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View guideSpace;

  /**
   * guideContentText1 and guideContentText2 share a type, so swapping those arguments compiles but
   * binds each field to the other's view.
   */
  public LayoutPagerAppGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView guideContentIcon,
      @NonNull LinearLayout guideContentIconLayout, @NonNull QTextView guideContentText1,
      @NonNull QTextView guideContentText2, @NonNull LinearLayout guideContentTextLayout,
      @NonNull QTextView guideContentTitle, @NonNull View guideSpace) {
    this.rootView = rootView;
    this.guideContentIcon = guideContentIcon;
    this.guideContentIconLayout = guideContentIconLayout;
    this.guideContentText1 = guideContentText1;
    this.guideContentText2 = guideContentText2;
    this.guideContentTextLayout = guideContentTextLayout;
    this.guideContentTitle = guideContentTitle;
    this.guideSpace = guideSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPagerAppGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPagerAppGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it supply layout params while the call still
    // returns the layout's own root.
    View root = inflater.inflate(R.layout.layout_pager_app_guide, parent, false);
    if (attachToParent) {
      // Only valid with a non-null parent.
      parent.addView(root);
    }
    // bind runs after any addView, so the lookups search the same subtree either way.
    return bind(root);
  }

  @NonNull
  public static LayoutPagerAppGuideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    missingId: {
      id = R.id.guide_content_icon;
      AppCompatImageView guideContentIcon = ViewBindings.findChildViewById(rootView, id);
      if (guideContentIcon == null) {
        break missingId;
      }

      id = R.id.guide_content_icon_layout;
      LinearLayout guideContentIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideContentIconLayout == null) {
        break missingId;
      }

      id = R.id.guide_content_text1;
      // guide_content_text1 is checked before guide_content_text2, so when both are absent the
      // message names text1.
      QTextView guideContentText1 = ViewBindings.findChildViewById(rootView, id);
      if (guideContentText1 == null) {
        break missingId;
      }

      id = R.id.guide_content_text2;
      QTextView guideContentText2 = ViewBindings.findChildViewById(rootView, id);
      if (guideContentText2 == null) {
        break missingId;
      }

      id = R.id.guide_content_text_layout;
      LinearLayout guideContentTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideContentTextLayout == null) {
        break missingId;
      }

      id = R.id.guide_content_title;
      QTextView guideContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (guideContentTitle == null) {
        break missingId;
      }

      id = R.id.guide_space;
      View guideSpace = ViewBindings.findChildViewById(rootView, id);
      if (guideSpace == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new LayoutPagerAppGuideBinding((ConstraintLayout) rootView, guideContentIcon,
          guideContentIconLayout, guideContentText1, guideContentText2, guideContentTextLayout,
          guideContentTitle, guideSpace);
    }
    // Example message: "Missing required view with ID: kr.or.mitarel:id/guide_content_text2".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
