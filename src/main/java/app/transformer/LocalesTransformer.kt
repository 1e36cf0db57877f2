/*
 * Stores each successful locales response in AppCache and forwards every response unchanged. An
 * unsuccessful response reaches subscribers without touching the cache.
 */
package app.transformer

import android.content.Context
import app.storage.AppCache
import com.torleren.ferrari.net.service.model.response.LocalesResponse
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

class LocalesTransformer(var context: Context) : ObservableTransformer<LocalesResponse, LocalesResponse> {

    override fun apply(upstream: Observable<LocalesResponse>): ObservableSource<LocalesResponse> {
        return upstream.doOnNext { locales ->
            if (!locales.success) {
                return@doOnNext
            }

            // The whole response object is cached, not only its obj.
            AppCache.setLocales(context, locales)
        }
    }
}
