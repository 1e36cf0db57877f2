/*
 * Builds, once per ApiClient, a Retrofit CoreApi proxy with a new OkHttp client from
 * HttpClientProvider, Gson conversion, RxJava2 call adapters and a host chosen by environment
 * type.
 */
package app.api

import android.content.Context
import api.CoreApi
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.Retrofit

class ApiClient(ctx: Context) {

    private val context: Context = ctx.applicationContext

    private var api: CoreApi = Retrofit.Builder()
        .client(HttpClientProvider.createClient(context))
        .baseUrl(getBaseUrl())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(CoreApi::class.java)

    private fun getBaseUrl(): String {
        // Type 1 picks the test host; any other value, such as 3, picks the gateway host.
        return when (HttpClientProvider.getEnvironmentType()) {
            1 -> "https://test.example/"
            else -> "https://gateway.example/"
        }
    }

    companion object
}
