/*
 * Binds the views of R.layout.activity_payment to typed final fields. Either inflate overload
 * inflates the layout and hands its root to bind. bind looks up sixteen required views by id in a
 * fixed order and passes them, with the root cast to RelativeLayout, to the private constructor.
 * If any lookup comes back null, bind stops at that view and throws, so a PaymentBinding only
 * exists with every field set. The fields are assigned once and never reassigned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torleren.ferrari.ui.view.AnimButton;
import com.torleren.ferrari.ui.view.NestedScrollView;
import com.torleren.redteago.R;

public final class PaymentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as RelativeLayout rather than
   * plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AnimButton btBuy;

  @NonNull
  public final ImageView countryAndPlace;

  @NonNull
  public final TextView dayPassTotal;

  @NonNull
  public final TextView discount1;

  @NonNull
  public final TextView discount2;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final TextView jumpWeb;

  @NonNull
  public final FrameLayout layoutBottomAction;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final LinearLayout llDes;

  @NonNull
  public final ImageButton payCheck;

  @NonNull
  public final TextView planType;

  @NonNull
  public final TextView priceTotal;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvAreaName;

  @NonNull
  public final TextView tvPurchasePrice;

  /**
   * Private, so the only way to get an instance is through bind, which has already null-checked
   * every argument it passes here.
   */
  private PaymentBinding(@NonNull RelativeLayout rootView, @NonNull AnimButton btBuy,
      @NonNull ImageView countryAndPlace, @NonNull TextView dayPassTotal,
      @NonNull TextView discount1, @NonNull TextView discount2, @NonNull ImageView ivLoading,
      @NonNull TextView jumpWeb, @NonNull FrameLayout layoutBottomAction,
      @NonNull RecyclerView listView, @NonNull LinearLayout llDes, @NonNull ImageButton payCheck,
      @NonNull TextView planType, @NonNull TextView priceTotal, @NonNull NestedScrollView scrollView,
      @NonNull TextView tvAreaName, @NonNull TextView tvPurchasePrice) {
    this.rootView = rootView;
    this.btBuy = btBuy;
    this.countryAndPlace = countryAndPlace;
    this.dayPassTotal = dayPassTotal;
    this.discount1 = discount1;
    this.discount2 = discount2;
    this.ivLoading = ivLoading;
    this.jumpWeb = jumpWeb;
    this.layoutBottomAction = layoutBottomAction;
    this.listView = listView;
    this.llDes = llDes;
    this.payCheck = payCheck;
    this.planType = planType;
    this.priceTotal = priceTotal;
    this.scrollView = scrollView;
    this.tvAreaName = tvAreaName;
    this.tvPurchasePrice = tvPurchasePrice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached; the caller must place getRoot() in the view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attachToParent is true. Here parent, when
    // non-null, only supplies layout params, and the attaching is done by the explicit addView
    // below.
    View root = inflater.inflate(R.layout.activity_payment, parent, false);
    // attachToParent true requires a non-null parent; with null, addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static PaymentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // Each break below jumps out of this block to the throw after it, skipping the return; id then
    // still holds the id of the view just found missing.
    missingId: {
      // Lookups run in this order and stop at the first miss, so if several ids are absent only
      // the first of them is reported.
      id = R.id.btBuy;
      // findChildViewById is generic, so its result is cast to the declared type at this
      // assignment. A view with this id but of another type throws ClassCastException instead of
      // reaching the missing-id path.
      AnimButton btBuy = ViewBindings.findChildViewById(rootView, id);
      if (btBuy == null) {
        break missingId;
      }

      // The id resource is countryandplace in lower case while the field is countryAndPlace; the
      // layout must keep the id spelled countryandplace.
      id = R.id.countryandplace;
      ImageView countryAndPlace = ViewBindings.findChildViewById(rootView, id);
      if (countryAndPlace == null) {
        break missingId;
      }

      id = R.id.dayPassTotal;
      TextView dayPassTotal = ViewBindings.findChildViewById(rootView, id);
      if (dayPassTotal == null) {
        break missingId;
      }

      id = R.id.discount1;
      TextView discount1 = ViewBindings.findChildViewById(rootView, id);
      if (discount1 == null) {
        break missingId;
      }

      id = R.id.discount2;
      TextView discount2 = ViewBindings.findChildViewById(rootView, id);
      if (discount2 == null) {
        break missingId;
      }

      id = R.id.ivLoading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.jumpWeb;
      TextView jumpWeb = ViewBindings.findChildViewById(rootView, id);
      if (jumpWeb == null) {
        break missingId;
      }

      id = R.id.layoutBottomAction;
      FrameLayout layoutBottomAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomAction == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.llDes;
      LinearLayout llDes = ViewBindings.findChildViewById(rootView, id);
      if (llDes == null) {
        break missingId;
      }

      id = R.id.payCheck;
      ImageButton payCheck = ViewBindings.findChildViewById(rootView, id);
      if (payCheck == null) {
        break missingId;
      }

      id = R.id.planType;
      TextView planType = ViewBindings.findChildViewById(rootView, id);
      if (planType == null) {
        break missingId;
      }

      id = R.id.priceTotal;
      TextView priceTotal = ViewBindings.findChildViewById(rootView, id);
      if (priceTotal == null) {
        break missingId;
      }

      // The layout's scroll view must carry this id, or bind fails here.
      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvAreaName;
      TextView tvAreaName = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaName == null) {
        break missingId;
      }

      id = R.id.tvPurchasePrice;
      TextView tvPurchasePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchasePrice == null) {
        break missingId;
      }

      // The root cast runs only after all sixteen lookups succeed, so a root that is not a
      // RelativeLayout throws ClassCastException here rather than the missing-view exception.
      return new PaymentBinding((RelativeLayout) rootView, btBuy, countryAndPlace, dayPassTotal,
          discount1, discount2, ivLoading, jumpWeb, layoutBottomAction, listView, llDes, payCheck,
          planType, priceTotal, scrollView, tvAreaName, tvPurchasePrice);
    }
    // getResourceName returns the package:type/entry form, so a missing discount1 gives a message
    // ending in :id/discount1 after the package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
