/*
 * Shows a contact screen where the user types feedback of up to 200 characters, and lets them send
 * it or act on the support email addresses. A text watcher keeps the character counter and the
 * send button's icon and clickability in step with the trimmed input. Tapping send posts the text
 * with the cached account through the network service and reports the result with a toast. A
 * keyboard observer sizes a spacer to the keyboard height and scrolls the form, so the input stays
 * visible while typing. Tapping an email opens a bottom sheet that can start a mail app or copy
 * the address to the clipboard.
 */
package com.torleren.ferrari.ui.profile

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.google.android.material.bottomsheet.BottomSheetDialog
import app.binding.ActivityContactUsBinding
import com.torleren.ferrari.net.service.model.request.CollectFeedbackRequest
import com.torleren.ferrari.ui.basic.BaseActivity
import com.torleren.redteago.R

import app.config.ServiceHolder
import app.error.ErrorConsumer
import app.helper.SoftKeyboardObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import logging.Logger
import app.storage.AppCache
import app.esim.helper.UiUtil

class ContactUsActivity : BaseActivity<ActivityContactUsBinding>(ActivityContactUsBinding::inflate) {

    /**
     * Updated only by the keyboard observer callbacks: true after onKeyboardShown and false after
     * onKeyboardHidden.
     */
    private var keyboardVisible = false

    private inner class FeedbackTextWatcher : TextWatcher {

        @SuppressLint("SetTextI18n")
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Trimming means whitespace-only input counts as empty, and the counter shows the
            // trimmed length. For example, "  hi " shows "2/200".
            viewBind.feedbackInput.text.trim().also {
                if (!TextUtils.isEmpty(it)) {
                    viewBind.textCountText.text = "" + it.toString().length + "/200"
                    viewBind.sendImage.setImageResource(R.drawable.icon_send_feedback)
                    viewBind.sendImage.isClickable = true
                } else {
                    viewBind.textCountText.text = "0/200"
                    viewBind.sendImage.setImageResource(R.drawable.icon_send_feedback_enable)
                    viewBind.sendImage.isClickable = false
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    private val feedbackTextWatcher = FeedbackTextWatcher()

    @SuppressLint("CheckResult")
    private fun setupListeners() {

        viewBind.feedbackInput.addTextChangedListener(feedbackTextWatcher)
        // The click listener returns early when the raw text is empty or when no account is
        // cached, so neither case sends a request.
        viewBind.sendImage.setOnClickListener { view ->
            if (TextUtils.isEmpty(viewBind.feedbackInput.text)) {
                return@setOnClickListener
            }

            val apiService = ServiceHolder.getInstance(this).network
            val account = AppCache.getAccount(this)?:return@setOnClickListener

            val feedbackRequest = CollectFeedbackRequest(account, viewBind.feedbackInput.text.toString())
            // The loading dialog shows when the request is subscribed and is dismissed in
            // doFinally, so it closes on success and on error. Results are delivered on the main
            // thread so the views can be updated.
            apiService.submitFeedback(feedbackRequest)
                .doOnSubscribe { showLoading() }
                .doFinally { dismissLoadingDialog() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.success) {
                        showToast(getString(R.string.feedback_submitted_success))
                        viewBind.feedbackInput.clearFocus()
                        // Clearing the text fires the watcher, which resets the counter to "0/200"
                        // and disables the send icon.
                        viewBind.feedbackInput.setText("")
                    } else {
                        showToast(getString(R.string.submit_fail))
                    }
                }, object : ErrorConsumer(this) {
                    override fun accept(t: Throwable) {
                        super.accept(t)
                        Logger.e("ContactUsActivity", ">>>>>: $t")
                    }
                });
        }

        //点击空白处关闭键盘
        viewBind.contentLayout.setOnClickListener { view ->
            UiUtil.hideKeyboard(viewBind.feedbackInput)
        }

        // A drop in scrollY means the user scrolled back up, which is treated as leaving the
        // input.
        viewBind.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            //滚动位置变小时隐藏键盘
            if (oldScrollY >scrollY) {
                UiUtil.hideKeyboard(viewBind.feedbackInput)
            }
        })
        // This replaces any earlier filters. It caps the input at 200 characters, which matches
        // the "/200" counter.
        viewBind.feedbackInput.filters = arrayOf<InputFilter>(MaxLengthInputFilter())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)



        // Pan mode keeps the window from resizing, so the spacer below makes room for the keyboard
        // instead.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        setToolbarTitle(getString(R.string.contact_us_first_capitalization))

        setupListeners()
        setupKeyboardObserver()

        viewBind.serviceEmailText.setOnClickListener { view ->
            showContactSheet(viewBind.serviceEmailText.text.toString())
        }

        viewBind.businessEmailText.setOnClickListener { view ->
            showContactSheet(viewBind.businessEmailText.text.toString())
        }
    }

    private fun setupKeyboardObserver() {
        SoftKeyboardObserver(this).setListener(object : SoftKeyboardObserver.OnSoftKeyBoardChangeListener {

            override fun onKeyboardHidden(keyboardHeight: Int) {

                keyboardVisible = false

                // Posting defers the scroll until after the spacer is hidden and layout has run.
                viewBind.scrollView.post { scrollToTop() }
                viewBind.frameLayout.visibility = View.GONE
            }

            override fun onKeyboardShown(height: Int) {

                keyboardVisible = true

                // The spacer takes the keyboard's height so the scroll view can scroll its content
                // above the keyboard.
                viewBind.frameLayout.visibility = View.VISIBLE
                val params = viewBind.frameLayout.layoutParams
                params.height = height
                viewBind.frameLayout.layoutParams = params

                viewBind.scrollView.post { scrollToBottom() }
            }

            private fun scrollToTop() {
                viewBind.scrollView.fullScroll(View.FOCUS_UP)
            }

            private fun scrollToBottom() {
                viewBind.scrollView.fullScroll(View.FOCUS_DOWN)
            }

        })
    }

    /**
     * The address passed in is the visible text of the tapped email view.
     */
    private fun showContactSheet(email: String) {
        val view = View.inflate(this, R.layout.item_customer_service, null)
        val bottomSheet = BottomSheetDialog(this, R.style.BottomSheetDialog)
        bottomSheet.setContentView(view)
        bottomSheet.show()

        val tvEmail: TextView? = view.findViewById(R.id.tvSendEmail)
        val tvCopy: TextView? = view.findViewById(R.id.tvCopy)


        tvEmail?.text = getString(R.string.send_email)
        tvCopy?.text = getString(R.string.copy)

        if (tvEmail != null) {
            tvEmail.setOnClickListener {
                bottomSheet.dismiss()
                try {
                    // A mailto URI with ACTION_SENDTO targets only email apps, with the address
                    // prefilled.
                    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {

                }
            }


        }

        if (tvCopy != null) {
            tvCopy.setOnClickListener {
                bottomSheet.dismiss()
                var copyString = ""
                //拷贝内容
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

                var start = 0
                var end = email.length - 1
                var startFound: Boolean = false
                while (start <= end) {
                    val c: Char = if (!startFound)
                        email[start]
                    else
                        email[end]
                    val blank: Boolean
                    blank = c <= ' '


                    if (!startFound) {
                        if (!blank) {
                            startFound = true
                        } else
                            start++
                    } else {
                        if (!blank) {
                            break
                        } else
                            end--
                    }
                }


                // When every character is blank, start ends one past end, so the subsequence is
                // empty.
                copyString = email.subSequence(start, end + 1).toString()

                val copyText: String = copyString
                // The clipboard is written and the toast shown only when the trimmed address is
                // non-empty.
                if (!TextUtils.isEmpty(copyText)) {
                    clipboard.text = copyText
                    showToast(getString(R.string.copy_success))
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /**
         * Launches this screen from any context.
         */
        fun start(context: Context) {
            val intent = Intent(context, ContactUsActivity::class.java)
            context.startActivity(intent)
        }
    }

}
