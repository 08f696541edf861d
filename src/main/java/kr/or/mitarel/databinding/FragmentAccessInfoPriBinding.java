/*
 * Binds the second access-info sub-layout: camera title and content text, an icon info row with
 * its own text, and a phone icon. bind resolves six children by id, in field order, beneath the
 * given root and throws on the first one that is missing. Unlike the corp variant, it does not
 * store the root a second time under another name. FragmentAccessInfoBinding reaches this class
 * through bind on an included view, and inflate serves standalone use.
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

public final class FragmentAccessInfoPriBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final QTextView accessCameraCon;

  @NonNull
  public final QTextView accessCameraTitle;

  @NonNull
  public final AppCompatImageView accessIconInfo;

  @NonNull
  public final QTextView accessIconInfoStr;

  /**
   * A ConstraintLayout found as a descendant by id. It is not the root, which is held only in
   * rootView.
   */
  @NonNull
  public final ConstraintLayout accessIconLayout;

  @NonNull
  public final AppCompatImageView accessPhoneIc;

  /**
   * Stores the six children and the root unchecked. bind guarantees each one was found before this
   * runs.
   */
  public FragmentAccessInfoPriBinding(@NonNull ConstraintLayout rootView,
      @NonNull QTextView accessCameraCon, @NonNull QTextView accessCameraTitle,
      @NonNull AppCompatImageView accessIconInfo, @NonNull QTextView accessIconInfoStr,
      @NonNull ConstraintLayout accessIconLayout, @NonNull AppCompatImageView accessPhoneIc) {
    this.rootView = rootView;
    this.accessCameraCon = accessCameraCon;
    this.accessCameraTitle = accessCameraTitle;
    this.accessIconInfo = accessIconInfo;
    this.accessIconInfoStr = accessIconInfoStr;
    this.accessIconLayout = accessIconLayout;
    this.accessPhoneIc = accessPhoneIc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccessInfoPriBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccessInfoPriBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build matching layout params. The false flag keeps the
    // returned view as this layout's root, not the parent.
    View root = inflater.inflate(R.layout.fragment_access_info_pri, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccessInfoPriBinding bind(@NonNull View rootView) {
    int id;
    // Each assignment to id comes before its lookup. For example, if access_icon_info_str is
    // absent, the break fires with id still set to that value.
    missingId: {
      id = R.id.access_camera_con;
      QTextView accessCameraCon = ViewBindings.findChildViewById(rootView, id);
      if (accessCameraCon == null) {
        break missingId;
      }

      id = R.id.access_camera_title;
      QTextView accessCameraTitle = ViewBindings.findChildViewById(rootView, id);
      if (accessCameraTitle == null) {
        break missingId;
      }

      id = R.id.access_icon_info;
      AppCompatImageView accessIconInfo = ViewBindings.findChildViewById(rootView, id);
      if (accessIconInfo == null) {
        break missingId;
      }

      id = R.id.access_icon_info_str;
      QTextView accessIconInfoStr = ViewBindings.findChildViewById(rootView, id);
      if (accessIconInfoStr == null) {
        break missingId;
      }

      id = R.id.access_icon_layout;
      // The lookup's generic return is cast to ConstraintLayout at this assignment. Another view
      // class under this id throws ClassCastException rather than being reported as missing.
      ConstraintLayout accessIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (accessIconLayout == null) {
        break missingId;
      }

      id = R.id.access_phone_ic;
      AppCompatImageView accessPhoneIc = ViewBindings.findChildViewById(rootView, id);
      if (accessPhoneIc == null) {
        break missingId;
      }

      // Only here is the root cast, after all six children are found. A root of the wrong class is
      // therefore detected last.
      return new FragmentAccessInfoPriBinding((ConstraintLayout) rootView, accessCameraCon,
          accessCameraTitle, accessIconInfo, accessIconInfoStr, accessIconLayout, accessPhoneIc);
    }
    // Builds the message from the failing id's resource name, then throws NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
