/*
 * Wraps the view tree from R.layout.fragment_connect_web, exposing its ConstraintLayout root, a
 * WebView, a FrameLayout and a ContentLoadingProgressBar. inflate builds the tree and hands it to
 * bind, which finds the three children in order and returns the object only if none is missing.
 * Otherwise it throws a NullPointerException naming the first absent id.
 */
package kr.or.mitarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kr.or.mitarel.R;

public final class FragmentConnectWebBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final WebView connectWebView;

  @NonNull
  public final FrameLayout connectWebViewLayout;

  @NonNull
  public final ContentLoadingProgressBar connectWebViewLoading;

  public FragmentConnectWebBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView connectWebView, @NonNull FrameLayout connectWebViewLayout,
      @NonNull ContentLoadingProgressBar connectWebViewLoading) {
    this.rootView = rootView;
    this.connectWebView = connectWebView;
    this.connectWebViewLayout = connectWebViewLayout;
    this.connectWebViewLoading = connectWebViewLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConnectWebBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConnectWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the root's layout params; attaching happens on the next line
    // when requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_connect_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConnectWebBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Breaking out of this block on a failed lookup skips the return and falls through to the
    // exception.
    missingId: {
      // The lookup order sets which id is reported: if the WebView and the progress bar are both
      // missing, connect_web_view is named.
      id = R.id.connect_web_view;
      WebView connectWebView = ViewBindings.findChildViewById(rootView, id);
      if (connectWebView == null) {
        break missingId;
      }

      id = R.id.connect_web_view_layout;
      FrameLayout connectWebViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectWebViewLayout == null) {
        break missingId;
      }

      id = R.id.connect_web_view_loading;
      // A view with this id but another class fails with ClassCastException when the typed result
      // is assigned.
      ContentLoadingProgressBar connectWebViewLoading = ViewBindings.findChildViewById(rootView, id);
      if (connectWebViewLoading == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; it is cast only after the three lookups succeed.
      return new FragmentConnectWebBinding((ConstraintLayout) rootView, connectWebView,
          connectWebViewLayout, connectWebViewLoading);
    }
    // id still holds the value that failed, turned into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
