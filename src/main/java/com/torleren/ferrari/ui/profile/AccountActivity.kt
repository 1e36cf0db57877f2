/*
 * Shows the user's credit balance and transaction history and lets the user recharge or share an
 * invite. onCreate hides the title and the recharge entry for non-consumer users, wires the
 * listeners and, when online, calls fetchTransactions. That call fires the transactions request
 * and the share code and promotion lookups. Both the success and the error handler call
 * updateEmptyState, which toggles the list against the empty layout and refreshes the balance. The
 * invite text built from the two lookups is sent by onInviteClick through a share chooser.
 */
package com.torleren.ferrari.ui.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.TransactionAdapter
import app.config.ServiceHolder
import app.esim.helper.EsimDialogs
import app.esim.helper.PaymentManager
import app.esim.helper.PromotionLoader
import app.esim.helper.UiUtil
import app.helper.UserInfoUpdater
import app.storage.AppCache
import app.binding.AccountBinding
import com.torleren.ferrari.net.service.model.request.TransactionsRequest
import com.torleren.ferrari.net.service.model.response.Transaction
import com.torleren.ferrari.net.service.model.response.TransactionsResponse
import com.torleren.ferrari.ui.basic.BaseActivity
import com.torleren.ferrari.ui.data.RechargeActivity
import com.torleren.redteago.R
import euicc.AccountManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import logging.Logger
import app.error.ErrorConsumer
import security.NetworkUtil

class AccountActivity : BaseActivity<AccountBinding>(AccountActivityInflater) {
    /**
     * Holds the pending transactions request so that a new fetch or onDestroy can dispose it; only
     * one request is live at a time.
     */
    private var subscription: Disposable? = null
    private var shareCode: String? = null
    private var inviteText: String? = null
    private var shareContent: String? = null
    private val transactions = ArrayList<Transaction>()
    /**
     * The adapter wraps the transactions list itself, so new rows appear by clearing and refilling
     * that list and then calling notifyDataSetChanged.
     */
    private val transactionAdapter by lazy { TransactionAdapter(this@AccountActivity, transactions) }

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, AccountActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * onNewIntent reloads only when this extra is 1000.
         */
        fun launchWithRecharge(context: Context,rechargeType: Int) {
            val intent = Intent(context, AccountActivity::class.java)
            intent.putExtra("EXTRA_RECHARGE", rechargeType)
            context.startActivity(intent)
        }
    }

    /**
     * When offline, no request is made, but updateEmptyState still shows the empty layout and
     * refreshes the balance; onNetworkOnline fetches when it runs.
     */
    private fun loadDataOrPrompt() {
        if (NetworkUtil.isActiveNetworkConnected(this)) {
            showLoading()
            fetchTransactions()
        } else {
            updateEmptyState()
        }
    }

    private fun setupListeners() {
        binding.rechargeText.setOnClickListener { v -> onRechargeClick(this, v) }
        binding.shareIcon.setOnClickListener { v -> onInviteClick(this, v) }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = transactionAdapter
    }

    /**
     * When offline, only a toast is shown. When AccountManager reports no support, a dialog
     * appears whose listener still opens RechargeActivity.
     */
    private fun onRechargeClick(activity: AccountActivity, view: View) {
        if (!NetworkUtil.isActiveNetworkConnected(activity)) {
            activity.showToast(R.string.net_connect_exception)
            return
        }

        val manager = AccountManager.getInstance(activity)
        if (manager.isSupported()) {
            RechargeActivity.startWithFromType(activity, null)
        }
        else {
            EsimDialogs.showNotSupportDialog(activity, RechargeDialogListener(activity))
        }
    }

    private fun onInviteClick(activity: AccountActivity, view: View) {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.type = "text/plain"
        // inviteText is filled asynchronously by fetchTransactions and stays null until both the
        // promotion and share code requests return.
        intent.putExtra(Intent.EXTRA_TEXT, activity.inviteText)
        val title = "Invite Your Friend"
        val chooser = Intent.createChooser(intent, title)
        activity.startActivity(chooser)
    }

    /**
     * On a failed response only the loading dialog closes and the list stays as it was. A
     * successful response with a null list keeps the old rows but still refreshes the views.
     */
    private fun onTransactionsLoaded(activity: AccountActivity, response: TransactionsResponse) {
        activity.dismissLoadingDialog()

        if (response.success) {
            val tmpList = response.obj
            if (tmpList != null) {
                activity.transactions.clear()
                activity.transactions.addAll(tmpList)
            }
            activity.updateEmptyState()
            activity.transactionAdapter.notifyDataSetChanged()
        }

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        if (intent != null) {
            // A missing extra defaults to -1, and any value other than 1000 leaves the screen
            // unchanged.
            val rechargeType = intent.getIntExtra("EXTRA_RECHARGE", -1)
            if (rechargeType == 1000) {
                showLoading()
                fetchTransactions()
            }
        }
    }

    override fun onNetworkOnline() {
        fetchTransactions()
    }

    fun updateEmptyState() {
        Logger.log("LoginUtil", "checkData")
        if (transactions.isNotEmpty()) {
            binding.emptyLayout.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
        } else {
            binding.emptyLayout.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        }

        // The balance is read from the cached user info inside the checkLogin callback; a missing
        // user or balance shows a price of 0.
        PaymentManager.checkLogin(this) { _ ->
            val model = AppCache.getUserInfo(this)
            binding.creditText.text = getString(R.string.purchase_price, UiUtil.formatPrice(model?.balance ?: 0))
        }
    }

    fun fetchTransactions() {
        val network = ServiceHolder.getInstance(this).network
        val request = TransactionsRequest()
        // Disposes the previous request first, so an older response cannot overwrite a newer one.
        subscription?.dispose()
        subscription = network.getTransactions(request, null, null)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { onTransactionsLoaded(this, it) }, object : ErrorConsumer(this) {
                override fun accept(t: Throwable) {
                    super.accept(t)
                    this@AccountActivity.dismissLoadingDialog()
                    this@AccountActivity.updateEmptyState()
                }
            })

        // The share code and promotion lookups can return in either order, and each one calls
        // buildInviteText.
        PromotionLoader.requestShareCode(this) {
            shareCode = it
            buildInviteText()
        }

        PromotionLoader.requestPromotion(this) {
            // The invite text is built once the share code has also arrived.
            shareContent = it?.shareContent
            buildInviteText()
        }
    }

    /**
     * Without a share code nothing changes; with one, a null shareContent sets inviteText to null.
     * For shareContent "Join with {{SHARE_CODE}}" and code AB12, the result is "Join with AB12".
     */
    private fun buildInviteText() {
        val code = shareCode ?: return
        inviteText = shareContent?.replace("{{SHARE_CODE}}", code)
    }

    override fun onDestroy() {
        subscription?.dispose()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titleResId: Int
        // Non-consumer accounts lose the title layout and the recharge entry and get the
        // enterprise credit title.
        if (!UserInfoUpdater.isConsumer(this)) {
            binding.titleLayout.visibility = View.GONE
            binding.rechargeText.visibility = View.GONE
            titleResId = R.string.my_setting_credit_title_credit_enterprise
        } else {
            titleResId = R.string.my_setting_credit_title_credit
        }

        setToolbarTitle(getString(titleResId))

        setupListeners()
        // Listeners and the adapter are set before loading, so any response finds the RecyclerView
        // already wired.
        loadDataOrPrompt()
    }
}
