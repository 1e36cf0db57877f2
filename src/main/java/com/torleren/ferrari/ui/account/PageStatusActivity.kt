/*
 * Shows a full-screen result page for one of the PageStatus values passed in the "page_status"
 * extra, optionally refined by a "payment_type" extra. onCreate applies window insets and then
 * calls setupPageStatus, which reads both extras once, chooses the icon, title, description and
 * button visibility, and binds the button handlers. Each handler either finishes this page, opens
 * MainActivity with a "page" extra, or first closes screens recorded in ActivityStack. Some states
 * post OrderGetEvent on the default EventBus as soon as they are shown, and plan payments send a
 * local "PLAN_PAYMENT_SUCCESS" broadcast when the button is tapped. The back key is swallowed, so
 * only the buttons leave this page.
 */
package com.torleren.ferrari.ui.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.greenrobot.eventbus.EventBus
import com.torleren.ferrari.ui.basic.BaseActivity
import com.torleren.ferrari.ui.data.PaymentActivity
import com.torleren.ferrari.ui.data.RechargeActivity
import com.torleren.ferrari.ui.data.TopUpDataActivity
import com.torleren.ferrari.ui.main.MainActivity
import com.torleren.ferrari.ui.model.PayActivityRestartType
import com.torleren.ferrari.ui.profile.AccountActivity
import com.torleren.redteago.R
import app.binding.ActivityPageStatusBinding
import app.orders.OrderGetEvent
import app.helper.ActivityStack
import logging.Logger
import app.esim.helper.UiUtil

class PageStatusActivity : BaseActivity<ActivityPageStatusBinding>(
    ActivityPageStatusBinding::inflate
) {
    /**
     * Only the value strings travel through the intent; setupPageStatus compares the extra against
     * them with string equality, so a caller must pass exactly one of these strings.
     */
    enum class PageStatus(val value: String) {
        PAYMENT_SUCCESSFUL("payment_successful"),
        PAYMENT_FAILED("payment_failed"),
        SUCCESSFULLY_MODIFIED("successfully_modified"),
        SUBMITTED_SUCCESSFULLY("submitted_successfully"),
        REGISTRATION_SUCCESS("registration_success"),
        DO_NOT_SUPPORT("do_not_support")
    }

    /**
     * Both fields are filled from the intent in setupPageStatus; a missing extra leaves null, and
     * a null or unknown status matches no branch, leaving the layout's default content with no
     * click listeners bound by this class.
     */
    private var pageStatus: String? = null
    private var paymentType: String? = null

    companion object navigator {

        /**
         * No "payment_type" extra is set, so paymentType reads as null and a PAYMENT_SUCCESSFUL
         * page takes the generic plan path: it posts OrderGetEvent and its button opens
         * MainActivity page 1.
         */
        fun startWithStatus(context: Context, pageStatus: String) {
            val intent = Intent(context, PageStatusActivity::class.java).apply {
                putExtra("page_status", pageStatus)
            }
            context.startActivity(intent)
        }

        /**
         * fromType only changes behaviour when it is "credit", "plan_credit" or
         * "plan_credit_top_up"; any other string acts exactly like startWithStatus.
         */
        fun startWithPaymentType(context: Context, pageStatus: String, fromType: String) {
            val intent = Intent(context, PageStatusActivity::class.java).apply {
                putExtra("page_status", pageStatus)
                putExtra("payment_type", fromType)
            }
            context.startActivity(intent)
        }

        // The names the starters are called by elsewhere.
        fun start(context: Context, pageStatus: String) = startWithStatus(context, pageStatus)
        fun navigate(context: Context, pageStatus: String) = startWithStatus(context, pageStatus)
        fun startWithType(context: Context, pageStatus: String, fromType: String) =
            startWithPaymentType(context, pageStatus, fromType)
        fun navigateWithPurchaseType(context: Context, pageStatus: String, fromType: String) =
            startWithPaymentType(context, pageStatus, fromType)
    }



    /**
     * Reads the extras before any branch runs; every branch sets the icon, title and description
     * visibility, and each status gets its own bottom-button handler.
     */
    private fun setupPageStatus() {
        paymentType = intent.getStringExtra("payment_type")
        pageStatus = intent.getStringExtra("page_status")

        if (pageStatus == PageStatus.PAYMENT_SUCCESSFUL.value || pageStatus == PageStatus.SUBMITTED_SUCCESSFULLY.value || pageStatus == PageStatus.SUCCESSFULLY_MODIFIED.value || pageStatus == PageStatus.REGISTRATION_SUCCESS.value) {
        }
        Logger.d("PageStatusActivity", "FromType: $paymentType, PageStatus: $pageStatus")

        if (pageStatus == PageStatus.PAYMENT_SUCCESSFUL.value) {
            viewBind.ivStatus.setImageResource(R.drawable.icon_success)
            viewBind.tvTipTitle.visibility = View.VISIBLE
            viewBind.tvTipTitle.text = getString(R.string.pay_success)
            viewBind.tvStatusDesc.visibility = View.GONE
            viewBind.btnHome.visibility = View.GONE
            viewBind.btnBottom.text = getString(R.string.check_my_esim)

            // Credit top-ups use the top-up titles
            if (paymentType == "credit" || paymentType == "plan_credit" || paymentType == "plan_credit_top_up") {
                viewBind.btnBottom.text = getString(R.string.pay_balance_topup_btn_success_title)
                viewBind.tvTipTitle.text = getString(R.string.pay_balance_topup_capitalization)
            } else {
                // Credit payments skip OrderGetEvent; for example, paymentType "plan_credit" only
                // swaps the two top-up titles, while null or "plan" posts the event right away,
                // before any tap.
                postPaymentSuccessEvent()
            }
            // The handler is chosen when tapped, not when shown, from the paymentType read
            // earlier; null falls into the else branch.
            viewBind.btnBottom.setOnClickListener { 
                when (paymentType) {
                    "credit" -> {
                        // Return to the account page
                        AccountActivity.launchWithRecharge(this, 1000)
                        finish()
                    }
                    "plan_credit" -> {
                        // Clear RechargeActivity from the stack and restart the payment page
                        ActivityStack.finishActivities(RechargeActivity::class.java)
                        // RechargeActivity instances are finished first, so backing out of the
                        // restarted payment page does not land on the old recharge screen.
                        PaymentActivity.start(this, PayActivityRestartType.RECHARGE_CREDIT.value)
                        finish()
                    }
                    "plan_credit_top_up" -> {
                        // Clear RechargeActivity from the stack and open TopUpDataActivity
                        ActivityStack.finishActivities(RechargeActivity::class.java)
                        startActivity(Intent(this, TopUpDataActivity::class.java))
                        finish()
                    }
                    else -> {
                        // Unlike the three credit branches, this path does not call finish(); it
                        // opens MainActivity on page 1 and then sends the broadcast.
                        val intent = Intent(
                            this, MainActivity::class.java
                        )
                        intent.putExtra("page", 1)
                        startActivity(intent)
                        
                        // Broadcast plan payment success event
                        broadcastPlanPaymentSuccess()
                    }
                }
            }
        } else if (pageStatus == PageStatus.PAYMENT_FAILED.value) {
            viewBind.ivStatus.setImageResource(R.drawable.icon_fail)
            viewBind.tvTipTitle.visibility = View.VISIBLE
            viewBind.tvTipTitle.text = getString(R.string.payment_failed)
            viewBind.tvStatusDesc.visibility = View.GONE
            viewBind.btnHome.visibility = View.VISIBLE
            viewBind.btnBottom.text = getString(R.string.try_again)
            // Finishing returns to whatever screen lies beneath this one in the back stack.
            viewBind.btnBottom.setOnClickListener { onCloseClick(this) }
            // Opens the home tab (page 0) without finishing, so this page stays on the stack
            // beneath MainActivity.
            viewBind.btnHome.setOnClickListener { onOpenHomeClick(this) }
        } else if (pageStatus == PageStatus.SUCCESSFULLY_MODIFIED.value) {
            viewBind.ivStatus.setImageResource(R.drawable.icon_success)
            viewBind.tvTipTitle.visibility = View.VISIBLE
            viewBind.tvTipTitle.text = getString(R.string.update_success)
            viewBind.tvStatusDesc.visibility = View.GONE

            viewBind.btnHome.visibility = View.GONE
            viewBind.btnBottom.text = getString(R.string.log_in)
            // After a successful change, the button runs onLoginClick, which closes the login flow
            // screens, including LoginActivity.
            viewBind.btnBottom.setOnClickListener { onLoginClick(this) }
        } else if (pageStatus == PageStatus.SUBMITTED_SUCCESSFULLY.value) {
            viewBind.ivStatus.setImageResource(R.drawable.icon_success)
            viewBind.tvTipTitle.visibility = View.VISIBLE
            viewBind.tvTipTitle.text = getString(R.string.submit_success)
            viewBind.tvStatusDesc.visibility = View.VISIBLE
            viewBind.tvStatusDesc.text = getString(R.string.request_status_text_submitted_refund_detail)
            viewBind.btnHome.visibility = View.VISIBLE
            viewBind.btnHome.setOnClickListener { onHomeClick(this) }
            // The event is posted when the page is shown, not when the user taps a button.
            postPaymentSuccessEvent()
            viewBind.btnBottom.text = getString(R.string.precious_order_capitalization)
            viewBind.btnBottom.setOnClickListener { onDoneClick(this) }
        } else if (pageStatus == PageStatus.REGISTRATION_SUCCESS.value) {
            viewBind.ivStatus.setImageResource(R.drawable.icon_success)
            viewBind.tvTipTitle.visibility = View.VISIBLE
            viewBind.tvTipTitle.text = getString(R.string.sign_up_success)
            viewBind.tvStatusDesc.visibility = View.VISIBLE
            viewBind.tvStatusDesc.text = getString(R.string.verification_code_enter_success_tip)

            viewBind.btnHome.visibility = View.GONE
            viewBind.btnBottom.text = getString(R.string.log_in)
            // Uses onSignInClick, which leaves LoginActivity open, unlike onLoginClick.
            viewBind.btnBottom.setOnClickListener { onSignInClick(this) }
        } else if (pageStatus == PageStatus.DO_NOT_SUPPORT.value) {
            viewBind.ivStatus.setImageResource(R.drawable.icon_wraning)
            viewBind.tvTipTitle.visibility = View.VISIBLE
            viewBind.tvTipTitle.text = getString(R.string.not_support_sim)
            viewBind.tvStatusDesc.visibility = View.VISIBLE
            viewBind.tvStatusDesc.text = getString(R.string.not_support_esim_detail)
            viewBind.btnHome.visibility = View.GONE
            viewBind.btnBottom.text = getString(R.string.know)
            // Only dismisses this page; no navigation follows.
            viewBind.btnBottom.setOnClickListener { onDismissClick(this) }
        }
    }

    /**
     * Every click handler receives this same activity as its parameter.
     */
    private fun onCloseClick(mActivity: PageStatusActivity) {
        mActivity.finish()
    }

    private fun onOpenHomeClick(activity: PageStatusActivity) {
        val intent = Intent(activity, MainActivity::class.java)
        intent.putExtra("page", 0)
        activity.startActivity(intent)
    }

    private fun onLoginClick(activity: PageStatusActivity) {
        // Close the login flow screens still on the stack
        ActivityStack.let { activityStack ->
            if (activityStack.hasActivities()) {
                // Finishing all instances of each matching class also finishes any other recorded
                // instances of that type, not only the current element.
                for (activityInstance in activityStack.getActivities()) {
                    if (activityInstance is VerificationCodeActivity ||
                        activityInstance is EnterEmailActivity ||
                        activityInstance is ForgetEnterActivity ||
                        activityInstance is SelectLoginMethodActivity ||
                        activityInstance is LoginActivity
                    ) {
                        activityStack.finishActivities(activityInstance::class.java)
                    }
                }
            }
        }

        // After the cleanup, MainActivity opens on page 1 and this page finishes, so neither
        // remains behind it.
        val intent = Intent(activity, MainActivity::class.java)
        intent.putExtra("page", 1)
        activity.startActivity(intent)
        activity.finish()
    }

    private fun onHomeClick(activity: PageStatusActivity) {
        val intent = Intent(activity, MainActivity::class.java)
        intent.putExtra("page", 0)
        activity.startActivity(intent)
        activity.finish()
    }

    private fun onDoneClick(activity: PageStatusActivity) {
        activity.finish()
    }

    private fun onSignInClick(activity: PageStatusActivity) {
        // Close the sign-up flow screens still on the stack
        ActivityStack.let { activityStack ->
            if (activityStack.hasActivities()) {
                // Same cleanup as onLoginClick, except that LoginActivity instances are kept.
                for (activityInstance in activityStack.getActivities()) {
                    if (activityInstance is VerificationCodeActivity ||
                        activityInstance is EnterEmailActivity ||
                        activityInstance is ForgetEnterActivity ||
                        activityInstance is SelectLoginMethodActivity
                    ) {
                        activityStack.finishActivities(activityInstance::class.java)
                    }
                }
            }
        }

        val intent = Intent(activity, MainActivity::class.java)
        intent.putExtra("page", 1)
        activity.startActivity(intent)
        activity.finish()
    }

    private fun onDismissClick(activity: PageStatusActivity) {
        activity.finish()
    }

    private fun postPaymentSuccessEvent() {
        // Reaches only subscribers registered on the default EventBus for OrderGetEvent at the
        // moment of posting.
        EventBus.getDefault().post(OrderGetEvent())
    }
    
    private fun broadcastPlanPaymentSuccess() {
        // Only receivers registered in this process with LocalBroadcastManager for this exact
        // action string get the broadcast; it carries no extras.
        val intent = Intent("PLAN_PAYMENT_SUCCESS")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Insets go on llBtnSignIn before setupPageStatus changes the visibility of the buttons.
        UiUtil.applyWindowInsets(viewBind.llBtnSignIn, 1)

        setupPageStatus()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed on this page
        if (keyCode == KeyEvent.KEYCODE_BACK) return true
        return super.onKeyDown(keyCode, event)
    }
}
