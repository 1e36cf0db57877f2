/*
 * Binds one item layout rooted at an AnimFrameLayout that holds an image, a LinearLayout and a
 * name text. The layout is loaded from R.layout.more_data_detail_rv and then checked by bind,
 * which needs all three children before it builds the holder. getRoot and root both return that
 * frame.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torleren.ferrari.ui.view.AnimFrameLayout;
import com.torleren.redteago.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MoreDataDetailItemBinding implements ViewBinding {
  @NonNull
  private final AnimFrameLayout rootView;

  /**
   * Same instance as rootView, assigned from the single cast in bind.
   */
  @NonNull
  public final AnimFrameLayout root;

  @NonNull
  public final ImageView ivArea;

  @NonNull
  public final LinearLayout ivLL;

  @NonNull
  public final TextView tvAreaName;

  private MoreDataDetailItemBinding(@NonNull AnimFrameLayout rootView,
      @NonNull AnimFrameLayout root, @NonNull ImageView ivArea, @NonNull LinearLayout ivLL,
      @NonNull TextView tvAreaName) {
    this.rootView = rootView;
    this.root = root;
    this.ivArea = ivArea;
    this.ivLL = ivLL;
    this.tvAreaName = tvAreaName;
  }

  @Override
  @NonNull
  public AnimFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreDataDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The only inflate overload here takes a parent; passing false keeps the returned view as the
    // item root, so bind and the optional addView below act on that root.
    View root = inflater.inflate(R.layout.more_data_detail_rv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreDataDetailItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and its id is reported.
    int id;
    missingId: {
      // Cast before the lookups, so a root of another type throws ClassCastException even if every
      // child is present.
      AnimFrameLayout root = (AnimFrameLayout) rootView;

      id = R.id.ivArea;
      ImageView ivArea = ViewBindings.findChildViewById(rootView, id);
      if (ivArea == null) {
        break missingId;
      }

      id = R.id.ivLL;
      LinearLayout ivLL = ViewBindings.findChildViewById(rootView, id);
      if (ivLL == null) {
        break missingId;
      }

      id = R.id.tvAreaName;
      TextView tvAreaName = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaName == null) {
        break missingId;
      }

      return new MoreDataDetailItemBinding((AnimFrameLayout) rootView, root, ivArea, ivLL,
          tvAreaName);
    }
    // Example: with ivArea present but ivLL absent, the block breaks with id set to R.id.ivLL, and
    // that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
