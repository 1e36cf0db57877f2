/*
 * Binds the activity_welcome_guide layout, rooted in a RelativeLayout, to a LinearLayout and a
 * ViewPager. bind checks llSelector before viewPager and returns a binding only when both exist;
 * otherwise it throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.torleren.redteago.R;

/**
 * <p>A ViewBinding for the layout R.layout.activity_welcome_guide.</p>
 */
public final class WelcomeGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout selectorLayout;

  /**
   * The ViewPager from androidx.viewpager.widget, not ViewPager2.
   */
  @NonNull
  public final ViewPager viewPager;

  private WelcomeGuideBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout selectorLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.selectorLayout = selectorLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment goes through addView, so a null parent together with attachToParent true throws a
    // NullPointerException.
    final View root = inflater.inflate(R.layout.activity_welcome_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return WelcomeGuideBinding.bind(root);
  }

  @NonNull
  public static WelcomeGuideBinding bind(@NonNull View rootView) {
    int _id;
    // If llSelector is absent, the block exits at once with _id equal to R.id.llSelector, and
    // viewPager is never looked up.
    missingId: {
      _id = R.id.llSelector;
      LinearLayout selectorLayout = ViewBindings.findChildViewById(rootView, _id);
      if (selectorLayout == null) {
        break missingId;
      }
      _id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, _id);
      if (viewPager == null) {
        break missingId;
      }
      // A root that is not a RelativeLayout throws ClassCastException at this cast, after both
      // children have been found.
      return new WelcomeGuideBinding((RelativeLayout) rootView, selectorLayout, viewPager);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(_id)));
  }
}
