/*
 * Caches a payments response through AppCache when it is successful and its obj is non-empty, then
 * forwards it unchanged. Otherwise the earlier cached payments remain.
 */
package app.transformer

import android.content.Context
import app.storage.AppCache
import com.torleren.ferrari.net.service.model.response.PaymentsResponse
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

class PaymentsTransformer(var context: Context) : ObservableTransformer<PaymentsResponse, PaymentsResponse> {

    override fun apply(upstream: Observable<PaymentsResponse>): ObservableSource<PaymentsResponse> {
        return upstream.doOnNext { payments ->
            if (payments.success && !payments.obj.isNullOrEmpty()) {
                // The full response is stored, not only obj.
                AppCache.setPayments(context, payments)
            }
        }
    }
}
