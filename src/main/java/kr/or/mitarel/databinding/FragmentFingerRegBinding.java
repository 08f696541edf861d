/*
 * Gives typed access to the ConstraintLayout root and two buttons of the fragment_finger_reg
 * layout, built through inflate and bind, where bind throws unless both buttons are found.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QButton;

public final class FragmentFingerRegBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton certGuideBackBtn;

  @NonNull
  public final QButton certGuideOkBtn;

  public FragmentFingerRegBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton certGuideBackBtn, @NonNull QButton certGuideOkBtn) {
    this.rootView = rootView;
    this.certGuideBackBtn = certGuideBackBtn;
    this.certGuideOkBtn = certGuideOkBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFingerRegBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFingerRegBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here. Attachment happens in the next
    // step and needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_finger_reg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFingerRegBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.cert_guide_back_btn;
      AppCompatButton certGuideBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (certGuideBackBtn == null) {
        break missingId;
      }

      id = R.id.cert_guide_ok_btn;
      // Assigning to QButton casts the found view, so a different view class under
      // cert_guide_ok_btn throws ClassCastException instead of the missing-view error.
      QButton certGuideOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (certGuideOkBtn == null) {
        break missingId;
      }

      return new FragmentFingerRegBinding((ConstraintLayout) rootView, certGuideBackBtn,
          certGuideOkBtn);
    }
    // Only reached by a break. If cert_guide_back_btn is absent, the second lookup never runs and
    // the message names cert_guide_back_btn's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
