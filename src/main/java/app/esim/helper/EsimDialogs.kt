/*
 * Builds the app's eSIM error, tip and loading dialogs and its toasts on a custom AlertDialog
 * builder. showDownloadError is the entry point: it maps a numeric download error code to one of
 * the specific dialogs or a toast, and falls back to a generic feedback dialog for unlisted codes.
 * Button actions go through small private handlers that open system settings, the contact page or
 * the in-app web view. The not-supported dialog makes the site address in its message tappable,
 * and the loading helpers return null instead of a dialog when the context is missing or not
 * alive.
 */
package app.esim.helper

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.helper.ActivityUtils
import logging.Logger
import com.torleren.ferrari.ui.profile.ContactUsActivity
import com.torleren.ferrari.ui.profile.WebViewActivity
import com.torleren.ferrari.ui.view.AlertDialog
import com.torleren.ferrari.ui.view.LinkTouchMovementMethod
import com.torleren.ferrari.ui.view.LoadingDialog
import com.torleren.ferrari.ui.view.TouchableSpan
import com.torleren.redteago.R
import java.util.Locale

object EsimDialogs {

    /**
     * Used by the eUICC error dialog's only button; like every private handler here it ignores
     * which.
     */
    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * Starts the general system settings screen, not an eSIM-specific page; the dialog is not
     * dismissed here.
     */
    private fun openSettings(context: Context, dialog: DialogInterface, which: Int) {
        context.startActivity(Intent(Settings.ACTION_SETTINGS))
    }

    /**
     * Each contactUs handler starts ContactUsActivity with the captured context and ignores the
     * dialog and which arguments; they differ only in which dialog wires them.
     */
    private fun contactUsAfterActivateFail(context: Context, dialog: DialogInterface, which: Int) {
        ContactUsActivity.start(context)
    }

    private fun contactUsAfterOtherFail(context: Context, dialog: DialogInterface, which: Int) {
        ContactUsActivity.start(context)
    }

    private fun openSettingsFromMemoryDialog(context: Context, dialog: DialogInterface, which: Int) {
        context.startActivity(Intent(Settings.ACTION_SETTINGS))
    }

    private fun contactUsFromUnknownDialog(context: Context, dialog: DialogInterface, which: Int) {
        ContactUsActivity.start(context)
    }

    /**
     * Lets showNotSupportDialog accept a null listener: the tap then does nothing here.
     */
    private fun invokeListener(listener: DialogInterface.OnClickListener?, dialog: DialogInterface, which: Int) {
        listener?.onClick(dialog, which)
    }

    /**
     * Click handler that does nothing, for the tips dialog's OK action.
     */
    private fun ignoreClick(dialog: DialogInterface, which: Int) = Unit

    // Opens the given address in the in-app web view when the span is tapped
    private class WebLinkSpan(context: Context, private val address: String) : TouchableSpan(context) {

        override fun onClick(widget: View) {
            try {
                val intent = Intent(context, WebViewActivity::class.java)
                intent.putExtra("url", "https://$address")
                intent.putExtra("check_sim_support", true)
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds the not-supported message with the site address made tappable. The address is matched
     * ignoring case; if the message lacks it, the address is inserted after the first ": " and
     * searched for again.
     */
    private fun buildNotSupportText(context: Context): CharSequence {
        val address = context.getString(R.string.redteago_com)
        val content = context.getString(R.string.msg_sim_not_support)

        var index = content.uppercase(Locale.ROOT).indexOf(address.uppercase(Locale.ROOT))
        // For example, content "Visit: our site" and a five-character address "abcde" become
        // "Visit: abcde our site", and the search then finds the address at index 7.
        val finalContent = if (index == -1) {
            // address not in the text: insert it after the colon
            content.replaceFirst(": ", ": $address ").also {
                index = it.uppercase(Locale.ROOT).indexOf(address.uppercase(Locale.ROOT))
            }
        } else {
            content
        }

        val textSpan = WebLinkSpan(context, address)
        val ssb = SpannableStringBuilder(finalContent)
        // The span covers [index, index + address length). In the example above, that is 7 to 12.
        // A text with neither the address nor ": " stays plain.
        if (index >= 0) ssb.setSpan(textSpan, index, address.length + index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        return ssb
    }

    private fun contactUsFromAddressDialog(context: Context, dialog: DialogInterface, which: Int) {
        ContactUsActivity.start(context)
    }

    private fun dismissCarrierLockedDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * Opens the data roaming settings page; used by the disabled-eSIM dialog's go-to-enable
     * button.
     */
    private fun openRoamingSettings(context: Context, dialog: DialogInterface, which: Int) {
        context.startActivity(Intent(Settings.ACTION_DATA_ROAMING_SETTINGS))
    }

    private fun contactUsFromPrivilegeDialog(context: Context, dialog: DialogInterface, which: Int) {
        ContactUsActivity.start(context)
    }

    private fun contactUsFromDownloadFailDialog(context: Context, dialog: DialogInterface, which: Int) {
        ContactUsActivity.start(context)
    }

    /**
     * Offers three actions: cancel with no listener, open system settings to check the eSIM, and
     * feedback through the contact page.
     */
    fun showActivateFailedDialog(context: Context) {
        AlertDialog.Builder(context)
            .setTitle(R.string.esim_fail_activate)
            .setMessage(R.string.esim_fail_details_installed)
            .setCancelable(true)
            .setAction(context.getString(R.string.cancel), null)
            .setAction2(context.getString(R.string.go_to_check_esim), { dialog, which ->
                openSettings(context, dialog, which)
            })
            .setAction3(context.getString(R.string.feedback), { dialog, which -> contactUsAfterActivateFail(context, dialog, which) })
            .show()
    }

    fun showOtherActivateFailedDialog(context: Context) {
        AlertDialog.Builder(context)
            .setTitle(R.string.esim_fail_activate)
            .setMessage(R.string.esim_fail_details_installed_other)
            .setCancelable(true)
            .setPositiveButton(R.string.feedback, { dialog, which -> contactUsAfterOtherFail(context, dialog, which) })
            .show()
    }

    /**
     * The go-to-erase button opens the general system settings through its own handler.
     */
    fun showMemoryFullDialog(context: Context) {
        AlertDialog.Builder(context)
            .setTitle(R.string.esim_fail_activate)
            .setMessage(R.string.esim_fail_details_memory_full)
            .setCancelable(true)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.go_to_erase, { dialog, which ->
                openSettingsFromMemoryDialog(context, dialog, which)
            })
            .show()
    }

    fun showUnknownErrorDialog(context: Context) {
        AlertDialog.Builder(context)
            .setTitle(R.string.esim_fail_activate)
            .setMessage(R.string.esim_fail_details_unknown)
            .setCancelable(true)
            .setPositiveButton(R.string.feedback, { dialog, which -> contactUsFromUnknownDialog(context, dialog, which) })
            .show()
    }

    /**
     * Uses the localized loading text; a null context gives a null message and then a null dialog
     * from showLoadingWithMessage.
     */
    fun showLoading(context: Context?): LoadingDialog? {
        val msg = context?.getString(R.string.loading)
        return showLoadingWithMessage(context, msg)
    }

    /**
     * Returns null instead of showing anything when context is null or ActivityUtils reports it
     * not alive, so callers must handle a null dialog; dismissLoading accepts that null.
     */
    fun showLoadingWithMessage(context: Context?, message: String?): LoadingDialog? {
        if (context == null) {
            return null
        }
        if (!ActivityUtils.isContextAlive(context)) {
            return null
        }
        val dialog = LoadingDialog.show(context, null, message)
        return dialog
    }

    /**
     * Inflates a custom content view rather than a plain message so the link span can be tapped:
     * LinkTouchMovementMethod routes touches to the span and the transparent highlight hides the
     * press colour. The got-it action forwards the click to listener, which may be null.
     */
    fun showNotSupportDialog(context: Context, listener: DialogInterface.OnClickListener?) {
        val contentView = LayoutInflater.from(context).inflate(R.layout.view_not_support_content, null)
        val textView = contentView.findViewById<TextView>(R.id.tvContent)

        textView.text = EsimDialogs.buildNotSupportText(context)
        textView.movementMethod = LinkTouchMovementMethod()
        textView.setHighlightColor(ContextCompat.getColor(context, android.R.color.transparent))

        AlertDialog.Builder(context)
            .setTitle(R.string.not_support_esim)
            .setView(contentView)
            .setCancelable(true)
            .setAction(context.getString(R.string.got_it), { dialog, which ->
                invokeListener(listener, dialog, which)
            })
            .show()
    }

    /**
     * Returns early when ActivityUtils.isAlive rejects the activity; the OK action does nothing
     * beyond the click itself.
     */
    fun showTipsDialog(activity: Activity?, msg: String) {
        if (!ActivityUtils.isAlive(activity)) {
            return
        }
        AlertDialog.Builder(activity)
            .setTitle(activity?.getString(R.string.title_tips))
            .setMessage(msg)
            .setAction(activity?.getString(R.string.ok), { dialog, which -> ignoreClick(dialog, which) })
            .show()
    }

    /**
     * Each guard makes this a no-op: a null dialog, a context ActivityUtils reports not alive, or
     * a dialog already hidden; only then is dismiss called.
     */
    fun dismissLoading(context: Context?, dialog: LoadingDialog?) {
        if (dialog == null) {
            return
        }
        if (!ActivityUtils.isContextAlive(context)) {
            return
        }
        if (!dialog.isShowing) {
            return
        }
        dialog.dismiss()
    }

    fun showAcAddressWrongDialog(context: Context) {
        AlertDialog.Builder(context)
            .setTitle(R.string.esim_fail_activate)
            .setMessage(R.string.esim_fail_details_ac_address_wrong)
            .setCancelable(true)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.feedback, { dialog, which -> contactUsFromAddressDialog(context, dialog, which) })
            .show()
    }

    /**
     * Reached for code 12000; its got-it button dismisses through a dedicated handler.
     */
    fun showCarrierLockedDialog(context: Context) {
        AlertDialog.Builder(context)
            .setTitle(R.string.esim_fail_activate)
            .setMessage(R.string.esim_fail_details_carrier_locked)
            .setCancelable(true)
            .setAction(context.getString(R.string.got_it), { dialog, which -> dismissCarrierLockedDialog(dialog, which) })
            .show()
    }

    /**
     * Reached for code 10003; go-to-enable opens roaming settings rather than the general settings
     * page.
     */
    fun showDisabledDialog(context: Context) {
        AlertDialog.Builder(context)
            .setTitle(R.string.esim_fail_activate)
            .setMessage(R.string.esim_fail_details_disabled)
            .setCancelable(true)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.go_to_enable, { dialog, which -> openRoamingSettings(context, dialog, which) })
            .show()
    }

    /**
     * Unlike the other failure dialogs, this one does not call setCancelable.
     */
    fun showNoCarrierPrivilegeDialog(context: Context) {
        AlertDialog.Builder(context)
            .setTitle(R.string.title_tips)
            .setMessage(R.string.no_carrier_privilege)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.feedback, { dialog, which -> contactUsFromPrivilegeDialog(context, dialog, which) })
            .show()
    }

    /**
     * Maps a download error code to user feedback; a null context does nothing. For example, 10004
     * shows the memory-full dialog, 14001 the not-supported dialog with no listener, and an
     * unlisted code such as 12345 falls to the generic dialog with that number in its message.
     */
    fun showDownloadError(context: Context?, errorCode: Int) {
        if (context == null) {
            return
        }
        when (errorCode) {
            // operation cancel
            -1 -> {
                // Cancellation shows nothing to the user and is only logged, under a fixed tag.
                Logger.e("CardStatusFragment", "downloadProfile cancel download eSIM")
            }

            // network error
            10000, 10001, 10002 -> {
                Toast.makeText(context, context.getString(R.string.download_profile_no_net), Toast.LENGTH_LONG).show()
            }

            // esim disabled
            10003 -> {
                showDisabledDialog(context)
            }

            // memory full
            10004 -> {
                showMemoryFullDialog(context)
            }

            // esim has erased
            10005 -> {
                Toast.makeText(context, context.getString(R.string.esim_has_erased), Toast.LENGTH_LONG).show()
            }

            // request server error
            11000, 11001, 11002,
            11003, 11004, 11005 -> {
                Toast.makeText(context, context.getString(R.string.request_failed), Toast.LENGTH_LONG).show()
            }
            // 14008 shows a short toast with a different string, while the request failures above
            // use a long toast.
            14008 -> {
                Toast.makeText(context, context.getString(R.string.msg_request_failed), Toast.LENGTH_SHORT).show()
            }

            // download operation not supported
            14001 -> {
                showNotSupportDialog(context, null)
            }

            // Codes 13016, 13013, 13005, 13001 and 13000 each open their own dialog, as wired
            // below.
            13016 -> {
                showUnknownErrorDialog(context)
            }

            13013 -> {
                showOtherActivateFailedDialog(context)
            }

            13005 -> {
                showActivateFailedDialog(context)
            }

            13001 -> {
                showAcAddressWrongDialog(context)
            }

            // operator locked
            12000 -> {
                showCarrierLockedDialog(context)
            }

            // eUICC error
            12001, 12002,
            12003, 12004 -> {
                showEuiccErrorDialog(context)
            }

            // no privilege
            13000 -> {
                showNoCarrierPrivilegeDialog(context)
            }

            else -> {
                // Fallback for any code not listed above: the code is passed as a format argument
                // to esim_download_fail, and feedback opens the contact page.
                AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.title_tips))
                    .setMessage(context.getString(R.string.esim_download_fail, errorCode))
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.feedback, { dialog, which ->
                        contactUsFromDownloadFailDialog(context, dialog, which)
                    })
                    .show()
            }
        }
    }

    /**
     * Reached from showDownloadError for codes 12001 to 12004; its single button only dismisses.
     */
    fun showEuiccErrorDialog(context: Context) {
        AlertDialog.Builder(context)
            .setTitle(R.string.esim_fail_activate)
            .setMessage(R.string.esim_fail_details_euicc_error)
            .setCancelable(true)
            .setAction(context.getString(R.string.got_it), { dialog, which -> dismissDialog(dialog, which) })
            .show()
    }
}
