/*
 * Screen that shows the user's share code, lets them copy it or send an invite text, and opens a
 * rules dialog. loadPromotion fills in the code and promotion text from PromotionLoader when
 * online, or the stored code from AppPreferences when offline. It runs again from onNetworkOnline.
 * Its callbacks store ruleContent and shareContent, which the click handlers read later.
 */
package com.torleren.ferrari.ui.profile

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import app.binding.ActivityInviteFriendsBinding
import app.esim.helper.AppPreferences
import app.esim.helper.PromotionLoader

import com.torleren.ferrari.ui.basic.BaseActivity
import com.torleren.redteago.R

import security.NetworkUtil

import dialog.RuleDialog

class InviteFriendsActivity : BaseActivity<ActivityInviteFriendsBinding>(ActivityInviteFriendsBinding::inflate) {
    /**
     * Both stay null until requestPromotion answers, and a null answer sets them back to null.
     */
    private var ruleContent: String? = null
    private var shareContent: String? = null


    private fun loadPromotion() {
        if (!NetworkUtil.isActiveNetworkConnected(this)) {
            // Offline, the rules link is hidden; only a later online load with content shows it
            // again.
            viewBind.tvShareCode.text = AppPreferences.getShareCode(this)
            viewBind.tvHow.visibility = View.GONE
            return
        }
        PromotionLoader.requestShareCode(this) {
            viewBind.tvShareCode.text = it
        }

        // 请求Promotion信息
        PromotionLoader.requestPromotion(this) {
            // Content and the rules link are shown only when the promotion has content, and
            // nothing here hides them again.
            if (it?.content != null) {
                viewBind.tvHow.visibility = View.VISIBLE
                viewBind.tvContent.visibility = View.VISIBLE
                viewBind.tvContent.text = it.content
            }

            ruleContent = it?.ruleContent
            shareContent = it?.shareContent
        }
    }

    private fun bindListeners() {
        viewBind.tvCopy.setOnClickListener {
            // Checks the displayed text, so a code from either preferences or the network counts;
            // an empty one shows no_share_code.
            if (TextUtils.isEmpty(viewBind.tvShareCode.text.toString())) {
                showToast(R.string.no_share_code)
                return@setOnClickListener
            }
            // Trimmed before copying, and the clip label is null.
            val text = viewBind.tvShareCode.text?.trim().toString()
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText(null, text))
            showToast(getString(R.string.copy_success))
        }


        viewBind.btInvite.setOnClickListener {
            if (TextUtils.isEmpty(viewBind.tvShareCode.text.toString())) {
                showToast(R.string.no_share_code)
                return@setOnClickListener
            }
            // Every {{SHARE_CODE}} placeholder becomes the displayed code; for example, "Use
            // {{SHARE_CODE}}" with code AB12 gives "Use AB12".
            val content = shareContent?.replace("{{SHARE_CODE}}", viewBind.tvShareCode.text.toString())
            val it = Intent()
            it.action = Intent.ACTION_SEND
            it.type = "text/plain"
            it.putExtra(Intent.EXTRA_TEXT, content)
            startActivity(Intent.createChooser(it, "Invite Your Friend"))
        }

        viewBind.tvHow.setOnClickListener {
            val rule = ruleContent
            // Until the promotion arrives, a tap does nothing.
            if (rule == null) {
                return@setOnClickListener
            }

            val dialog = RuleDialog(rule)
            dialog.show(supportFragmentManager, "invite")
        }

        // Assigning flags replaces all other paint flags, so anti-aliasing is switched back on in
        // the next line.
        viewBind.tvHow.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        viewBind.tvHow.paint.isAntiAlias = true
    }

    override fun onNetworkOnline() {
        loadPromotion()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle("")
        // The request starts before the listeners are bound, and its results arrive later through
        // callbacks.
        loadPromotion()
        bindListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        PromotionLoader.cancelRequests()
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, InviteFriendsActivity::class.java)
            context.startActivity(intent)
        }
    }
}
