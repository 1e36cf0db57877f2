/*
 * Gives typed access to the password change layout: two password fields with their TextInputLayout
 * wrappers, a confirm button and a tips text. inflate produces the view tree and always routes it
 * through bind. bind verifies all six children before the private constructor runs, so a built
 * instance never has a missing field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.torleren.ferrari.ui.view.AnimButton;
import com.torleren.redteago.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityModifyPasswordBinding implements ViewBinding {
  /**
   * Backs getRoot; set from the view passed to bind and cast to CoordinatorLayout only after all
   * lookups pass.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AnimButton btnConfirm;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputEditText etRepeatPassword;

  @NonNull
  public final TextInputLayout layoutPassword;

  @NonNull
  public final TextInputLayout layoutRepeatPassword;

  @NonNull
  public final TextView tvTips;

  private ActivityModifyPasswordBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AnimButton btnConfirm, @NonNull TextInputEditText etPassword,
      @NonNull TextInputEditText etRepeatPassword, @NonNull TextInputLayout layoutPassword,
      @NonNull TextInputLayout layoutRepeatPassword, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.etPassword = etPassword;
    this.etRepeatPassword = etRepeatPassword;
    this.layoutPassword = layoutPassword;
    this.layoutRepeatPassword = layoutRepeatPassword;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no layout params from a parent and no
    // attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the inflater hands back the layout root for bind; with
    // true it would return parent instead.
    View root = inflater.inflate(R.layout.activity_modify_password, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyPasswordBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and its id is reported.
    int id;
    missingId: {
      id = R.id.btnConfirm;
      // Lookups run in declaration order. If both btnConfirm and tvTips are absent, only
      // btnConfirm is reported, because the first break ends the block.
      AnimButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.etPassword;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etRepeatPassword;
      TextInputEditText etRepeatPassword = ViewBindings.findChildViewById(rootView, id);
      if (etRepeatPassword == null) {
        break missingId;
      }

      id = R.id.layoutPassword;
      TextInputLayout layoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutPassword == null) {
        break missingId;
      }

      id = R.id.layoutRepeatPassword;
      TextInputLayout layoutRepeatPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutRepeatPassword == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      return new ActivityModifyPasswordBinding((CoordinatorLayout) rootView, btnConfirm, etPassword,
          etRepeatPassword, layoutPassword, layoutRepeatPassword, tvTips);
    }
    // getResourceName can itself throw Resources.NotFoundException if id is not a known resource;
    // that exception then replaces the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
