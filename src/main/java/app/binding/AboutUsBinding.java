/*
 * Binds the views of the activity_about_us layout, whose root must be a CoordinatorLayout, to six
 * typed public fields. Both inflate overloads create the view tree and end in bind, and callers
 * holding an already inflated root can call bind directly. bind looks up six child ids in a fixed
 * order and either returns a fully populated binding or throws, so every public field is non-null
 * once an instance exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torleren.redteago.R;

/**
 * <p>A ViewBinding for the layout R.layout.activity_about_us.</p>
 */
public final class AboutUsBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot, which returns it with its CoordinatorLayout
   * type rather than as a plain View.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout bottomActionLayout;

  @NonNull
  public final LinearLayout policyLayout;

  @NonNull
  public final LinearLayout thirdPersonalShareLayout;

  @NonNull
  public final LinearLayout useLayout;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView versionText;

  private AboutUsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout bottomActionLayout, @NonNull LinearLayout policyLayout,
      @NonNull LinearLayout thirdPersonalShareLayout, @NonNull LinearLayout useLayout,
      @NonNull TextView detailText, @NonNull TextView versionText) {
    this.rootView = rootView;
    this.bottomActionLayout = bottomActionLayout;
    this.policyLayout = policyLayout;
    this.thirdPersonalShareLayout = thirdPersonalShareLayout;
    this.useLayout = useLayout;
    this.detailText = detailText;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view with a null parent and no attachment, so the caller must put getRoot() into
    // a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to inflate with attachment forced off, and attaching is done by addView
    // below; calling this with attachToParent true and a null parent fails with a
    // NullPointerException at that addView.
    final View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return AboutUsBinding.bind(root);
  }

  @NonNull
  public static AboutUsBinding bind(@NonNull View rootView) {
    int _id;
    // Each lookup writes its id to _id before searching, so a break leaves _id naming the view
    // that was missing; a layout without rlUse, for example, stops at that check with _id equal to
    // R.id.rlUse, and tvDetail and tvVersion are never looked up.
    missingId: {
      _id = R.id.layoutBottomAction;
      FrameLayout bottomActionLayout = ViewBindings.findChildViewById(rootView, _id);
      if (bottomActionLayout == null) {
        break missingId;
      }
      _id = R.id.rlPolicy;
      LinearLayout policyLayout = ViewBindings.findChildViewById(rootView, _id);
      if (policyLayout == null) {
        break missingId;
      }
      _id = R.id.rlThirdPersonalShare;
      LinearLayout thirdPersonalShareLayout = ViewBindings.findChildViewById(rootView, _id);
      if (thirdPersonalShareLayout == null) {
        break missingId;
      }
      _id = R.id.rlUse;
      LinearLayout useLayout = ViewBindings.findChildViewById(rootView, _id);
      if (useLayout == null) {
        break missingId;
      }
      _id = R.id.tvDetail;
      TextView detailText = ViewBindings.findChildViewById(rootView, _id);
      if (detailText == null) {
        break missingId;
      }
      _id = R.id.tvVersion;
      TextView versionText = ViewBindings.findChildViewById(rootView, _id);
      if (versionText == null) {
        break missingId;
      }
      // The root is cast only after all six lookups succeed; a root of another type throws
      // ClassCastException here even though every child was found.
      return new AboutUsBinding((CoordinatorLayout) rootView, bottomActionLayout, policyLayout,
          thirdPersonalShareLayout, useLayout, detailText, versionText);
    }
    // Reached only through a break; getResourceName turns the failing numeric id into its full
    // resource name, so the message ends in something like id/tvVersion.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(_id)));
  }
}
