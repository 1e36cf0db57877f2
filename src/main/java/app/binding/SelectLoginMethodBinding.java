/*
 * Binds R.layout.activity_select_login_method, whose root is a CoordinatorLayout, to eleven
 * fields. actionBar is built first by handing the view under R.id.actionBar to AppBarBinding.bind,
 * and the remaining ten are direct typed lookups. inflate inflates the layout and forwards its
 * root to bind. bind either returns a binding with every field set or stops at the first missing
 * id and throws, naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torleren.ferrari.ui.view.AnimButton;
import com.torleren.ferrari.ui.view.AnimFrameLayout;
import com.torleren.redteago.R;

/**
 * Holds the views of R.layout.activity_select_login_method. actionBar is a nested AppBarBinding
 * built from the view with id actionBar; the rest are direct views. bind finds all of them or
 * throws.
 */
public final class SelectLoginMethodBinding implements ViewBinding {
  /**
   * The CoordinatorLayout root; getRoot returns it with that type, so callers need no cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarBinding actionBar;

  @NonNull
  public final AnimButton btLogIn;

  @NonNull
  public final AnimButton btSignUp;

  @NonNull
  public final TextView btnFBLogin;

  @NonNull
  public final TextView btnGoogleLogin;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout llSignUp;

  @NonNull
  public final AnimFrameLayout rlFb;

  @NonNull
  public final AnimFrameLayout rlGoogle;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTips1;

  /**
   * Private; bind is the only caller, after every argument has passed its null check.
   */
  private SelectLoginMethodBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarBinding actionBar, @NonNull AnimButton btLogIn, @NonNull AnimButton btSignUp,
      @NonNull TextView btnFBLogin, @NonNull TextView btnGoogleLogin, @NonNull ImageView ivLogo,
      @NonNull LinearLayout llSignUp, @NonNull AnimFrameLayout rlFb,
      @NonNull AnimFrameLayout rlGoogle, @NonNull TextView tvTips, @NonNull TextView tvTips1) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.btLogIn = btLogIn;
    this.btSignUp = btSignUp;
    this.btnFBLogin = btnFBLogin;
    this.btnGoogleLogin = btnGoogleLogin;
    this.ivLogo = ivLogo;
    this.llSignUp = llSignUp;
    this.rlFb = rlFb;
    this.rlGoogle = rlGoogle;
    this.tvTips = tvTips;
    this.tvTips1 = tvTips1;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectLoginMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root receives no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectLoginMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent, if given, only supplies layout params. The addView below
    // does the attaching, which means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_select_login_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing view throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static SelectLoginMethodBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.actionBar;
      // Fetched as a plain View because it is only passed to AppBarBinding.bind. The field keeps
      // that binding, not this view.
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      // Any exception from AppBarBinding.bind propagates from here, before the later views are
      // checked.
      AppBarBinding binding_actionBar = AppBarBinding.bind(actionBar);

      // From here on every lookup is a direct view; a miss breaks to the throw even though
      // binding_actionBar has already been built.
      id = R.id.btLogIn;
      AnimButton btLogIn = ViewBindings.findChildViewById(rootView, id);
      if (btLogIn == null) {
        break missingId;
      }

      id = R.id.btSignUp;
      AnimButton btSignUp = ViewBindings.findChildViewById(rootView, id);
      if (btSignUp == null) {
        break missingId;
      }

      id = R.id.btnFBLogin;
      TextView btnFBLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnFBLogin == null) {
        break missingId;
      }

      id = R.id.btnGoogleLogin;
      TextView btnGoogleLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogleLogin == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.llSignUp;
      LinearLayout llSignUp = ViewBindings.findChildViewById(rootView, id);
      if (llSignUp == null) {
        break missingId;
      }

      id = R.id.rlFb;
      AnimFrameLayout rlFb = ViewBindings.findChildViewById(rootView, id);
      if (rlFb == null) {
        break missingId;
      }

      id = R.id.rlGoogle;
      AnimFrameLayout rlGoogle = ViewBindings.findChildViewById(rootView, id);
      if (rlGoogle == null) {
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

      // The cast to CoordinatorLayout comes after every lookup, so a root of another type throws
      // ClassCastException instead of the missing-view error.
      return new SelectLoginMethodBinding((CoordinatorLayout) rootView, binding_actionBar, btLogIn,
          btSignUp, btnFBLogin, btnGoogleLogin, ivLogo, llSignUp, rlFb, rlGoogle, tvTips, tvTips1);
    }
    // id is the last one assigned before the break. A missing tvTips1, for example, is reported
    // with a name ending in :id/tvTips1, since getResourceName returns the package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
