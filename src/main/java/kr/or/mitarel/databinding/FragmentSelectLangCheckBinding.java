/*
 * Binds the views of the fragment_select_lang_check layout to typed final fields, so callers reach
 * them without doing their own id lookups. Both inflate overloads build the view tree and hand its
 * root to bind. bind can also be called directly on a tree that is already inflated. It looks up
 * nine required child ids in a fixed order and throws at the first one that is absent. The root
 * must be a ConstraintLayout, and getRoot returns the same instance the fields were found under.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

public final class FragmentSelectLangCheckBinding implements ViewBinding {
  /**
   * The view that bind received, cast to ConstraintLayout; getRoot returns it unchanged.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton langCheckBack;

  @NonNull
  public final LinearLayout selectLangBotLayout;

  @NonNull
  public final LinearLayout selectLangContent;

  @NonNull
  public final AppCompatImageView selectLangIcon;

  @NonNull
  public final QTextView selectLangResultInfo;

  @NonNull
  public final QTextView selectLangResultKr;

  @NonNull
  public final QTextView selectLangResultSelect;

  @NonNull
  public final QButton selectModeNo;

  @NonNull
  public final QButton selectModeYes;

  /**
   * Stores each argument as given and checks none for null, so the non-null guarantee comes from
   * bind or from whoever calls this constructor directly.
   */
  public FragmentSelectLangCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton langCheckBack, @NonNull LinearLayout selectLangBotLayout,
      @NonNull LinearLayout selectLangContent, @NonNull AppCompatImageView selectLangIcon,
      @NonNull QTextView selectLangResultInfo, @NonNull QTextView selectLangResultKr,
      @NonNull QTextView selectLangResultSelect, @NonNull QButton selectModeNo,
      @NonNull QButton selectModeYes) {
    this.rootView = rootView;
    this.langCheckBack = langCheckBack;
    this.selectLangBotLayout = selectLangBotLayout;
    this.selectLangContent = selectLangContent;
    this.selectLangIcon = selectLangIcon;
    this.selectLangResultInfo = selectLangResultInfo;
    this.selectLangResultKr = selectLangResultKr;
    this.selectLangResultSelect = selectLangResultSelect;
    this.selectModeNo = selectModeNo;
    this.selectModeYes = selectModeYes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectLangCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container, and the caller must add
    // getRoot() to one itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectLangCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false still lets the inflater build the root's layout
    // params from that parent. The returned view is then the layout's own root, not the parent.
    View root = inflater.inflate(R.layout.fragment_select_lang_check, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because it is used here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectLangCheckBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step sets id before it searches, so after a break id still names the view that was not
    // found. For example, if lang_check_back is found and select_lang_bot_layout is not, the
    // second break exits with id equal to R.id.select_lang_bot_layout, and the seven later lookups
    // never run.
    missingId: {
      id = R.id.lang_check_back;
      AppCompatButton langCheckBack = ViewBindings.findChildViewById(rootView, id);
      if (langCheckBack == null) {
        break missingId;
      }

      id = R.id.select_lang_bot_layout;
      LinearLayout selectLangBotLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectLangBotLayout == null) {
        break missingId;
      }

      id = R.id.select_lang_content;
      LinearLayout selectLangContent = ViewBindings.findChildViewById(rootView, id);
      if (selectLangContent == null) {
        break missingId;
      }

      id = R.id.select_lang_icon;
      AppCompatImageView selectLangIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectLangIcon == null) {
        break missingId;
      }

      id = R.id.select_lang_result_info;
      QTextView selectLangResultInfo = ViewBindings.findChildViewById(rootView, id);
      if (selectLangResultInfo == null) {
        break missingId;
      }

      id = R.id.select_lang_result_kr;
      QTextView selectLangResultKr = ViewBindings.findChildViewById(rootView, id);
      if (selectLangResultKr == null) {
        break missingId;
      }

      id = R.id.select_lang_result_select;
      QTextView selectLangResultSelect = ViewBindings.findChildViewById(rootView, id);
      if (selectLangResultSelect == null) {
        break missingId;
      }

      id = R.id.select_mode_no;
      QButton selectModeNo = ViewBindings.findChildViewById(rootView, id);
      if (selectModeNo == null) {
        break missingId;
      }

      id = R.id.select_mode_yes;
      QButton selectModeYes = ViewBindings.findChildViewById(rootView, id);
      if (selectModeYes == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned a view. The cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new FragmentSelectLangCheckBinding((ConstraintLayout) rootView, langCheckBack,
          selectLangBotLayout, selectLangContent, selectLangIcon, selectLangResultInfo,
          selectLangResultKr, selectLangResultSelect, selectModeNo, selectModeYes);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the missing view instead of giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
