/*
 * Resolves every view of the data details layout once and keeps the typed references as final
 * public fields, including a nested binding for the app bar. An instance comes from inflate, which
 * inflates the layout and hands the root to bind, or from bind on a root that already exists. The
 * private constructor only stores what bind found. The bind lookups run in a fixed order and stop
 * at the first absent view, so the thrown message reports that one view only.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torleren.ferrari.ui.view.NestedScrollView;
import com.torleren.redteago.R;

/**
 * Binds the data details screen, whose root must be a FrameLayout. The toolbar is held as a nested
 * AppBarBinding instead of as a plain view.
 */
public final class DataDetailsBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * Filled by AppBarBinding.bind on the view found with the appBar ID, so that view's own children
   * are checked at that point.
   */
  public final AppBarBinding appBar;

  public final RecyclerView dayPassList;

  public final RecyclerView dataPackageList;

  public final ImageView backgroundImage;

  public final ImageView loadingImage;

  public final LinearLayout contentLayout;

  public final RelativeLayout topLayout;

  public final LinearLayout dataLayout;

  public final AppCompatTextView moreInfoContent;

  public final AppCompatTextView moreInfoTitle;

  public final RecyclerView morePackageList;

  public final NestedScrollView scrollView;

  public final RecyclerView newUserList;

  public final AppCompatTextView packageDataText;

  public final AppCompatTextView packageSmsText;

  public final LinearLayout payByDayLayout;

  public final AppCompatTextView recommendDataText;

  public final RecyclerView recommendPackageList;

  public final LinearLayout recommendPlaceholder;

  /**
   * This is not looked up by ID. bind casts the root itself, so this field always holds the same
   * instance as rootView.
   */
  public final FrameLayout rootFrame;

  public final RecyclerView smsPackageList;

  public final TextView areaNameText;

  public final TextView titleTipText;

  public final AppCompatTextView unlimitedText;

  /**
   * Only stores references. bind calls this after every lookup has returned non-null, so no field
   * is null.
   */
  private DataDetailsBinding(FrameLayout rootView, AppBarBinding appBar, RecyclerView dayPassList,
      RecyclerView dataPackageList, ImageView backgroundImage, ImageView loadingImage,
      LinearLayout contentLayout, RelativeLayout topLayout, LinearLayout dataLayout,
      AppCompatTextView moreInfoContent, AppCompatTextView moreInfoTitle,
      RecyclerView morePackageList, NestedScrollView scrollView, RecyclerView newUserList,
      AppCompatTextView packageDataText, AppCompatTextView packageSmsText,
      LinearLayout payByDayLayout, AppCompatTextView recommendDataText,
      RecyclerView recommendPackageList, LinearLayout recommendPlaceholder,
      FrameLayout rootFrame, RecyclerView smsPackageList, TextView areaNameText,
      TextView titleTipText, AppCompatTextView unlimitedText) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.dayPassList = dayPassList;
    this.dataPackageList = dataPackageList;
    this.backgroundImage = backgroundImage;
    this.loadingImage = loadingImage;
    this.contentLayout = contentLayout;
    this.topLayout = topLayout;
    this.dataLayout = dataLayout;
    this.moreInfoContent = moreInfoContent;
    this.moreInfoTitle = moreInfoTitle;
    this.morePackageList = morePackageList;
    this.scrollView = scrollView;
    this.newUserList = newUserList;
    this.packageDataText = packageDataText;
    this.packageSmsText = packageSmsText;
    this.payByDayLayout = payByDayLayout;
    this.recommendDataText = recommendDataText;
    this.recommendPackageList = recommendPackageList;
    this.recommendPlaceholder = recommendPlaceholder;
    this.rootFrame = rootFrame;
    this.smsPackageList = smsPackageList;
    this.areaNameText = areaNameText;
    this.titleTipText = titleTipText;
    this.unlimitedText = unlimitedText;
  }

  /**
   * Each step writes the ID to id before its lookup, so breaking out of the missingId block leaves
   * id set to the first view not found, and only that view is reported. For example, with the app
   * bar and day pass list present but dataPackageRecyclerView absent, the second break fires and
   * the message names dataPackageRecyclerView. Only a run in which every lookup succeeds reaches
   * the return inside the block.
   */
  public static DataDetailsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.appBar;
      // findChildViewById searches the root's descendants and not the root itself. That is why
      // both root references are cast rather than looked up.
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // Any exception from AppBarBinding.bind propagates straight from this call and does not go
      // through the missingId path below. The toolbar is bound before any other view here is
      // checked.
      AppBarBinding appBar1 = AppBarBinding.bind(appBar);

      id = R.id.dataDayPassRecyclerView;
      RecyclerView dayPassList = ViewBindings.findChildViewById(rootView, id);
      if (dayPassList == null) {
        break missingId;
      }

      id = R.id.dataPackageRecyclerView;
      RecyclerView dataPackageList = ViewBindings.findChildViewById(rootView, id);
      if (dataPackageList == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.ivLoading;
      ImageView loadingImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingImage == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.layoutTop;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.llData;
      LinearLayout dataLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.more_info_con;
      AppCompatTextView moreInfoContent = ViewBindings.findChildViewById(rootView, id);
      if (moreInfoContent == null) {
        break missingId;
      }

      id = R.id.more_info_title;
      AppCompatTextView moreInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (moreInfoTitle == null) {
        break missingId;
      }

      id = R.id.morePackageRecyclerView;
      RecyclerView morePackageList = ViewBindings.findChildViewById(rootView, id);
      if (morePackageList == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.newUserObtainedRecyclerView;
      RecyclerView newUserList = ViewBindings.findChildViewById(rootView, id);
      if (newUserList == null) {
        break missingId;
      }

      id = R.id.packageData;
      AppCompatTextView packageDataText = ViewBindings.findChildViewById(rootView, id);
      if (packageDataText == null) {
        break missingId;
      }

      id = R.id.packageSMS;
      AppCompatTextView packageSmsText = ViewBindings.findChildViewById(rootView, id);
      if (packageSmsText == null) {
        break missingId;
      }

      id = R.id.payByDay;
      LinearLayout payByDayLayout = ViewBindings.findChildViewById(rootView, id);
      if (payByDayLayout == null) {
        break missingId;
      }

      id = R.id.rcmdPackageDataText;
      AppCompatTextView recommendDataText = ViewBindings.findChildViewById(rootView, id);
      if (recommendDataText == null) {
        break missingId;
      }

      id = R.id.rcmdPackageRecyclerView;
      RecyclerView recommendPackageList = ViewBindings.findChildViewById(rootView, id);
      if (recommendPackageList == null) {
        break missingId;
      }

      id = R.id.rcmdPlaceHeight;
      LinearLayout recommendPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (recommendPlaceholder == null) {
        break missingId;
      }

      // The cast sits in the middle of the sequence. A root that is not a FrameLayout throws
      // ClassCastException only after the earlier lookups succeed, and before the later ones run.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.smsPackageRecyclerView;
      RecyclerView smsPackageList = ViewBindings.findChildViewById(rootView, id);
      if (smsPackageList == null) {
        break missingId;
      }

      id = R.id.tvAreaName;
      TextView areaNameText = ViewBindings.findChildViewById(rootView, id);
      if (areaNameText == null) {
        break missingId;
      }

      id = R.id.tvTitleTip;
      TextView titleTipText = ViewBindings.findChildViewById(rootView, id);
      if (titleTipText == null) {
        break missingId;
      }

      id = R.id.unlimitied;
      AppCompatTextView unlimitedText = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedText == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order exactly. Several neighbours
      // share a type, such as the runs of RecyclerView and AppCompatTextView arguments, so
      // swapping two of them would still compile but bind the wrong view.
      return new DataDetailsBinding(rootFrame, appBar1, dayPassList, dataPackageList, backgroundImage, loadingImage, contentLayout, topLayout, dataLayout, moreInfoContent, moreInfoTitle, morePackageList, scrollView, newUserList, packageDataText, packageSmsText, payByDayLayout, recommendDataText, recommendPackageList, recommendPlaceholder, rootFrame, smsPackageList, areaNameText, titleTipText, unlimitedText);
    }
    // getResourceName turns the numeric ID into its readable package:type/entry name for the
    // message, and it runs only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached to anything.
   */
  public static DataDetailsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so it can build layout params for the root.
   * Attaching happens here through addView when attachToParent is true, and bind then runs on the
   * root either way. Passing true with a null parent fails at addView with a NullPointerException.
   */
  public static DataDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_data_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns the root given to bind, typed as FrameLayout rather than View.
   */
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
