/*
 * Saves each successful recommended-areas response to AppCache and forwards every response
 * unchanged.
 */
package app.transformer

import android.content.Context
import app.storage.AppCache
import com.torleren.ferrari.net.service.model.response.RecommendAreasResponse
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

class RecommendAreasTransformer(val context: Context) : ObservableTransformer<RecommendAreasResponse, RecommendAreasResponse> {

    override fun apply(upstream: Observable<RecommendAreasResponse>): ObservableSource<RecommendAreasResponse> {
        return upstream.doOnNext { recommendAreas ->
            if (!recommendAreas.success) {
                return@doOnNext
            }
            // There is no emptiness check here, so a successful response with an empty obj still
            // replaces the cached value.
            AppCache.setRecommendAreas(context, recommendAreas)
        }
    }
}
