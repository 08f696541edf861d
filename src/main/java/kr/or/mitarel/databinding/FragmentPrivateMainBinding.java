/*
 * Binds the fragment_private_main layout and exposes its root ConstraintLayout and six children: a
 * title icon and text, a RelativeLayout, a ViewPager2, a TabLayout and a LinearLayout. inflate
 * builds the tree and defers to bind, which finds each child by id in a fixed order. bind then
 * either constructs the binding or throws, naming the first missing id. The class only holds
 * references and sets no adapter or content on any view.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QTextView;

public final class FragmentPrivateMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView layoutMainTitleIcon;

  @NonNull
  public final QTextView layoutMainTitleText;

  @NonNull
  public final RelativeLayout privateMainTitle;

  @NonNull
  public final ViewPager2 privateMainViewpager;

  @NonNull
  public final TabLayout privateMainViewpagerTab;

  @NonNull
  public final LinearLayout privateMainViewpagerTabLayout;

  /**
   * Takes the root and the six views in lookup order and stores them unchanged, without checking
   * for null.
   */
  public FragmentPrivateMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView layoutMainTitleIcon, @NonNull QTextView layoutMainTitleText,
      @NonNull RelativeLayout privateMainTitle, @NonNull ViewPager2 privateMainViewpager,
      @NonNull TabLayout privateMainViewpagerTab,
      @NonNull LinearLayout privateMainViewpagerTabLayout) {
    this.rootView = rootView;
    this.layoutMainTitleIcon = layoutMainTitleIcon;
    this.layoutMainTitleText = layoutMainTitleText;
    this.privateMainTitle = privateMainTitle;
    this.privateMainViewpager = privateMainViewpager;
    this.privateMainViewpagerTab = privateMainViewpagerTab;
    this.privateMainViewpagerTabLayout = privateMainViewpagerTabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivateMainBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's XML layout parameters are not resolved against any parent,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivateMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps the return value equal to the layout root
    // in both branches. An attachToParent of true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_private_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivateMainBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block and report its resource name.
    int id;
    missingId: {
      // layout_main_title_icon is checked first. When it and private_main_viewpager are both
      // missing, the message names layout_main_title_icon.
      id = R.id.layout_main_title_icon;
      AppCompatImageView layoutMainTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainTitleIcon == null) {
        break missingId;
      }

      id = R.id.layout_main_title_text;
      QTextView layoutMainTitleText = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainTitleText == null) {
        break missingId;
      }

      id = R.id.private_main_title;
      RelativeLayout privateMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (privateMainTitle == null) {
        break missingId;
      }

      id = R.id.private_main_viewpager;
      ViewPager2 privateMainViewpager = ViewBindings.findChildViewById(rootView, id);
      if (privateMainViewpager == null) {
        break missingId;
      }

      id = R.id.private_main_viewpager_tab;
      // The assignment to TabLayout carries an implicit cast, so a view with this id but another
      // type throws ClassCastException here rather than being reported as missing.
      TabLayout privateMainViewpagerTab = ViewBindings.findChildViewById(rootView, id);
      if (privateMainViewpagerTab == null) {
        break missingId;
      }

      id = R.id.private_main_viewpager_tab_layout;
      LinearLayout privateMainViewpagerTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (privateMainViewpagerTabLayout == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only after all six lookups succeed. A root of another
      // type throws ClassCastException at that point.
      return new FragmentPrivateMainBinding((ConstraintLayout) rootView, layoutMainTitleIcon,
          layoutMainTitleText, privateMainTitle, privateMainViewpager, privateMainViewpagerTab,
          privateMainViewpagerTabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
