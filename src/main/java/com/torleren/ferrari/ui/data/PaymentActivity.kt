/*
 * Checkout screen for a single plan. It reads the plan and the buy mode (package or per-day) from
 * the launch intent, fetches the user's payment channels, and then shows the price, the converted
 * currency total and a selectable channel list. On the buy button it builds a CreatePaymentRequest
 * and hands it to PaymentManager. When the screen is reopened, onNewIntent and onRestart use
 * PaymentManager's selected-page flag and the restart type to start order polling, show a cancel
 * toast, or refresh the channel list after a credit recharge.
 */
package com.torleren.ferrari.ui.data

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.PaymentAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.torleren.ferrari.App
import app.binding.PaymentBinding
import com.torleren.ferrari.net.service.model.data.PaymentsModel
import com.torleren.ferrari.net.service.model.data.PlanPriceModel
import com.torleren.ferrari.net.service.model.request.CreatePaymentRequest
import com.torleren.ferrari.net.service.model.request.PaymentMethodRequest
import com.torleren.ferrari.net.service.model.response.PaymentsResponse
import com.torleren.ferrari.ui.basic.BaseActivity
import com.torleren.ferrari.ui.model.PayActivityRestartType
import com.torleren.ferrari.ui.model.PayType
import com.torleren.ferrari.ui.profile.WebViewActivity
import com.torleren.ferrari.ui.view.AlertDialog
import com.torleren.redteago.R
import app.config.PaymentChannel
import app.config.ServiceHolder
import app.esim.helper.AppPreferences
import app.esim.helper.StateCodes
import app.esim.helper.CurrencyLoader
import app.esim.helper.PaymentManager
import app.esim.helper.UiUtil
import logging.Logger
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import app.storage.AppCache

import app.helper.SystemInfoUtil
import app.helper.UserInfoUpdater

/**
 * 支付渠道页，支持恢复
 */
class PaymentActivity
    : BaseActivity<PaymentBinding>(PaymentBinding::inflate) {

    // Set only by readIntent, which must run before showPaymentInfo or onBuyClick read it.
    private lateinit var mPlanPriceModel: PlanPriceModel
    private var selectedVolumeId: Int = 0
    private var planType: String? = null
    private var areaName: String? = null
    private var payments: ArrayList<PaymentsModel>? = null
    // Null means no choice has been made yet, and readers then treat it as index 0.
    private var selectedPaymentIndex: Int? = null
    private var paymentAdapter: PaymentAdapter? = null
    private var buyDay: Int = 0
    // Buy mode from the intent. Showing the price compares it with StateCodes.stateOne and
    // stateTwo, while initPaymentRequest compares it with the literal 2. The -1 default matches
    // neither, so no price is computed.
    private var packageOrDayPass: Int = -1
    // Total in the plan's own price units. It is set in showPaymentInfo and reused for the balance
    // check, the request and order polling.
    private var amount: Int = 0
    private var restartType: Int? = PayActivityRestartType.UNKNOWN.value
    // Overwritten in onBuyClick with the id of the selected channel before each request is built.
    private var channelId = 2
    private var paymentRequest: CreatePaymentRequest? = null
    private var statusDisposable: Disposable? = null
    private var paymentMethodsDisposable: Disposable? = null
    // Mirrors the agreement checkbox, and onCheckClick copies it to the buy button's enabled
    // state.
    private var payChecked = true

    // Does nothing if initPaymentRequest did not produce a request. ALIPAY marks page 1 so that
    // updatePaymentOnResume later polls the order. Every other channel marks page 0 and uses the
    // retrying call, which refreshes the list when it finishes.
    private fun startPayment(channelCode: Int) {
        val request = paymentRequest ?: return
        if (channelCode == PaymentChannel.ALIPAY.code) {
            PaymentManager.setSelectedPage(1)
            PaymentManager.createPayment(
                this, request, PayType.PURCHASE_ORDER, null
            )
        } else {
            PaymentManager.setSelectedPage(0)
            PaymentManager.createPaymentWithRetry(
                this, channelCode, request, PayType.PURCHASE_ORDER, null
            ) { paymentAdapter?.notifyDataSetChanged() }
        }
    }

    // The request is built only when a token and an account exist; otherwise paymentRequest keeps
    // its earlier value. Day count is sent only in mode 2, and a missing packageId is sent as -1.
    private fun initPaymentRequest(plan: PlanPriceModel, channelId: Int) {
        val day = if (packageOrDayPass == 2) buyDay else null
        if (AppCache.hasToken(this)) {
            val currentAccount = AppCache.getAccount(this) ?: return
            val deviceId = SystemInfoUtil.getAndroidId()
            paymentRequest = CreatePaymentRequest(
                currentAccount, deviceId, amount, selectedVolumeId,
                plan.id, channelId, plan.packageId ?: -1, plan.promotionId, null, day
            )
        }
    }

    // Reads the restart type and clears it first, so a later onRestart cannot act on the same
    // result twice. It acts only while PaymentManager still has page 1 set, meaning an ALIPAY
    // payment was started here. Either outcome resets the page to -1.
    private fun updatePaymentOnResume() {
        val type = PayActivityRestartType.get(restartType)
        restartType = PayActivityRestartType.UNKNOWN.value
        if (PaymentManager.getSelectedPage() != 1) {
            return
        }
        if (type == PayActivityRestartType.PAY_SUCCESS) {
            PaymentManager.setSelectedPage(-1)
            PaymentManager.pollOrderStatus(
                this, PaymentManager.getPayOrderNo(), PayType.PURCHASE_ORDER, null, amount
            )
        } else if (type == PayActivityRestartType.PAY_CANCEL) {
            PaymentManager.setSelectedPage(-1)
            val message = getString(R.string.payment_cancel)
            PaymentManager.showToast(message, this)
        }
    }

    // Showing is immediate. Hiding reveals the content at once and fades the spinner over 300 ms,
    // then removes it from layout in the end action.
    private fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            viewBind.ivLoading.visibility = View.VISIBLE
            viewBind.ivLoading.alpha = 1.0f
            viewBind.scrollView.visibility = View.GONE
        } else {
            viewBind.scrollView.visibility = View.VISIBLE
            viewBind.ivLoading.animate()
                .alpha(0f)
                .setDuration(300)
                .withEndAction {
                    viewBind.ivLoading.visibility = View.GONE
                }
        }
    }

    private fun readIntent() {
        // The plan arrives as a JSON string and is parsed with Gson.
        mPlanPriceModel = Gson().fromJson(intent.getStringExtra(planPriceModelKey), PlanPriceModel::class.java)
        buyDay = intent.getIntExtra(buyDayKey, 0)
        selectedVolumeId = intent.getIntExtra(selectedVolumeIdKey, 0)
        planType = intent.getStringExtra("planType")
        areaName = intent.getStringExtra("areaName")
        packageOrDayPass = intent.getIntExtra(packageOrDayPassKey, -1)
    }

    // Runs after the channels load. It computes amount and the converted total, then fills the
    // channel list and the promotion labels. The listeners at the end are bound even when payments
    // is null.
    private fun showPaymentInfo() {
        val rateData = CurrencyLoader.loadCurrency(this)
        val currencyId = AppPreferences.getCurrencyId(this)
        if (packageOrDayPass == StateCodes.stateOne) {
            viewBind.dayPassTotal.visibility = View.GONE
            // A zero price falls back to originalPrice, so a package priced 0 with original 800
            // charges 800.
            val tempPice: Int = if (mPlanPriceModel.price == 0) {
                mPlanPriceModel.originalPrice
            } else {
                mPlanPriceModel.price
            }
            amount = tempPice
            val countryInfoPriceAfter =
                amount * rateData.countryInfo?.get(currencyId)?.rate!!
            viewBind.priceTotal.text = getString(
                R.string.currency_exchange, rateData.countryInfo?.get(currencyId)?.currFlag, String.format("%.2f", countryInfoPriceAfter / 10000)
            )

        } else if (packageOrDayPass == StateCodes.stateTwo) {
            viewBind.dayPassTotal.visibility = View.VISIBLE
            // Per-day total: 3 days at a price of 200 gives amount 600.
            amount = buyDay * mPlanPriceModel.price
            viewBind.priceTotal.text = UiUtil.formatCalculateResult(
                this, mPlanPriceModel.price, buyDay, amount
            )
            val countryInfoDayPass =
                amount * rateData.countryInfo?.get(currencyId)?.rate!!
            viewBind.dayPassTotal.text = getString(
                R.string.currency_exchange, rateData.countryInfo?.get(currencyId)?.currFlag, String.format("%.2f", countryInfoDayPass / 10000)
            )
        }
        Glide.with(this)
            .load(mPlanPriceModel.iphoneLogoUrl)
            .apply(RequestOptions().transform(CircleCrop()))
            .error(R.drawable.default_bg_area)
            .into(viewBind.countryAndPlace)
        if (payments != null) {
            // Becomes false when the credit channel's details have rightUserCreditPayment set to
            // false.
            var isRightUserUsedBalance = true
            for (payment in payments!!) {
                if (payment.id == PaymentChannel.REDTEAGO_CREDIT.code) {
                    if (payment.obj?.rightUserCreditPayment == false) {
                        isRightUserUsedBalance = false
                    }
                }
            }
            val balance = AppCache.getUserInfo(this)?.balance ?: 0
            // In that case, with at least two channels and a balance strictly above amount, the
            // second row is preselected. Example: balance 1000 and amount 500 selects index 1,
            // while balance 500 does not.
            if (!isRightUserUsedBalance && payments!!.size > 1 && balance > amount) {
                payments!![1].isChecked = true
                selectedPaymentIndex = 1
            } else {
                // This branch keeps a restored selectedPaymentIndex that is still in range, else
                // null. onBuyClick reads null as index 0.
                if ((selectedPaymentIndex ?: 0) !in payments!!.indices) selectedPaymentIndex = null
                payments!!.getOrNull(selectedPaymentIndex ?: 0)?.isChecked = true
            }
            // The adapter gets amount as well as the list, and row clicks only update
            // selectedPaymentIndex.
            paymentAdapter = PaymentAdapter(this, amount)
            paymentAdapter!!.setPayments(payments!!)
            viewBind.listView.layoutManager = LinearLayoutManager(this)
            viewBind.listView.adapter = paymentAdapter
            if (mPlanPriceModel.price != 0) {
                viewBind.tvPurchasePrice.text =
                    getString(R.string.purchase_price, UiUtil.formatPrice(amount))
            } else {
                viewBind.tvPurchasePrice.text =
                    getString(R.string.purchase_price, UiUtil.formatPrice(amount))
            }

            paymentAdapter?.setOnItemClickListener { position ->
                selectedPaymentIndex = position
            }

            val promotionTag = mPlanPriceModel.promotionTag
            // An empty tag hides the label just as null does.
            if (promotionTag != null && promotionTag != "") {
                viewBind.discount1.text = promotionTag
            } else {
                viewBind.discount1.visibility = View.GONE
            }
            val giftSelect = mPlanPriceModel.promotion?.fullCreditGift?.select
            if (giftSelect == true) {
                viewBind.discount2.text = mPlanPriceModel.promotion?.fullCreditGift?.title
            } else {
                viewBind.discount2.visibility = View.GONE
            }
        }
        viewBind.tvAreaName.text = areaName
        viewBind.planType.text = planType
        viewBind.btBuy.setOnClickListener { view: View -> onBuyClick(view) }
        viewBind.payCheck.setOnClickListener { view: View -> onCheckClick(view) }
        viewBind.jumpWeb.setOnClickListener { view: View -> onAgreementClick(view) }
    }

    // Notification permission is requested first, and a denial abandons the purchase silently.
    private fun onBuyClick(view: View) {
        requestPermissionsWithListener(
            arrayOf(Manifest.permission.POST_NOTIFICATIONS),
            object : BaseActivity.PermissionsListener {
                override fun onPermissionResult(granted: Boolean) {
                    if (!granted) {
                        return
                    }
                    if (payments != null) {
                        // Null selection means the first row.
                        val payment =
                            payments!![if (selectedPaymentIndex != null) selectedPaymentIndex!! else 0]
                        channelId = payment.id

                        initPaymentRequest(mPlanPriceModel, channelId)
                        // For the two credit channels the cached balance must cover the amount. An
                        // amount equal to the balance is accepted, and a larger one stops here.
                        if (channelId == PaymentChannel.REDTEAGO_CREDIT.code || channelId == PaymentChannel.ENTERPRISE_CREDIT.code) {
                            val balance = AppCache.getUserInfo(this@PaymentActivity)?.balance ?: 0
                            if (amount > balance) {
                                // Consumer accounts get a dialog whose OK button opens recharge.
                                // Other accounts only get a toast.
                                if (UserInfoUpdater.isConsumer(this@PaymentActivity)) {
                                    AlertDialog.Builder(this@PaymentActivity)
                                        .setTitle(getString(R.string.balance_insufficient_view_title))
                                        .setMessage(getString(R.string.balance_insufficient_view_message))
                                        .setNegativeButton(R.string.cancel, null)
                                        .setPositiveButton(R.string.ok) { d: DialogInterface?, which: Int ->
                                            RechargeActivity.startWithFromType(this@PaymentActivity, "plan_credit")
                                        }
                                        .show()
                                } else {
                                    Toast.makeText(
                                        this@PaymentActivity,
                                        getString(R.string.balance_insufficient_tip_label_title),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                                return
                            } else {
                                startPayment(payment.id)
                            }
                        } else {
                            startPayment(payment.id)
                        }
                    }
                }
            })
    }

    // Unchecking disables the buy button, and checking again enables it.
    private fun onCheckClick(view: View) {
        if (payChecked) {
            val uncheckedIcon = ContextCompat.getDrawable(this, R.drawable.pay_unchecked)
            viewBind.payCheck.setImageDrawable(uncheckedIcon)
            payChecked = false
            viewBind.btBuy.isEnabled = payChecked
        } else {
            payChecked = true
            val checkedIcon = ContextCompat.getDrawable(this, R.drawable.pay_checked)
            viewBind.payCheck.setImageDrawable(checkedIcon)
            viewBind.btBuy.isEnabled = payChecked
        }
    }

    private fun onAgreementClick(view: View) {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("url", "https://service.example/zh-CN/agreement")
        startActivity(intent)
    }

    // Shows the spinner before fetching. Without a cached account it returns and no request is
    // made. Results are observed on the main thread, and a failure closes the screen.
    private fun loadPaymentMethods() {
        setLoadingVisible(true)
        val currentAccount = AppCache.getAccount(App.context) ?: return
        paymentMethodsDisposable = ServiceHolder.getInstance(this).network
            .getPaymentMethods(PaymentMethodRequest(currentAccount))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { paymentsResponse ->
                    onPaymentMethodsLoaded(paymentsResponse)
                },
                {
                    dismissLoadingDialog()
                    finish()
                })
    }

    private fun onPaymentMethodsLoaded(paymentsResponse: PaymentsResponse) {
        // Taken as the live list, so the later reorder and onNewIntent's clear and addAll change
        // this same list.
        payments = paymentsResponse.obj
        if (payments == null || payments!!.isEmpty()) {
            Logger.log("DataDetailsActivity.TAG", "paymentsResponse.obj is null ")
        }
        // 推荐的支付方式置顶
        val recommendedPayment = payments?.firstOrNull { it.flag == "RECOMMEND" }
        // The first entry flagged RECOMMEND moves to the top, so [A, B(RECOMMEND), C] becomes [B,
        // A, C].
        recommendedPayment?.let {
            payments!!.remove(it)
            payments!!.add(0, it)
        }
        setLoadingVisible(false)
        showPaymentInfo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle("")
        UiUtil.applyWindowInsets(viewBind.layoutBottomAction, 1)
        // Null on a first launch. After a restore it is the saved index, which showPaymentInfo
        // range-checks.
        selectedPaymentIndex = savedInstanceState?.getInt(paymentSelectKey)
        // Must come before loadPaymentMethods, because the load callback reads the plan fields.
        readIntent()
        loadPaymentMethods()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A missing intent makes restartType null. The UNKNOWN default applies only when the extra
        // is absent.
        restartType =
            intent?.getIntExtra(restartTypeKey, PayActivityRestartType.UNKNOWN.value)
        // Any restart type other than a credit recharge goes to the payment-result handling.
        if (PayActivityRestartType.get(restartType) != PayActivityRestartType.RECHARGE_CREDIT) {
            updatePaymentOnResume()
            return
        }
        // After a recharge the channel list is fetched again, with the same recommended-first
        // ordering, and replaces the old list in place.
        PaymentManager.fetchPaymentMethods(this) { resp ->
            val list = resp.obj
            if (list == null || list.isEmpty()) {
                Logger.log("PaymentActivity", "paymentsResponse.obj is null ")
                showToast(getString(R.string.msg_request_failed))
                return@fetchPaymentMethods
            }
            val recommendedPayment = list.firstOrNull { it.flag == "RECOMMEND" }
            recommendedPayment?.let {
                list.remove(it)
                list.add(0, it)
            }
            // The chosen channel is remembered by id, not by position, because positions can shift
            // in the new list.
            val selectedId = payments?.getOrNull(selectedPaymentIndex ?: 0)?.id
            payments?.clear()
            payments?.addAll(list)
            payments?.let { paymentsList ->
                val index = paymentsList.indexOfFirst { it.id == selectedId }.coerceAtLeast(0)
                selectedPaymentIndex = index
                paymentsList[index].isChecked = true
                paymentAdapter?.setPayments(paymentsList)
            }
        }
    }

    // Covers returning to this task without a new intent, for example after leaving for an
    // external payment app.
    override fun onRestart() {
        super.onRestart()
        updatePaymentOnResume()
    }

    override fun onResume() {
        super.onResume()
        // Redraws rows whose checked state may have changed while the screen was hidden.
        paymentAdapter?.notifyDataSetChanged()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null selection is saved as 0.
        outState.putInt(paymentSelectKey, selectedPaymentIndex ?: 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the page flag so that a later screen does not poll for this screen's payment. It
        // also cancels pending PaymentManager requests and both subscriptions.
        PaymentManager.setSelectedPage(-1)
        statusDisposable?.dispose()
        PaymentManager.cancelRequests()
        paymentMethodsDisposable?.dispose()
    }

    companion object {

        val planPriceModelKey = "planPriceModel"

        val selectedVolumeIdKey = "selectedVolumeId"

        val paymentSelectKey = "payment_select"

        val packageOrDayPassKey = "packageordaypass"

        val buyDayKey = "buyday"

        val restartTypeKey = "restartType"

        /**
         * Carries only a restart type and no plan extras.
         */
        fun start(context: Context, restartType: Int) {
            val intent = Intent(context, PaymentActivity::class.java)
            intent.putExtra(restartTypeKey, restartType)
            context.startActivity(intent)
        }

        /**
         * Carries everything readIntent needs. planPriceModel must be a PlanPriceModel JSON
         * string, since it is parsed with Gson.
         */
        fun start(context: Context, planPriceModel: String, selectedVolumeId: Int, planType: String, areaName: String, packageordaypass: Int, buyday: Int) {
            val intent = Intent(context, PaymentActivity::class.java)
            intent.putExtra(planPriceModelKey, planPriceModel)
            intent.putExtra(selectedVolumeIdKey, selectedVolumeId)
            intent.putExtra("areaName", areaName)
            intent.putExtra("planType", planType)
            intent.putExtra(packageOrDayPassKey, packageordaypass)
            intent.putExtra(buyDayKey, buyday)
            context.startActivity(intent)
        }

    }

}
