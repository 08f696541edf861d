/*
 * Holds typed references to the views of the fragment_login_corp_import layout, so callers can
 * reach them without repeated lookups. inflate builds the view tree from that layout and hands it
 * to bind. bind looks up sixteen required child views by id and either returns a binding that
 * holds them or throws a NullPointerException that names the first id it could not find. getRoot
 * then returns the top ConstraintLayout that bind was given.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QButton;
import kr.or.mitarel.widget.QTextView;

public final class FragmentLoginCorpImportBinding implements ViewBinding {
  /**
   * The outermost view of the layout, kept so getRoot can return it; bind casts it to
   * ConstraintLayout without checking its type first.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView loginCorpImportArrow;

  @NonNull
  public final AppCompatButton loginCorpImportBackBtn;

  @NonNull
  public final QButton loginCorpImportBtn;

  @NonNull
  public final QTextView loginCorpImportGuideCon0;

  @NonNull
  public final QTextView loginCorpImportGuideCon1;

  /**
   * Bound to the id login_corp_import_guide_con2_0; the underscore between 2 and 0 drops out of
   * the field name.
   */
  @NonNull
  public final QTextView loginCorpImportGuideCon20;

  @NonNull
  public final QTextView loginCorpImportGuideTitle;

  @NonNull
  public final EditText loginCorpImportNum0;

  @NonNull
  public final EditText loginCorpImportNum1;

  @NonNull
  public final ConstraintLayout loginCorpImportNumLayout;

  /**
   * Declared as a plain View, so bind accepts any kind of view under this id and can fail here
   * only when the id is absent.
   */
  @NonNull
  public final View loginCorpImportNumSp;

  @NonNull
  public final QTextView loginCorpImportNumTitle;

  @NonNull
  public final AppCompatImageView loginCorpImportPc;

  @NonNull
  public final QTextView loginCorpImportPcText;

  @NonNull
  public final AppCompatImageView loginCorpImportPhone;

  @NonNull
  public final QTextView loginCorpImportTitle;

  /**
   * Stores each view as given, with no null or type checks of its own; bind is where the views are
   * checked, so a direct call relies on the caller to supply non-null views.
   */
  public FragmentLoginCorpImportBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView loginCorpImportArrow,
      @NonNull AppCompatButton loginCorpImportBackBtn, @NonNull QButton loginCorpImportBtn,
      @NonNull QTextView loginCorpImportGuideCon0, @NonNull QTextView loginCorpImportGuideCon1,
      @NonNull QTextView loginCorpImportGuideCon20, @NonNull QTextView loginCorpImportGuideTitle,
      @NonNull EditText loginCorpImportNum0, @NonNull EditText loginCorpImportNum1,
      @NonNull ConstraintLayout loginCorpImportNumLayout, @NonNull View loginCorpImportNumSp,
      @NonNull QTextView loginCorpImportNumTitle, @NonNull AppCompatImageView loginCorpImportPc,
      @NonNull QTextView loginCorpImportPcText, @NonNull AppCompatImageView loginCorpImportPhone,
      @NonNull QTextView loginCorpImportTitle) {
    this.rootView = rootView;
    this.loginCorpImportArrow = loginCorpImportArrow;
    this.loginCorpImportBackBtn = loginCorpImportBackBtn;
    this.loginCorpImportBtn = loginCorpImportBtn;
    this.loginCorpImportGuideCon0 = loginCorpImportGuideCon0;
    this.loginCorpImportGuideCon1 = loginCorpImportGuideCon1;
    this.loginCorpImportGuideCon20 = loginCorpImportGuideCon20;
    this.loginCorpImportGuideTitle = loginCorpImportGuideTitle;
    this.loginCorpImportNum0 = loginCorpImportNum0;
    this.loginCorpImportNum1 = loginCorpImportNum1;
    this.loginCorpImportNumLayout = loginCorpImportNumLayout;
    this.loginCorpImportNumSp = loginCorpImportNumSp;
    this.loginCorpImportNumTitle = loginCorpImportNumTitle;
    this.loginCorpImportPc = loginCorpImportPc;
    this.loginCorpImportPcText = loginCorpImportPcText;
    this.loginCorpImportPhone = loginCorpImportPhone;
    this.loginCorpImportTitle = loginCorpImportTitle;
  }

  /**
   * Returns the same object on every call, the root passed to the constructor.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate(inflater, null, false): the tree comes back detached, and its root gets
   * no layout params from a parent.
   */
  @NonNull
  public static FragmentLoginCorpImportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginCorpImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because with true the inflater would return the parent
    // instead of the new root, and bind needs the root; passing parent still lets the inflater
    // create layout params of the parent's type.
    View root = inflater.inflate(R.layout.fragment_login_corp_import, parent, false);
    // Attaching is done by hand afterwards, so attachToParent true needs a non-null parent or
    // addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing view still throws even though the root is
    // already inside parent.
    return bind(root);
  }

  /**
   * Checks the required ids in a fixed order and stops at the first one missing. The lookup casts
   * to each declared field type, so a view of the wrong class under an id throws
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static FragmentLoginCorpImportBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so that after a break it still names the view that
    // was not found.
    int id;
    // Labeled block: each failed lookup breaks out of it to the error path below, and the only
    // normal exit is the return at its end.
    missingId: {
      id = R.id.login_corp_import_arrow;
      // Searches the descendants of rootView, not rootView itself, and yields null when no child
      // has this id.
      AppCompatImageView loginCorpImportArrow = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpImportArrow == null) {
        break missingId;
      }

      id = R.id.login_corp_import_back_btn;
      AppCompatButton loginCorpImportBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpImportBackBtn == null) {
        break missingId;
      }

      id = R.id.login_corp_import_btn;
      QButton loginCorpImportBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpImportBtn == null) {
        break missingId;
      }

      id = R.id.login_corp_import_guide_con0;
      QTextView loginCorpImportGuideCon0 = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpImportGuideCon0 == null) {
        break missingId;
      }

      id = R.id.login_corp_import_guide_con1;
      QTextView loginCorpImportGuideCon1 = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpImportGuideCon1 == null) {
        break missingId;
      }

      id = R.id.login_corp_import_guide_con2_0;
      QTextView loginCorpImportGuideCon20 = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpImportGuideCon20 == null) {
        break missingId;
      }

      id = R.id.login_corp_import_guide_title;
      QTextView loginCorpImportGuideTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpImportGuideTitle == null) {
        break missingId;
      }

      id = R.id.login_corp_import_num0;
      EditText loginCorpImportNum0 = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpImportNum0 == null) {
        break missingId;
      }

      id = R.id.login_corp_import_num1;
      EditText loginCorpImportNum1 = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpImportNum1 == null) {
        break missingId;
      }

      id = R.id.login_corp_import_num_layout;
      ConstraintLayout loginCorpImportNumLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpImportNumLayout == null) {
        break missingId;
      }

      id = R.id.login_corp_import_num_sp;
      View loginCorpImportNumSp = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpImportNumSp == null) {
        break missingId;
      }

      id = R.id.login_corp_import_num_title;
      QTextView loginCorpImportNumTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpImportNumTitle == null) {
        break missingId;
      }

      id = R.id.login_corp_import_pc;
      AppCompatImageView loginCorpImportPc = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpImportPc == null) {
        break missingId;
      }

      id = R.id.login_corp_import_pc_text;
      QTextView loginCorpImportPcText = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpImportPcText == null) {
        break missingId;
      }

      id = R.id.login_corp_import_phone;
      AppCompatImageView loginCorpImportPhone = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpImportPhone == null) {
        break missingId;
      }

      id = R.id.login_corp_import_title;
      QTextView loginCorpImportTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpImportTitle == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the cast throws ClassCastException if the
      // layout's top view is not a ConstraintLayout.
      return new FragmentLoginCorpImportBinding((ConstraintLayout) rootView,
          loginCorpImportArrow, loginCorpImportBackBtn, loginCorpImportBtn, loginCorpImportGuideCon0,
          loginCorpImportGuideCon1, loginCorpImportGuideCon20, loginCorpImportGuideTitle,
          loginCorpImportNum0, loginCorpImportNum1, loginCorpImportNumLayout, loginCorpImportNumSp,
          loginCorpImportNumTitle, loginCorpImportPc, loginCorpImportPcText, loginCorpImportPhone,
          loginCorpImportTitle);
    }
    // Turns the failed id into its full resource name. For example, if login_corp_import_btn is
    // absent, the first two lookups pass, id still holds R.id.login_corp_import_btn, and the name
    // reads <package>:id/login_corp_import_btn.
    String missingId = rootView.getResources().getResourceName(id);
    // Views missing later in the order are not reported, because the search stopped at the first
    // gap.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
