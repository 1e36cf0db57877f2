/*
 * Wraps the root of the activity_use_tutorial layout, a LinearLayout with no child views bound, so
 * inflate and bind only create and cast that root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torleren.redteago.R;

/**
 * <p>A ViewBinding for the layout R.layout.activity_use_tutorial.</p>
 */
public final class UseTutorialBinding implements ViewBinding {
  private final LinearLayout rootView;

  private UseTutorialBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UseTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UseTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final View root = inflater.inflate(R.layout.activity_use_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return UseTutorialBinding.bind(root);
  }

  @NonNull
  public static UseTutorialBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so without this check a binding with a null root could be
    // created; a non-null root that is not a LinearLayout instead fails with ClassCastException at
    // the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new UseTutorialBinding((LinearLayout) rootView);
  }
}
