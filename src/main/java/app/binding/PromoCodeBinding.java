/*
 * Binds R.layout.activity_promo_code. inflate produces the root and bind resolves btnRedeem, the
 * view under R.id.title and tvPromoCode, throwing on the first one it cannot find. contentLayout
 * is not looked up by id; bind fills it with the root itself, so contentLayout and getRoot()
 * return the same LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torleren.ferrari.ui.view.AnimButton;
import com.torleren.redteago.R;

/**
 * Holds the views of R.layout.activity_promo_code. title is a nested AppBarBinding, not a plain
 * view.
 */
public final class PromoCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AnimButton btnRedeem;

  /**
   * Same object as rootView; bind assigns it by casting the root, not through an id lookup.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final AppBarBinding title;

  @NonNull
  public final EditText tvPromoCode;

  private PromoCodeBinding(@NonNull LinearLayout rootView, @NonNull AnimButton btnRedeem,
      @NonNull LinearLayout contentLayout, @NonNull AppBarBinding title,
      @NonNull EditText tvPromoCode) {
    this.rootView = rootView;
    this.btnRedeem = btnRedeem;
    this.contentLayout = contentLayout;
    this.title = title;
    this.tvPromoCode = tvPromoCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params here. Attaching, when asked for, is the addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_promo_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoCodeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.btnRedeem;
      AnimButton btnRedeem = ViewBindings.findChildViewById(rootView, id);
      if (btnRedeem == null) {
        break missingId;
      }

      // This cast runs before the title lookup, so a root that is not a LinearLayout throws
      // ClassCastException once btnRedeem is found, before title and tvPromoCode are checked.
      LinearLayout contentLayout = (LinearLayout) rootView;

      // The included app bar must carry this id.
      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The raw title view only serves to build this binding; the field exposes the
      // AppBarBinding.
      AppBarBinding binding_title = AppBarBinding.bind(title);

      // Reached only after AppBarBinding.bind has returned. Any exception from it propagates out
      // of this method instead of taking the missing-id path.
      id = R.id.tvPromoCode;
      EditText tvPromoCode = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoCode == null) {
        break missingId;
      }

      return new PromoCodeBinding((LinearLayout) rootView, btnRedeem, contentLayout,
          binding_title, tvPromoCode);
    }
    // id here is whichever of btnRedeem, title or tvPromoCode was assigned last before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
