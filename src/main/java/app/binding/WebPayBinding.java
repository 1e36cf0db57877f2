/*
 * Binds the activity_web_pay layout, rooted in a LinearLayout, to an included toolbar and a
 * ProgressWebView. bind first finds the include and turns it into an AppBarBinding, then finds the
 * web view; if either lookup fails it throws a NullPointerException naming the missing id. The
 * inflate overloads build the view tree and delegate to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torleren.ferrari.ui.view.ProgressWebView;
import com.torleren.redteago.R;

/**
 * <p>A ViewBinding for the layout R.layout.activity_web_pay.</p>
 */
public final class WebPayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike AccountDeleteBinding, which looks up R.id.toolbar, this binding finds its toolbar under
   * R.id.includeToolbar.
   */
  @NonNull
  public final AppBarBinding toolbar;

  @NonNull
  public final ProgressWebView webView;

  private WebPayBinding(@NonNull LinearLayout rootView, @NonNull AppBarBinding toolbar,
      @NonNull ProgressWebView webView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebPayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent must be non-null when attachToParent is true, because the root is attached with
    // addView.
    final View root = inflater.inflate(R.layout.activity_web_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return WebPayBinding.bind(root);
  }

  @NonNull
  public static WebPayBinding bind(@NonNull View rootView) {
    int _id;
    missingId: {
      _id = R.id.includeToolbar;
      // The included toolbar is found by its include id and kept as a plain View, then wrapped in
      // a AppBarBinding.
      View toolbar = ViewBindings.findChildViewById(rootView, _id);
      if (toolbar == null) {
        break missingId;
      }
      AppBarBinding toolbarBinding = AppBarBinding.bind(toolbar);
      // If AppBarBinding.bind throws, execution never reaches this lookup.
      _id = R.id.webview;
      ProgressWebView webView = ViewBindings.findChildViewById(rootView, _id);
      if (webView == null) {
        break missingId;
      }
      // The root is cast to LinearLayout only once both lookups have succeeded.
      return new WebPayBinding((LinearLayout) rootView, toolbarBinding, webView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(_id)));
  }
}
