/*
 * Wraps a LinearLayout-rooted web view layout so callers reach its ProgressBar and CustomWebView
 * through final fields instead of repeated lookups. Both inflate overloads end in bind, which
 * finds the two children and builds the instance. A caller that already holds an inflated view can
 * call bind directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torleren.ferrari.ui.profile.CustomWebView;
import com.torleren.redteago.R;

/**
 * Binding class for activity_common_webview.xml layout
 */
public final class ActivityCommonWebviewBinding implements ViewBinding {

  private final LinearLayout root;

  public final ProgressBar progressBar;

  public final CustomWebView webView;

  private ActivityCommonWebviewBinding(LinearLayout root,
      ProgressBar progressBar, CustomWebView webView) {
    this.root = root;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ActivityCommonWebviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityCommonWebviewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so a given parent only supplies layout params. The addView below
    // does the attaching, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_common_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityCommonWebviewBinding bind(View rootView) {
    // Leaves the block at the first missing child view; its id goes into the exception.
    int id;
    missingId:
    {
      // Lookups run in this order, so if both views are absent the exception names progressBar
      // rather than webview.
      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webview;
      CustomWebView webView = (CustomWebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityCommonWebviewBinding((LinearLayout) rootView, progressBar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
