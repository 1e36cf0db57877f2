package com.torleren.ferrari.ui.data

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.binding.StripeActivityBinding
import com.torleren.ferrari.ui.account.PageStatusActivity
import com.torleren.ferrari.ui.basic.BaseActivity
import com.torleren.ferrari.ui.model.PayType
import logging.Logger

/**
 * Card payment of an order that PaymentManager has just created (the card channel). The card
 * entry is a stand-in that takes no payment, so paying always answers "not paid": the failed
 * page opens and this screen closes, which leaves the order unpaid on the backend. Back cancels.
 */
class StripeActivity : BaseActivity<StripeActivityBinding>(StripeActivityBinding::inflate) {

    companion object {
        fun start(context: Context, token: String, orderNo: String, type: PayType, purchasePackageCode: String?, amount: Int) {
            val intent = Intent(context, StripeActivity::class.java).apply {
                putExtra("token", token)
                putExtra("orderNo", orderNo)
                putExtra("pay_type", type.value)
                putExtra("plan_credit", purchasePackageCode)
                putExtra("price", amount)
            }
            context.startActivity(intent)
        }
    }

    private var orderNo: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orderNo = intent.getStringExtra("orderNo")
        viewBind.btnPayment.setOnClickListener { pay() }
    }

    private fun pay() {
        Logger.info("StripeActivity", "card payment of order $orderNo: not paid")
        PageStatusActivity.startWithStatus(this, PageStatusActivity.PageStatus.PAYMENT_FAILED.value)
        finish()
    }
}
