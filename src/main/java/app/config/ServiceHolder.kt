package app.config

import android.content.Context
import app.api.ApiClient
import app.api.ApiService

class ServiceHolder private constructor(context: Context) {

    val storage = ApiClient(context)
    val network = ApiService(context)

    companion object {
        // Volatile lets the unlocked read in getInstance see an instance published by another
        // thread.
        @Volatile
        private var instance: ServiceHolder? = null

        fun getInstance(context: Context) = instance ?: synchronized(ServiceHolder::class.java) {
            // Rechecked under the lock so two racing callers still build only one holder.
            if (instance == null) {
                instance = ServiceHolder(context)
            }
            instance!!
        }
    }
}
