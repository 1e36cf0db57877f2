/*
 * Binds the card status fragment layout: a RelativeLayout with a select-plan AnimButton, three
 * images, a tip area and a list. The tip area is made of a FrameLayout and an AnimRelativeLayout.
 * An empty-state RelativeLayout and two texts complete the layout. The three-argument inflate
 * builds the tree and passes it to bind. bind looks up ten children in order and stops with
 * NullPointerException at the first missing id. Every child is required, so the empty-state and
 * tip views must exist in the view tree even when they are not shown.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torleren.ferrari.ui.view.AnimButton;
import com.torleren.ferrari.ui.view.AnimRelativeLayout;
import com.torleren.ferrari.ui.view.RecyclerView;
import com.torleren.redteago.R;

/**
 * Binding class for fragment_card_status.xml layout
 */
public final class FragmentCardStatusBinding implements ViewBinding {

  private final RelativeLayout root;

  public final AnimButton selectPlanButton;

  public final ImageView image;

  public final ImageView nextTipImage;

  /**
   * Looked up under R.id.ivWran. Renaming that id in the layout requires changing bind to match.
   */
  public final ImageView warnImage;

  public final FrameLayout tipLayout;

  public final AnimRelativeLayout tipContentLayout;

  /**
   * This RecyclerView is the class imported from the app's own view package, not androidx. The
   * cast in bind depends on the layout using that class.
   */
  public final RecyclerView recyclerView;

  public final RelativeLayout emptyLayout;

  public final TextView emptyText;

  public final TextView tipsText;

  private FragmentCardStatusBinding(RelativeLayout root,
      AnimButton selectPlanButton, ImageView image,
      ImageView nextTipImage, ImageView warnImage,
      FrameLayout tipLayout, AnimRelativeLayout tipContentLayout,
      RecyclerView recyclerView, RelativeLayout emptyLayout,
      TextView emptyText, TextView tipsText) {
    this.root = root;
    this.selectPlanButton = selectPlanButton;
    this.image = image;
    this.nextTipImage = nextTipImage;
    this.warnImage = warnImage;
    this.tipLayout = tipLayout;
    this.tipContentLayout = tipContentLayout;
    this.recyclerView = recyclerView;
    this.emptyLayout = emptyLayout;
    this.emptyText = emptyText;
    this.tipsText = tipsText;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  public static FragmentCardStatusBinding inflate(LayoutInflater inflater,
      ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so parent only provides layout params. The manual addView requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_card_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCardStatusBinding bind(View rootView) {
    // Leaves the block at the first missing child view; its id goes into the exception.
    int id;
    missingId:
    {
      // If btSelectPlan and tvTips are both absent, only btSelectPlan is reported, because bind
      // stops at the first null.
      id = R.id.btSelectPlan;
      AnimButton selectPlanButton = (AnimButton) ViewBindings.findChildViewById(rootView, id);
      if (selectPlanButton == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.ivNextTip;
      ImageView nextTipImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (nextTipImage == null) {
        break missingId;
      }

      id = R.id.ivWran;
      ImageView warnImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (warnImage == null) {
        break missingId;
      }

      id = R.id.layoutTip;
      FrameLayout tipLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (tipLayout == null) {
        break missingId;
      }

      id = R.id.layoutTipContent;
      // The tip content must be an AnimRelativeLayout. A plain RelativeLayout under this id fails
      // the cast with ClassCastException rather than the missing-view exception.
      AnimRelativeLayout tipContentLayout = (AnimRelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (tipContentLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rlEmpty;
      RelativeLayout emptyLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tipsText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout.
      return new FragmentCardStatusBinding((RelativeLayout) rootView, selectPlanButton, image,
          nextTipImage, warnImage, tipLayout, tipContentLayout, recyclerView, emptyLayout,
          emptyText, tipsText);
    }
    // id still holds the value set just before the failed lookup, so the message names exactly
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
