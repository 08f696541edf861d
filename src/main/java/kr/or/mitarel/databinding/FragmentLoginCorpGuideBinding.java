/*
 * Binds the three views of the fragment_login_corp_guide layout, a back button, a QButton and a
 * LinearLayout under a ConstraintLayout root, to final fields. inflate builds the tree from the
 * layout and passes the root to bind. bind looks up the three ids in order and constructs the
 * binding only when all are found. The first missing id ends the lookups with a
 * NullPointerException naming that id.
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

public final class FragmentLoginCorpGuideBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton loginCorpGuideBackBtn;

  @NonNull
  public final QButton loginCorpGuideBtn;

  /**
   * Shares its id with a field of FragmentLoginCorpBinding; each lookup searches only within its
   * own root, so the two refer to different view instances.
   */
  @NonNull
  public final LinearLayout loginNumDialogCenterLayout;

  public FragmentLoginCorpGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton loginCorpGuideBackBtn, @NonNull QButton loginCorpGuideBtn,
      @NonNull LinearLayout loginNumDialogCenterLayout) {
    this.rootView = rootView;
    this.loginCorpGuideBackBtn = loginCorpGuideBackBtn;
    this.loginCorpGuideBtn = loginCorpGuideBtn;
    this.loginNumDialogCenterLayout = loginNumDialogCenterLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginCorpGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the returned root is detached, and its layout params come into
    // effect only once a caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginCorpGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root by hand when asked; a null parent with attachToParent
    // true fails at addView.
    View root = inflater.inflate(R.layout.fragment_login_corp_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginCorpGuideBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.login_corp_guide_back_btn;
      AppCompatButton loginCorpGuideBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpGuideBackBtn == null) {
        break missingId;
      }

      id = R.id.login_corp_guide_btn;
      QButton loginCorpGuideBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpGuideBtn == null) {
        break missingId;
      }

      id = R.id.login_num_dialog_center_layout;
      LinearLayout loginNumDialogCenterLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginNumDialogCenterLayout == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a ConstraintLayout; otherwise
      // ClassCastException is thrown after the three children were found.
      return new FragmentLoginCorpGuideBinding((ConstraintLayout) rootView, loginCorpGuideBackBtn,
          loginCorpGuideBtn, loginNumDialogCenterLayout);
    }
    // Only reachable by a break, so id is the last one assigned, the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
