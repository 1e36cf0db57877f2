/*
 * Splits a successful orders response into valid and invalid lists, stores both in AppCache, and
 * posts a LoginEvent on the default EventBus. The response is passed on unchanged. An unsuccessful
 * response changes nothing and posts nothing.
 */
package app.transformer

import android.content.Context
import logging.Logger
import app.orders.LoginEvent
import app.storage.AppCache
import org.greenrobot.eventbus.EventBus
import com.torleren.ferrari.net.service.model.data.OrderModel
import com.torleren.ferrari.net.service.model.response.OrdersResponse
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

class OrdersTransformer(var context: Context) : ObservableTransformer<OrdersResponse, OrdersResponse> {
    private val TAG = "OrdersTransformer"

    override fun apply(upstream: Observable<OrdersResponse>): ObservableSource<OrdersResponse> {
        return upstream.doOnNext { orders ->
            if (!orders.success) {
                return@doOnNext
            }

            val data = orders.obj
            // A null or empty obj clears both cached lists but still posts the event, so listeners
            // hear about every successful fetch.
            if (data == null || data.isEmpty()) {
                AppCache.setValidOrders(context, null)
                AppCache.setInvalidOrders(context, null)
                EventBus.getDefault().post(LoginEvent())
                return@doOnNext
            }

            val validList = ArrayList<OrderModel>()
            val invalidList = ArrayList<OrderModel>()
            for (item in data) {
                // Unpaid orders go into neither list
                if (item.payStatus == "NOPAY" // Unpaid
                        || item.payStatus == "NONPAY") { // Unpaid
                    continue
                }
                // Any refund state, or an expired or time-finished order, is invalid;
                // usage-finished is invalid only when supportTopUp is 0. For example,
                // USAGE_FINISHED with supportTopUp 1 stays valid, while with 0 it becomes invalid.
                // Any other paid order is valid.
                if (item.payStatus == "REFUNDING" // Refunding
                        || item.payStatus == "REFUNDED" // Refunded
                        || item.orderStatus == "EXPIRED" // Expired
                        || item.orderStatus == "TIME_FINISHED" // Time Finished
                        || (item.orderStatus == "USAGE_FINISHED" // Usage Finished
                                && item.supportTopUp == 0) // Not Exists TopUp Product
                ) {
                    invalidList.add(item)
                } else {
                    validList.add(item)
                }
            }
            Logger.debug(TAG, "validList: " + validList.size)
            Logger.debug(TAG, "unValidList: " + invalidList.size)

            AppCache.setValidOrders(context, validList)
            AppCache.setInvalidOrders(context, invalidList)
            // Posted after both cache writes, so event handlers that read AppCache see the new
            // lists.
            EventBus.getDefault().post(LoginEvent())
        }
    }
}
