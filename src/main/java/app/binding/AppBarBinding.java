/*
 * Typed holder for an app bar subtree whose root is an AppBarLayout containing a back icon, a
 * toolbar and its title. It has no inflate methods, and its constructor is private. It is built
 * only through bind on an existing view, as ActivityLoginBinding does for its actionBar child.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.torleren.redteago.R;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AppBarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  /**
   * Same object as rootView, exposed publicly.
   */
  @NonNull
  public final AppBarLayout root;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  private AppBarBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout root,
      @NonNull ImageView ivBack, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.root = root;
    this.ivBack = ivBack;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and its id is reported.
    int id;
    missingId: {
      // Casting first means a root of the wrong type fails with ClassCastException before any
      // child is checked.
      AppBarLayout root = (AppBarLayout) rootView;

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new AppBarBinding((AppBarLayout) rootView, root, ivBack, toolbar, toolbarTitle);
    }
    // id is the first of ivBack, toolbar and toolbarTitle found missing; callers that bind this as
    // a nested view see that inner id in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
