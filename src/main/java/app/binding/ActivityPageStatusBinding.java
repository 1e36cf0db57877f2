/*
 * Binds the page status layout, whose RelativeLayout root holds a status image, a title and
 * description, a bottom button, a home control and a further RelativeLayout. Callers either
 * inflate it or pass an existing tree to bind. Either way bind resolves the six children by id,
 * and only a fully resolved tree yields an instance; otherwise a NullPointerException names the
 * first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torleren.ferrari.ui.view.AnimButton;
import com.torleren.ferrari.ui.view.AnimFrameLayout;
import com.torleren.redteago.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityPageStatusBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AnimButton btnBottom;

  /**
   * findChildViewById's result is assigned to AnimFrameLayout, so a view of another class under
   * this id fails with ClassCastException in bind.
   */
  @NonNull
  public final AnimFrameLayout btnHome;

  @NonNull
  public final ImageView ivStatus;

  /**
   * A child found by id, separate from rootView although it has the same RelativeLayout type.
   */
  @NonNull
  public final RelativeLayout llBtnSignIn;

  @NonNull
  public final TextView tvStatusDesc;

  @NonNull
  public final TextView tvTipTitle;

  private ActivityPageStatusBinding(@NonNull RelativeLayout rootView,
      @NonNull AnimButton btnBottom, @NonNull AnimFrameLayout btnHome, @NonNull ImageView ivStatus,
      @NonNull RelativeLayout llBtnSignIn, @NonNull TextView tvStatusDesc,
      @NonNull TextView tvTipTitle) {
    this.rootView = rootView;
    this.btnBottom = btnBottom;
    this.btnHome = btnHome;
    this.ivStatus = ivStatus;
    this.llBtnSignIn = llBtnSignIn;
    this.tvStatusDesc = tvStatusDesc;
    this.tvTipTitle = tvTipTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPageStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the layout root's parent-dependent layout params are not applied and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPageStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_page_status, parent, false);
    // Attaches after inflating so that bind still receives the layout root; a null parent here
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPageStatusBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and its id is reported.
    int id;
    missingId: {
      id = R.id.btnBottom;
      AnimButton btnBottom = ViewBindings.findChildViewById(rootView, id);
      if (btnBottom == null) {
        break missingId;
      }

      id = R.id.btnHome;
      AnimFrameLayout btnHome = ViewBindings.findChildViewById(rootView, id);
      if (btnHome == null) {
        break missingId;
      }

      id = R.id.ivStatus;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.llBtnSignIn;
      RelativeLayout llBtnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (llBtnSignIn == null) {
        break missingId;
      }

      id = R.id.tvStatusDesc;
      TextView tvStatusDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusDesc == null) {
        break missingId;
      }

      id = R.id.tvTipTitle;
      TextView tvTipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTipTitle == null) {
        break missingId;
      }

      // The constructor only stores references; all checks have already run, so every field of the
      // result is non-null.
      return new ActivityPageStatusBinding((RelativeLayout) rootView, btnBottom, btnHome, ivStatus,
          llBtnSignIn, tvStatusDesc, tvTipTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
