/*
 * Gives typed access to the views of the fragment_login_finger_guide layout through final fields
 * that are filled once. inflate builds the tree from that layout and passes it to bind, which
 * finds eight required child views by id in a set order. bind then either returns a binding that
 * holds them with the ConstraintLayout root, or throws a NullPointerException with the resource
 * name of the first id it could not find.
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

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QButton;
import kr.or.mitarel.widget.QTextView;

public final class FragmentLoginFingerGuideBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton fingerGuideBackBtn;

  /**
   * Typed as a plain View, so bind accepts any kind of view under this id.
   */
  @NonNull
  public final View fingerGuideBotLayout;

  @NonNull
  public final LinearLayout fingerGuideCenterLayout;

  @NonNull
  public final QTextView fingerGuideContent;

  @NonNull
  public final QButton fingerGuideLaterBtn;

  @NonNull
  public final QTextView fingerGuideTitle;

  @NonNull
  public final View fingerGuideTopSpace;

  @NonNull
  public final QButton fingerGuideUseBtn;

  /**
   * Takes views that have already been found; it does no checks, so arguments passed directly are
   * stored exactly as given.
   */
  public FragmentLoginFingerGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton fingerGuideBackBtn,
      @NonNull View fingerGuideBotLayout, @NonNull LinearLayout fingerGuideCenterLayout,
      @NonNull QTextView fingerGuideContent, @NonNull QButton fingerGuideLaterBtn,
      @NonNull QTextView fingerGuideTitle, @NonNull View fingerGuideTopSpace,
      @NonNull QButton fingerGuideUseBtn) {
    this.rootView = rootView;
    this.fingerGuideBackBtn = fingerGuideBackBtn;
    this.fingerGuideBotLayout = fingerGuideBotLayout;
    this.fingerGuideCenterLayout = fingerGuideCenterLayout;
    this.fingerGuideContent = fingerGuideContent;
    this.fingerGuideLaterBtn = fingerGuideLaterBtn;
    this.fingerGuideTitle = fingerGuideTitle;
    this.fingerGuideTopSpace = fingerGuideTopSpace;
    this.fingerGuideUseBtn = fingerGuideUseBtn;
  }

  /**
   * Returns the root passed to the constructor, already typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginFingerGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): a detached tree whose root has no layout params
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginFingerGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false in every case, so bind receives the inflated root instead
    // of the parent.
    View root = inflater.inflate(R.layout.fragment_login_finger_guide, parent, false);
    // Adding to parent happens before bind, so the view stays attached even if bind then throws; a
    // null parent with a true flag throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginFingerGuideBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out here to the throw below; only full success reaches the return.
    missingId: {
      id = R.id.finger_guide_back_btn;
      AppCompatButton fingerGuideBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (fingerGuideBackBtn == null) {
        break missingId;
      }

      id = R.id.finger_guide_bot_layout;
      View fingerGuideBotLayout = ViewBindings.findChildViewById(rootView, id);
      if (fingerGuideBotLayout == null) {
        break missingId;
      }

      id = R.id.finger_guide_center_layout;
      LinearLayout fingerGuideCenterLayout = ViewBindings.findChildViewById(rootView, id);
      if (fingerGuideCenterLayout == null) {
        break missingId;
      }

      id = R.id.finger_guide_content;
      QTextView fingerGuideContent = ViewBindings.findChildViewById(rootView, id);
      if (fingerGuideContent == null) {
        break missingId;
      }

      id = R.id.finger_guide_later_btn;
      QButton fingerGuideLaterBtn = ViewBindings.findChildViewById(rootView, id);
      if (fingerGuideLaterBtn == null) {
        break missingId;
      }

      id = R.id.finger_guide_title;
      QTextView fingerGuideTitle = ViewBindings.findChildViewById(rootView, id);
      if (fingerGuideTitle == null) {
        break missingId;
      }

      // Like fingerGuideBotLayout, this is a plain View, so only its absence, not its class, can
      // make the lookup fail.
      id = R.id.finger_guide_top_space;
      View fingerGuideTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (fingerGuideTopSpace == null) {
        break missingId;
      }

      id = R.id.finger_guide_use_btn;
      QButton fingerGuideUseBtn = ViewBindings.findChildViewById(rootView, id);
      if (fingerGuideUseBtn == null) {
        break missingId;
      }

      // The cast of the root throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new FragmentLoginFingerGuideBinding((ConstraintLayout) rootView,
          fingerGuideBackBtn, fingerGuideBotLayout, fingerGuideCenterLayout, fingerGuideContent,
          fingerGuideLaterBtn, fingerGuideTitle, fingerGuideTopSpace, fingerGuideUseBtn);
    }
    // Example: if finger_guide_later_btn is absent, four lookups pass, id holds its value, and the
    // message names <package>:id/finger_guide_later_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
