/*
 * On each emitted BasicResponse, builds a UserModel from the update request given at construction
 * and caches it, so the cache holds what was sent rather than anything read from the response. The
 * response's success flag is not checked.
 */
package app.transformer

import android.content.Context
import app.storage.AppCache
import com.torleren.ferrari.net.service.model.data.UserModel
import com.torleren.ferrari.net.service.model.request.UpdateUserInfoRequest
import com.torleren.ferrari.net.service.model.response.BasicResponse
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

class UserInfoUpdateTransformer(var context: Context, var request: UpdateUserInfoRequest) : ObservableTransformer<BasicResponse, BasicResponse> {

    override fun apply(upstream: Observable<BasicResponse>): ObservableSource<BasicResponse> {
        return upstream.doOnNext {
            val email = request.email
            val address = request.address
            val continent = request.continent
            val language = request.locale
            val name = request.nickName
            // The constructor takes email, name, language, continent and address in that order,
            // and the request's locale is passed as the language argument.
            val userModel = UserModel(email, name, language, continent, address)
            userModel.enterpriseName = request.enterpriseName
            userModel.balance = request.balance
            userModel.balanceFormatter = request.balanceFormatter
            userModel.userType = request.userType
            //save in cache
            AppCache.setUserInfo(context, userModel)
        }
    }
}
