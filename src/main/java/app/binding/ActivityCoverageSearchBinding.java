/*
 * Binds the coverage search screen: a LinearLayout with a ClearEditText search field, a back
 * ImageView and a RecyclerView of networks. Inflation goes through bind. bind resolves the three
 * children in order and throws NullPointerException naming the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torleren.ferrari.ui.search.ClearEditText;
import com.torleren.redteago.R;

/**
 * Binding class for activity_coverage_search.xml layout
 */
public final class ActivityCoverageSearchBinding implements ViewBinding {

  private final LinearLayout root;

  public final ClearEditText searchInput;

  public final ImageView backImage;

  public final RecyclerView networksRecyclerView;

  private ActivityCoverageSearchBinding(LinearLayout root,
      ClearEditText searchInput, ImageView backImage,
      RecyclerView networksRecyclerView) {
    this.root = root;
    this.searchInput = searchInput;
    this.backImage = backImage;
    this.networksRecyclerView = networksRecyclerView;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ActivityCoverageSearchBinding inflate(LayoutInflater inflater) {
    // Detached inflation: there is no parent for layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  public static ActivityCoverageSearchBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater only uses parent for layout params. The explicit
    // addView below does the attaching, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_coverage_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityCoverageSearchBinding bind(View rootView) {
    // Leaves the block at the first missing child view; its id goes into the exception.
    int id;
    missingId:
    {
      // Order matters only for the error. With ivBack and rvNetworks both missing, the message
      // names ivBack.
      id = R.id.etInputSearch;
      // The cast requires the view under etInputSearch to be a ClearEditText or a subclass; a
      // plain EditText would throw ClassCastException.
      ClearEditText searchInput = (ClearEditText) ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView backImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.rvNetworks;
      RecyclerView networksRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (networksRecyclerView == null) {
        break missingId;
      }

      return new ActivityCoverageSearchBinding((LinearLayout) rootView, searchInput, backImage,
          networksRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
