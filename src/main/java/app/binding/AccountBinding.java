/*
 * Binds the activity_account layout, whose root must be a LinearLayout, to eleven typed fields:
 * two ImageViews, a RecyclerView, three RelativeLayouts and five TextViews. Both inflate overloads
 * delegate to bind, which performs the eleven lookups in the same order as the fields are declared
 * and builds the binding only when all of them are found. A missing view ends the sequence at that
 * point and raises a NullPointerException naming it, so no instance is ever partly bound.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torleren.redteago.R;

/**
 * <p>A ViewBinding for the layout R.layout.activity_account.</p>
 */
public final class AccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView exceptionIcon;

  @NonNull
  public final ImageView shareIcon;

  /**
   * Typed as the androidx RecyclerView; AddressSelectBinding binds a different RecyclerView class
   * from the project's own view package.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout creditLayout;

  @NonNull
  public final RelativeLayout emptyLayout;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView creditText;

  @NonNull
  public final TextView exceptionText;

  @NonNull
  public final TextView rechargeText;

  @NonNull
  public final TextView referText;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so instances come only from bind, which passes the views in the same order as the
   * fields are declared.
   */
  private AccountBinding(@NonNull LinearLayout rootView, @NonNull ImageView exceptionIcon,
      @NonNull ImageView shareIcon, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout creditLayout, @NonNull RelativeLayout emptyLayout,
      @NonNull RelativeLayout titleLayout, @NonNull TextView creditText,
      @NonNull TextView exceptionText, @NonNull TextView rechargeText, @NonNull TextView referText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.exceptionIcon = exceptionIcon;
    this.shareIcon = shareIcon;
    this.recyclerView = recyclerView;
    this.creditLayout = creditLayout;
    this.emptyLayout = emptyLayout;
    this.titleLayout = titleLayout;
    this.creditText = creditText;
    this.exceptionText = exceptionText;
    this.rechargeText = rechargeText;
    this.referText = referText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the returned root still has to be added to
    // a view hierarchy by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is not passed through to inflate; the root is added with addView instead,
    // which requires a non-null parent whenever attachToParent is true.
    final View root = inflater.inflate(R.layout.activity_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return AccountBinding.bind(root);
  }

  @NonNull
  public static AccountBinding bind(@NonNull View rootView) {
    // _id always holds the id of the lookup in progress, so the throw after the block reports
    // exactly the view that was absent.
    int _id;
    missingId: {
      // Lookups stop at the first miss: if both ivShare and tvRefer were missing, only ivShare
      // would be named, because tvRefer is never reached.
      _id = R.id.ivException;
      ImageView exceptionIcon = ViewBindings.findChildViewById(rootView, _id);
      if (exceptionIcon == null) {
        break missingId;
      }
      _id = R.id.ivShare;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, _id);
      if (shareIcon == null) {
        break missingId;
      }
      _id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, _id);
      if (recyclerView == null) {
        break missingId;
      }
      _id = R.id.rlCredit;
      RelativeLayout creditLayout = ViewBindings.findChildViewById(rootView, _id);
      if (creditLayout == null) {
        break missingId;
      }
      _id = R.id.rlEmpty;
      RelativeLayout emptyLayout = ViewBindings.findChildViewById(rootView, _id);
      if (emptyLayout == null) {
        break missingId;
      }
      _id = R.id.rlTitle;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, _id);
      if (titleLayout == null) {
        break missingId;
      }
      _id = R.id.tvCredit;
      TextView creditText = ViewBindings.findChildViewById(rootView, _id);
      if (creditText == null) {
        break missingId;
      }
      _id = R.id.tvException;
      TextView exceptionText = ViewBindings.findChildViewById(rootView, _id);
      if (exceptionText == null) {
        break missingId;
      }
      _id = R.id.tvRecharge;
      TextView rechargeText = ViewBindings.findChildViewById(rootView, _id);
      if (rechargeText == null) {
        break missingId;
      }
      _id = R.id.tvRefer;
      TextView referText = ViewBindings.findChildViewById(rootView, _id);
      if (referText == null) {
        break missingId;
      }
      _id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, _id);
      if (titleText == null) {
        break missingId;
      }
      // This is the only cast of the root; a root that is not a LinearLayout throws
      // ClassCastException here rather than the NullPointerException used for missing children.
      return new AccountBinding((LinearLayout) rootView, exceptionIcon, shareIcon, recyclerView, creditLayout, emptyLayout, titleLayout, creditText, exceptionText, rechargeText, referText, titleText);
    }
    // Runs only after a break, turning the id left in _id into its resource name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(_id)));
  }
}
