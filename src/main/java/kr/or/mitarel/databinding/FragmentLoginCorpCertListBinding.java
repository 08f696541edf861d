/*
 * Exposes the views of the fragment_login_corp_cert_list layout through final fields: a back
 * button, two QButton views, a RecyclerView, two LinearLayout views and two QTextView views under
 * a ConstraintLayout root. inflate builds the tree and hands its root to bind. bind resolves eight
 * ids in a fixed order and builds the instance only after all are present. A missing id stops the
 * lookups at that point and raises a NullPointerException with the id's resource name. The binding
 * only holds references and does not configure any of the views.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;
import kr.or.mitarel.widget.QButton;
import kr.or.mitarel.widget.QTextView;

public final class FragmentLoginCorpCertListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton loginCorpCertListBackBtn;

  @NonNull
  public final QButton loginCorpCertListBtn;

  @NonNull
  public final QTextView loginCorpCertListContent;

  /**
   * Only located here; no adapter or layout manager is set by this class, so the RecyclerView
   * shows nothing until a caller supplies them.
   */
  @NonNull
  public final RecyclerView loginCorpCertListRecycler;

  @NonNull
  public final LinearLayout loginCorpCertListTopLayout;

  /**
   * The field keeps the name that follows its layout id, login_corp_ert_list_other_btn, exactly;
   * renaming either side alone breaks the match.
   */
  @NonNull
  public final QButton loginCorpErtListOtherBtn;

  /**
   * Typed as LinearLayout though its id reads as a button, so any click handling has to be
   * attached to the layout itself.
   */
  @NonNull
  public final LinearLayout loginCorpReimportBtn;

  @NonNull
  public final QTextView loginCorpReimportStr;

  /**
   * Argument order mirrors the lookup order in bind; the pairs of QButton, LinearLayout and
   * QTextView arguments can be swapped without a compile error, so keep them aligned with the
   * fields.
   */
  public FragmentLoginCorpCertListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton loginCorpCertListBackBtn, @NonNull QButton loginCorpCertListBtn,
      @NonNull QTextView loginCorpCertListContent, @NonNull RecyclerView loginCorpCertListRecycler,
      @NonNull LinearLayout loginCorpCertListTopLayout, @NonNull QButton loginCorpErtListOtherBtn,
      @NonNull LinearLayout loginCorpReimportBtn, @NonNull QTextView loginCorpReimportStr) {
    this.rootView = rootView;
    this.loginCorpCertListBackBtn = loginCorpCertListBackBtn;
    this.loginCorpCertListBtn = loginCorpCertListBtn;
    this.loginCorpCertListContent = loginCorpCertListContent;
    this.loginCorpCertListRecycler = loginCorpCertListRecycler;
    this.loginCorpCertListTopLayout = loginCorpCertListTopLayout;
    this.loginCorpErtListOtherBtn = loginCorpErtListOtherBtn;
    this.loginCorpReimportBtn = loginCorpReimportBtn;
    this.loginCorpReimportStr = loginCorpReimportStr;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginCorpCertListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so layout params declared on the root are not applied until the view
    // is placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginCorpCertListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; when attachToParent is true the root is added with
    // addView instead, which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_login_corp_cert_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginCorpCertListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // Each lookup stores its id in id before searching, so whichever lookup breaks out leaves
    // exactly its own id for the error text.
    missingId: {
      id = R.id.login_corp_cert_list_back_btn;
      AppCompatButton loginCorpCertListBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpCertListBackBtn == null) {
        break missingId;
      }

      id = R.id.login_corp_cert_list_btn;
      QButton loginCorpCertListBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpCertListBtn == null) {
        break missingId;
      }

      id = R.id.login_corp_cert_list_content;
      QTextView loginCorpCertListContent = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpCertListContent == null) {
        break missingId;
      }

      id = R.id.login_corp_cert_list_recycler;
      RecyclerView loginCorpCertListRecycler = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpCertListRecycler == null) {
        break missingId;
      }

      id = R.id.login_corp_cert_list_top_layout;
      LinearLayout loginCorpCertListTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpCertListTopLayout == null) {
        break missingId;
      }

      id = R.id.login_corp_ert_list_other_btn;
      QButton loginCorpErtListOtherBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpErtListOtherBtn == null) {
        break missingId;
      }

      id = R.id.login_corp_reimport_btn;
      LinearLayout loginCorpReimportBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpReimportBtn == null) {
        break missingId;
      }

      id = R.id.login_corp_reimport_str;
      QTextView loginCorpReimportStr = ViewBindings.findChildViewById(rootView, id);
      if (loginCorpReimportStr == null) {
        break missingId;
      }

      // Runs only when all eight lookups returned non-null; the root must be a ConstraintLayout or
      // the cast throws ClassCastException.
      return new FragmentLoginCorpCertListBinding((ConstraintLayout) rootView,
          loginCorpCertListBackBtn, loginCorpCertListBtn, loginCorpCertListContent,
          loginCorpCertListRecycler, loginCorpCertListTopLayout, loginCorpErtListOtherBtn,
          loginCorpReimportBtn, loginCorpReimportStr);
    }
    // getResourceName gives the full package:type/name string, so the exception names the exact
    // view that is absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
