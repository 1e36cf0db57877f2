/*
 * Binds the activity_address_select layout, rooted in a LinearLayout, to four typed fields,
 * including a list of the project's own RecyclerView type rather than the androidx one. The
 * inflate overloads produce the view tree and pass it to bind, which looks up the four ids in
 * order and either builds the binding or throws a NullPointerException naming the first missing
 * id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torleren.ferrari.ui.view.RecyclerView;
import com.torleren.redteago.R;

/**
 * <p>A ViewBinding for the layout R.layout.activity_address_select.</p>
 */
public final class AddressSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout topLayout;

  /**
   * Declared as a FrameLayout under the id rlCredit, while AccountBinding binds the same id as a
   * RelativeLayout; each binding searches only its own layout, so the types do not conflict.
   */
  @NonNull
  public final FrameLayout creditLayout;

  @NonNull
  public final RecyclerView addressList;

  @NonNull
  public final TextView addressText;

  private AddressSelectBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout topLayout,
      @NonNull FrameLayout creditLayout, @NonNull RecyclerView addressList,
      @NonNull TextView addressText) {
    this.rootView = rootView;
    this.topLayout = topLayout;
    this.creditLayout = creditLayout;
    this.addressList = addressList;
    this.addressText = addressText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the layout detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final View root = inflater.inflate(R.layout.activity_address_select, parent, false);
    // The parent is required only when attachToParent is true; addView on a null parent throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return AddressSelectBinding.bind(root);
  }

  @NonNull
  public static AddressSelectBinding bind(@NonNull View rootView) {
    int _id;
    missingId: {
      // Checks run in the order layoutTop, rlCredit, rvAddress, tvAddress, and the first miss ends
      // the block with _id set to that id.
      _id = R.id.layoutTop;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, _id);
      if (topLayout == null) {
        break missingId;
      }
      _id = R.id.rlCredit;
      FrameLayout creditLayout = ViewBindings.findChildViewById(rootView, _id);
      if (creditLayout == null) {
        break missingId;
      }
      _id = R.id.rvAddress;
      RecyclerView addressList = ViewBindings.findChildViewById(rootView, _id);
      if (addressList == null) {
        break missingId;
      }
      _id = R.id.tvAddress;
      TextView addressText = ViewBindings.findChildViewById(rootView, _id);
      if (addressText == null) {
        break missingId;
      }
      // The root is cast only after all four children are found; any root other than a
      // LinearLayout throws ClassCastException here.
      return new AddressSelectBinding((LinearLayout) rootView, topLayout, creditLayout, addressList, addressText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(_id)));
  }
}
