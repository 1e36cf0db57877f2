/*
 * Binds the views of the item_valid_order layout to typed fields, so callers reach each child
 * without repeated lookups. Callers get an instance through inflate, which inflates the layout and
 * can add it to a parent, or through bind, which takes a root that is already inflated. Both paths
 * end in bind. It looks up every required child by resource id in a fixed order and stops at the
 * first one that is absent, throwing an exception with that id's resource name. Once built, the
 * binding holds only final references, keeps no other state and does no work after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torleren.ferrari.ui.view.AnimButton;
import com.torleren.ferrari.ui.view.AnimLinearLayout;
import com.torleren.redteago.R;

/**
 * Holds one reference for each required child of the item layout, plus the root. An instance
 * exists only when every one of those children was found, so none of its fields is ever null.
 */
public final class ItemValidOrderBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot. bind casts the passed view to AnimLinearLayout, so a
   * root of any other type fails with a ClassCastException before this field is set.
   */
  @NonNull
  private final AnimLinearLayout rootView;

  /**
   * Each public field below is assigned once in the constructor, from a lookup that bind has
   * already null-checked. Callers can use the fields without checks for as long as the binding
   * lives.
   */
  @NonNull
  public final AnimButton btnActivate;

  @NonNull
  public final AnimButton btnAdd;

  @NonNull
  public final AnimButton btnDelete;

  @NonNull
  public final AnimButton btnFinishedAdd;

  @NonNull
  public final AnimButton btnRefund;

  @NonNull
  public final AnimButton btnReinstall;

  @NonNull
  public final AnimButton btnSwitch;

  @NonNull
  public final ImageView ivClient;

  @NonNull
  public final ImageView ivInUse;

  @NonNull
  public final LinearLayout layoutAction;

  @NonNull
  public final LinearLayout layoutActionUnDownload;

  @NonNull
  public final LinearLayout layoutActionUnDownloadDetail;

  @NonNull
  public final LinearLayout layoutAreaName;

  @NonNull
  public final LinearLayout layoutData;

  @NonNull
  public final LinearLayout layoutDetailData;

  @NonNull
  public final LinearLayout layoutFinishedAction;

  @NonNull
  public final LinearLayout layoutInUseDetail;

  /**
   * Refers to the same object as rootView. bind casts the root and passes it for both parameters,
   * so changes made through either name affect the one view.
   */
  @NonNull
  public final AnimLinearLayout animRoot;

  @NonNull
  public final LinearLayout layoutStatus;

  @NonNull
  public final LinearLayout layoutUnDownloadDetail;

  @NonNull
  public final LinearLayout layoutUsingCallText;

  @NonNull
  public final LinearLayout layoutUsingDataTime;

  @NonNull
  public final LinearLayout llInFinish;

  @NonNull
  public final TextView tvAreaName;

  @NonNull
  public final TextView tvCallIncoming;

  @NonNull
  public final TextView tvCallLeft;

  @NonNull
  public final TextView tvCallLocal;

  @NonNull
  public final TextView tvCallRoaming;

  @NonNull
  public final TextView tvData;

  @NonNull
  public final TextView tvDataTitle;

  /**
   * Typed as AppCompatTextView, unlike the other text fields. bind assigns its lookup to this
   * type, so the view in the layout must be an AppCompatTextView or a subclass, or the assignment
   * fails with a ClassCastException.
   */
  @NonNull
  public final AppCompatTextView tvDayPass;

  @NonNull
  public final TextView tvDetailDayPass;

  @NonNull
  public final TextView tvFinished;

  @NonNull
  public final TextView tvNoCdrTip;

  @NonNull
  public final TextView tvOrderNo;

  @NonNull
  public final TextView tvOutgoing;

  @NonNull
  public final TextView tvPlanData;

  @NonNull
  public final TextView tvPlanDataTitle;

  @NonNull
  public final TextView tvPlanTime;

  @NonNull
  public final TextView tvPlanTimeTitle;

  @NonNull
  public final TextView tvTextIncoming;

  @NonNull
  public final TextView tvTextLeft;

  @NonNull
  public final TextView tvTextOutgoing;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeActivate;

  @NonNull
  public final TextView tvTimeTitle;

  @NonNull
  public final TextView tvUseStatus;

  @NonNull
  public final LinearLayout viewCallLeft;

  /**
   * Declared as plain View, so the layout may use any view class for this id. Only View methods
   * are available through this field.
   */
  @NonNull
  public final View viewDividerLine;

  @NonNull
  public final LinearLayout viewRoaming;

  @NonNull
  public final LinearLayout viewSmsLeft;

  @NonNull
  public final View viewSpaceInstalled;

  @NonNull
  public final View viewSpaceInvalid;

  @NonNull
  public final LinearLayout viewTypeData;

  @NonNull
  public final LinearLayout viewTypeTime;

  /**
   * Private, so instances come only from bind, which supplies every argument after its null check.
   * The parameter order must match the argument list built in bind. Many neighbouring parameters
   * share a type, so a swap would still compile but would wire the wrong views.
   */
  private ItemValidOrderBinding(@NonNull AnimLinearLayout rootView, @NonNull AnimButton btnActivate,
      @NonNull AnimButton btnAdd, @NonNull AnimButton btnDelete, @NonNull AnimButton btnFinishedAdd,
      @NonNull AnimButton btnRefund, @NonNull AnimButton btnReinstall,
      @NonNull AnimButton btnSwitch, @NonNull ImageView ivClient, @NonNull ImageView ivInUse,
      @NonNull LinearLayout layoutAction, @NonNull LinearLayout layoutActionUnDownload,
      @NonNull LinearLayout layoutActionUnDownloadDetail, @NonNull LinearLayout layoutAreaName,
      @NonNull LinearLayout layoutData, @NonNull LinearLayout layoutDetailData,
      @NonNull LinearLayout layoutFinishedAction, @NonNull LinearLayout layoutInUseDetail,
      @NonNull AnimLinearLayout animRoot, @NonNull LinearLayout layoutStatus,
      @NonNull LinearLayout layoutUnDownloadDetail, @NonNull LinearLayout layoutUsingCallText,
      @NonNull LinearLayout layoutUsingDataTime, @NonNull LinearLayout llInFinish,
      @NonNull TextView tvAreaName, @NonNull TextView tvCallIncoming, @NonNull TextView tvCallLeft,
      @NonNull TextView tvCallLocal, @NonNull TextView tvCallRoaming, @NonNull TextView tvData,
      @NonNull TextView tvDataTitle, @NonNull AppCompatTextView tvDayPass,
      @NonNull TextView tvDetailDayPass, @NonNull TextView tvFinished, @NonNull TextView tvNoCdrTip,
      @NonNull TextView tvOrderNo, @NonNull TextView tvOutgoing, @NonNull TextView tvPlanData,
      @NonNull TextView tvPlanDataTitle, @NonNull TextView tvPlanTime,
      @NonNull TextView tvPlanTimeTitle, @NonNull TextView tvTextIncoming,
      @NonNull TextView tvTextLeft, @NonNull TextView tvTextOutgoing, @NonNull TextView tvTime,
      @NonNull TextView tvTimeActivate, @NonNull TextView tvTimeTitle,
      @NonNull TextView tvUseStatus, @NonNull LinearLayout viewCallLeft,
      @NonNull View viewDividerLine, @NonNull LinearLayout viewRoaming,
      @NonNull LinearLayout viewSmsLeft, @NonNull View viewSpaceInstalled,
      @NonNull View viewSpaceInvalid, @NonNull LinearLayout viewTypeData,
      @NonNull LinearLayout viewTypeTime) {
    // Plain stores with no checks or side effects; the order of the assignments has no meaning.
    this.rootView = rootView;
    this.btnActivate = btnActivate;
    this.btnAdd = btnAdd;
    this.btnDelete = btnDelete;
    this.btnFinishedAdd = btnFinishedAdd;
    this.btnRefund = btnRefund;
    this.btnReinstall = btnReinstall;
    this.btnSwitch = btnSwitch;
    this.ivClient = ivClient;
    this.ivInUse = ivInUse;
    this.layoutAction = layoutAction;
    this.layoutActionUnDownload = layoutActionUnDownload;
    this.layoutActionUnDownloadDetail = layoutActionUnDownloadDetail;
    this.layoutAreaName = layoutAreaName;
    this.layoutData = layoutData;
    this.layoutDetailData = layoutDetailData;
    this.layoutFinishedAction = layoutFinishedAction;
    this.layoutInUseDetail = layoutInUseDetail;
    this.animRoot = animRoot;
    this.layoutStatus = layoutStatus;
    this.layoutUnDownloadDetail = layoutUnDownloadDetail;
    this.layoutUsingCallText = layoutUsingCallText;
    this.layoutUsingDataTime = layoutUsingDataTime;
    this.llInFinish = llInFinish;
    this.tvAreaName = tvAreaName;
    this.tvCallIncoming = tvCallIncoming;
    this.tvCallLeft = tvCallLeft;
    this.tvCallLocal = tvCallLocal;
    this.tvCallRoaming = tvCallRoaming;
    this.tvData = tvData;
    this.tvDataTitle = tvDataTitle;
    this.tvDayPass = tvDayPass;
    this.tvDetailDayPass = tvDetailDayPass;
    this.tvFinished = tvFinished;
    this.tvNoCdrTip = tvNoCdrTip;
    this.tvOrderNo = tvOrderNo;
    this.tvOutgoing = tvOutgoing;
    this.tvPlanData = tvPlanData;
    this.tvPlanDataTitle = tvPlanDataTitle;
    this.tvPlanTime = tvPlanTime;
    this.tvPlanTimeTitle = tvPlanTimeTitle;
    this.tvTextIncoming = tvTextIncoming;
    this.tvTextLeft = tvTextLeft;
    this.tvTextOutgoing = tvTextOutgoing;
    this.tvTime = tvTime;
    this.tvTimeActivate = tvTimeActivate;
    this.tvTimeTitle = tvTimeTitle;
    this.tvUseStatus = tvUseStatus;
    this.viewCallLeft = viewCallLeft;
    this.viewDividerLine = viewDividerLine;
    this.viewRoaming = viewRoaming;
    this.viewSmsLeft = viewSmsLeft;
    this.viewSpaceInstalled = viewSpaceInstalled;
    this.viewSpaceInvalid = viewSpaceInvalid;
    this.viewTypeData = viewTypeData;
    this.viewTypeTime = viewTypeTime;
  }

  @Override
  @NonNull
  public AnimLinearLayout getRoot() {
    // Returns the root as cast in bind, so callers get the AnimLinearLayout type without a further
    // cast.
    return rootView;
  }

  /**
   * Inflates item_valid_order and binds it. With attachToParent true the caller must pass a
   * non-null parent, because a null parent reaches parent.addView and throws a
   * NullPointerException.
   */
  @NonNull
  public static ItemValidOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached. When the inflater attaches the view itself, it returns the parent
    // rather than the new root, and bind needs the root itself. A non-null parent is still passed
    // so it can supply layout parameters for the inflated root.
    View root = inflater.inflate(R.layout.item_valid_order, parent, false);
    if (attachToParent) {
      // Attaching here, after inflation, keeps root pointing at the item, so the same view is both
      // added and bound. Any failure in bind below happens after the view has been added, so the
      // parent keeps a view that has no binding.
      parent.addView(root);
    }
    // Binding works the same way whether or not the root was attached, because its lookups search
    // only below the root and never use the parent.
    return bind(root);
  }

  /**
   * Looks up each required child of rootView in a fixed order and builds the binding. The first
   * absent id ends the search and becomes the exception message, so when two views are missing
   * only the earlier one in this sequence is reported. Example: if layoutData and tvTime were both
   * absent, the message names layoutData, because its lookup comes fourteenth while tvTime's comes
   * much later.
   */
  @NonNull
  public static ItemValidOrderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by resource name.
    int id;
    // A labeled block used as a jump target. Every failed check breaks out of it, which skips the
    // return at its end and lands on the throw below. On success the method returns from inside
    // the block.
    missingId: {
      // Each step stores the id before the lookup, so after a break id still holds the one that
      // failed. Setting id after the lookup would report the previous view instead.
      id = R.id.btnActivate;
      // findChildViewById searches the children of rootView and returns null when nothing with the
      // id is found. The typed variable adds a cast, so a view of the wrong class that is found
      // throws a ClassCastException rather than breaking out of the block.
      AnimButton btnActivate = ViewBindings.findChildViewById(rootView, id);
      if (btnActivate == null) {
        break missingId;
      }

      id = R.id.btnAdd;
      AnimButton btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      AnimButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnFinishedAdd;
      AnimButton btnFinishedAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnFinishedAdd == null) {
        break missingId;
      }

      id = R.id.btnRefund;
      AnimButton btnRefund = ViewBindings.findChildViewById(rootView, id);
      if (btnRefund == null) {
        break missingId;
      }

      id = R.id.btnReinstall;
      AnimButton btnReinstall = ViewBindings.findChildViewById(rootView, id);
      if (btnReinstall == null) {
        break missingId;
      }

      id = R.id.btnSwitch;
      AnimButton btnSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitch == null) {
        break missingId;
      }

      id = R.id.ivClient;
      ImageView ivClient = ViewBindings.findChildViewById(rootView, id);
      if (ivClient == null) {
        break missingId;
      }

      id = R.id.ivInUse;
      ImageView ivInUse = ViewBindings.findChildViewById(rootView, id);
      if (ivInUse == null) {
        break missingId;
      }

      id = R.id.layoutAction;
      LinearLayout layoutAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutAction == null) {
        break missingId;
      }

      id = R.id.layoutActionUnDownload;
      LinearLayout layoutActionUnDownload = ViewBindings.findChildViewById(rootView, id);
      if (layoutActionUnDownload == null) {
        break missingId;
      }

      id = R.id.layoutActionUnDownloadDetail;
      LinearLayout layoutActionUnDownloadDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutActionUnDownloadDetail == null) {
        break missingId;
      }

      id = R.id.layoutAreaName;
      LinearLayout layoutAreaName = ViewBindings.findChildViewById(rootView, id);
      if (layoutAreaName == null) {
        break missingId;
      }

      id = R.id.layoutData;
      LinearLayout layoutData = ViewBindings.findChildViewById(rootView, id);
      if (layoutData == null) {
        break missingId;
      }

      id = R.id.layoutDetailData;
      LinearLayout layoutDetailData = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetailData == null) {
        break missingId;
      }

      id = R.id.layoutFinishedAction;
      LinearLayout layoutFinishedAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutFinishedAction == null) {
        break missingId;
      }

      id = R.id.layoutInUseDetail;
      LinearLayout layoutInUseDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutInUseDetail == null) {
        break missingId;
      }

      // The root needs no lookup and is cast directly, so this step cannot break. It comes after
      // seventeen lookups, so a root of the wrong type is detected only once those all succeed,
      // and a missing earlier id is reported first.
      AnimLinearLayout animRoot = (AnimLinearLayout) rootView;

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

      id = R.id.layoutUsingDataTime;
      LinearLayout layoutUsingDataTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutUsingDataTime == null) {
        break missingId;
      }

      id = R.id.llInFinish;
      LinearLayout llInFinish = ViewBindings.findChildViewById(rootView, id);
      if (llInFinish == null) {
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

      id = R.id.tvData;
      TextView tvData = ViewBindings.findChildViewById(rootView, id);
      if (tvData == null) {
        break missingId;
      }

      id = R.id.tvDataTitle;
      TextView tvDataTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDataTitle == null) {
        break missingId;
      }

      id = R.id.tvDayPass;
      AppCompatTextView tvDayPass = ViewBindings.findChildViewById(rootView, id);
      if (tvDayPass == null) {
        break missingId;
      }

      id = R.id.tvDetailDayPass;
      TextView tvDetailDayPass = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailDayPass == null) {
        break missingId;
      }

      id = R.id.tvFinished;
      TextView tvFinished = ViewBindings.findChildViewById(rootView, id);
      if (tvFinished == null) {
        break missingId;
      }

      id = R.id.tvNoCdrTip;
      TextView tvNoCdrTip = ViewBindings.findChildViewById(rootView, id);
      if (tvNoCdrTip == null) {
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

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTimeActivate;
      TextView tvTimeActivate = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeActivate == null) {
        break missingId;
      }

      id = R.id.tvTimeTitle;
      TextView tvTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeTitle == null) {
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
      // Looked up as View, so this check tests only that the view is present, never its class.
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

      id = R.id.viewSpaceInstalled;
      View viewSpaceInstalled = ViewBindings.findChildViewById(rootView, id);
      if (viewSpaceInstalled == null) {
        break missingId;
      }

      id = R.id.viewSpaceInvalid;
      View viewSpaceInvalid = ViewBindings.findChildViewById(rootView, id);
      if (viewSpaceInvalid == null) {
        break missingId;
      }

      id = R.id.viewTypeData;
      LinearLayout viewTypeData = ViewBindings.findChildViewById(rootView, id);
      if (viewTypeData == null) {
        break missingId;
      }

      // The final lookup. Passing this check means every required child has been found, and
      // control falls through to the constructor call.
      id = R.id.viewTypeTime;
      LinearLayout viewTypeTime = ViewBindings.findChildViewById(rootView, id);
      if (viewTypeTime == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded, so every argument is non-null. rootView is
      // cast again here and passed along with animRoot, which makes both fields the same object.
      return new ItemValidOrderBinding((AnimLinearLayout) rootView, btnActivate, btnAdd, btnDelete,
          btnFinishedAdd, btnRefund, btnReinstall, btnSwitch, ivClient, ivInUse, layoutAction,
          layoutActionUnDownload, layoutActionUnDownloadDetail, layoutAreaName, layoutData,
          layoutDetailData, layoutFinishedAction, layoutInUseDetail, animRoot, layoutStatus,
          layoutUnDownloadDetail, layoutUsingCallText, layoutUsingDataTime, llInFinish, tvAreaName,
          tvCallIncoming, tvCallLeft, tvCallLocal, tvCallRoaming, tvData, tvDataTitle, tvDayPass,
          tvDetailDayPass, tvFinished, tvNoCdrTip, tvOrderNo, tvOutgoing, tvPlanData,
          tvPlanDataTitle, tvPlanTime, tvPlanTimeTitle, tvTextIncoming, tvTextLeft, tvTextOutgoing,
          tvTime, tvTimeActivate, tvTimeTitle, tvUseStatus, viewCallLeft, viewDividerLine,
          viewRoaming, viewSmsLeft, viewSpaceInstalled, viewSpaceInvalid, viewTypeData,
          viewTypeTime);
    }
    // id still holds the value set by the last step before the break, so the name reported is the
    // view that failed. getResourceName returns the full package:type/entry form, which makes the
    // message point to the exact layout id.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is signalled with an unchecked NullPointerException. Neither inflate nor bind
    // declares it, so it propagates to the caller that built the item.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
