/*
 * Binds R.layout.activity_recharge, whose root is a RelativeLayout, to six typed view fields. The
 * inflate overloads inflate the layout and defer to bind. bind looks each id up under the root in
 * declaration order and either builds the binding through the private constructor or throws,
 * naming the first missing id. listView and recyclerView are both RecyclerView and are told apart
 * only by their ids.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torleren.ferrari.ui.view.AnimButton;
import com.torleren.redteago.R;

public final class RechargeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AnimButton btBuy;

  @NonNull
  public final FrameLayout layoutBottomAction;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final LinearLayout llDes;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlRechargeGuide;

  /**
   * Private; bind is the only caller, so every field is non-null in any instance.
   */
  private RechargeBinding(@NonNull RelativeLayout rootView, @NonNull AnimButton btBuy,
      @NonNull FrameLayout layoutBottomAction, @NonNull RecyclerView listView,
      @NonNull LinearLayout llDes, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout rlRechargeGuide) {
    this.rootView = rootView;
    this.btBuy = btBuy;
    this.layoutBottomAction = layoutBottomAction;
    this.listView = listView;
    this.llDes = llDes;
    this.recyclerView = recyclerView;
    this.rlRechargeGuide = rlRechargeGuide;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent only supplies layout params. Attaching happens through
    // addView, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_recharge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RechargeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // A break leaves this block for the throw below, with id still set to the failed lookup; a
    // full pass reaches the return instead.
    missingId: {
      id = R.id.btBuy;
      AnimButton btBuy = ViewBindings.findChildViewById(rootView, id);
      if (btBuy == null) {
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

      id = R.id.recyclerView;
      // Declared as RecyclerView; a view with this id of another type fails with
      // ClassCastException at this assignment, not with the missing-view error.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rlRechargeGuide;
      RelativeLayout rlRechargeGuide = ViewBindings.findChildViewById(rootView, id);
      if (rlRechargeGuide == null) {
        break missingId;
      }

      // The root cast happens last, so a root that is not a RelativeLayout is only detected after
      // all six ids are found.
      return new RechargeBinding((RelativeLayout) rootView, btBuy, layoutBottomAction, listView,
          llDes, recyclerView, rlRechargeGuide);
    }
    // Only the first missing id is named, because the views after it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
