/*
 * Binds the home fragment layout: a CoordinatorLayout with an AppBarLayout header, a
 * CollapsingToolbarLayout, a Toolbar, a banner pager with a page indicator, two texts and three
 * lists. The three-argument inflate passes the tree to bind. bind looks up ten children in order,
 * reuses the root as container, and hands everything to the private constructor. The first id that
 * cannot be found aborts the bind with NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.torleren.ferrari.ui.view.RecyclerView;
import com.torleren.redteago.R;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.IndicatorView;

/**
 * Binding class for fragment_home.xml layout
 */
public final class FragmentHomeBinding implements ViewBinding {

  private final CoordinatorLayout root;

  /**
   * A BannerViewPager from the banner library. bind only finds and casts it; setting up adapters
   * or pages is left to callers.
   */
  public final BannerViewPager bannerView;

  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * The three list fields use the RecyclerView class from the app's view package, not androidx, so
   * the views under these ids must be that class.
   */
  public final RecyclerView continentRecyclerView;

  /**
   * This is the same object as root; it is assigned from rootView, not found by id.
   */
  public final CoordinatorLayout container;

  /**
   * Typed AppBarLayout although its id is llHeader; the cast in bind follows this type.
   */
  public final AppBarLayout headerLayout;

  public final IndicatorView pageIndicator;

  public final RecyclerView areaRecyclerView;

  public final RecyclerView popularRecyclerView;

  /**
   * An appcompat Toolbar looked up directly, unlike the contact-us binding, which wraps its
   * toolbar in a nested binding.
   */
  public final Toolbar toolbar;

  public final TextView popularDestinationsText;

  public final TextView searchText;

  private FragmentHomeBinding(CoordinatorLayout root,
      BannerViewPager bannerView,
      CollapsingToolbarLayout collapsingToolbar,
      RecyclerView continentRecyclerView, CoordinatorLayout container,
      AppBarLayout headerLayout,
      IndicatorView pageIndicator, RecyclerView areaRecyclerView,
      RecyclerView popularRecyclerView, Toolbar toolbar,
      TextView popularDestinationsText,
      TextView searchText) {
    this.root = root;
    this.bannerView = bannerView;
    this.collapsingToolbar = collapsingToolbar;
    this.continentRecyclerView = continentRecyclerView;
    this.container = container;
    this.headerLayout = headerLayout;
    this.pageIndicator = pageIndicator;
    this.areaRecyclerView = areaRecyclerView;
    this.popularRecyclerView = popularRecyclerView;
    this.toolbar = toolbar;
    this.popularDestinationsText = popularDestinationsText;
    this.searchText = searchText;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return root;
  }

  public static FragmentHomeBinding inflate(LayoutInflater inflater,
      ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so parent only supplies layout params; the addView below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentHomeBinding bind(View rootView) {
    // Leaves the block at the first missing child view; its id goes into the exception.
    int id;
    missingId:
    {
      // bannerView is checked first, so a layout missing both bannerView and tvSearch reports
      // bannerView.
      id = R.id.bannerView;
      BannerViewPager bannerView = (BannerViewPager) ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.collapsingToolbarLayout;
      CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.continentRecyclerview;
      RecyclerView continentRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (continentRecyclerView == null) {
        break missingId;
      }

      // Only the cast can fail here. A root other than a CoordinatorLayout throws
      // ClassCastException before the remaining lookups run.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.llHeader;
      AppBarLayout headerLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.pageIndicator;
      IndicatorView pageIndicator = (IndicatorView) ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.rvArea;
      RecyclerView areaRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (areaRecyclerView == null) {
        break missingId;
      }

      id = R.id.rvPopular;
      RecyclerView popularRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (popularRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvPopularDestinations;
      TextView popularDestinationsText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (popularDestinationsText == null) {
        break missingId;
      }

      id = R.id.tvSearch;
      TextView searchText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      // rootView is passed twice, as root and as container.
      return new FragmentHomeBinding((CoordinatorLayout) rootView, bannerView, collapsingToolbar,
          continentRecyclerView, container, headerLayout, pageIndicator, areaRecyclerView,
          popularRecyclerView, toolbar, popularDestinationsText, searchText);
    }
    // Reached only after a break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
