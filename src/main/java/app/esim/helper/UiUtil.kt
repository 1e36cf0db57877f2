/*
 * Holds stateless Android helpers for screen size and system-bar queries, showing and hiding the
 * keyboard, system UI visibility flags and dp conversion. It also builds localized price,
 * data-volume, plan and date strings from string resources. The text builders sit on top of each
 * other: formatPrice and formatVolume produce the numeric pieces that the other builders place
 * into formatted resources, with a plural day word whenever the count is greater than one. The
 * window-flag helpers read the decor view's current systemUiVisibility and OR bits into it or mask
 * bits out of it, so flags set earlier are kept. applyWindowInsets installs a listener that always
 * pads from the padding captured when it was installed, so repeated inset passes do not add up.
 */
package app.esim.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.graphics.Typeface
import android.os.Build
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.Display
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.torleren.ferrari.net.service.model.data.PlanPriceModel
import com.torleren.redteago.R
import logging.Logger
import java.util.Locale

object UiUtil {

    private const val TAG = "UIUtil"

    /**
     * An Activity's own window manager is used when the context is an Activity, and any other
     * context goes through the system service lookup.
     */
    private fun getDisplay(context: Context): Display? {
        val windowManager: WindowManager? = if (context is Activity) {
            context.windowManager
        } else {
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        }
        return windowManager?.defaultDisplay
    }

    /**
     * Returns 0 when no display is found, because the Point keeps its default of 0,0. getSize
     * reports the usable area, which can leave out system decorations, while getRealScreenHeight
     * uses getRealSize instead.
     */
    fun getScreenHeight(context: Context): Int {
        val display = getDisplay(context)
        val point = Point()
        display?.getSize(point)
        return point.y
    }

    fun getRealScreenHeight(context: Context?): Int {
        if (context == null) {
            return 0
        }
        val display = getDisplay(context) ?: return 0
        val point = Point()
        display.getRealSize(point)
        return point.y
    }

    fun getScreenWidth(context: Context): Int {
        val display = getDisplay(context) ?: return 0
        val point = Point()
        display.getSize(point)
        return point.x
    }

    /**
     * Does nothing when the view has no window token, meaning it is not attached, or when the
     * input method service is unavailable.
     */
    fun hideKeyboard(view: View) {
        val windowToken = view.windowToken ?: return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) ?: return
        imm as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * Focus and the keyboard are requested 100 ms later on the view's message queue rather than at
     * once, and the keyboard is shown only if requestFocus returns true.
     */
    fun requestFocusDelayed(view: View) {
        view.postDelayed({
            focusAndShowKeyboard(view)
        }, 100)
    }

    private fun focusAndShowKeyboard(view: View) {
        if (view.requestFocus()) {
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * Matches a substring of the lowercased manufacturer name, and any of the three names counts.
     * Locale.ROOT keeps the lowercasing independent of the device language.
     */
    fun isOppoFamilyDevice(): Boolean {
        val manufacturer = Build.MANUFACTURER
        if (manufacturer.isNullOrEmpty()) {
            return false
        }
        return (manufacturer.lowercase(Locale.ROOT).contains("oppo")
                || manufacturer.lowercase(Locale.ROOT).contains("realme")
                || manufacturer.lowercase(Locale.ROOT).contains("oneplus"))
    }

    fun setLayoutHideNavigation(activity: Activity?) {
        if (activity == null) {
            return
        }
        // The two flags are ORed into the current value, so any flags already set stay in place.
        var flag: Int = activity.window.decorView.systemUiVisibility
        flag = flag or (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
        activity.window.decorView.systemUiVisibility = flag
    }

    fun setFullscreenLayout(activity: Activity?) {
        if (activity == null) {
            return
        }
        var flag: Int = activity.window.decorView.systemUiVisibility
        flag = flag or (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        activity.window.decorView.systemUiVisibility = flag
    }


    /**
     * Sets or clears only the light-status-bar bit and leaves every other visibility flag as it
     * was. Passing false masks the bit out with its inverse.
     */
    fun setLightStatusBar(activity: Activity, lightStatusBar: Boolean) {
        val oldSystemUiVisibility: Int = activity.window.decorView.systemUiVisibility
        if (lightStatusBar) {
            activity.window.decorView.systemUiVisibility = oldSystemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            activity.window.decorView.systemUiVisibility =
                oldSystemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /**
     * Looks up the platform's navigation_bar_height dimension by name. It falls back to 30 when
     * the context is null, the resource id is 0, the size is not positive, or the lookup throws.
     */
    fun getNavBarHeight(context: Context?): Int {
        if (context == null) {
            return 30
        }
        val defaultHeight = 30
        var dimensionPixelSize = -1
        try {
            val resources: Resources = context.resources
            val resourceId: Int = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            if (resourceId > 0) {
                dimensionPixelSize = resources.getDimensionPixelSize(resourceId)
            }
        } catch (ex: Exception) {
            Logger.error(TAG, "getNavBarHeight " + "navigation_bar_height: ", ex)
        }
        return if (dimensionPixelSize > 0) dimensionPixelSize else defaultHeight
    }


    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 +
     * 0.5 = 28.0, which becomes 28.
     */
    fun dpToPx(context: Context, dp: Double): Int {
        val scale: Float = context.resources.displayMetrics.density
        return (dp * scale + 0.5F).toInt()
    }

    /**
     * Uses the same rounding as dpToPx but takes a Float: 1.5 dp at density 3.0 gives 4.5 + 0.5 =
     * 5.
     */
    fun dpToPxFloat(context: Context, dp: Float): Int {
        val scale: Float = context.resources.displayMetrics.density
        return (dp * scale + 0.5F).toInt()
    }

    /**
     * Divides by 10000 and keeps two decimals: 12345 becomes 1.2345, shown as "1.23", and 0 gives
     * "0.00".
     */
    fun formatPrice(value: Int): String {
        return "%.2f".Format(value.toFloat() / 10000)
    }

    fun getPriceDayPassText(context: Context, value: Int): String {
        return context.getString(R.string.price_day_pass, formatPrice(value), context.getString(R.string.day))
    }

    fun getDayPassText(context: Context, volume: Int): String {
        return context.getString(
            R.string.day_pass_float,
            formatVolume(context, volume),
            context.getString(R.string.days_pass)
        )
    }

    /**
     * The two branches differ only in the unit word after the count. It is plural when day is
     * greater than 1 and singular otherwise, so 0 also gets the singular word. The arguments go in
     * this order: price, day word, count, unit, after-price.
     */
    @SuppressLint("StringFormatMatches")
    fun formatCalculateResult(context: Context, price: Int, day: Int, afterPrice: Int): String {
        return if (day > 1) {
            context.getString(
                R.string.calculate_result,
                formatPrice(price),
                context.getString(R.string.day),
                day,
                context.getString(R.string.days),
                formatPrice(afterPrice)
            )
        } else {
            context.getString(
                R.string.calculate_result,
                formatPrice(price),
                context.getString(R.string.day),
                day,
                context.getString(R.string.day),
                formatPrice(afterPrice)
            )
        }
    }

    /**
     * The volume text comes from getDayPassText and the count is passed as a string. The plural
     * resource is chosen only for more than one day.
     */
    fun getMbDaysText(context: Context, volume: Int, days: Int): String {
        return if (days > 1) {
            val sbDay: StringBuilder = StringBuilder()
            sbDay.append(context.getString(R.string.days))
            val daysText = sbDay.toString()
            context.getString(R.string.mb_days, getDayPassText(context, volume), days.toString(), daysText)
        } else {
            val sbDay: StringBuilder = StringBuilder()
            sbDay.append(context.getString(R.string.day))
            val daysText = sbDay.toString()
            context.getString(R.string.mb_days, getDayPassText(context, volume), days.toString(), daysText)
        }
    }

    fun getPurchasePriceText(context: Context, price: Int): String {
        return context.getString(R.string.purchase_price, formatPrice(price))
    }

    fun getPriceText(context: Context, price: Int): String {
        return context.getString(R.string.data_volume, formatPrice(price))
    }

    /**
     * Values of 1024 and up are shown in whole GB with the fraction cut off, so 1536 gives 1 and
     * 2048 gives 2. Values below 1024 go into the MB string unchanged.
     */
    fun formatVolume(context: Context, volume: Int): String {
        return if (volume >= 1024) {
            context.getString(R.string.text_gb, (volume / 1024.0F).toInt())
        } else {
            context.getString(R.string.text_mb, volume)
        }
    }

    /**
     * networkMode 2 and 3 both use the planType_4 layout and differ only in the trailing SMS or
     * call-and-SMS resource. Any other mode uses planType_1 without that text. packageVolume must
     * be non-null in every branch.
     */
    fun getPlanTypeText(context: Context, plan: PlanPriceModel): String {
        return if (plan.networkMode == 2) {
            if (plan.day > 1) {
                context.getString(
                    R.string.planType_4,
                    formatVolume(context, plan.packageVolume!!),
                    plan.day.toString(),
                    context.getString(R.string.days),
                    context.getString(R.string.sms_avaliable_2)
                )
            } else {
                context.getString(
                    R.string.planType_4,
                    formatVolume(context, plan.packageVolume!!),
                    plan.day.toString(),
                    context.getString(R.string.day),
                    context.getString(R.string.sms_avaliable_2)
                )
            }
        } else if (plan.networkMode == 3) {
            if (plan.day > 1) {
                context.getString(
                    R.string.planType_4,
                    formatVolume(context, plan.packageVolume!!),
                    plan.day.toString(),
                    context.getString(R.string.days),
                    context.getString(R.string.call_sms_avaliable_2)
                )
            } else {
                context.getString(
                    R.string.planType_4,
                    formatVolume(context, plan.packageVolume!!),
                    plan.day.toString(),
                    context.getString(R.string.day),
                    context.getString(R.string.call_sms_avaliable_2)
                )
            }
        } else {
            if (plan.day > 1) {
                val sbDay: StringBuilder = StringBuilder()
                sbDay.append(context.getString(R.string.days))
                val str2: String = sbDay.toString()
                context.getString(
                    R.string.planType_1, formatVolume(context, plan.packageVolume!!), plan.day.toString(), str2
                )

            } else {
                val sbDay: StringBuilder = StringBuilder()
                sbDay.append(context.getString(R.string.day))
                val str2: String = sbDay.toString()
                context.getString(
                    R.string.planType_1, formatVolume(context, plan.packageVolume!!), plan.day.toString(), str2
                )

            }
        }
    }

    /**
     * A null or empty pattern falls back to yyyy-MM-dd HH:mm:ss, and a null millis gives an empty
     * string whatever the pattern is.
     */
    fun formatDate(millis: Long?, pattern: String?): String {
        return if (pattern.isNullOrEmpty()) {
            if (millis == null) "" else DateFormat.format("yyyy-MM-dd HH:mm:ss", millis).toString()
        } else {
            if (millis == null) "" else DateFormat.format(pattern, millis).toString()
        }
    }

    /**
     * Checks run in order and the first match wins, using substring tests on the default locale's
     * language tag. For example, "zh-Hant-TW" returns zh, "ja-JP" returns ja, and "fr-FR" falls
     * through to en.
     */
    fun getAppLanguage(): String {
        val tag = Locale.getDefault().toLanguageTag()
        Logger.debug(TAG, "toLanguageTag(): $tag")
        if (TextUtils.isEmpty(tag)) return "en"
        if (tag == "zh-Hant-HK" || tag == "zh-Hant-MO") {
            return "zh"
        }
        if (tag.contains("zh-Hant")) return "zh"
        if (tag.contains("zh-Hans")) return "zh"
        if (tag.contains("en")) return "en"
        if (tag.contains("ja")) return "ja"
        if (tag.contains("es")) return "es"
        if (tag.contains("de")) return "de"
        return "en"
    }

    /**
     * Follows the same order of checks as getAppLanguage but maps to a region-qualified tag. Hong
     * Kong and Macau traditional Chinese give zh-HK, other traditional Chinese gives zh-TW,
     * simplified gives zh-CN, and unmatched tags give en-US.
     */
    fun getAppLanguageTag(): String {
        val tag = Locale.getDefault().toLanguageTag()
        Logger.debug(TAG, "toLanguageTag(): $tag")
        if (TextUtils.isEmpty(tag)) return "en-US"
        if (tag == "zh-Hant-HK" || tag == "zh-Hant-MO") {
            return "zh-HK"
        }
        if (tag.contains("zh-Hant")) return "zh-TW"
        if (tag.contains("zh-Hans")) return "zh-CN"
        if (tag.contains("en")) return "en-US"
        if (tag.contains("ja")) return "ja-JP"
        if (tag.contains("es")) return "es-ES"
        if (tag.contains("de")) return "de-DE"
        return "en-US"
    }

    /**
     * Applies weight 600 from the default family without italics, and a null view is ignored.
     */
    fun setBoldTypeface(view: TextView?) {
        if (view == null) return
        view.setTypeface(Typeface.create(null, 600, false))
    }

    fun applyWindowInsets(view: View, gravity: Int) {
        // Only handle window insets on Android 11+ (API 30) or newer
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return

        // Step 1: Capture the original padding of the view
        val initialPadding = Padding(
            start = ViewCompat.getPaddingStart(view),
            top = view.paddingTop,
            end = ViewCompat.getPaddingEnd(view),
            bottom = view.paddingBottom
        )

        // Step 2: Set an OnApplyWindowInsetsListener to adjust padding based on window insets
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            val isRtl = ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL

            // Step 3: Calculate the new left, right, top, and bottom padding based on insets
            val newLeft = initialPadding.start + if (isRtl) insets.systemWindowInsetRight else insets.systemWindowInsetLeft
            // Start and end padding each add the inset of the physical side they face, so in RTL
            // the start edge takes the right inset.
            val newRight = initialPadding.end + if (isRtl) insets.systemWindowInsetLeft else insets.systemWindowInsetRight
            val newTop: Int
            val newBottom: Int

            // Step 4: Handle top (gravity 0) or bottom (any other gravity) padding based on gravity value
            if (gravity == 0) {
                // Gravity 0: Adjust top padding based on status/system window insets
                newTop = initialPadding.top + insets.systemWindowInsetTop
                newBottom = initialPadding.bottom
            } else {
                // Non-zero gravity: Adjust bottom padding based on bottom inset
                newTop = initialPadding.top
                // A bottom inset under 100 pixels is added and a larger one is ignored: an inset
                // of 48 gives bottom + 48, while an inset of 800 keeps the original bottom
                // padding.
                newBottom = if(insets.systemWindowInsetBottom  < 100) initialPadding.bottom + insets.systemWindowInsetBottom else initialPadding.bottom
            }

            // Step 5: Apply the adjusted padding to the view
            ViewCompat.setPaddingRelative(view, newLeft, newTop, newRight, newBottom)

            // The insets are returned unchanged rather than consumed.
            insets
        }

        // Step 6: Ensure the view applies the insets when attached to a window
        if (view.isAttachedToWindow) {
            // If already attached, request to apply insets immediately
            ViewCompat.requestApplyInsets(view)
        } else {
            // If not yet attached, add a listener to apply insets when the view is attached
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // The listener removes itself first, so insets are requested only on the first
                    // attach.
                    v.removeOnAttachStateChangeListener(this)
                    ViewCompat.requestApplyInsets(v)
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })
        }
    }

    // Helper class to store the initial padding values
    class Padding(var start: Int, var top: Int, var end: Int, var bottom: Int)
}

/**
 * String.format without a locale uses the default locale, so the decimal separator follows the
 * device settings, for example a comma in German.
 */
private fun String.Format(value: Float): String {
    return String.format(this, value)
}
