/*
 * Lets a signed-in user buy credit by requesting the payment methods and the credit plans, then
 * showing the plans in a two-column grid and the methods in a list. When the buy button is tapped,
 * it builds a payment request from the chosen pair and hands it to PaymentManager. The selection
 * indices, the request and the paid amount are fields shared between the click path and the
 * restart handling. Method 2 leaves the app, so its outcome comes back through onNewIntent or
 * onRestart, which poll the order or show a cancel toast only while PaymentManager's selected page
 * is 1.
 */
package com.torleren.ferrari.ui.data

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.CreditPlanAdapter
import app.adapter.PaymentAdapter
import app.binding.RechargeBinding
import app.config.ServiceHolder
import app.esim.helper.PaymentManager
import app.esim.helper.UiUtil
import app.error.ErrorConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import app.storage.AppCache
import com.torleren.ferrari.net.service.model.data.PaymentsModel
import com.torleren.ferrari.net.service.model.request.CreatePaymentRequest
import com.torleren.ferrari.net.service.model.request.CreditPlanRequest
import com.torleren.ferrari.net.service.model.request.PaymentMethodRequest
import com.torleren.ferrari.net.service.model.response.CreditPlanModel
import com.torleren.ferrari.ui.arl.ArleneWebViewActivity
import com.torleren.ferrari.ui.basic.BaseActivity
import com.torleren.ferrari.ui.model.PayActivityRestartType
import com.torleren.ferrari.ui.model.PayType
import com.torleren.redteago.R
import io.reactivex.disposables.Disposable
import java.util.ArrayList

class RechargeActivity : BaseActivity<RechargeBinding>(RechargeBinding::inflate) {

    private var planIndex: Int = 0 // 选中的充值计划索引
    /**
     * Built by buildPaymentRequest and read by startPayment on the same click; it keeps its last
     * value between clicks.
     */
    private var paymentRequest: CreatePaymentRequest? = null
    private var paymentDisposable: Disposable? = null
    private var planDisposable: Disposable? = null
    private var fromType: String? = null
    /**
     * Amount of the last started request, kept so the poll after an app-switch return can pass it
     * on.
     */
    private var amount: Int? = null
    private var paymentAdapter: PaymentAdapter? = null
    /**
     * Null when onCreate had no saved state; every read falls back to 0, so the first method is
     * the default.
     */
    private var selectedPaymentIndex: Int? = 0
    private var bizType: String = "TOP_UP" // 业务类型：充值
    private val creditPlans = ArrayList<CreditPlanModel>() // 充值计划列表
    private val payments = ArrayList<PaymentsModel>()
    /**
     * Set only by onNewIntent and cleared again by handlePaymentRestart.
     */
    private var restartType: Int? = PayActivityRestartType.UNKNOWN.value // 记录支付activity重启类型

    private fun handlePaymentRestart() {
        // Only an app-switch payment (method 2) from this screen sets selectedPage to 1. Resetting
        // it to -1 afterwards means a later restart or intent does not poll or toast a second time.
        val restartType = PayActivityRestartType.get(this.restartType)
        // Cleared before the checks so a delivered result is acted on at most once; if onRestart
        // runs after onNewIntent, it finds UNKNOWN and does nothing.
        this.restartType = PayActivityRestartType.UNKNOWN.value
        if (PaymentManager.getSelectedPage() != 1) return
        if (restartType == PayActivityRestartType.PAY_SUCCESS) {
            PaymentManager.setSelectedPage(-1)
            PaymentManager.pollOrderStatus(this, PaymentManager.getPayOrderNo(), PayType.RECHARGE_CREDIT, fromType, amount)
        } else if (restartType == PayActivityRestartType.PAY_CANCEL) {
            PaymentManager.setSelectedPage(-1)
            PaymentManager.showToast(getString(R.string.payment_cancel), this)
        }
    }

    private fun loadPaymentMethods() {
        val api = ServiceHolder.getInstance(this).network
        // Without cached user info or an email, the method returns before loadCreditPlans, so
        // neither list loads and no loading dialog is shown.
        val userInfo = AppCache.getUserInfo(this) ?: return
        val account = userInfo.email ?: return
        val request = PaymentMethodRequest(account)
        request.bizType = bizType
        paymentDisposable = api.getPaymentMethods(request)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.success) {
                    response.obj?.let {
                        payments.clear()
                        payments.addAll(it)
                        // Pre-checks the restored method, else the first. An empty list leaves
                        // nothing checked, and onPayClick then does nothing.
                        if ((selectedPaymentIndex ?: 0) !in payments.indices) selectedPaymentIndex = 0
                        payments.getOrNull(selectedPaymentIndex ?: 0)?.isChecked = true
                        setupPaymentList(it)
                    }
                }
            }, object : ErrorConsumer(this) {
                override fun accept(t: Throwable) {
                    super.accept(t)
                    showToast(R.string.net_connect_exception)
                    dismissLoadingDialog()
                    // Either fetch failing closes the screen, and the toast tells the user why.
                    finish()
                }
            })
        // Starts the plan request right after subscribing, so both requests run at once and their
        // callbacks may arrive in either order; the loading dialog follows the plan request.
        loadCreditPlans()
    }

    private fun setupPaymentList(list: ArrayList<PaymentsModel>) {
        // A fresh adapter is made on each successful load, and it carries the click listener, so
        // taps can change selectedPaymentIndex only after the methods have arrived.
        paymentAdapter = PaymentAdapter(this, -1000).apply { setPayments(list) }
        viewBind.recyclerView.layoutManager = LinearLayoutManager(this)
        viewBind.recyclerView.adapter = paymentAdapter
        paymentAdapter?.setOnItemClickListener { position -> selectedPaymentIndex = position }
    }

    private fun setupViews() {
        UiUtil.applyWindowInsets(viewBind.layoutBottomAction, 1)
        viewBind.listView.layoutManager = GridLayoutManager(this, 2)
        // This first access creates the lazy creditPlanAdapter over the creditPlans list, which
        // loadCreditPlans fills later.
        viewBind.listView.adapter = creditPlanAdapter

        // 设置充值计划选择监听
        creditPlanAdapter.setOnPlanSelectedListener { position -> planIndex = position }
        viewBind.btBuy.setOnClickListener { onPayClick(it) }
        viewBind.rlRechargeGuide.visibility = View.VISIBLE
        viewBind.rlRechargeGuide.setOnClickListener { startActivity(Intent(this, ArleneWebViewActivity::class.java).apply { putExtra("url", "dist/index4.html") }) }
    }

    // 构建支付请求参数
    private fun buildPaymentRequest(plan: CreditPlanModel, payType: Int) {
        // With no token or account, it returns without touching paymentRequest, so startPayment
        // then uses whatever the field already held.
        if (!AppCache.hasToken(this)) return
        val account = AppCache.getAccount(this) ?: return
        // A missing price becomes 0 and a missing packageId becomes -1; the chosen method id is
        // passed as the pay type.
        paymentRequest = CreatePaymentRequest(
            account,
            null,
            plan.price ?: 0,
            null,
            null,
            payType,
            plan.packageId ?: -1,
            null,
            null,
            null
        )
    }

    private fun startPayment(payType: Int) {
        paymentRequest?.let {
            // Stored before either branch so the poll in handlePaymentRestart has the amount after
            // the user returns from the other app.
            amount = it.amount
            // The payment method id doubles as the pay type, and 2 selects the app-switch flow.
            if (payType == 2) {
                // 支付结果在 onRestart/onNewIntent 中处理
                PaymentManager.setSelectedPage(1)
                PaymentManager.createPayment(this, it, PayType.RECHARGE_CREDIT, fromType)
            } else {
                // Page 0 marks a payment that stays in the app, so a later restart neither polls
                // nor toasts.
                PaymentManager.setSelectedPage(0)
                PaymentManager.createPaymentWithRetry(this, payType, it, PayType.RECHARGE_CREDIT, fromType) {
                }
            }
        }
    }

    private fun onPayClick(view: View) {
        // Both lists must be non-empty, otherwise the click does nothing; the indices come from
        // the adapters' listeners, or 0 by default.
        val selectedPayment = if (payments.isNotEmpty()) payments[selectedPaymentIndex ?: 0] else null
        val selectedPlan = if (creditPlans.isNotEmpty()) creditPlans[planIndex] else null
        selectedPlan?.let { plan ->
            selectedPayment?.let { payment ->
                buildPaymentRequest(plan, payment.id)
                startPayment(payment.id)
            }
        }
    }

    /**
     * 充值套餐列表适配器
     */
    private val creditPlanAdapter: CreditPlanAdapter by lazy {
        CreditPlanAdapter(this, creditPlans)
    }

    /**
     * 加载充值套餐
     */
    private fun loadCreditPlans() {
        showLoading()
        planDisposable = ServiceHolder.getInstance(this).network.getCreditPlans(CreditPlanRequest("USD"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                dismissLoadingDialog()
                if (response.success) {
                    response.obj?.let {
                        creditPlans.clear()
                        creditPlans.addAll(it)
                        // Pre-selects the first plan to match planIndex's starting value of 0.
                        creditPlans.firstOrNull()?.isSelect = true
                        creditPlanAdapter.notifyDataSetChanged()
                    }
                }
            }, object : ErrorConsumer(this) {
                override fun accept(t: Throwable) {
                    super.accept(t)
                    showToast(R.string.net_connect_exception)
                    dismissLoadingDialog()
                    finish()
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(getString(R.string.recharge_credit_nav_title))
        // Only the payment method survives recreation; planIndex starts at 0 again while the plan
        // list reloads with its first entry selected.
        selectedPaymentIndex = savedInstanceState?.getInt(PaymentActivity.paymentSelectKey)
        fromType = intent?.getStringExtra("from_type")
        setupViews()
        loadPaymentMethods()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the page flag so a later RechargeActivity instance does not poll or toast for a
        // payment started here.
        PaymentManager.setSelectedPage(-1)
        paymentDisposable?.dispose()
        planDisposable?.dispose()
    }

    override fun onRestart() {
        super.onRestart()
        handlePaymentRestart()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the key PaymentActivity defines, so onCreate reads the choice back under the same
        // name.
        outState.putInt(PaymentActivity.paymentSelectKey, selectedPaymentIndex ?: 0)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A missing extra gives UNKNOWN, which handlePaymentRestart treats as neither success nor
        // cancel.
        restartType = intent?.getIntExtra(restartTypeKey, PayActivityRestartType.UNKNOWN.value)
        handlePaymentRestart()
    }

    companion object {
        private val restartTypeKey = "restartType"

        /**
         * The restart type extra is read only by onNewIntent; onCreate does not look at it.
         */
        fun start(context: Context, restartType: Int) {
            context.startActivity(Intent(context, RechargeActivity::class.java).apply {
                putExtra(restartTypeKey, restartType)
            })
        }

        /**
         * fromType is passed on to PaymentManager on both payment paths and to the order poll.
         */
        fun startWithFromType(context: Context, fromType: String?) {
            context.startActivity(Intent(context, RechargeActivity::class.java).apply {
                putExtra("from_type", fromType)
            })
        }
    }
}
