/*
 * Wraps the item_trans_regional layout in a binding with typed fields for a background image and
 * four AppCompatTextView labels. The root must be an AnimLinearLayout, and it is exposed twice: as
 * root through getRoot and as transLayout. inflate builds the tree without attaching it through
 * the inflater, optionally adds it to the parent, and passes its root to bind. bind finds each
 * child by id and either returns a binding with every field set or throws a NullPointerException
 * naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torleren.ferrari.ui.view.AnimLinearLayout;
import com.torleren.redteago.R;

public final class ItemTransRegionalBinding implements ViewBinding {
  private final AnimLinearLayout root;

  /**
   * Same object as root; bind fills it by casting the root view, not by an id lookup.
   */
  public final AnimLinearLayout transLayout;

  public final ImageView ivTransBg;

  public final AppCompatTextView tvTransFrom;

  public final AppCompatTextView tvTransFromBack;

  public final AppCompatTextView tvTransName;

  public final AppCompatTextView tvTransPrice;

  private ItemTransRegionalBinding(AnimLinearLayout root, AnimLinearLayout transLayout,
      ImageView ivTransBg, AppCompatTextView tvTransFrom, AppCompatTextView tvTransFromBack,
      AppCompatTextView tvTransName, AppCompatTextView tvTransPrice) {
    this.root = root;
    this.transLayout = transLayout;
    this.ivTransBg = ivTransBg;
    this.tvTransFrom = tvTransFrom;
    this.tvTransFromBack = tvTransFromBack;
    this.tvTransName = tvTransName;
    this.tvTransPrice = tvTransPrice;
  }

  @Override
  public AnimLinearLayout getRoot() {
    return root;
  }

  public static ItemTransRegionalBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so bind receives the item root rather than the parent; attaching,
    // when requested, is done by addView.
    View root = inflater.inflate(R.layout.item_trans_regional, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemTransRegionalBinding bind(View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      // The cast comes first and assigns no id, because findChildViewById skips the view it is
      // given. A wrong root type throws ClassCastException here before any lookup runs. id is
      // still assigned before the first break, so it is always set when the error lines read it.
      AnimLinearLayout transLayout = (AnimLinearLayout) rootView;

      id = R.id.ivTransBg;
      ImageView ivTransBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTransBg == null) {
        break missingId;
      }

      id = R.id.tvTransFrom;
      // Each label lookup assigns to AppCompatTextView, so a plain TextView under one of these ids
      // would fail with ClassCastException at the assignment, not with the missing-view message.
      AppCompatTextView tvTransFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvTransFrom == null) {
        break missingId;
      }

      id = R.id.tvTransFromBack;
      AppCompatTextView tvTransFromBack = ViewBindings.findChildViewById(rootView, id);
      if (tvTransFromBack == null) {
        break missingId;
      }

      id = R.id.tvTransName;
      AppCompatTextView tvTransName = ViewBindings.findChildViewById(rootView, id);
      if (tvTransName == null) {
        break missingId;
      }

      id = R.id.tvTransPrice;
      AppCompatTextView tvTransPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTransPrice == null) {
        break missingId;
      }

      // The second cast of rootView makes root and transLayout refer to one view.
      return new ItemTransRegionalBinding((AnimLinearLayout) rootView, transLayout, ivTransBg,
          tvTransFrom, tvTransFromBack, tvTransName, tvTransPrice);
    }
    // Reached only through a break, with id naming the first view that was not found. A missing
    // price label, for example, gives a message ending in id/tvTransPrice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
