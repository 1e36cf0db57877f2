/*
 * Holds typed references to fifteen child views of a list item layout plus its AnimFrameLayout
 * root: price texts, tag views, a radio group, a buy control and others. inflate loads
 * R.layout.view_data_detail_rv and passes it to bind. bind looks up each child by id in a fixed
 * order and calls the private constructor only when all of them exist. Every field is final and
 * filled only there, so an instance either has all its views or is never created.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.torleren.ferrari.ui.view.AnimFrameLayout;
import com.torleren.ferrari.ui.view.AnimTextView;
import com.torleren.ferrari.ui.view.CustomRadioGroup;
import com.torleren.redteago.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewDataDetailRvBinding implements ViewBinding {
  /**
   * Returned by getRoot; filled by the cast at the constructor call, after every lookup.
   */
  @NonNull
  private final AnimFrameLayout rootView;

  @NonNull
  public final AnimTextView btnBuy;

  @NonNull
  public final LinearLayout contentCard;

  /**
   * Same object as rootView; it is cast at its own step partway through bind, after the btnBuy and
   * contentCard lookups.
   */
  @NonNull
  public final AnimFrameLayout root;

  @NonNull
  public final LinearLayout newUserBg;

  @NonNull
  public final ImageView newUserGetTag;

  @NonNull
  public final AppCompatTextView originalPrice;

  @NonNull
  public final AppCompatTextView price;

  @NonNull
  public final CustomRadioGroup radioGroup;

  /**
   * The Java names drop the underscores of the resource ids sptype_tag, sptype_tag_1 and
   * sptype_tag_2 that bind looks up.
   */
  @NonNull
  public final LinearLayout sptypeTag;

  @NonNull
  public final TextView sptypeTag1;

  @NonNull
  public final TextView sptypeTag2;

  @NonNull
  public final AppCompatTextView textGbDays;

  @NonNull
  public final AppCompatTextView textGbDays2;

  @NonNull
  public final TextView tvInnerAreaName;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvSms;

  private ViewDataDetailRvBinding(@NonNull AnimFrameLayout rootView, @NonNull AnimTextView btnBuy,
      @NonNull LinearLayout contentCard, @NonNull AnimFrameLayout root,
      @NonNull LinearLayout newUserBg, @NonNull ImageView newUserGetTag,
      @NonNull AppCompatTextView originalPrice, @NonNull AppCompatTextView price,
      @NonNull CustomRadioGroup radioGroup, @NonNull LinearLayout sptypeTag,
      @NonNull TextView sptypeTag1, @NonNull TextView sptypeTag2,
      @NonNull AppCompatTextView textGbDays, @NonNull AppCompatTextView textGbDays2,
      @NonNull TextView tvInnerAreaName, @NonNull TextView tvPhone, @NonNull TextView tvSms) {
    this.rootView = rootView;
    this.btnBuy = btnBuy;
    this.contentCard = contentCard;
    this.root = root;
    this.newUserBg = newUserBg;
    this.newUserGetTag = newUserGetTag;
    this.originalPrice = originalPrice;
    this.price = price;
    this.radioGroup = radioGroup;
    this.sptypeTag = sptypeTag;
    this.sptypeTag1 = sptypeTag1;
    this.sptypeTag2 = sptypeTag2;
    this.textGbDays = textGbDays;
    this.textGbDays2 = textGbDays2;
    this.tvInnerAreaName = tvInnerAreaName;
    this.tvPhone = tvPhone;
    this.tvSms = tvSms;
  }

  @Override
  @NonNull
  public AnimFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDataDetailRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater returns the item root, not parent; passing a parent still lets
    // layout params be generated for that root.
    View root = inflater.inflate(R.layout.view_data_detail_rv, parent, false);
    // Manual attach, which needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDataDetailRvBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and its id is reported.
    int id;
    missingId: {
      id = R.id.btnBuy;
      AnimTextView btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.contentCard;
      LinearLayout contentCard = ViewBindings.findChildViewById(rootView, id);
      if (contentCard == null) {
        break missingId;
      }

      // This cast follows the first two lookups. A root that is not an AnimFrameLayout but also
      // lacks btnBuy or contentCard reports the missing id first; otherwise this cast throws
      // ClassCastException before the remaining thirteen lookups.
      AnimFrameLayout root = (AnimFrameLayout) rootView;

      id = R.id.newUserBg;
      LinearLayout newUserBg = ViewBindings.findChildViewById(rootView, id);
      if (newUserBg == null) {
        break missingId;
      }

      id = R.id.newUserGetTag;
      ImageView newUserGetTag = ViewBindings.findChildViewById(rootView, id);
      if (newUserGetTag == null) {
        break missingId;
      }

      id = R.id.originalPrice;
      AppCompatTextView originalPrice = ViewBindings.findChildViewById(rootView, id);
      if (originalPrice == null) {
        break missingId;
      }

      id = R.id.price;
      AppCompatTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      CustomRadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.sptype_tag;
      LinearLayout sptypeTag = ViewBindings.findChildViewById(rootView, id);
      if (sptypeTag == null) {
        break missingId;
      }

      id = R.id.sptype_tag_1;
      TextView sptypeTag1 = ViewBindings.findChildViewById(rootView, id);
      if (sptypeTag1 == null) {
        break missingId;
      }

      id = R.id.sptype_tag_2;
      TextView sptypeTag2 = ViewBindings.findChildViewById(rootView, id);
      if (sptypeTag2 == null) {
        break missingId;
      }

      id = R.id.textGbDays;
      AppCompatTextView textGbDays = ViewBindings.findChildViewById(rootView, id);
      if (textGbDays == null) {
        break missingId;
      }

      id = R.id.textGbDays2;
      AppCompatTextView textGbDays2 = ViewBindings.findChildViewById(rootView, id);
      if (textGbDays2 == null) {
        break missingId;
      }

      id = R.id.tvInnerAreaName;
      TextView tvInnerAreaName = ViewBindings.findChildViewById(rootView, id);
      if (tvInnerAreaName == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvSms;
      TextView tvSms = ViewBindings.findChildViewById(rootView, id);
      if (tvSms == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters. Several share a type (five
      // TextView, four AppCompatTextView, three LinearLayout), so a swapped pair would still
      // compile.
      return new ViewDataDetailRvBinding((AnimFrameLayout) rootView, btnBuy, contentCard, root,
          newUserBg, newUserGetTag, originalPrice, price, radioGroup, sptypeTag, sptypeTag1,
          sptypeTag2, textGbDays, textGbDays2, tvInnerAreaName, tvPhone, tvSms);
    }
    // Example: if only tvPhone is absent, the thirteen lookups before it succeed, the block breaks
    // with id set to R.id.tvPhone, tvSms is never looked up, and the message names tvPhone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
