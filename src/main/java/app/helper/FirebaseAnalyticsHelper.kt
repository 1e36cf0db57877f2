/*
 * Logs purchase events to Firebase Analytics; init must run before logPurchase, because the
 * lateinit instance is unset until then.
 */
package app.helper

import android.content.Context
import android.os.Bundle
import logging.Logger
import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseAnalyticsHelper {
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    fun init(context: Context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    fun logPurchase(orderValue: Int) {
        Logger.e("FirebaseAnalyticsClient", "log purchase event - log order value: [$orderValue]")
        // Non-positive values are only written to the log. The value is divided by 10000, so
        // 123400 is sent as 12.34 USD.
        if (orderValue > 0) {
            val b = Bundle()
            b.putDouble(FirebaseAnalytics.Param.VALUE, orderValue / 10000.0)
            b.putString(FirebaseAnalytics.Param.CURRENCY, "USD")
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, b)
        }
    }
}
