/*
 * Supplies the OkHttp clients that ApiClient and ApiService hand to Retrofit, and the environment
 * number those classes turn into a base URL. createClient builds a new client on every call with
 * device, app-info, retry, logging and cache interceptors, while getClient builds one shared
 * client with fewer interceptors on first use and returns it afterwards. Both read the network-log
 * preference only while building, so a client keeps its log level for its lifetime.
 */
package app.api

import android.content.Context
import com.torleren.ferrari.App
import app.config.Environment
import interceptor.AppInfoInterceptor
import interceptor.CacheInterceptor
import interceptor.DeviceInterceptor
import interceptor.RetryInterceptor
import logging.Logger
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import app.esim.helper.AppPreferences
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

object HttpClientProvider {

    /**
     * Volatile so a thread that sees non-null in getClient's unlocked check also sees the fully
     * built client.
     */
    @Volatile
    private var cachedClient: OkHttpClient? = null

    /**
     * createClient's logger writes through this and getClient's through logResponse; both use the
     * same tag, so their lines look alike in the log.
     */
    private fun logRequest(msg: String) {
        Logger.log("HttpClient", msg)
    }

    private fun logResponse(msg: String) {
        Logger.log("HttpClient", msg)
    }

    // Accepts every certificate chain without checking it.
    private class TrustAllManager : X509TrustManager {
        override fun checkClientTrusted(chain: Array<X509Certificate?>?, authType: String?) {
        }

        override fun checkServerTrusted(chain: Array<X509Certificate?>?, authType: String?) {
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return arrayOf()
        }
    }

    private fun createTrustAllSocketFactory(): SSLSocketFactory? {
        try {
            val sc = SSLContext.getInstance("TLS")
            sc.init(null, arrayOf<TrustManager>(TrustAllManager()), SecureRandom())
            return sc.socketFactory
        } catch (e: Exception) {
            Logger.error("HttpClient", "getNoSSLSocketFactory: ", e)
        }
        return null
    }

    /**
     * Read once per client build: BODY logs headers and bodies when the network-log preference is
     * on, NONE logs nothing.
     */
    private fun getLogLevel(): HttpLoggingInterceptor.Level {
        return if (AppPreferences.getNetLog(App.context)) {
            HttpLoggingInterceptor.Level.BODY
        } else {
            HttpLoggingInterceptor.Level.NONE
        }
    }

    /**
     * Creates a new OkHttpClient on every call; the client is not cached.
     */
    fun createClient(context: Context): OkHttpClient {
        // OkHttp runs application interceptors in the order added, so DeviceInterceptor and
        // AppInfoInterceptor act before RetryInterceptor and the logger sits between retry and
        // CacheInterceptor; reordering changes what each one sees.
        val builder = OkHttpClient.Builder()
            .connectTimeout(10L, TimeUnit.SECONDS)
            .writeTimeout(10L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .addInterceptor(DeviceInterceptor(context))
            .addInterceptor(AppInfoInterceptor(context))
            .addInterceptor(RetryInterceptor())
            .addInterceptor(
                HttpLoggingInterceptor { message -> logRequest(message) }
                    .setLevel(getLogLevel())
            )
            .addInterceptor(CacheInterceptor())

        if (3 == Environment.QA.code || 3 == Environment.DEV.code) {
            createTrustAllSocketFactory()?.let { builder.sslSocketFactory(it) }
        }

        return builder.build()
    }

    /**
     * Returns a cached singleton OkHttpClient (created on first call).
     */
    fun getClient(context: Context): OkHttpClient? {
        // Double-checked locking: the outer check skips the lock once the client exists, and the
        // inner one stops two threads that both saw null from building two clients. Only the first
        // call's context is used; later context arguments are ignored.
        if (cachedClient == null) {
            synchronized(HttpClientProvider::class.java) {
                if (cachedClient == null) {
                    var builder = OkHttpClient.Builder()
                        .connectTimeout(10L, TimeUnit.SECONDS)
                        .writeTimeout(10L, TimeUnit.SECONDS)
                        .readTimeout(60L, TimeUnit.SECONDS)
                        .addInterceptor(DeviceInterceptor(context))
                        .addInterceptor(
                            HttpLoggingInterceptor { message -> logResponse(message) }
                                .setLevel(getLogLevel())
                        )
                        .addInterceptor(RetryInterceptor())

                    if (3 == Environment.QA.code || 3 == Environment.DEV.code) {
                        createTrustAllSocketFactory()?.let { builder = builder.sslSocketFactory(it) }
                    }

                    cachedClient = builder.build()
                }
            }
        }
        return cachedClient
    }

    /**
     * The environment preference maps true to 1 and false to 3; ApiService and ApiClient turn 1
     * into the test host and 3 into their default host.
     */
    fun getEnvironmentType(): Int {
        return if (AppPreferences.getEnvironment(App.context)) {
            1
        } else {
            3
        }
    }
}
