/*
 * Shows the user's profile summary (name, locale and balance) from cached user info and sends taps
 * on its rows to other screens. bindUserInfo reads the cache, fills the views and sets dataLoaded.
 * refreshDataIfReady fetches user info again only when the context is alive, the fragment is
 * marked user-visible and a previous bind has finished, then binds again in the fetch callback.
 * onViewCreated wires the click handlers and does the first bind; onResume and setUserVisibleHint
 * each try a refresh. Consumer and enterprise accounts differ in the name shown, the credit title
 * and whether the share and promo rows appear.
 */
package com.torleren.ferrari.ui.profile

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import base.BaseBindingFragment
import app.binding.ProfileBinding
import com.torleren.ferrari.ui.basic.BaseActivity
import com.torleren.ferrari.ui.data.RechargeActivity
import com.torleren.redteago.R
import app.esim.helper.EsimDialogs
import app.esim.helper.PaymentManager
import app.esim.helper.UiUtil
import euicc.AccountManager
import app.helper.ActivityUtils
import app.helper.UserInfoUpdater
import logging.Logger
import security.NetworkUtil
import app.storage.AppCache

class ProfileFragment : BaseBindingFragment<ProfileBinding>(ProfileBinding::inflate) {
    /**
     * Set only by setUserVisibleHint, so refreshDataIfReady does nothing until that hint arrives
     * with true.
     */
    private var userVisible = false
    /**
     * True once a bind has finished; it is cleared while a fetch is in flight.
     */
    private var dataLoaded = false

    companion object {
        private const val TAG = "ProfileFragmentV2"
    }

    private fun refreshDataIfReady() {
        if (!ActivityUtils.isContextAlive(context)) {
            return
        }

        if (!userVisible) {
            return
        }

        if (!dataLoaded) {
            Logger.d(TAG, "onRefreshData delay")
            return
        }

        // Cleared before fetching so that a second trigger, such as onResume right after the
        // visibility hint, returns early until bindUserInfo sets it again.
        dataLoaded = false
        val activity = activity ?: return
        // The callback re-reads the cache through bindUserInfo, which also sets dataLoaded back to
        // true.
        PaymentManager.fetchUserInfo(activity, true) { bindUserInfo() }
    }

    private fun openSettings(view: View) {
        val activity = activity ?: return
        SettingActivity.launch(activity)
    }

    private fun openAccount(view: View) {
        val activity = activity ?: return
        AccountActivity.launch(activity)
    }

    private fun openFaq(view: View) {
        if (!NetworkUtil.isActiveNetworkConnected(view.context)) {
            (activity as BaseActivity<*>).showToast(R.string.net_connect_exception)
            return
        }

        val intent = Intent(context, WebViewActivity::class.java)
        intent.putExtra("url", "https://www.help.example/faq")
        startActivity(intent)
    }

    private fun openInviteFriends(view: View) {
        val activity = activity ?: return
        InviteFriendsActivity.start(activity)
    }

    private fun onRechargeClick(view: View) {
        if (!NetworkUtil.isActiveNetworkConnected(context)) {
            Toast.makeText(context, R.string.net_connect_exception, Toast.LENGTH_SHORT).show()
            return
        }

        // When support is reported, recharge opens directly. Otherwise a dialog is shown whose
        // button still opens recharge, so either path can reach RechargeActivity.
        if (AccountManager.getInstance(context).isSupported()) {
            context?.let { RechargeActivity.startWithFromType(it, null) }
        } else {
            context?.let {
                EsimDialogs.showNotSupportDialog(it, DialogInterface.OnClickListener { _, _ ->
                    context?.let { ctx ->
                        RechargeActivity.startWithFromType(ctx, null)
                    }
                })
            }
        }
    }

    private fun openPromoCode(view: View) {
        val activity = activity ?: return
        PromoCodeActivity.start(activity)
    }

    private fun onRateAppClick(view: View) {
        (activity as BaseActivity<*>).openAppMarket()
    }

    private fun openAboutUs(view: View) {
        val activity = activity ?: return
        AboutUsActivity.launch(activity)
    }

    private fun openContactUs(view: View) {
        val activity = activity ?: return
        ContactUsActivity.start(activity)
    }

    private fun bindUserInfo() {
        val activity = activity ?: return
        val userInfo = AppCache.getUserInfo(activity)
        val email = userInfo?.email

        val isConsumer = UserInfoUpdater.isConsumer(activity)
        if (isConsumer) {
            val name = if (TextUtils.isEmpty(userInfo?.nickName)) {
                email?.split("@")?.get(0)
            } else {
                userInfo?.nickName
            }
            binding.nameText.setText(name)
        } else {
            // The elvis chain only skips nulls, so an empty enterprise name is still shown; the
            // app name is used only when both fields are null.
            val name = userInfo?.enterpriseName ?: userInfo?.nickName ?: getString(R.string.app_name)
            binding.nameText.setText(name)
        }


        var location = userInfo?.locale
        // A null or empty locale is replaced by the edit_profile string.
        if (TextUtils.isEmpty(userInfo?.locale)) {
            location = this@ProfileFragment.activity?.getString(R.string.edit_profile)
        }
        binding.locationText.setText(location)

        // A missing balance is formatted as 0 and placed into the purchase_price string.
        val credit = userInfo?.balance ?: 0
        binding.creditText.setText(getString(R.string.purchase_price, UiUtil.formatPrice(credit)))

        if (UserInfoUpdater.isConsumer(activity)) {
            binding.creditNameText.setText(getString(R.string.my_setting_credit_title_credit))
            // The share and promo rows are hidden for enterprise accounts, so their click handlers
            // can only be reached by consumers.
            binding.shareRow.visibility = View.VISIBLE
            binding.promocodeRow.visibility = View.VISIBLE
        } else {
            binding.creditNameText.setText(getString(R.string.my_setting_credit_title_credit_enterprise))
            binding.shareRow.visibility = View.GONE
            binding.promocodeRow.visibility = View.GONE
        }
        // Lets the next refreshDataIfReady call start a fetch.
        dataLoaded = true
    }

    @SuppressLint("StringFormatInvalid")
    override fun onResume() {
        super.onResume()
        // Runs on every resume, still subject to the visibility and dataLoaded checks.
        refreshDataIfReady()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nameRow.setOnClickListener { openSettings(it) }
        binding.detailsButton.setOnClickListener { openAccount(it) }
        binding.shareRow.setOnClickListener { openInviteFriends(it) }
        binding.rechargeCreditRow.setOnClickListener { onRechargeClick(it) }
        binding.promocodeRow.setOnClickListener { openPromoCode(it) }
        binding.rateRow.setOnClickListener { onRateAppClick(it) }
        binding.aboutRow.setOnClickListener { openAboutUs(it) }
        binding.feedbackRow.setOnClickListener { openContactUs(it) }
        binding.faqRow.setOnClickListener { openFaq(view) }

        UiUtil.applyWindowInsets(binding.root, 0)
        // The first bind comes from the cache alone with no fetch; it sets dataLoaded so that
        // later refreshes are allowed.
        bindUserInfo()
    }

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The flag is stored before the refresh attempt so that the check inside
        // refreshDataIfReady sees the new value.
        userVisible = isVisibleToUser
        refreshDataIfReady()
    }
}
