/*
 * Binds the network fragment layout: a FrameLayout root with a search TextView and a RecyclerView
 * of networks. The three-argument inflate passes the new tree to bind. bind requires both children
 * and throws NullPointerException naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torleren.redteago.R;

/**
 * Binding class for fragment_network.xml layout
 */
public final class FragmentNetworkBinding implements ViewBinding {

  private final FrameLayout root;

  /**
   * Typed as a plain TextView, although the coverage search binding casts a view with the same
   * etInputSearch id to ClearEditText. Each binding reads only its own layout.
   */
  public final TextView searchText;

  public final RecyclerView networksRecyclerView;

  private FragmentNetworkBinding(FrameLayout root, TextView searchText,
      RecyclerView networksRecyclerView) {
    this.root = root;
    this.searchText = searchText;
    this.networksRecyclerView = networksRecyclerView;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static FragmentNetworkBinding inflate(LayoutInflater inflater,
      ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so parent only gives layout params; attaching by hand needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentNetworkBinding bind(View rootView) {
    // Leaves the block at the first missing child view; its id goes into the exception.
    int id;
    missingId:
    {
      id = R.id.etInputSearch;
      TextView searchText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.rvNetworks;
      RecyclerView networksRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (networksRecyclerView == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new FragmentNetworkBinding((FrameLayout) rootView, searchText, networksRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
