/*
 * Holds typed references to the views of the settings screen layout, so callers reach them without
 * repeated lookups. inflate builds the view tree from R.layout.activity_setting, optionally adds
 * it to a parent, and hands the root to bind. bind looks up each required child by id and
 * constructs the holder only once every lookup succeeds. Every field is final and is assigned
 * exactly once in the private constructor, so an instance never changes after it is built.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torleren.ferrari.ui.view.AnimButton;
import com.torleren.redteago.R;

/**
 * Every public field is non-null in any instance, because bind is the only path to the private
 * constructor and it throws before construction if a view is missing.
 */
public final class SettingActivityBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind casts the passed view to RelativeLayout
   * only after all lookups succeed, so a root of another type fails with ClassCastException at
   * that point.
   */
  private final RelativeLayout rootView;

  public final AnimButton btnConfirm;

  public final EditText editName;

  public final ImageView ivAccount;

  public final ImageView ivCurrency;

  public final ImageView ivDeleteAccount;

  public final ImageView ivEmail;

  public final ImageView ivLanguage;

  public final ImageView ivLocation;

  public final ImageView ivModify;

  public final ImageView ivPsw;

  public final FrameLayout layoutBottomAction;

  public final RelativeLayout rlAddress;

  public final RelativeLayout rlChangePsw;

  public final RelativeLayout rlCurrency;

  public final RelativeLayout rlDeleteAccount;

  public final RelativeLayout rlLanguage;

  public final TextView tvAddress;

  public final TextView tvCurrency;

  public final TextView tvCurrencyTip;

  public final TextView tvCurrentLanguage;

  public final TextView tvDeleteAccount;

  public final TextView tvEmail;

  public final TextView tvEmailTip;

  public final TextView tvLanguage;

  public final TextView tvLocation;

  public final TextView tvName;

  public final TextView tvPsw;

  public final View viewLine;

  public final View viewLine2;

  /**
   * Stores the arguments as given and checks nothing; it relies on bind to pass only non-null
   * views.
   */
  private SettingActivityBinding(RelativeLayout rootView, AnimButton btnConfirm,
      EditText editName, ImageView ivAccount, ImageView ivCurrency,
      ImageView ivDeleteAccount, ImageView ivEmail,
      ImageView ivLanguage, ImageView ivLocation, ImageView ivModify,
      ImageView ivPsw, FrameLayout layoutBottomAction,
      RelativeLayout rlAddress, RelativeLayout rlChangePsw,
      RelativeLayout rlCurrency, RelativeLayout rlDeleteAccount,
      RelativeLayout rlLanguage, TextView tvAddress,
      TextView tvCurrency, TextView tvCurrencyTip,
      TextView tvCurrentLanguage, TextView tvDeleteAccount,
      TextView tvEmail, TextView tvEmailTip, TextView tvLanguage,
      TextView tvLocation, TextView tvName, TextView tvPsw,
      View viewLine, View viewLine2) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.editName = editName;
    this.ivAccount = ivAccount;
    this.ivCurrency = ivCurrency;
    this.ivDeleteAccount = ivDeleteAccount;
    this.ivEmail = ivEmail;
    this.ivLanguage = ivLanguage;
    this.ivLocation = ivLocation;
    this.ivModify = ivModify;
    this.ivPsw = ivPsw;
    this.layoutBottomAction = layoutBottomAction;
    this.rlAddress = rlAddress;
    this.rlChangePsw = rlChangePsw;
    this.rlCurrency = rlCurrency;
    this.rlDeleteAccount = rlDeleteAccount;
    this.rlLanguage = rlLanguage;
    this.tvAddress = tvAddress;
    this.tvCurrency = tvCurrency;
    this.tvCurrencyTip = tvCurrencyTip;
    this.tvCurrentLanguage = tvCurrentLanguage;
    this.tvDeleteAccount = tvDeleteAccount;
    this.tvEmail = tvEmail;
    this.tvEmailTip = tvEmailTip;
    this.tvLanguage = tvLanguage;
    this.tvLocation = tvLocation;
    this.tvName = tvName;
    this.tvPsw = tvPsw;
    this.viewLine = viewLine;
    this.viewLine2 = viewLine2;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers can use layout-specific
   * methods without casting.
   */
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes are not turned into LayoutParams
   * until some container adds it.
   */
  public static SettingActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SettingActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent still supplies LayoutParams while
    // the returned view stays the layout's own root rather than the parent; the root is then added
    // by hand.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the 29 required children in field order and stops at the first one that is absent.
   * ViewBindings.findChildViewById searches only the root's descendants, so an id placed on the
   * root itself is not matched. A view that has the right id but the wrong class fails with
   * ClassCastException at its assignment.
   */
  public static SettingActivityBinding bind(View rootView) {
    // Set before every lookup, so after a break it holds the id that was not found.
    int id;
    // Labeled block: any break skips the constructor call and falls through to the exception
    // below, so the return inside is the only normal exit.
    missingId: {
      id = R.id.btnConfirm;
      // The generic result is cast to the declared type at this assignment.
      AnimButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.editName;
      EditText editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.ivAccount;
      ImageView ivAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivAccount == null) {
        break missingId;
      }

      id = R.id.ivCurrency;
      ImageView ivCurrency = ViewBindings.findChildViewById(rootView, id);
      if (ivCurrency == null) {
        break missingId;
      }

      id = R.id.ivDeleteAccount;
      ImageView ivDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteAccount == null) {
        break missingId;
      }

      id = R.id.ivEmail;
      ImageView ivEmail = ViewBindings.findChildViewById(rootView, id);
      if (ivEmail == null) {
        break missingId;
      }

      id = R.id.ivLanguage;
      ImageView ivLanguage = ViewBindings.findChildViewById(rootView, id);
      if (ivLanguage == null) {
        break missingId;
      }

      id = R.id.ivLocation;
      ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.ivModify;
      ImageView ivModify = ViewBindings.findChildViewById(rootView, id);
      if (ivModify == null) {
        break missingId;
      }

      id = R.id.ivPsw;
      ImageView ivPsw = ViewBindings.findChildViewById(rootView, id);
      if (ivPsw == null) {
        break missingId;
      }

      id = R.id.layoutBottomAction;
      FrameLayout layoutBottomAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomAction == null) {
        break missingId;
      }

      id = R.id.rlAddress;
      RelativeLayout rlAddress = ViewBindings.findChildViewById(rootView, id);
      if (rlAddress == null) {
        break missingId;
      }

      id = R.id.rlChangePsw;
      RelativeLayout rlChangePsw = ViewBindings.findChildViewById(rootView, id);
      if (rlChangePsw == null) {
        break missingId;
      }

      id = R.id.rlCurrency;
      RelativeLayout rlCurrency = ViewBindings.findChildViewById(rootView, id);
      if (rlCurrency == null) {
        break missingId;
      }

      id = R.id.rlDeleteAccount;
      RelativeLayout rlDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (rlDeleteAccount == null) {
        break missingId;
      }

      id = R.id.rlLanguage;
      RelativeLayout rlLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rlLanguage == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvCurrency;
      TextView tvCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = R.id.tvCurrencyTip;
      TextView tvCurrencyTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrencyTip == null) {
        break missingId;
      }

      id = R.id.tvCurrentLanguage;
      TextView tvCurrentLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentLanguage == null) {
        break missingId;
      }

      id = R.id.tvDeleteAccount;
      TextView tvDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteAccount == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvEmailTip;
      TextView tvEmailTip = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailTip == null) {
        break missingId;
      }

      id = R.id.tvLanguage;
      TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.tvLocation;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPsw;
      TextView tvPsw = ViewBindings.findChildViewById(rootView, id);
      if (tvPsw == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.viewLine2;
      View viewLine2 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine2 == null) {
        break missingId;
      }

      // Reached only when all 29 lookups returned non-null views.
      return new SettingActivityBinding((RelativeLayout) rootView, btnConfirm, editName, ivAccount,
          ivCurrency, ivDeleteAccount, ivEmail, ivLanguage, ivLocation, ivModify, ivPsw,
          layoutBottomAction, rlAddress, rlChangePsw, rlCurrency, rlDeleteAccount, rlLanguage,
          tvAddress, tvCurrency, tvCurrencyTip, tvCurrentLanguage, tvDeleteAccount, tvEmail,
          tvEmailTip, tvLanguage, tvLocation, tvName, tvPsw, viewLine, viewLine2);
    }
    // Turns the last attempted id into its resource name for the message. For example, if ivEmail
    // is absent, id is R.id.ivEmail and the message ends with that entry in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is fatal here: no partially filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
