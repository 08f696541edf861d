/*
 * Binds a sub-layout of the access-info screen. It pairs camera and phone entries, each with an
 * icon, a title and content text, and adds an icon info row. It can be used on its own through
 * inflate, or through bind on an included view already inside a larger tree, as
 * FragmentAccessInfoBinding does. bind checks nine child ids in field order and reuses the root as
 * the main layout. It throws a NullPointerException carrying the resource name of the first
 * missing id, and only a full set reaches the constructor.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QTextView;

public final class FragmentAccessInfoCorpBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final QTextView accessCameraCon;

  @NonNull
  public final AppCompatImageView accessCameraIc;

  @NonNull
  public final QTextView accessCameraTitle;

  /**
   * This aliases rootView; no separate view is looked up for it.
   */
  @NonNull
  public final ConstraintLayout accessCorpMainLayout;

  @NonNull
  public final AppCompatImageView accessIconInfo;

  @NonNull
  public final QTextView accessIconInfoCorpStr;

  /**
   * A nested ConstraintLayout found by id, unlike accessCorpMainLayout, which is the root itself.
   */
  @NonNull
  public final ConstraintLayout accessIconLayout;

  @NonNull
  public final QTextView accessPhoneCon;

  @NonNull
  public final AppCompatImageView accessPhoneIc;

  @NonNull
  public final QTextView accessPhoneTitle;

  /**
   * Assigns all eleven references unchecked. rootView and accessCorpMainLayout receive the same
   * object when the instance comes from bind.
   */
  public FragmentAccessInfoCorpBinding(@NonNull ConstraintLayout rootView,
      @NonNull QTextView accessCameraCon, @NonNull AppCompatImageView accessCameraIc,
      @NonNull QTextView accessCameraTitle, @NonNull ConstraintLayout accessCorpMainLayout,
      @NonNull AppCompatImageView accessIconInfo, @NonNull QTextView accessIconInfoCorpStr,
      @NonNull ConstraintLayout accessIconLayout, @NonNull QTextView accessPhoneCon,
      @NonNull AppCompatImageView accessPhoneIc, @NonNull QTextView accessPhoneTitle) {
    this.rootView = rootView;
    this.accessCameraCon = accessCameraCon;
    this.accessCameraIc = accessCameraIc;
    this.accessCameraTitle = accessCameraTitle;
    this.accessCorpMainLayout = accessCorpMainLayout;
    this.accessIconInfo = accessIconInfo;
    this.accessIconInfoCorpStr = accessIconInfoCorpStr;
    this.accessIconLayout = accessIconLayout;
    this.accessPhoneCon = accessPhoneCon;
    this.accessPhoneIc = accessPhoneIc;
    this.accessPhoneTitle = accessPhoneTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccessInfoCorpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccessInfoCorpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attaching happens below, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_access_info_corp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccessInfoCorpBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips the constructor and falls through to the exception. id
    // then holds the last lookup tried, which is the one that failed.
    missingId: {
      id = R.id.access_camera_con;
      QTextView accessCameraCon = ViewBindings.findChildViewById(rootView, id);
      if (accessCameraCon == null) {
        break missingId;
      }

      id = R.id.access_camera_ic;
      // Two failure modes exist here: a missing id breaks out to the NullPointerException, while a
      // present view of another class throws ClassCastException at this assignment.
      AppCompatImageView accessCameraIc = ViewBindings.findChildViewById(rootView, id);
      if (accessCameraIc == null) {
        break missingId;
      }

      id = R.id.access_camera_title;
      QTextView accessCameraTitle = ViewBindings.findChildViewById(rootView, id);
      if (accessCameraTitle == null) {
        break missingId;
      }

      // The root is cast before the later lookups run. A root that is not a ConstraintLayout
      // therefore fails here, even if access_icon_info is also missing.
      ConstraintLayout accessCorpMainLayout = (ConstraintLayout) rootView;

      id = R.id.access_icon_info;
      AppCompatImageView accessIconInfo = ViewBindings.findChildViewById(rootView, id);
      if (accessIconInfo == null) {
        break missingId;
      }

      id = R.id.access_icon_info_corp_str;
      QTextView accessIconInfoCorpStr = ViewBindings.findChildViewById(rootView, id);
      if (accessIconInfoCorpStr == null) {
        break missingId;
      }

      id = R.id.access_icon_layout;
      // This lookup searches the descendants of the root, so the icon layout can sit at any depth
      // beneath it.
      ConstraintLayout accessIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (accessIconLayout == null) {
        break missingId;
      }

      id = R.id.access_phone_con;
      QTextView accessPhoneCon = ViewBindings.findChildViewById(rootView, id);
      if (accessPhoneCon == null) {
        break missingId;
      }

      id = R.id.access_phone_ic;
      AppCompatImageView accessPhoneIc = ViewBindings.findChildViewById(rootView, id);
      if (accessPhoneIc == null) {
        break missingId;
      }

      id = R.id.access_phone_title;
      QTextView accessPhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (accessPhoneTitle == null) {
        break missingId;
      }

      // This is reached only after all nine lookups succeed, so every reference passed in is
      // non-null.
      return new FragmentAccessInfoCorpBinding((ConstraintLayout) rootView, accessCameraCon,
          accessCameraIc, accessCameraTitle, accessCorpMainLayout, accessIconInfo,
          accessIconInfoCorpStr, accessIconLayout, accessPhoneCon, accessPhoneIc, accessPhoneTitle);
    }
    // getResourceName gives a readable name, so a missing phone title shows its resource name
    // instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
