/*
 * Shows the data top-up plans for an existing order next to a list of payment methods, and starts
 * a payment for the chosen pair. onCreate reads the order and origin from the intent, then
 * requests the payment methods and, right after that, the data plans. Each response refills a list
 * that an adapter reads, and the screen closes when a response comes back empty or fails. A buy
 * click builds a CreatePaymentRequest from the selected plan and method, checks the cached balance
 * for the credit channel, and passes the request to PaymentManager. PaymentManager's selected-page
 * value links startPayment to handleRestartType, which handles each result delivered through
 * onNewIntent at most once.
 */
package com.torleren.ferrari.ui.data

import app.adapter.DataPlanAdapter
import app.adapter.PaymentAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.RechargeBinding
import com.torleren.ferrari.net.service.model.data.PaymentsModel
import com.torleren.ferrari.net.service.model.request.CreatePaymentRequest
import com.torleren.ferrari.net.service.model.request.DataListRequest
import com.torleren.ferrari.net.service.model.request.PaymentMethodRequest
import com.torleren.ferrari.net.service.model.response.DataModel
import com.torleren.ferrari.ui.basic.BaseActivity
import com.torleren.ferrari.ui.model.PayActivityRestartType
import com.torleren.ferrari.ui.model.PayType
import com.torleren.ferrari.ui.view.AlertDialog
import app.config.PaymentChannel
import app.config.ServiceHolder
import app.error.ErrorConsumer
import app.esim.helper.PaymentManager
import app.esim.helper.UiUtil
import logging.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import app.storage.AppCache
import io.reactivex.disposables.Disposable

class TopUpDataActivity : BaseActivity<RechargeBinding>(RechargeBinding::inflate) {

    /**
     * The initial 0 is overwritten in onCreate, which leaves null on a fresh launch; every read
     * falls back to 0 through ?: 0, and the payment adapter's click listener updates it.
     */
    private var selectedPaymentIndex: Int? = 0
    /**
     * Index into dataModels set by the plan adapter's selection listener; it starts at 0, matching
     * the first plan that loadDataPlans marks selected.
     */
    private var selectedDataIndex: Int = 0
    private var fromType: String? = null
    /**
     * Without it loadDataPlans returns before making any request; the value is also sent with the
     * payment request.
     */
    private var orderId: String? = null
    private var paymentAdapter: PaymentAdapter? = null
    private val dataModels = ArrayList<DataModel>()
    private val paymentModels = ArrayList<PaymentsModel>()
    private var paymentDisposable: Disposable? = null
    private var dataListDisposable: Disposable? = null
    /**
     * buildPaymentRequest fills this just before startPayment reads it, and startPayment does
     * nothing while it is null.
     */
    private var paymentRequest: CreatePaymentRequest? = null
    /**
     * Holds the code from the last onNewIntent; handleRestartType resets it to UNKNOWN, so each
     * delivered code is acted on at most once.
     */
    private var restartType: Int? = PayActivityRestartType.UNKNOWN.value

    /**
     * Lazy, so the adapter is created in setupDataList over the same dataModels list that
     * loadDataPlans later refills in place; clear, addAll and notifyDataSetChanged are enough to
     * update it.
     */
    private val dataAdapter: DataPlanAdapter by lazy {
        DataPlanAdapter(this, dataModels)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(intent?.getStringExtra("title"))

        // After recreation this restores the choice saved in onSaveInstanceState; with no bundle
        // the safe call yields null.
        selectedPaymentIndex = savedInstanceState?.getInt(PaymentActivity.paymentSelectKey)
        fromType = intent?.getStringExtra("from_type")
        orderId = intent?.getStringExtra("order_id")

        // loadPaymentMethods ends by calling loadDataPlans, so both requests are subscribed before
        // setupDataList runs. Their results are observed on the main thread and arrive after
        // onCreate returns, when the plan adapter is already attached.
        loadPaymentMethods()
        setupDataList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the page state that startPayment set. Disposing both requests stops their
        // callbacks from running on a destroyed activity.
        PaymentManager.setSelectedPage(-1)
        paymentDisposable?.dispose()
        dataListDisposable?.dispose()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The code is read here and not in onCreate; a null intent stores null rather than
        // UNKNOWN.
        restartType = intent?.getIntExtra(RESTART_TYPE_KEY, PayActivityRestartType.UNKNOWN.value)
        handleRestartType()
    }

    override fun onRestart() {
        super.onRestart()
        // restartType is whatever the last onNewIntent stored and handleRestartType has not yet
        // consumed, UNKNOWN by default. On a plain return to the screen this falls through to the
        // ignored branch.
        handleRestartType()
    }

    private fun handleRestartType() {
        // The value is copied and reset before the page check, so a stored code is dropped even
        // when no method-2 payment from this screen is pending.
        val type = restartType
        restartType = PayActivityRestartType.UNKNOWN.value
        // page state 1 is set by startPayment for payment method 2
        if (PaymentManager.getSelectedPage() != 1) return

        when (PayActivityRestartType.get(type)) {
            PayActivityRestartType.PAY_SUCCESS -> {
                // Reset before acting so a later onRestart does not poll or toast a second time.
                PaymentManager.setSelectedPage(-1)
                // The order number comes from PaymentManager and not from the incoming intent,
                // which carries only the restart code.
                val orderNo = PaymentManager.getPayOrderNo()
                PaymentManager.pollOrderStatus(
                    this,
                    orderNo,
                    PayType.TOP_UP_DATA,
                    fromType,
                    -1000
                )
            }
            PayActivityRestartType.PAY_CANCEL -> {
                PaymentManager.setSelectedPage(-1)
                val message = getString(com.torleren.redteago.R.string.payment_cancel)
                PaymentManager.showToast(message, this)
            }
            else -> {
                // unknown type, ignore
            }
        }
    }

    companion object {
        private const val RESTART_TYPE_KEY: String = "restartType"
        /**
         * Used for a fresh top-up; onCreate reads all three extras.
         */
        fun start(context: Activity, fromType: String?, orderId: String?, title: String?) {
            val intent = Intent(context, TopUpDataActivity::class.java)
            intent.putExtra("from_type", fromType)
            intent.putExtra("order_id", orderId)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }

        fun start(context: Context, restartType: Int) = startWithRestartType(context, restartType)

        /**
         * Sends only the restart code, without order, origin or title extras.
         */
        fun startWithRestartType(context: Context, restartType: Int) {
            Logger.log("LoginUtil", "startAction restartType: $restartType")
            val intent = Intent(context, TopUpDataActivity::class.java)
            intent.putExtra(RESTART_TYPE_KEY, restartType)
            context.startActivity(intent)
        }
    }

    private fun loadPaymentMethods() {
        val network = ServiceHolder.getInstance(this).network
        // With no cached email this returns early, so neither the methods nor the plans are
        // requested.
        val email = AppCache.getUserInfo(this)?.email ?: return
        paymentDisposable = network.getPaymentMethods(PaymentMethodRequest(email))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.success) {
                    response.obj?.let {
                        // An empty method list is handled like a failure: a toast, then the screen
                        // closes.
                        if (it.isEmpty()) {
                            showToast(com.torleren.redteago.R.string.topop_no_data_plan)
                            finish()
                        } else {
                            paymentModels.clear()
                            paymentModels.addAll(it)
                            // Marking the method at selectedPaymentIndex checked matches the
                            // default of 0 and any restored choice that is still in range.
                            if ((selectedPaymentIndex ?: 0) !in paymentModels.indices) selectedPaymentIndex = 0
                            // Example: a restored index of 3 with two methods becomes 0, so the
                            // first method is checked.
                            paymentModels[selectedPaymentIndex ?: 0].isChecked = true
                            setupPaymentList(it)
                        }
                    }
                }
            }, object : ErrorConsumer(this) {
                override fun accept(throwable: Throwable) {
                    super.accept(throwable)
                    showToast(com.torleren.redteago.R.string.topop_no_data_plan)
                    finish()
                }
            })

        // Plans are requested while the methods request is still pending, so either response may
        // arrive first.
        loadDataPlans()
    }

    override fun onResume() {
        super.onResume()
        // Does nothing until setupPaymentList has created the adapter.
        paymentAdapter?.notifyDataSetChanged()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null choice is saved as 0, so the restore in onCreate always gets a number on
        // recreation.
        outState.putInt(PaymentActivity.paymentSelectKey, selectedPaymentIndex ?: 0)
    }

    private fun setupPaymentList(list: ArrayList<PaymentsModel>) {
        // A new adapter is built and attached each time the methods load.
        paymentAdapter = PaymentAdapter(this, -1000)
        paymentAdapter?.setPayments(list)
        // getOrNull skips this while no plans have arrived yet.
        dataModels.getOrNull(selectedDataIndex)?.let { paymentAdapter?.setUserBalance(it.price ?: 0) }
        getViewBind().listView.setLayoutManager(LinearLayoutManager(this))
        getViewBind().listView.setAdapter(paymentAdapter)
        // The click only records the index, which onPayClick reads later.
        paymentAdapter?.setOnItemClickListener { pos -> selectedPaymentIndex = pos }
    }

    private fun setupDataList() {
        UiUtil.applyWindowInsets(getViewBind().layoutBottomAction, 1)

        getViewBind().recyclerView.setLayoutManager(LinearLayoutManager(this))
        getViewBind().recyclerView.setAdapter(dataAdapter)

        dataAdapter.setOnItemSelectedListener { pos ->
            selectedDataIndex = pos
            // pos is used directly once this guard passes.
            if (dataModels.isNotEmpty()) {
                paymentAdapter?.setUserBalance(dataModels[pos].price ?: 0)
            }
        }

        // The recharge guide is always hidden on this screen.
        getViewBind().rlRechargeGuide.setVisibility(View.GONE)
        getViewBind().btBuy.setOnClickListener { v -> onPayClick(v) }
    }

    private fun onPayClick(v: View?) {
        // With no methods loaded no payment starts; with no plans the click returns at once.
        val selectedPayment = if (paymentModels.isNotEmpty()) {
            paymentModels[selectedPaymentIndex ?: 0]
        } else {
            null
        }

        val selectedDataModel = (if (dataModels.isNotEmpty()) {
            dataModels[selectedDataIndex]
        } else {
            null
        }) ?: return

        if (selectedPayment != null) {
            // The request is built before the balance check, so it exists even when the dialog
            // stops the payment.
            buildPaymentRequest(selectedDataModel, selectedPayment.id)

            if (selectedPayment.id == PaymentChannel.REDTEAGO_CREDIT.code) {
                // Example: a price of 500 against a cached balance of 300 is insufficient and
                // opens the dialog. A missing balance counts as 0, and a missing price counts as
                // 0, which always passes.
                val isBalanceSufficient = (dataModels[selectedDataIndex].price ?: 0) <= (AppCache.getUserInfo(
                    this
                )?.balance ?: 0)
                if (!isBalanceSufficient) {
                    AlertDialog.Builder(this)
                        .setTitle(getString(com.torleren.redteago.R.string.balance_insufficient_view_title))
                        .setMessage(getString(com.torleren.redteago.R.string.balance_insufficient_view_message))
                        .setNegativeButton(com.torleren.redteago.R.string.cancel, null)
                        .setPositiveButton(com.torleren.redteago.R.string.ok) { _, _ ->
                            RechargeActivity.startWithFromType(
                                this,
                                "plan_credit_top_up"
                            )
                        }
                        .show()
                    return
                } else {
                    startPayment(selectedPayment.id)
                }
            } else {
                startPayment(selectedPayment.id)
            }
        }
    }

    private fun buildPaymentRequest(selectedModel: DataModel, methodId: Int) {
        // Only price, method, package and order are set. A missing price becomes 0 and a missing
        // package id becomes -1.
        paymentRequest = CreatePaymentRequest(
            null,
            null,
            selectedModel.price ?: 0,
            null,
            null,
            methodId,
            selectedModel.packageId ?: -1,
            null,
            orderId,
            null
        )
    }

    private fun loadDataPlans() {
        val network = ServiceHolder.getInstance(this).network
        // Without an order id there is no request and no loading dialog, and dataModels stays
        // empty, so buy does nothing.
        val currentOrderId = orderId ?: return
        // Both callbacks dismiss the loading dialog first, so it also closes on an unsuccessful
        // response, which leaves the screen open with no plans.
        showLoading()
        dataListDisposable = network.getDataList(DataListRequest("USD", currentOrderId))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                dismissLoadingDialog()
                if (response.success) {
                    response.obj?.let {
                        if (it.isEmpty()) {
                            showToast(com.torleren.redteago.R.string.topop_no_data_plan)
                            finish()
                        } else {
                            dataModels.clear()
                            dataModels.addAll(it)
                            // Marks the first plan as selected, in line with selectedDataIndex
                            // starting at 0.
                            dataModels.firstOrNull()?.isSelect = true
                            // paymentAdapter stays null until payment methods arrive. If plans
                            // arrive first, setupPaymentList applies the balance instead.
                            paymentAdapter?.setUserBalance(dataModels.firstOrNull()?.price ?: 0)
                            dataAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }, object : ErrorConsumer(this) {
                override fun accept(throwable: Throwable) {
                    super.accept(throwable)
                    dismissLoadingDialog()
                    showToast(com.torleren.redteago.R.string.topop_no_data_plan)
                    finish()
                }
            })
    }

    private fun startPayment(methodId: Int) {
        val request = paymentRequest ?: return
        if (methodId == 2) {
            PaymentManager.setSelectedPage(1)
            PaymentManager.createPayment(this, request, PayType.TOP_UP_DATA, fromType)
        } else {
            // Page 0 makes handleRestartType return early for these methods.
            PaymentManager.setSelectedPage(0)
            // The retry variant gets an empty trailing lambda, so nothing further happens here
            // when it finishes.
            PaymentManager.createPaymentWithRetry(
                this,
                methodId,
                request,
                PayType.TOP_UP_DATA,
                fromType
            ) {
            }
        }
    }
}
