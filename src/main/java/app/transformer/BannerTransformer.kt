/*
 * Saves a banner response to AppCache as it passes through and forwards each item unchanged. Only
 * a successful response with a non-empty obj is saved, so a failed or empty response leaves the
 * earlier cached banner in place.
 */
package app.transformer

import android.content.Context
import app.storage.AppCache
import com.torleren.ferrari.net.service.model.response.BannerResponse
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

class BannerTransformer(var context: Context) : ObservableTransformer<BannerResponse, BannerResponse> {

    override fun apply(upstream: Observable<BannerResponse>): ObservableSource<BannerResponse> {
        return upstream.doOnNext { banners ->
            if (banners.success && !banners.obj.isNullOrEmpty()) {
                AppCache.setBanner(context, banners)
            }
        }
    }
}
