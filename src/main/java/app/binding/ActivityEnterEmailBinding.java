/*
 * Wraps the activity_enter_email layout in a binding with typed fields for its continue button,
 * email input, the input's wrapping layout and two text views. Both inflate overloads build the
 * view tree and pass its root to bind, which finds each view by id. bind either returns a binding
 * with all five views set or throws naming the first id it could not find, so a returned binding
 * never has a null field. The root view must be a CoordinatorLayout because bind casts it.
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
import com.torleren.redteago.R;

public final class ActivityEnterEmailBinding implements ViewBinding {
  /**
   * Root of the tree handed to bind, returned by getRoot; the other fields are all descendants of
   * it.
   */
  private final CoordinatorLayout root;

  public final AnimButton btnContinue;

  public final TextInputEditText etEmail;

  public final TextInputLayout layoutEmail;

  public final TextView tvTips;

  public final TextView tvTips1;

  private ActivityEnterEmailBinding(CoordinatorLayout root, AnimButton btnContinue,
      TextInputEditText etEmail, TextInputLayout layoutEmail, TextView tvTips, TextView tvTips1) {
    this.root = root;
    this.btnContinue = btnContinue;
    this.etEmail = etEmail;
    this.layoutEmail = layoutEmail;
    this.tvTips = tvTips;
    this.tvTips1 = tvTips1;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return root;
  }

  /**
   * Overload for callers with no parent: a null parent and false mean the tree gets no parent
   * layout params and is not added to any view.
   */
  public static ActivityEnterEmailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityEnterEmailBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent; attaching is done by addView below.
    View root = inflater.inflate(R.layout.activity_enter_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityEnterEmailBinding bind(View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnContinue;
      AnimButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.etEmail;
      TextInputEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.layoutEmail;
      TextInputLayout layoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmail == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tvTips1;
      TextView tvTips1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTips1 == null) {
        break missingId;
      }

      return new ActivityEnterEmailBinding((CoordinatorLayout) rootView, btnContinue, etEmail,
          layoutEmail, tvTips, tvTips1);
    }
    // Reached only through a break, with id still holding the first id whose lookup returned null.
    // getResourceName turns it into a package:type/entry string, so a layout without the email
    // field gives a message ending in id/etEmail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
