/*
 * Binds the app guide screen: a ViewPager2 with a TabLayout, left and right buttons in a button
 * row, a back button and a spacer view. Callers get an instance from inflate or bind. bind looks
 * up seven children in a fixed order and either returns a fully populated instance or throws
 * NullPointerException with the first missing id's resource name. The class only collects
 * references; it sets no adapters, listeners or text on any view.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QButton;

public final class FragmentAppGuideBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout appGuideButtonLayout;

  @NonNull
  public final QButton appGuideButtonLeft;

  @NonNull
  public final QButton appGuideButtonRight;

  /**
   * The paging view. Any adapter or page setup is done by the code holding this binding, not here.
   */
  @NonNull
  public final ViewPager2 appGuideViewpager;

  @NonNull
  public final AppCompatButton guideBack;

  /**
   * Typed as a plain View, so a widget of any class with this id passes the lookup.
   */
  @NonNull
  public final View guideSpace;

  @NonNull
  public final TabLayout tabLayout;

  public FragmentAppGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout appGuideButtonLayout, @NonNull QButton appGuideButtonLeft,
      @NonNull QButton appGuideButtonRight, @NonNull ViewPager2 appGuideViewpager,
      @NonNull AppCompatButton guideBack, @NonNull View guideSpace, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.appGuideButtonLayout = appGuideButtonLayout;
    this.appGuideButtonLeft = appGuideButtonLeft;
    this.appGuideButtonRight = appGuideButtonRight;
    this.appGuideViewpager = appGuideViewpager;
    this.guideBack = guideBack;
    this.guideSpace = guideSpace;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added to the parent only on request. bind then runs on
    // the same root in both cases.
    View root = inflater.inflate(R.layout.fragment_app_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppGuideBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one exit for all seven checks. Every check that fails jumps past the
    // constructor call to the exception.
    missingId: {
      id = R.id.app_guide_button_layout;
      LinearLayout appGuideButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (appGuideButtonLayout == null) {
        break missingId;
      }

      id = R.id.app_guide_button_left;
      QButton appGuideButtonLeft = ViewBindings.findChildViewById(rootView, id);
      if (appGuideButtonLeft == null) {
        break missingId;
      }

      id = R.id.app_guide_button_right;
      QButton appGuideButtonRight = ViewBindings.findChildViewById(rootView, id);
      if (appGuideButtonRight == null) {
        break missingId;
      }

      id = R.id.app_guide_viewpager;
      // If two views share this id beneath the root, the first one found in the search is
      // returned.
      ViewPager2 appGuideViewpager = ViewBindings.findChildViewById(rootView, id);
      if (appGuideViewpager == null) {
        break missingId;
      }

      id = R.id.guide_back;
      AppCompatButton guideBack = ViewBindings.findChildViewById(rootView, id);
      if (guideBack == null) {
        break missingId;
      }

      id = R.id.guide_space;
      // No cast is needed for the spacer, so the only way this step can fail is a missing id.
      View guideSpace = ViewBindings.findChildViewById(rootView, id);
      if (guideSpace == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root cast happens last, after all seven lookups have passed.
      return new FragmentAppGuideBinding((ConstraintLayout) rootView, appGuideButtonLayout,
          appGuideButtonLeft, appGuideButtonRight, appGuideViewpager, guideBack, guideSpace,
          tabLayout);
    }
    // Reached only by break. id holds the first failing lookup, for example tab_layout when that
    // is the only view missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
