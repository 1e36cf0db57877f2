/*
 * Wraps the inflated login layout and hands out typed, non-null references to its views. Either
 * inflate overload builds the view tree and passes it to bind. bind finds each required child by
 * id and hands the app bar subtree to AppBarBinding.bind. Only when every view exists does it call
 * the private constructor, and getRoot then returns the CoordinatorLayout that bind received.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.torleren.ferrari.ui.view.AnimButton;
import com.torleren.ferrari.ui.view.NestedScrollView;
import com.torleren.redteago.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is filled by casting the view passed to bind, so a layout whose root
   * is not a CoordinatorLayout fails with ClassCastException at the constructor call.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds a nested binding for the child with id actionBar, so its toolbar, title and back icon
   * are reached through this field rather than as direct fields here.
   */
  @NonNull
  public final AppBarBinding appBar;

  @NonNull
  public final AnimButton btnSignIn;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputLayout layoutEmail;

  @NonNull
  public final TextInputLayout layoutPassword;

  /**
   * Found by id like the other children; it is not the view returned by getRoot.
   */
  @NonNull
  public final NestedScrollView llRoot;

  @NonNull
  public final TextView tvForgotPwd;

  @NonNull
  public final TextView tvTips;

  private ActivityLoginBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarBinding appBar, @NonNull AnimButton btnSignIn,
      @NonNull TextInputEditText etEmail, @NonNull TextInputEditText etPassword,
      @NonNull TextInputLayout layoutEmail, @NonNull TextInputLayout layoutPassword,
      @NonNull NestedScrollView llRoot, @NonNull TextView tvForgotPwd, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnSignIn = btnSignIn;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.layoutEmail = layoutEmail;
    this.layoutPassword = layoutPassword;
    this.llRoot = llRoot;
    this.tvForgotPwd = tvForgotPwd;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than parent, which is
    // what bind needs; a non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // Attachment is done by hand instead, so attachToParent true with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and its id is reported.
    int id;
    missingId: {
      id = R.id.actionBar;
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      // If a child inside the app bar is missing, AppBarBinding.bind throws with that inner id,
      // such as ivBack, rather than with actionBar.
      AppBarBinding binding_actionBar = AppBarBinding.bind(actionBar);

      id = R.id.btnSignIn;
      AnimButton btnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignIn == null) {
        break missingId;
      }

      id = R.id.etEmail;
      TextInputEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etPassword;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.layoutEmail;
      TextInputLayout layoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmail == null) {
        break missingId;
      }

      id = R.id.layoutPassword;
      TextInputLayout layoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutPassword == null) {
        break missingId;
      }

      id = R.id.llRoot;
      NestedScrollView llRoot = ViewBindings.findChildViewById(rootView, id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.tvForgotPwd;
      TextView tvForgotPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPwd == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed.
      return new ActivityLoginBinding((CoordinatorLayout) rootView, binding_actionBar, btnSignIn,
          etEmail, etPassword, layoutEmail, layoutPassword, llRoot, tvForgotPwd, tvTips);
    }
    // id still holds the last value assigned, the one whose lookup failed; getResourceName turns
    // it into a package:type/entry string, e.g. one ending in id/tvTips when only tvTips is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
