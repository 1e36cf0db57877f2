/*
 * Fills in a missing qrIccid in the cached valid-order list when a successful order response's obj
 * matches an order by orderId, then forwards the response.
 */
package app.transformer

import android.content.Context
import app.storage.AppCache
import com.torleren.ferrari.net.service.model.response.OrderResponse
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

class OrderUpdateTransformer(var context: Context) : ObservableTransformer<OrderResponse, OrderResponse> {
    override fun apply(upstream: Observable<OrderResponse>): ObservableSource<OrderResponse> {
        return upstream.doOnNext { response ->
            if (!response.success) {
                return@doOnNext
            }

            val updatedOrder = response.obj ?: return@doOnNext
            val validOrders = AppCache.getValidOrders(context) ?: return@doOnNext

            for (order in validOrders) {
                if (order.orderId == updatedOrder.orderId) {
                    // A cached order that already has a non-empty qrIccid is never overwritten.
                    // The whole list is written back after each fill, once per matching order.
                    if (order.qrIccid.isNullOrEmpty()) {
                        order.qrIccid = updatedOrder.qrIccid
                        AppCache.setValidOrders(context, validOrders)
                    }
                }
            }
        }
    }
}
