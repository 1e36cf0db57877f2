/*
 * Holds typed references to every view of the profile fragment layout: a details button, the
 * icons, the tappable rows, and the text fields for name, location and credit. bind looks up each
 * view in a fixed order below a LinearLayout root and throws at the first one that is absent.
 * inflate inflates the layout and passes its root to bind. The private constructor only stores the
 * references bind has already checked.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torleren.ferrari.ui.view.AnimButton;
import com.torleren.redteago.R;

public final class ProfileBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same instance as contentLayout.
   */
  private final LinearLayout rootView;

  public final AnimButton detailsButton;

  public final ImageView aboutIcon;

  public final ImageView faqIcon;

  public final ImageView feedbackIcon;

  public final ImageView headIcon;

  public final ImageView promocodeIcon;

  public final ImageView rateIcon;

  public final ImageView rechargeCreditIcon;

  public final ImageView rightIcon;

  public final ImageView shareIcon;

  /**
   * This is not a separate child view. bind assigns the root, cast to LinearLayout, here, so this
   * field equals rootView.
   */
  public final LinearLayout contentLayout;

  public final RelativeLayout aboutRow;

  public final LinearLayout creditRow;

  public final RelativeLayout faqRow;

  public final RelativeLayout feedbackRow;

  public final LinearLayout nameRow;

  public final RelativeLayout promocodeRow;

  public final RelativeLayout rateRow;

  public final RelativeLayout rechargeCreditRow;

  public final RelativeLayout shareRow;

  public final TextView creditText;

  public final TextView creditNameText;

  public final TextView locationText;

  public final TextView nameText;

  /**
   * Stores references only. bind calls this after every lookup has returned non-null, so none of
   * the fields is null.
   */
  private ProfileBinding(LinearLayout rootView, AnimButton detailsButton, ImageView aboutIcon,
      ImageView faqIcon, ImageView feedbackIcon, ImageView headIcon, ImageView promocodeIcon,
      ImageView rateIcon, ImageView rechargeCreditIcon, ImageView rightIcon, ImageView shareIcon,
      LinearLayout contentLayout, RelativeLayout aboutRow, LinearLayout creditRow,
      RelativeLayout faqRow, RelativeLayout feedbackRow, LinearLayout nameRow,
      RelativeLayout promocodeRow, RelativeLayout rateRow, RelativeLayout rechargeCreditRow,
      RelativeLayout shareRow, TextView creditText, TextView creditNameText, TextView locationText,
      TextView nameText) {
    this.rootView = rootView;
    this.detailsButton = detailsButton;
    this.aboutIcon = aboutIcon;
    this.faqIcon = faqIcon;
    this.feedbackIcon = feedbackIcon;
    this.headIcon = headIcon;
    this.promocodeIcon = promocodeIcon;
    this.rateIcon = rateIcon;
    this.rechargeCreditIcon = rechargeCreditIcon;
    this.rightIcon = rightIcon;
    this.shareIcon = shareIcon;
    this.contentLayout = contentLayout;
    this.aboutRow = aboutRow;
    this.creditRow = creditRow;
    this.faqRow = faqRow;
    this.feedbackRow = feedbackRow;
    this.nameRow = nameRow;
    this.promocodeRow = promocodeRow;
    this.rateRow = rateRow;
    this.rechargeCreditRow = rechargeCreditRow;
    this.shareRow = shareRow;
    this.creditText = creditText;
    this.creditNameText = creditNameText;
    this.locationText = locationText;
    this.nameText = nameText;
  }

  /**
   * id is set before each lookup. When a lookup returns null and the code breaks out of missingId,
   * id still holds that view's ID for the error message. The order of lookups decides which view
   * is reported when several are missing: if ivHead and tvName were both absent, only ivHead would
   * be named, because it is checked first.
   */
  public static ProfileBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btnDetails;
      // findChildViewById searches the root's descendants and skips the root itself, so a view
      // with btnDetails anywhere below the root matches.
      AnimButton detailsButton = ViewBindings.findChildViewById(rootView, id);
      if (detailsButton == null) {
        break missingId;
      }

      id = R.id.ivAbout;
      ImageView aboutIcon = ViewBindings.findChildViewById(rootView, id);
      if (aboutIcon == null) {
        break missingId;
      }

      id = R.id.ivFaq;
      ImageView faqIcon = ViewBindings.findChildViewById(rootView, id);
      if (faqIcon == null) {
        break missingId;
      }

      id = R.id.ivFeedback;
      ImageView feedbackIcon = ViewBindings.findChildViewById(rootView, id);
      if (feedbackIcon == null) {
        break missingId;
      }

      id = R.id.ivHead;
      ImageView headIcon = ViewBindings.findChildViewById(rootView, id);
      if (headIcon == null) {
        break missingId;
      }

      id = R.id.ivPromocode;
      ImageView promocodeIcon = ViewBindings.findChildViewById(rootView, id);
      if (promocodeIcon == null) {
        break missingId;
      }

      id = R.id.ivRate;
      ImageView rateIcon = ViewBindings.findChildViewById(rootView, id);
      if (rateIcon == null) {
        break missingId;
      }

      id = R.id.ivRechargeCredit;
      ImageView rechargeCreditIcon = ViewBindings.findChildViewById(rootView, id);
      if (rechargeCreditIcon == null) {
        break missingId;
      }

      id = R.id.ivRight;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      // The cast sits between lookups. If the root is not a LinearLayout, a ClassCastException
      // comes after the ten lookups above have passed and before the row lookups run.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.rlAbout;
      RelativeLayout aboutRow = ViewBindings.findChildViewById(rootView, id);
      if (aboutRow == null) {
        break missingId;
      }

      id = R.id.rlCredit;
      // rlCredit and rlName are typed LinearLayout, while the other rl rows are RelativeLayout.
      // The generic lookup is cast to the declared local type, so a layout change to either row
      // would show up as a ClassCastException here, not as a missing ID.
      LinearLayout creditRow = ViewBindings.findChildViewById(rootView, id);
      if (creditRow == null) {
        break missingId;
      }

      id = R.id.rlFaq;
      RelativeLayout faqRow = ViewBindings.findChildViewById(rootView, id);
      if (faqRow == null) {
        break missingId;
      }

      id = R.id.rlFeedback;
      RelativeLayout feedbackRow = ViewBindings.findChildViewById(rootView, id);
      if (feedbackRow == null) {
        break missingId;
      }

      id = R.id.rlName;
      LinearLayout nameRow = ViewBindings.findChildViewById(rootView, id);
      if (nameRow == null) {
        break missingId;
      }

      id = R.id.rlPromocode;
      RelativeLayout promocodeRow = ViewBindings.findChildViewById(rootView, id);
      if (promocodeRow == null) {
        break missingId;
      }

      id = R.id.rlRate;
      RelativeLayout rateRow = ViewBindings.findChildViewById(rootView, id);
      if (rateRow == null) {
        break missingId;
      }

      id = R.id.rlRechargeCredit;
      RelativeLayout rechargeCreditRow = ViewBindings.findChildViewById(rootView, id);
      if (rechargeCreditRow == null) {
        break missingId;
      }

      id = R.id.rlShare;
      RelativeLayout shareRow = ViewBindings.findChildViewById(rootView, id);
      if (shareRow == null) {
        break missingId;
      }

      id = R.id.tvCredit;
      TextView creditText = ViewBindings.findChildViewById(rootView, id);
      if (creditText == null) {
        break missingId;
      }

      id = R.id.tvCreditName;
      TextView creditNameText = ViewBindings.findChildViewById(rootView, id);
      if (creditNameText == null) {
        break missingId;
      }

      id = R.id.tvLocation;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Neighbours of the same type, such as
      // the nine ImageViews or the RelativeLayout rows, would still compile if swapped but would
      // bind the wrong view.
      return new ProfileBinding((LinearLayout) rootView, detailsButton, aboutIcon, faqIcon, feedbackIcon, headIcon, promocodeIcon, rateIcon, rechargeCreditIcon, rightIcon, shareIcon, contentLayout, aboutRow, creditRow, faqRow, feedbackRow, nameRow, promocodeRow, rateRow, rechargeCreditRow, shareRow, creditText, creditNameText, locationText, nameText);
    }
    // getResourceName gives the full package:type/entry name of the missing ID, which is appended
    // to the message; this lookup runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * The parent only supplies layout params during inflation. The view is added to it here when
   * attachToParent is true, which needs a non-null parent or addView throws. bind then checks the
   * inflated root in either case.
   */
  public static ProfileBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns the LinearLayout root, narrowing ViewBinding's View return type.
   */
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
