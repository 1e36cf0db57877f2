/*
 * Writes the obj of every user info response into AppCache and forwards the response unchanged.
 * There is no success check, so whatever obj holds is stored.
 */
package app.transformer

import android.content.Context
import app.storage.AppCache
import com.torleren.ferrari.net.service.model.response.UserInfoResponse
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

class UserInfoTransformer(var context: Context) : ObservableTransformer<UserInfoResponse, UserInfoResponse> {

    override fun apply(upstream: Observable<UserInfoResponse>): ObservableSource<UserInfoResponse> {
        return upstream.doOnNext { userInfo -> AppCache.setUserInfo(context, userInfo.obj) }
    }
}
