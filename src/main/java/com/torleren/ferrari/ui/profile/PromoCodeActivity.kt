/*
 * Redeems a promo code typed by the user. The field rejects whitespace-only input through
 * WhitespaceFilter, and a text watcher enables the redeem button only while the field is
 * non-empty. Redeem sends a SubmitRedeemRequest through the shared network service and handles the
 * reply on the main thread. On success it shows a toast and finishes once
 * PaymentManager.checkLogin calls back. One Disposable field tracks the request; it blocks
 * overlapping clicks and is disposed in onDestroy.
 */
package com.torleren.ferrari.ui.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import app.config.ServiceHolder
import app.esim.helper.PaymentManager
import app.esim.helper.UiUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.binding.PromoCodeBinding
import com.torleren.ferrari.net.service.model.request.SubmitRedeemRequest
import com.torleren.ferrari.net.service.model.response.SubmitRedeemResponse
import com.torleren.ferrari.ui.basic.BaseActivity
import com.torleren.redteago.R
import app.error.ApiException
import app.error.ErrorConsumer

class PromoCodeActivity : BaseActivity<PromoCodeBinding>(PromoCodeBinding::inflate) {

    /**
     * Holds the latest redeem request. A new one starts only when there is none yet or the
     * previous one reports itself disposed.
     */
    private var disposable: Disposable? = null

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        // Reads the field itself rather than s. An empty field such as "" disables the button, and
        // any character enables it.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            val promoCode = viewBind.tvPromoCode.text

            viewBind.btnRedeem.isEnabled = !TextUtils.isEmpty(promoCode)
        }
    }

    private fun bindListeners() {
        viewBind.tvPromoCode.addTextChangedListener(textWatcher)
        // Assigning filters replaces any filters already set on the field with just the whitespace
        // filter.
        viewBind.tvPromoCode.filters = arrayOf<InputFilter>(WhitespaceFilter())
        viewBind.btnRedeem.setOnClickListener { onRedeemClick() }
    }

    private fun onRedeemClick() {
        if (disposable?.isDisposed == false) return
        val api = ServiceHolder.getInstance(this).network

        val request = SubmitRedeemRequest()
        // The text is sent as typed, untrimmed. The filter drops only inserts that are all
        // whitespace, so a pasted "ab " keeps its trailing space.
        request.code = viewBind.tvPromoCode.text.toString()

        disposable = api.submitRedeem(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> onRedeemSuccess(response) }, object : ErrorConsumer(this) {
                    override fun accept(throwable: Throwable) {
                        // This error code shows the server's own message instead of the generic handling
                        if (throwable is ApiException) {
                            val errorCode = throwable.code
                            if (errorCode == "RT_NOBEL_ERROR_6015") {
                                showToast(throwable.errorMessage)
                                return
                            }
                        }
                        super.accept(throwable)
                    }
                })
    }

    private fun onRedeemSuccess(response: SubmitRedeemResponse) {
        // A reply with success false shows nothing and leaves the screen open.
        if (response.success) {
            showToast(R.string.promocode_submit_success)
            PaymentManager.checkLogin(this) { this.finish() }
        }
    }

    private fun onContentClick() {
        UiUtil.hideKeyboard(viewBind.tvPromoCode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbarTitle(getString(R.string.promocode_nav_title))

        bindListeners()
        viewBind.tvPromoCode.requestFocus()
        UiUtil.requestFocusDelayed(viewBind.tvPromoCode)
        // Tapping the content area outside the field hides the keyboard.
        viewBind.contentLayout.setOnClickListener { this.onContentClick() }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Disposing stops pending callbacks, so a late reply does not toast or finish a destroyed
        // activity.
        if (disposable != null) {
            disposable!!.dispose()
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, PromoCodeActivity::class.java)
            context.startActivity(intent)
        }
    }
}
