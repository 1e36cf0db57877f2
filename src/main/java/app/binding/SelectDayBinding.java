/*
 * Binds R.layout.activity_select_day, a RelativeLayout root, to fourteen typed view fields.
 * Callers get an instance from inflate, which inflates the layout and passes its root on, or from
 * bind on an existing root. bind looks up every id in field order and only calls the private
 * constructor when all of them are found. The first missing id stops the lookup and is named in a
 * NullPointerException, so every field of a returned binding is non-null.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torleren.ferrari.ui.view.AnimButton;
import com.torleren.ferrari.ui.view.AnimFrameLayout;
import com.torleren.ferrari.ui.view.CustomRadioGroup;
import com.torleren.redteago.R;

public final class SelectDayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AnimButton btnCheckout;

  @NonNull
  public final CustomRadioGroup customRadioGroup;

  /**
   * dayAdd and ivDayAdd are separate views with separate ids, an AnimFrameLayout and an ImageView;
   * the same holds for dayDecrease and ivDayDecrease.
   */
  @NonNull
  public final AnimFrameLayout dayAdd;

  @NonNull
  public final AnimFrameLayout dayDecrease;

  @NonNull
  public final TextView dayPassPrice;

  /**
   * The only EditText among the fields; the other text fields are declared as TextView.
   */
  @NonNull
  public final EditText evDay;

  @NonNull
  public final ImageView ivDayAdd;

  @NonNull
  public final ImageView ivDayDecrease;

  @NonNull
  public final FrameLayout layoutBottomAction;

  @NonNull
  public final TextView maxDay;

  @NonNull
  public final TextView priceCalculate;

  @NonNull
  public final TextView priceResult;

  @NonNull
  public final TextView textGb;

  @NonNull
  public final TextView totalPrice;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private SelectDayBinding(@NonNull RelativeLayout rootView, @NonNull AnimButton btnCheckout,
      @NonNull CustomRadioGroup customRadioGroup, @NonNull AnimFrameLayout dayAdd,
      @NonNull AnimFrameLayout dayDecrease, @NonNull TextView dayPassPrice,
      @NonNull EditText evDay, @NonNull ImageView ivDayAdd, @NonNull ImageView ivDayDecrease,
      @NonNull FrameLayout layoutBottomAction, @NonNull TextView maxDay,
      @NonNull TextView priceCalculate, @NonNull TextView priceResult, @NonNull TextView textGb,
      @NonNull TextView totalPrice) {
    this.rootView = rootView;
    this.btnCheckout = btnCheckout;
    this.customRadioGroup = customRadioGroup;
    this.dayAdd = dayAdd;
    this.dayDecrease = dayDecrease;
    this.dayPassPrice = dayPassPrice;
    this.evDay = evDay;
    this.ivDayAdd = ivDayAdd;
    this.ivDayDecrease = ivDayDecrease;
    this.layoutBottomAction = layoutBottomAction;
    this.maxDay = maxDay;
    this.priceCalculate = priceCalculate;
    this.priceResult = priceResult;
    this.textGb = textGb;
    this.totalPrice = totalPrice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectDayBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes null as parent, so the inflated root gets no parent layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here; attaching, when requested, is done by the addView below.
    View root = inflater.inflate(R.layout.activity_select_day, parent, false);
    // attachToParent true with a null parent fails at addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view throws after the root is already in parent.
    return bind(root);
  }

  @NonNull
  public static SelectDayBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // Each failed check breaks to the throw after this block; id then holds the id being looked up
    // at that moment.
    missingId: {
      id = R.id.btnCheckout;
      AnimButton btnCheckout = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckout == null) {
        break missingId;
      }

      id = R.id.customRadioGroup;
      // If the view with this id is not a CustomRadioGroup, the assignment throws
      // ClassCastException rather than going to the missing-id path.
      CustomRadioGroup customRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (customRadioGroup == null) {
        break missingId;
      }

      id = R.id.dayAdd;
      AnimFrameLayout dayAdd = ViewBindings.findChildViewById(rootView, id);
      if (dayAdd == null) {
        break missingId;
      }

      id = R.id.dayDecrease;
      AnimFrameLayout dayDecrease = ViewBindings.findChildViewById(rootView, id);
      if (dayDecrease == null) {
        break missingId;
      }

      id = R.id.dayPassPrice;
      TextView dayPassPrice = ViewBindings.findChildViewById(rootView, id);
      if (dayPassPrice == null) {
        break missingId;
      }

      id = R.id.evDay;
      // Declared as EditText; a plain TextView under this id would throw ClassCastException at
      // this assignment.
      EditText evDay = ViewBindings.findChildViewById(rootView, id);
      if (evDay == null) {
        break missingId;
      }

      id = R.id.ivDayAdd;
      ImageView ivDayAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivDayAdd == null) {
        break missingId;
      }

      id = R.id.ivDayDecrease;
      ImageView ivDayDecrease = ViewBindings.findChildViewById(rootView, id);
      if (ivDayDecrease == null) {
        break missingId;
      }

      id = R.id.layoutBottomAction;
      FrameLayout layoutBottomAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomAction == null) {
        break missingId;
      }

      id = R.id.maxDay;
      TextView maxDay = ViewBindings.findChildViewById(rootView, id);
      if (maxDay == null) {
        break missingId;
      }

      id = R.id.priceCalculate;
      TextView priceCalculate = ViewBindings.findChildViewById(rootView, id);
      if (priceCalculate == null) {
        break missingId;
      }

      id = R.id.priceResult;
      TextView priceResult = ViewBindings.findChildViewById(rootView, id);
      if (priceResult == null) {
        break missingId;
      }

      id = R.id.textGb;
      TextView textGb = ViewBindings.findChildViewById(rootView, id);
      if (textGb == null) {
        break missingId;
      }

      id = R.id.totalPrice;
      TextView totalPrice = ViewBindings.findChildViewById(rootView, id);
      if (totalPrice == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after all fourteen lookups, so a wrong root type is reported
      // only once every id has been found.
      return new SelectDayBinding((RelativeLayout) rootView, btnCheckout, customRadioGroup,
          dayAdd, dayDecrease, dayPassPrice, evDay, ivDayAdd, ivDayDecrease, layoutBottomAction,
          maxDay, priceCalculate, priceResult, textGb, totalPrice);
    }
    // With several ids missing, only the first in lookup order appears. For example, if maxDay and
    // textGb are both absent, the message names maxDay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
