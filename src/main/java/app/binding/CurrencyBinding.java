/*
 * Wraps the currency screen layout, a CoordinatorLayout root holding one list view, so callers get
 * typed references instead of looking views up by ID. Callers either use inflate, which inflates
 * the layout and then calls bind, or pass a root they already have straight to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torleren.ferrari.ui.view.RecyclerView;
import com.torleren.redteago.R;

public final class CurrencyBinding implements ViewBinding {
  private final CoordinatorLayout rootView;
  public final RecyclerView currencyList;

  private CurrencyBinding(CoordinatorLayout rootView, RecyclerView currencyList) {
    this.rootView = rootView;
    this.currencyList = currencyList;
  }

  /**
   * Throws a NullPointerException naming the list's resource ID if no descendant has that ID. The
   * root itself must be a CoordinatorLayout, or the cast throws.
   */
  public static CurrencyBinding bind(View rootView) {
    int id;
    missingId: {
      RecyclerView currencyList = ViewBindings.findChildViewById(rootView, R.id.rvCurrency);
      if (currencyList == null) {
        id = R.id.rvCurrency;
        break missingId;
      }

      return new CurrencyBinding((CoordinatorLayout) rootView, currencyList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static CurrencyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CurrencyBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_currency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
