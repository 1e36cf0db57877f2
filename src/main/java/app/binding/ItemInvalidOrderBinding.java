/*
 * Wraps the item_invalid_order layout in a binding with typed fields for a delete button, an
 * image, and many linear layouts and text views. The layout's top view must be an
 * AnimLinearLayout, and it is exposed twice: as root through getRoot and as layoutRoot. The only
 * inflate overload takes a parent and a flag, builds the tree and passes its root to bind. bind
 * looks up every child view by id in a fixed order. It either returns a binding with every field
 * set or stops at the first missing id and throws a NullPointerException naming it. The private
 * constructor only copies bind's results into final fields, so a binding's views never change
 * after creation.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torleren.ferrari.ui.view.AnimButton;
import com.torleren.ferrari.ui.view.AnimLinearLayout;
import com.torleren.redteago.R;

public final class ItemInvalidOrderBinding implements ViewBinding {
  /**
   * Top view of the item tree, returned by getRoot; it is the same object as layoutRoot.
   */
  private final AnimLinearLayout root;

  /**
   * Uses the app's AnimButton type; the lookup in bind assigns to it, so the layout must declare
   * this view class or a subclass.
   */
  public final AnimButton btnDelete;

  public final LinearLayout disableReasonVG;

  public final ImageView ivClient;

  public final LinearLayout layoutAreaName;

  public final LinearLayout layoutDetailData;

  /**
   * Filled by casting rootView, not by a lookup, so this field always equals root.
   */
  public final AnimLinearLayout layoutRoot;

  public final LinearLayout layoutStatus;

  public final LinearLayout layoutUnDownloadDetail;

  public final LinearLayout layoutUsingCallText;

  public final TextView tvAreaName;

  public final TextView tvCallIncoming;

  public final TextView tvCallLeft;

  public final TextView tvCallLocal;

  public final TextView tvCallRoaming;

  /**
   * Declared as AppCompatTextView while its neighbours are plain TextView, so the layout must
   * supply that class or a subclass for the assignment in bind to succeed.
   */
  public final AppCompatTextView tvDayPass;

  public final TextView tvDetailDayPass;

  public final TextView tvDisableReason;

  public final TextView tvFinished;

  public final TextView tvOrderNo;

  public final TextView tvOutgoing;

  public final TextView tvPlanData;

  public final TextView tvPlanDataTitle;

  public final TextView tvPlanTime;

  public final TextView tvPlanTimeTitle;

  public final TextView tvTextIncoming;

  public final TextView tvTextLeft;

  public final TextView tvTextOutgoing;

  public final TextView tvUseStatus;

  public final LinearLayout viewCallLeft;

  /**
   * Typed as plain View, so any view class with this id passes the lookup.
   */
  public final View viewDividerLine;

  public final LinearLayout viewRoaming;

  public final LinearLayout viewSmsLeft;

  public final LinearLayout viewTypeData;

  public final LinearLayout viewTypeTime;

  /**
   * Many parameters share the TextView or LinearLayout type. Swapping two arguments in the call
   * from bind would still compile but would wire the wrong views to the fields, so the argument
   * order in bind must follow this parameter list exactly.
   */
  private ItemInvalidOrderBinding(AnimLinearLayout root, AnimButton btnDelete,
      LinearLayout disableReasonVG, ImageView ivClient, LinearLayout layoutAreaName,
      LinearLayout layoutDetailData, AnimLinearLayout layoutRoot, LinearLayout layoutStatus,
      LinearLayout layoutUnDownloadDetail, LinearLayout layoutUsingCallText, TextView tvAreaName,
      TextView tvCallIncoming, TextView tvCallLeft, TextView tvCallLocal, TextView tvCallRoaming,
      AppCompatTextView tvDayPass, TextView tvDetailDayPass, TextView tvDisableReason,
      TextView tvFinished, TextView tvOrderNo, TextView tvOutgoing, TextView tvPlanData,
      TextView tvPlanDataTitle, TextView tvPlanTime, TextView tvPlanTimeTitle,
      TextView tvTextIncoming, TextView tvTextLeft, TextView tvTextOutgoing, TextView tvUseStatus,
      LinearLayout viewCallLeft, View viewDividerLine, LinearLayout viewRoaming,
      LinearLayout viewSmsLeft, LinearLayout viewTypeData, LinearLayout viewTypeTime) {
    this.root = root;
    this.btnDelete = btnDelete;
    this.disableReasonVG = disableReasonVG;
    this.ivClient = ivClient;
    this.layoutAreaName = layoutAreaName;
    this.layoutDetailData = layoutDetailData;
    this.layoutRoot = layoutRoot;
    this.layoutStatus = layoutStatus;
    this.layoutUnDownloadDetail = layoutUnDownloadDetail;
    this.layoutUsingCallText = layoutUsingCallText;
    this.tvAreaName = tvAreaName;
    this.tvCallIncoming = tvCallIncoming;
    this.tvCallLeft = tvCallLeft;
    this.tvCallLocal = tvCallLocal;
    this.tvCallRoaming = tvCallRoaming;
    this.tvDayPass = tvDayPass;
    this.tvDetailDayPass = tvDetailDayPass;
    this.tvDisableReason = tvDisableReason;
    this.tvFinished = tvFinished;
    this.tvOrderNo = tvOrderNo;
    this.tvOutgoing = tvOutgoing;
    this.tvPlanData = tvPlanData;
    this.tvPlanDataTitle = tvPlanDataTitle;
    this.tvPlanTime = tvPlanTime;
    this.tvPlanTimeTitle = tvPlanTimeTitle;
    this.tvTextIncoming = tvTextIncoming;
    this.tvTextLeft = tvTextLeft;
    this.tvTextOutgoing = tvTextOutgoing;
    this.tvUseStatus = tvUseStatus;
    this.viewCallLeft = viewCallLeft;
    this.viewDividerLine = viewDividerLine;
    this.viewRoaming = viewRoaming;
    this.viewSmsLeft = viewSmsLeft;
    this.viewTypeData = viewTypeData;
    this.viewTypeTime = viewTypeTime;
  }

  @Override
  public AnimLinearLayout getRoot() {
    return root;
  }

  /**
   * This class has only the three-argument overload, so callers always pass a parent argument and
   * a flag. The parent supplies layout params for the inflated root even when it is not attached.
   */
  public static ItemInvalidOrderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the item's own root, which
    // bind needs; attaching is done separately by addView.
    View root = inflater.inflate(R.layout.item_invalid_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById returns a generic type, and the compiler inserts a cast at each assignment.
   * A view that exists under the right id but has the wrong class therefore throws
   * ClassCastException at its assignment rather than reaching the missing-id message.
   */
  public static ItemInvalidOrderBinding bind(View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    // The lookups below are in the alphabetical order of the fields. Only the first absent view is
    // reported: if both tvOrderNo and tvUseStatus were missing, the break at tvOrderNo leaves the
    // block and the message names tvOrderNo alone.
    missingId: {
      id = R.id.btnDelete;
      AnimButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.disableReasonVG;
      LinearLayout disableReasonVG = ViewBindings.findChildViewById(rootView, id);
      if (disableReasonVG == null) {
        break missingId;
      }

      id = R.id.ivClient;
      ImageView ivClient = ViewBindings.findChildViewById(rootView, id);
      if (ivClient == null) {
        break missingId;
      }

      id = R.id.layoutAreaName;
      LinearLayout layoutAreaName = ViewBindings.findChildViewById(rootView, id);
      if (layoutAreaName == null) {
        break missingId;
      }

      id = R.id.layoutDetailData;
      LinearLayout layoutDetailData = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetailData == null) {
        break missingId;
      }

      // findChildViewById skips the view it is given, so the root cannot be found by id and is
      // cast instead. No id is assigned here, and a root of another type throws ClassCastException
      // rather than the missing-view message.
      AnimLinearLayout layoutRoot = (AnimLinearLayout) rootView;

      id = R.id.layoutStatus;
      LinearLayout layoutStatus = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatus == null) {
        break missingId;
      }

      id = R.id.layoutUnDownloadDetail;
      LinearLayout layoutUnDownloadDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnDownloadDetail == null) {
        break missingId;
      }

      id = R.id.layoutUsingCallText;
      LinearLayout layoutUsingCallText = ViewBindings.findChildViewById(rootView, id);
      if (layoutUsingCallText == null) {
        break missingId;
      }

      id = R.id.tvAreaName;
      TextView tvAreaName = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaName == null) {
        break missingId;
      }

      id = R.id.tvCallIncoming;
      TextView tvCallIncoming = ViewBindings.findChildViewById(rootView, id);
      if (tvCallIncoming == null) {
        break missingId;
      }

      id = R.id.tvCallLeft;
      TextView tvCallLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvCallLeft == null) {
        break missingId;
      }

      id = R.id.tvCallLocal;
      TextView tvCallLocal = ViewBindings.findChildViewById(rootView, id);
      if (tvCallLocal == null) {
        break missingId;
      }

      id = R.id.tvCallRoaming;
      TextView tvCallRoaming = ViewBindings.findChildViewById(rootView, id);
      if (tvCallRoaming == null) {
        break missingId;
      }

      id = R.id.tvDayPass;
      // Assigned to AppCompatTextView, unlike the other text views, so this step is the one that
      // checks the stricter type.
      AppCompatTextView tvDayPass = ViewBindings.findChildViewById(rootView, id);
      if (tvDayPass == null) {
        break missingId;
      }

      id = R.id.tvDetailDayPass;
      TextView tvDetailDayPass = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailDayPass == null) {
        break missingId;
      }

      id = R.id.tvDisableReason;
      TextView tvDisableReason = ViewBindings.findChildViewById(rootView, id);
      if (tvDisableReason == null) {
        break missingId;
      }

      id = R.id.tvFinished;
      TextView tvFinished = ViewBindings.findChildViewById(rootView, id);
      if (tvFinished == null) {
        break missingId;
      }

      id = R.id.tvOrderNo;
      TextView tvOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNo == null) {
        break missingId;
      }

      id = R.id.tvOutgoing;
      TextView tvOutgoing = ViewBindings.findChildViewById(rootView, id);
      if (tvOutgoing == null) {
        break missingId;
      }

      id = R.id.tvPlanData;
      TextView tvPlanData = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanData == null) {
        break missingId;
      }

      id = R.id.tvPlanDataTitle;
      TextView tvPlanDataTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanDataTitle == null) {
        break missingId;
      }

      id = R.id.tvPlanTime;
      TextView tvPlanTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanTime == null) {
        break missingId;
      }

      id = R.id.tvPlanTimeTitle;
      TextView tvPlanTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanTimeTitle == null) {
        break missingId;
      }

      id = R.id.tvTextIncoming;
      TextView tvTextIncoming = ViewBindings.findChildViewById(rootView, id);
      if (tvTextIncoming == null) {
        break missingId;
      }

      id = R.id.tvTextLeft;
      TextView tvTextLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvTextLeft == null) {
        break missingId;
      }

      id = R.id.tvTextOutgoing;
      TextView tvTextOutgoing = ViewBindings.findChildViewById(rootView, id);
      if (tvTextOutgoing == null) {
        break missingId;
      }

      id = R.id.tvUseStatus;
      TextView tvUseStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvUseStatus == null) {
        break missingId;
      }

      id = R.id.viewCallLeft;
      LinearLayout viewCallLeft = ViewBindings.findChildViewById(rootView, id);
      if (viewCallLeft == null) {
        break missingId;
      }

      id = R.id.viewDividerLine;
      // The View type makes this step fail only when the id is absent, never on the class of the
      // view.
      View viewDividerLine = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerLine == null) {
        break missingId;
      }

      id = R.id.viewRoaming;
      LinearLayout viewRoaming = ViewBindings.findChildViewById(rootView, id);
      if (viewRoaming == null) {
        break missingId;
      }

      id = R.id.viewSmsLeft;
      LinearLayout viewSmsLeft = ViewBindings.findChildViewById(rootView, id);
      if (viewSmsLeft == null) {
        break missingId;
      }

      id = R.id.viewTypeData;
      LinearLayout viewTypeData = ViewBindings.findChildViewById(rootView, id);
      if (viewTypeData == null) {
        break missingId;
      }

      id = R.id.viewTypeTime;
      LinearLayout viewTypeTime = ViewBindings.findChildViewById(rootView, id);
      if (viewTypeTime == null) {
        break missingId;
      }

      // rootView is cast again for root, so root and layoutRoot hold one object. Every other
      // argument is a local that has already been checked to be non-null.
      return new ItemInvalidOrderBinding((AnimLinearLayout) rootView, btnDelete, disableReasonVG,
          ivClient, layoutAreaName, layoutDetailData, layoutRoot, layoutStatus,
          layoutUnDownloadDetail, layoutUsingCallText, tvAreaName, tvCallIncoming, tvCallLeft,
          tvCallLocal, tvCallRoaming, tvDayPass, tvDetailDayPass, tvDisableReason, tvFinished,
          tvOrderNo, tvOutgoing, tvPlanData, tvPlanDataTitle, tvPlanTime, tvPlanTimeTitle,
          tvTextIncoming, tvTextLeft, tvTextOutgoing, tvUseStatus, viewCallLeft, viewDividerLine,
          viewRoaming, viewSmsLeft, viewTypeData, viewTypeTime);
    }
    // Reached only by a break, when id holds the id of the view that was not found.
    // getResourceName gives a package:type/entry form, so a missing delete button yields a message
    // ending in id/btnDelete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
