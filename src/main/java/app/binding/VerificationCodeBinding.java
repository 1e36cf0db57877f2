/*
 * Binds the activity_verification_code layout, rooted in a CoordinatorLayout, to three TextViews
 * and a VerificationCodeInput. bind checks codeTip, tvSendCode, tvTips and verCode in that order
 * and constructs the binding only when all four exist; otherwise it throws a NullPointerException
 * naming the first absent id. Both inflate overloads end in bind, so the same rules hold for
 * freshly inflated views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torleren.ferrari.ui.view.VerificationCodeInput;
import com.torleren.redteago.R;

/**
 * <p>A ViewBinding for the layout R.layout.activity_verification_code.</p>
 */
public final class VerificationCodeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView codeTipText;

  @NonNull
  public final TextView sendCodeText;

  @NonNull
  public final TextView tipsText;

  /**
   * Same input type that AccountDeleteBinding binds under the same verCode id.
   */
  @NonNull
  public final VerificationCodeInput verificationCodeInput;

  private VerificationCodeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView codeTipText, @NonNull TextView sendCodeText, @NonNull TextView tipsText,
      @NonNull VerificationCodeInput verificationCodeInput) {
    this.rootView = rootView;
    this.codeTipText = codeTipText;
    this.sendCodeText = sendCodeText;
    this.tipsText = tipsText;
    this.verificationCodeInput = verificationCodeInput;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerificationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving attachment to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerificationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since attaching is done here with addView
    // and not by inflate.
    final View root = inflater.inflate(R.layout.activity_verification_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return VerificationCodeBinding.bind(root);
  }

  @NonNull
  public static VerificationCodeBinding bind(@NonNull View rootView) {
    // _id tracks the lookup in progress; if tvTips were missing, codeTip and tvSendCode would
    // already have been found and the message would name tvTips.
    int _id;
    missingId: {
      _id = R.id.codeTip;
      TextView codeTipText = ViewBindings.findChildViewById(rootView, _id);
      if (codeTipText == null) {
        break missingId;
      }
      _id = R.id.tvSendCode;
      TextView sendCodeText = ViewBindings.findChildViewById(rootView, _id);
      if (sendCodeText == null) {
        break missingId;
      }
      _id = R.id.tvTips;
      TextView tipsText = ViewBindings.findChildViewById(rootView, _id);
      if (tipsText == null) {
        break missingId;
      }
      _id = R.id.verCode;
      VerificationCodeInput verificationCodeInput = ViewBindings.findChildViewById(rootView, _id);
      if (verificationCodeInput == null) {
        break missingId;
      }
      // Casting only after every lookup means a wrong root type throws ClassCastException, not the
      // missing-view NullPointerException.
      return new VerificationCodeBinding((CoordinatorLayout) rootView, codeTipText, sendCodeText, tipsText, verificationCodeInput);
    }
    // Reached only by a break out of the labeled block.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(_id)));
  }
}
