/*
 * Wraps the item_service_instruction layout in a binding with three TextView fields under a
 * LinearLayout root. The inflate overload builds the tree without letting the inflater attach it,
 * adds it to the parent only when asked, and passes the root to bind. bind looks up the three
 * views by id and either returns a complete binding or throws naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torleren.redteago.R;

public final class ItemServiceInstructionBinding implements ViewBinding {
  private final LinearLayout root;

  /**
   * Declared as TextView despite the iv prefix; the layout must give this id a TextView or
   * subclass for bind's assignment to succeed.
   */
  public final TextView ivStep;

  public final TextView ivTopUpTV;

  public final TextView tvContent;

  private ItemServiceInstructionBinding(LinearLayout root, TextView ivStep, TextView ivTopUpTV,
      TextView tvContent) {
    this.root = root;
    this.ivStep = ivStep;
    this.ivTopUpTV = ivTopUpTV;
    this.tvContent = tvContent;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ItemServiceInstructionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false the returned view is the item root, which bind requires, not the
    // parent.
    View root = inflater.inflate(R.layout.item_service_instruction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemServiceInstructionBinding bind(View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    // The lookups run in field order, and a null at any step jumps past the return to the error
    // lines with id naming that view.
    missingId: {
      id = R.id.ivStep;
      TextView ivStep = ViewBindings.findChildViewById(rootView, id);
      if (ivStep == null) {
        break missingId;
      }

      id = R.id.ivTopUpTV;
      TextView ivTopUpTV = ViewBindings.findChildViewById(rootView, id);
      if (ivTopUpTV == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // The root is cast rather than looked up, and the cast throws ClassCastException if the
      // layout's top view is not a LinearLayout.
      return new ItemServiceInstructionBinding((LinearLayout) rootView, ivStep, ivTopUpTV,
          tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
