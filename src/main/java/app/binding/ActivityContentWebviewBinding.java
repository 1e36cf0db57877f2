/*
 * Binds a LinearLayout-rooted web view layout whose single required child is a RelativeLayout
 * container, exposed as contentView. Both inflate overloads pass through bind, which throws
 * NullPointerException if that container is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torleren.redteago.R;

/**
 * Binding class for the content web view activity layout
 */
public final class ActivityContentWebviewBinding implements ViewBinding {

  private final LinearLayout root;

  public final RelativeLayout contentView;

  private ActivityContentWebviewBinding(LinearLayout root,
      RelativeLayout contentView) {
    this.root = root;
    this.contentView = contentView;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ActivityContentWebviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityContentWebviewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // This layout resource decides which view tree bind searches. It must contain R.id.contentView
    // under a LinearLayout root.
    View root = inflater.inflate(R.layout.activity_arlene_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityContentWebviewBinding bind(View rootView) {
    // Leaves the block at the first missing child view; its id goes into the exception.
    int id;
    missingId:
    {
      id = R.id.contentView;
      RelativeLayout contentView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, and nothing checks the type before it.
      return new ActivityContentWebviewBinding((LinearLayout) rootView, contentView);
    }
    // Reached only through the single break above, so the message always names contentView's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
