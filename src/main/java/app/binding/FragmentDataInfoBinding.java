/*
 * Binds a FrameLayout-rooted fragment layout whose only required child is the RecyclerView under
 * R.id.NestingListView, exposed as nestingList. The three-argument inflate feeds bind, which
 * throws NullPointerException if that list is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torleren.redteago.R;

/**
 * Binding class for fragment_data_info.xml layout
 */
public final class FragmentDataInfoBinding implements ViewBinding {

  private final FrameLayout root;

  public final RecyclerView nestingList;

  private FragmentDataInfoBinding(FrameLayout root, RecyclerView nestingList) {
    this.root = root;
    this.nestingList = nestingList;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static FragmentDataInfoBinding inflate(LayoutInflater inflater,
      ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so parent only lends layout params; a non-null parent is needed when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_data_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentDataInfoBinding bind(View rootView) {
    // Leaves the block at the first missing child view; its id goes into the exception.
    int id;
    missingId:
    {
      id = R.id.NestingListView;
      RecyclerView nestingList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (nestingList == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new FragmentDataInfoBinding((FrameLayout) rootView, nestingList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
