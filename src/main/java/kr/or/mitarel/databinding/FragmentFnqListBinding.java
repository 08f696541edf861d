/*
 * Gives typed access to the ConstraintLayout root and five child views of the fragment_fnq_list
 * layout, among them a RecyclerView and a LinearLayout. inflate creates the tree and defers to
 * bind, which returns a binding only if every child is found. Otherwise bind throws, naming the
 * first absent ID.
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
import kr.or.mitarel.widget.QTextView;

public final class FragmentFnqListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout fnqAddMore;

  @NonNull
  public final AppCompatButton fnqBackBtn;

  @NonNull
  public final QTextView fnqMainTitle;

  @NonNull
  public final RecyclerView fnqRecycler;

  @NonNull
  public final View infoSelectLine;

  public FragmentFnqListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout fnqAddMore, @NonNull AppCompatButton fnqBackBtn,
      @NonNull QTextView fnqMainTitle, @NonNull RecyclerView fnqRecycler,
      @NonNull View infoSelectLine) {
    this.rootView = rootView;
    this.fnqAddMore = fnqAddMore;
    this.fnqBackBtn = fnqBackBtn;
    this.fnqMainTitle = fnqMainTitle;
    this.fnqRecycler = fnqRecycler;
    this.infoSelectLine = infoSelectLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFnqListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is left unattached and gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFnqListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout parameters at this step. Attaching is done right after, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_fnq_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFnqListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.fnq_add_more;
      LinearLayout fnqAddMore = ViewBindings.findChildViewById(rootView, id);
      if (fnqAddMore == null) {
        break missingId;
      }

      id = R.id.fnq_back_btn;
      AppCompatButton fnqBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (fnqBackBtn == null) {
        break missingId;
      }

      id = R.id.fnq_main_title;
      QTextView fnqMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (fnqMainTitle == null) {
        break missingId;
      }

      id = R.id.fnq_recycler;
      // The lookup's result is cast to RecyclerView on assignment, so a different view class under
      // fnq_recycler throws ClassCastException instead of reaching the missing-view path.
      RecyclerView fnqRecycler = ViewBindings.findChildViewById(rootView, id);
      if (fnqRecycler == null) {
        break missingId;
      }

      id = R.id.info_select_line;
      View infoSelectLine = ViewBindings.findChildViewById(rootView, id);
      if (infoSelectLine == null) {
        break missingId;
      }

      // Runs only when all five lookups succeed. The root cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new FragmentFnqListBinding((ConstraintLayout) rootView, fnqAddMore, fnqBackBtn,
          fnqMainTitle, fnqRecycler, infoSelectLine);
    }
    // Only reached by a break. For example, a missing info_select_line lets the first four lookups
    // pass and then reports info_select_line's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
