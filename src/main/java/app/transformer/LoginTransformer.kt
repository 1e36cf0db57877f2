/*
 * After a login response, saves the returned token, and the account given at construction, to
 * AppCache, then forwards the response unchanged.
 */
package app.transformer

import android.content.Context
import app.esim.helper.AppPreferences
import app.storage.AppCache
import com.torleren.ferrari.App
import com.torleren.ferrari.net.service.model.response.LoginResponse
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

class LoginTransformer(var context: Context, var account: String) : ObservableTransformer<LoginResponse, LoginResponse> {

    override fun apply(upstream: Observable<LoginResponse>): ObservableSource<LoginResponse> {
        return upstream.doOnNext { login ->
            if (login.obj?.token.isNullOrEmpty()) {
                return@doOnNext
            }
            // 登陆成功后将 Token Expired 设置为false
            AppPreferences.setKeyTokenExpired(App.context, false)

            AppCache.setToken(context, login.obj?.token)
            AppCache.setAccount(context, account)
        }
    }
}
