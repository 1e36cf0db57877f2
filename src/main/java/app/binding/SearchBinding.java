/*
 * Binds R.layout.activity_search, a LinearLayout root holding two ListViews, a SearchBar, a
 * no-result layout and a title TextView. bind finds all five by id or throws for the first one
 * missing. Both inflate overloads go through bind, so callers get either a complete binding or an
 * exception.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torleren.ferrari.ui.search.SearchBar;
import com.torleren.redteago.R;

public final class SearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final LinearLayout noResultView;

  @NonNull
  public final SearchBar searchBar;

  @NonNull
  public final ListView searchHistoryListView;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, after each argument has passed its null check.
   */
  private SearchBinding(@NonNull LinearLayout rootView, @NonNull ListView listView,
      @NonNull LinearLayout noResultView, @NonNull SearchBar searchBar,
      @NonNull ListView searchHistoryListView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.listView = listView;
    this.noResultView = noResultView;
    this.searchBar = searchBar;
    this.searchHistoryListView = searchHistoryListView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is used for layout params only. The explicit addView does the attaching and needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.noResultView;
      LinearLayout noResultView = ViewBindings.findChildViewById(rootView, id);
      if (noResultView == null) {
        break missingId;
      }

      id = R.id.searchBar;
      // The view with this id must be a SearchBar or a subclass of it; otherwise the assignment
      // throws ClassCastException rather than the missing-view error.
      SearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchHistoryListView;
      // A second ListView, separate from listView, with its own id and its own null check.
      ListView searchHistoryListView = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryListView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast comes after all lookups; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new SearchBinding((LinearLayout) rootView, listView, noResultView, searchBar,
          searchHistoryListView, tvTitle);
    }
    // getResourceName returns package:type/entry, so a missing tvTitle is reported with a name
    // ending in :id/tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
