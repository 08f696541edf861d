/*
 * Binds five required views of the fragment_splash layout to final fields on a ConstraintLayout
 * root. Both inflate overloads inflate the layout and delegate to bind, which can also wrap an
 * existing tree. bind looks up each id under the root in field order. It returns the binding only
 * when all are found and otherwise throws a NullPointerException naming the first missing id.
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

public final class FragmentSplashBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * splashBg, splashBot and splashTop are typed as plain View, so their lookups can fail only by
   * absence, not by a class mismatch.
   */
  @NonNull
  public final View splashBg;

  @NonNull
  public final View splashBot;

  @NonNull
  public final AppCompatImageView splashBotImg;

  @NonNull
  public final LinearLayout splashText;

  @NonNull
  public final View splashTop;

  /**
   * Assigns each view unchanged; null safety depends on the caller or on bind.
   */
  public FragmentSplashBinding(@NonNull ConstraintLayout rootView, @NonNull View splashBg,
      @NonNull View splashBot, @NonNull AppCompatImageView splashBotImg,
      @NonNull LinearLayout splashText, @NonNull View splashTop) {
    this.rootView = rootView;
    this.splashBg = splashBg;
    this.splashBot = splashBot;
    this.splashBotImg = splashBotImg;
    this.splashText = splashText;
    this.splashTop = splashTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params, and attaching is done after
    // inflation. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplashBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each id is stored before its lookup, so a break reports the failing view. If splash_text is
    // missing, the fourth check breaks with id set to R.id.splash_text.
    missingId: {
      id = R.id.splash_bg;
      View splashBg = ViewBindings.findChildViewById(rootView, id);
      if (splashBg == null) {
        break missingId;
      }

      id = R.id.splash_bot;
      View splashBot = ViewBindings.findChildViewById(rootView, id);
      if (splashBot == null) {
        break missingId;
      }

      id = R.id.splash_bot_img;
      AppCompatImageView splashBotImg = ViewBindings.findChildViewById(rootView, id);
      if (splashBotImg == null) {
        break missingId;
      }

      id = R.id.splash_text;
      LinearLayout splashText = ViewBindings.findChildViewById(rootView, id);
      if (splashText == null) {
        break missingId;
      }

      id = R.id.splash_top;
      View splashTop = ViewBindings.findChildViewById(rootView, id);
      if (splashTop == null) {
        break missingId;
      }

      // All five views were found. A root of a class other than ConstraintLayout makes this cast
      // throw ClassCastException.
      return new FragmentSplashBinding((ConstraintLayout) rootView, splashBg, splashBot,
          splashBotImg, splashText, splashTop);
    }
    // Maps the numeric id to its package:type/entry name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
