/*
 * Binds the card fragment layout: a FrameLayout holding a floating action button, a
 * MagicIndicator, a NoScrollViewPager, a title TextView and a data LinearLayout. Only the
 * three-argument inflate exists, and it hands the new tree to bind. bind resolves five children by
 * id and exposes the root a second time as container.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torleren.ferrari.ui.view.NoScrollViewPager;
import com.torleren.redteago.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binding class for fragment_card.xml layout
 */
public final class FragmentCardBinding implements ViewBinding {

  private final FrameLayout root;

  public final FloatingActionButton fab;

  /**
   * This is the same object as the root; bind assigns rootView directly instead of looking it up.
   */
  public final FrameLayout container;

  public final MagicIndicator indicator;

  public final LinearLayout dataLayout;

  public final TextView title;

  public final NoScrollViewPager pager;

  private FragmentCardBinding(FrameLayout root, FloatingActionButton fab,
      FrameLayout container, MagicIndicator indicator,
      LinearLayout dataLayout,
      TextView title, NoScrollViewPager pager) {
    this.root = root;
    this.fab = fab;
    this.container = container;
    this.indicator = indicator;
    this.dataLayout = dataLayout;
    this.title = title;
    this.pager = pager;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static FragmentCardBinding inflate(LayoutInflater inflater,
      ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params. The addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCardBinding bind(View rootView) {
    // Leaves the block at the first missing child view; its id goes into the exception.
    int id;
    missingId:
    {
      // fab is checked first, so a layout missing both fab and viewPager reports fab.
      id = R.id.fab;
      FloatingActionButton fab = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      // No null check is needed because rootView is the view being bound. Only the cast can fail
      // here, with ClassCastException for a root that is not a FrameLayout.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.magicIndicator;
      MagicIndicator indicator = (MagicIndicator) ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.rlData;
      LinearLayout dataLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.viewPager;
      NoScrollViewPager pager = (NoScrollViewPager) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      return new FragmentCardBinding((FrameLayout) rootView, fab, container, indicator, dataLayout,
          title, pager);
    }
    // Runs only after a break, with id still set to the child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
