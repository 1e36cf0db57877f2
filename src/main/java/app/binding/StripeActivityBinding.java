/*
 * Binds the Stripe payment screen: inflate builds R.layout.activity_stripe, and bind finds the pay
 * button and the card entry widget by id. bind fails with the missing id's name if either is
 * absent. paymentLayout is the root cast to RelativeLayout rather than a looked-up child, so it is
 * the same view getRoot returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torleren.ferrari.ui.view.AnimButton;
import com.torleren.redteago.R;
import com.stripe.android.view.CardInputWidget;

public final class StripeActivityBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final AnimButton btnPayment;

  public final CardInputWidget cardInputWidget;

  public final RelativeLayout paymentLayout;

  private StripeActivityBinding(RelativeLayout rootView, AnimButton btnPayment,
      CardInputWidget cardInputWidget, RelativeLayout paymentLayout) {
    this.rootView = rootView;
    this.btnPayment = btnPayment;
    this.cardInputWidget = cardInputWidget;
    this.paymentLayout = paymentLayout;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static StripeActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StripeActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root by hand, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_stripe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static StripeActivityBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btnPayment;
      AnimButton btnPayment = ViewBindings.findChildViewById(rootView, id);
      if (btnPayment == null) {
        break missingId;
      }

      id = R.id.cardInputWidget;
      CardInputWidget cardInputWidget = ViewBindings.findChildViewById(rootView, id);
      if (cardInputWidget == null) {
        break missingId;
      }

      // This cast comes after both lookups, so a missing child is reported before a wrong root
      // type.
      RelativeLayout paymentLayout = (RelativeLayout) rootView;

      return new StripeActivityBinding((RelativeLayout) rootView, btnPayment, cardInputWidget,
          paymentLayout);
    }
    // id is left at the lookup that failed, either R.id.btnPayment or R.id.cardInputWidget.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
