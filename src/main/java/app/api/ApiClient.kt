package app.api

import android.content.Context
import api.CoreApi
import gi.h_2
import hi.a_2
import retrofit2.Retrofit

class ApiClient(ctx: Context) {

    private val context: Context = ctx.applicationContext

    private var api: CoreApi = Retrofit.Builder()
        .client(HttpClientProvider.createClient(context))
        .baseUrl(getBaseUrl())
        .addCallAdapterFactory(h_2.d())
        .addConverterFactory(a_2.f())
        .build()
        .create(CoreApi::class.java)

    private fun getBaseUrl(): String {
        return when (HttpClientProvider.getEnvironmentType()) {
            1 -> "https://test.example/"
            else -> "https://gateway.example/"
        }
    }

    companion object
}
