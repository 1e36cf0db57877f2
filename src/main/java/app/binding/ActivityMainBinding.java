/*
 * Typed holder for the main screen layout. inflate builds the tree without letting the inflater
 * attach it, bind checks the four required children by id and builds the holder, and getRoot
 * returns the RelativeLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torleren.ferrari.ui.main.MainViewPager;
import com.torleren.redteago.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; bind fills both from the one cast, so this is public access to the
   * root under another name.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final BottomNavigationView navigation;

  @NonNull
  public final MainViewPager viewPager;

  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout root,
      @NonNull ImageView ivLoading, @NonNull LinearLayout layoutContent,
      @NonNull BottomNavigationView navigation, @NonNull MainViewPager viewPager) {
    this.rootView = rootView;
    this.root = root;
    this.ivLoading = ivLoading;
    this.layoutContent = layoutContent;
    this.navigation = navigation;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the view unattached, and with no parent the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so the returned view is this layout's root, never parent; attachment, if
    // requested, happens just below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and its id is reported.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException even when all children exist.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.ivLoading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.navigation;
      BottomNavigationView navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.viewPager;
      MainViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityMainBinding((RelativeLayout) rootView, root, ivLoading, layoutContent,
          navigation, viewPager);
    }
    // Only reached through a break, so id is the first of ivLoading, layoutContent, navigation and
    // viewPager, in that order, that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
