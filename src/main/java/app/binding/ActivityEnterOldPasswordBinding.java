/*
 * Wraps the activity_enter_old_password layout in a binding with typed fields for its continue
 * button, password input, the input's wrapping layout, a NestedScrollView named llRoot and two
 * text views. Both inflate overloads build the view tree and pass its root to bind, which finds
 * the six views by id. bind either returns a binding with every field set or throws naming the
 * first missing id. The root view itself must be a CoordinatorLayout because bind casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.torleren.ferrari.ui.view.AnimButton;
import com.torleren.ferrari.ui.view.NestedScrollView;
import com.torleren.redteago.R;

public final class ActivityEnterOldPasswordBinding implements ViewBinding {
  private final CoordinatorLayout root;

  public final AnimButton btnContinue;

  public final TextInputEditText etPassword;

  public final TextInputLayout layoutPassword;

  /**
   * A scroll view type from the app's own view package, not the AndroidX class of the same simple
   * name; the lookup in bind assigns to this type.
   */
  public final NestedScrollView llRoot;

  public final TextView tvForget;

  public final TextView tvTips;

  private ActivityEnterOldPasswordBinding(CoordinatorLayout root, AnimButton btnContinue,
      TextInputEditText etPassword, TextInputLayout layoutPassword, NestedScrollView llRoot,
      TextView tvForget, TextView tvTips) {
    this.root = root;
    this.btnContinue = btnContinue;
    this.etPassword = etPassword;
    this.layoutPassword = layoutPassword;
    this.llRoot = llRoot;
    this.tvForget = tvForget;
    this.tvTips = tvTips;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return root;
  }

  /**
   * Overload for callers with no parent: a null parent and false mean no layout params from a
   * parent and no addView call.
   */
  public static ActivityEnterOldPasswordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityEnterOldPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so inflate always returns the layout root, which bind needs; the
    // parent is attached only by the explicit addView.
    View root = inflater.inflate(R.layout.activity_enter_old_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityEnterOldPasswordBinding bind(View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    // Lookups run in the order the fields are declared. The first null lookup leaves this block
    // with id naming that view, so the views after it are never searched and exactly one id is
    // reported.
    missingId: {
      id = R.id.btnContinue;
      AnimButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.etPassword;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.layoutPassword;
      TextInputLayout layoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutPassword == null) {
        break missingId;
      }

      id = R.id.llRoot;
      // findChildViewById searches below the root and skips the root itself, so llRoot must be a
      // descendant of the CoordinatorLayout even though its name suggests a root.
      NestedScrollView llRoot = ViewBindings.findChildViewById(rootView, id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.tvForget;
      TextView tvForget = ViewBindings.findChildViewById(rootView, id);
      if (tvForget == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a CoordinatorLayout;
      // this happens only after all six lookups have succeeded.
      return new ActivityEnterOldPasswordBinding((CoordinatorLayout) rootView, btnContinue,
          etPassword, layoutPassword, llRoot, tvForget, tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
