/*
 * Moves subscription onto the io scheduler and turns any unsuccessful BasicResponse into an
 * ApiException error that carries its code and msg. Successful items pass through untouched.
 */
package app.transformer

import android.text.TextUtils
import app.error.ApiException
import app.error.ErrorCode
import app.storage.AppCache
import com.torleren.ferrari.App
import com.torleren.ferrari.net.service.model.response.BasicResponse
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

internal class BasicResponseTransformer<T : BasicResponse> : ObservableTransformer<T, T> {
    override fun apply(observable: Observable<T>): ObservableSource<T> {
        return observable.subscribeOn(Schedulers.io()).doOnNext { basicResponse: BasicResponse? ->
            //this means our code error
            if (basicResponse != null && !basicResponse.success) {
                // Logout while token error
                if (TextUtils.equals(basicResponse.code, ErrorCode.RT_NOBEL_ERROR_1010.code) ||
                        TextUtils.equals(basicResponse.code, ErrorCode.RT_NOBEL_ERROR_1017.code)) {
                    // Either of the two token error codes clears every cached value before the
                    // exception is thrown, so the cache is already empty when subscribers receive
                    // onError.
                    AppCache.clearAll(App.context)
                }

                throw ApiException(basicResponse.code, basicResponse.msg)
            }
        }
    }
}
