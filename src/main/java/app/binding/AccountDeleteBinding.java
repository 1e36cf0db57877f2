/*
 * Binds the activity_account_delete layout, whose root must be a RelativeLayout, to twenty-four
 * public fields. inflate creates the view tree and hands it to bind, which looks up twenty-three
 * child ids in a fixed order, reuses the root itself as containerLayout, and wraps the view found
 * under R.id.toolbar in an AppBarBinding. Any missing id ends the lookups and throws a
 * NullPointerException naming it; otherwise the private constructor stores every result, so no
 * field of a built instance is null.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torleren.ferrari.ui.view.AnimButton;
import com.torleren.ferrari.ui.view.VerificationCodeInput;
import com.torleren.redteago.R;

/**
 * <p>A ViewBinding for the layout R.layout.activity_account_delete.</p>
 */
public final class AccountDeleteBinding implements ViewBinding {
  /**
   * Same object as containerLayout; exposed only through getRoot, which returns it typed as
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView accountDetail1Text;

  @NonNull
  public final TextView accountDetail2Text;

  @NonNull
  public final TextView accountDetail3Text;

  @NonNull
  public final RelativeLayout accountDetail1Layout;

  @NonNull
  public final RelativeLayout accountDetail2Layout;

  @NonNull
  public final RelativeLayout accountDetail3Layout;

  @NonNull
  public final EditText feedbackEdit;

  /**
   * cancelButton and confirmButton use the AnimButton type from the project's view package rather
   * than a platform Button.
   */
  @NonNull
  public final AnimButton cancelButton;

  @NonNull
  public final AnimButton confirmButton;

  @NonNull
  public final TextView feedbackTitleText;

  @NonNull
  public final FrameLayout feedbackFrame;

  @NonNull
  public final TextView verifiedTitleText;

  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final RelativeLayout feedbackLayout;

  @NonNull
  public final RelativeLayout verifyCodeLayout;

  /**
   * Not found by a lookup: bind assigns the root view itself, so this is the same object getRoot()
   * returns.
   */
  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Holds the AppBarBinding made from the toolbar view, not the view itself.
   */
  @NonNull
  public final AppBarBinding toolbar;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView sendCodeText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView titleNoticeText;

  @NonNull
  public final VerificationCodeInput verificationCodeInput;

  /**
   * Takes the root followed by the twenty-four fields in declaration order; only bind calls it.
   */
  private AccountDeleteBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView accountDetail1Text, @NonNull TextView accountDetail2Text,
      @NonNull TextView accountDetail3Text, @NonNull RelativeLayout accountDetail1Layout,
      @NonNull RelativeLayout accountDetail2Layout, @NonNull RelativeLayout accountDetail3Layout,
      @NonNull EditText feedbackEdit, @NonNull AnimButton cancelButton,
      @NonNull AnimButton confirmButton, @NonNull TextView feedbackTitleText,
      @NonNull FrameLayout feedbackFrame, @NonNull TextView verifiedTitleText,
      @NonNull ImageView titleImage, @NonNull RelativeLayout mainLayout,
      @NonNull RelativeLayout feedbackLayout, @NonNull RelativeLayout verifyCodeLayout,
      @NonNull RelativeLayout containerLayout, @NonNull NestedScrollView scrollView,
      @NonNull AppBarBinding toolbar, @NonNull TextView detailText,
      @NonNull TextView sendCodeText, @NonNull TextView titleText,
      @NonNull TextView titleNoticeText, @NonNull VerificationCodeInput verificationCodeInput) {
    this.rootView = rootView;
    this.accountDetail1Text = accountDetail1Text;
    this.accountDetail2Text = accountDetail2Text;
    this.accountDetail3Text = accountDetail3Text;
    this.accountDetail1Layout = accountDetail1Layout;
    this.accountDetail2Layout = accountDetail2Layout;
    this.accountDetail3Layout = accountDetail3Layout;
    this.feedbackEdit = feedbackEdit;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.feedbackTitleText = feedbackTitleText;
    this.feedbackFrame = feedbackFrame;
    this.verifiedTitleText = verifiedTitleText;
    this.titleImage = titleImage;
    this.mainLayout = mainLayout;
    this.feedbackLayout = feedbackLayout;
    this.verifyCodeLayout = verifyCodeLayout;
    this.containerLayout = containerLayout;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.detailText = detailText;
    this.sendCodeText = sendCodeText;
    this.titleText = titleText;
    this.titleNoticeText = titleNoticeText;
    this.verificationCodeInput = verificationCodeInput;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the view tree with no parent and leaves it unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done with addView rather than by inflate, so attachToParent true with a null
    // parent throws a NullPointerException on that call.
    final View root = inflater.inflate(R.layout.activity_account_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return AccountDeleteBinding.bind(root);
  }

  @NonNull
  public static AccountDeleteBinding bind(@NonNull View rootView) {
    // _id is reassigned before every lookup, so after a break it names the view that could not be
    // found.
    int _id;
    missingId: {
      // The lookups run top to bottom and stop at the first miss; later ids are not examined, so
      // only one missing view is reported per call.
      _id = R.id.accountDetail1;
      TextView accountDetail1Text = ViewBindings.findChildViewById(rootView, _id);
      if (accountDetail1Text == null) {
        break missingId;
      }
      _id = R.id.accountDetail2;
      TextView accountDetail2Text = ViewBindings.findChildViewById(rootView, _id);
      if (accountDetail2Text == null) {
        break missingId;
      }
      _id = R.id.accountDetail3;
      TextView accountDetail3Text = ViewBindings.findChildViewById(rootView, _id);
      if (accountDetail3Text == null) {
        break missingId;
      }
      _id = R.id.accountRlDetail1;
      RelativeLayout accountDetail1Layout = ViewBindings.findChildViewById(rootView, _id);
      if (accountDetail1Layout == null) {
        break missingId;
      }
      _id = R.id.accountRlDetail2;
      RelativeLayout accountDetail2Layout = ViewBindings.findChildViewById(rootView, _id);
      if (accountDetail2Layout == null) {
        break missingId;
      }
      _id = R.id.accountRlDetail3;
      RelativeLayout accountDetail3Layout = ViewBindings.findChildViewById(rootView, _id);
      if (accountDetail3Layout == null) {
        break missingId;
      }
      _id = R.id.adaEtFeedback;
      EditText feedbackEdit = ViewBindings.findChildViewById(rootView, _id);
      if (feedbackEdit == null) {
        break missingId;
      }
      _id = R.id.btnCancel;
      AnimButton cancelButton = ViewBindings.findChildViewById(rootView, _id);
      if (cancelButton == null) {
        break missingId;
      }
      _id = R.id.btnConfirm;
      AnimButton confirmButton = ViewBindings.findChildViewById(rootView, _id);
      if (confirmButton == null) {
        break missingId;
      }
      _id = R.id.etFeedbackTitle;
      TextView feedbackTitleText = ViewBindings.findChildViewById(rootView, _id);
      if (feedbackTitleText == null) {
        break missingId;
      }
      _id = R.id.fl;
      FrameLayout feedbackFrame = ViewBindings.findChildViewById(rootView, _id);
      if (feedbackFrame == null) {
        break missingId;
      }
      _id = R.id.getVerifiedTitle;
      TextView verifiedTitleText = ViewBindings.findChildViewById(rootView, _id);
      if (verifiedTitleText == null) {
        break missingId;
      }
      _id = R.id.imgTitle;
      ImageView titleImage = ViewBindings.findChildViewById(rootView, _id);
      if (titleImage == null) {
        break missingId;
      }
      _id = R.id.rl;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, _id);
      if (mainLayout == null) {
        break missingId;
      }
      _id = R.id.rlLayoutFeedback;
      RelativeLayout feedbackLayout = ViewBindings.findChildViewById(rootView, _id);
      if (feedbackLayout == null) {
        break missingId;
      }
      _id = R.id.rlLayoutVerifyCode;
      RelativeLayout verifyCodeLayout = ViewBindings.findChildViewById(rootView, _id);
      if (verifyCodeLayout == null) {
        break missingId;
      }
      // Cast in the middle of the lookups, so a root that is not a RelativeLayout throws
      // ClassCastException here before scrollView and the ids after it are checked; the root is
      // cast again when the binding is built.
      RelativeLayout containerLayout = (RelativeLayout) rootView;
      _id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, _id);
      if (scrollView == null) {
        break missingId;
      }
      _id = R.id.toolbar;
      // Typed as View because the field stores the AppBarBinding made from it rather than the
      // view.
      View toolbar = ViewBindings.findChildViewById(rootView, _id);
      if (toolbar == null) {
        break missingId;
      }
      // AppBarBinding.bind runs before the remaining text and code views are looked up.
      AppBarBinding toolbarBinding = AppBarBinding.bind(toolbar);
      // AboutUsBinding binds the same tvDetail id; each binding searches only under its own root,
      // so sharing the name between layouts causes no clash.
      _id = R.id.tvDetail;
      TextView detailText = ViewBindings.findChildViewById(rootView, _id);
      if (detailText == null) {
        break missingId;
      }
      _id = R.id.tvSendCode;
      TextView sendCodeText = ViewBindings.findChildViewById(rootView, _id);
      if (sendCodeText == null) {
        break missingId;
      }
      _id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, _id);
      if (titleText == null) {
        break missingId;
      }
      _id = R.id.tvTitleNotice;
      TextView titleNoticeText = ViewBindings.findChildViewById(rootView, _id);
      if (titleNoticeText == null) {
        break missingId;
      }
      // Looked up last; VerificationCodeBinding binds the same verCode id to the same
      // VerificationCodeInput type.
      _id = R.id.verCode;
      VerificationCodeInput verificationCodeInput = ViewBindings.findChildViewById(rootView, _id);
      if (verificationCodeInput == null) {
        break missingId;
      }
      // toolbarBinding is passed in the toolbar slot and containerLayout repeats the root, so the
      // arguments follow the field order exactly.
      return new AccountDeleteBinding((RelativeLayout) rootView, accountDetail1Text, accountDetail2Text, accountDetail3Text, accountDetail1Layout, accountDetail2Layout, accountDetail3Layout, feedbackEdit, cancelButton, confirmButton, feedbackTitleText, feedbackFrame, verifiedTitleText, titleImage, mainLayout, feedbackLayout, verifyCodeLayout, containerLayout, scrollView, toolbarBinding, detailText, sendCodeText, titleText, titleNoticeText, verificationCodeInput);
    }
    // For example, a layout lacking tvTitleNotice gets through every earlier lookup and the
    // toolbar wrapping, then fails here with a message ending in id/tvTitleNotice.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(_id)));
  }
}
