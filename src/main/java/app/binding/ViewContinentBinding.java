/*
 * Wraps the continent view layout, a LinearLayout root with two text children. inflate turns the
 * layout into views, and bind confirms both children exist before handing out the holder. Both
 * root and getRoot refer to that LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.torleren.redteago.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewContinentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout root;

  /**
   * Typed as AppCompatTextView, so the view under that id must be one; a plain TextView there
   * fails the assignment in bind with ClassCastException.
   */
  @NonNull
  public final AppCompatTextView tvContinent;

  @NonNull
  public final TextView tvDot;

  private ViewContinentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout root,
      @NonNull AppCompatTextView tvContinent, @NonNull TextView tvDot) {
    this.rootView = rootView;
    this.root = root;
    this.tvContinent = tvContinent;
    this.tvDot = tvDot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContinentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the LinearLayout root itself; when attachToParent is
    // true the root is added to parent next, so parent must then be non-null.
    View root = inflater.inflate(R.layout.view_continent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContinentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and its id is reported.
    int id;
    missingId: {
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.tvContinent;
      AppCompatTextView tvContinent = ViewBindings.findChildViewById(rootView, id);
      if (tvContinent == null) {
        break missingId;
      }

      id = R.id.tvDot;
      TextView tvDot = ViewBindings.findChildViewById(rootView, id);
      if (tvDot == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null.
      return new ViewContinentBinding((LinearLayout) rootView, root, tvContinent, tvDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
