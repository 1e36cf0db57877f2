/*
 * Wraps the activity_invite_friends layout in a binding with typed fields for an invite button, an
 * image, a relative layout and four text views, plus a second reference to the root. Both inflate
 * overloads build the tree from the layout and pass its root to bind. bind finds each child by id
 * in order, and the first id it cannot find is named in a thrown NullPointerException. The root is
 * exposed twice, as getRoot's value and as container, and both are the same object. The root must
 * be a CoordinatorLayout because bind casts it twice.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torleren.ferrari.ui.view.AnimButton;
import com.torleren.redteago.R;

public final class ActivityInviteFriendsBinding implements ViewBinding {
  private final CoordinatorLayout root;

  public final AnimButton btInvite;

  public final ImageView imageView;

  /**
   * Same object as root: bind fills it by casting rootView, not by an id lookup.
   */
  public final CoordinatorLayout container;

  /**
   * Looked up by R.id.rl, not by an id matching the field name.
   */
  public final RelativeLayout relativeLayout;

  /**
   * Looked up by R.id.tv; imageView likewise uses R.id.iv.
   */
  public final TextView textView;

  public final TextView tvContent;

  public final TextView tvCopy;

  public final TextView tvHow;

  public final TextView tvShareCode;

  private ActivityInviteFriendsBinding(CoordinatorLayout root, AnimButton btInvite,
      ImageView imageView, CoordinatorLayout container, RelativeLayout relativeLayout,
      TextView textView, TextView tvContent, TextView tvCopy, TextView tvHow, TextView tvShareCode) {
    this.root = root;
    this.btInvite = btInvite;
    this.imageView = imageView;
    this.container = container;
    this.relativeLayout = relativeLayout;
    this.textView = textView;
    this.tvContent = tvContent;
    this.tvCopy = tvCopy;
    this.tvHow = tvHow;
    this.tvShareCode = tvShareCode;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return root;
  }

  /**
   * A null parent and false mean the tree is neither given a parent's layout params nor added to
   * any view.
   */
  public static ActivityInviteFriendsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityInviteFriendsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout root that bind expects,
    // never the parent.
    View root = inflater.inflate(R.layout.activity_invite_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityInviteFriendsBinding bind(View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btInvite;
      AnimButton btInvite = ViewBindings.findChildViewById(rootView, id);
      if (btInvite == null) {
        break missingId;
      }

      // The field is imageView but the layout id is iv, so an edit to the id in the layout has to
      // be matched here, not in the field name.
      id = R.id.iv;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The root is taken by a cast rather than a lookup because findChildViewById skips the view
      // it is given. No id is set for this step, so a wrong root type fails with
      // ClassCastException instead of the missing-view message.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.rl;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvCopy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tvHow;
      TextView tvHow = ViewBindings.findChildViewById(rootView, id);
      if (tvHow == null) {
        break missingId;
      }

      id = R.id.tvShareCode;
      TextView tvShareCode = ViewBindings.findChildViewById(rootView, id);
      if (tvShareCode == null) {
        break missingId;
      }

      // The root is cast again for the root field, so root and container refer to one view.
      return new ActivityInviteFriendsBinding((CoordinatorLayout) rootView, btInvite, imageView,
          container, relativeLayout, textView, tvContent, tvCopy, tvHow, tvShareCode);
    }
    // The local missingId shares its name with the block label. Java keeps labels and variables in
    // separate namespaces, so the two do not clash.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
