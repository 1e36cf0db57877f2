/*
 * Keeps strings in one app-private preferences file behind a single shared instance; apply() makes
 * each write visible to reads at once and saves it to disk in the background.
 */
package preferences

import android.content.Context
import android.content.SharedPreferences

/** The key-value store behind AppCache: strings in a private SharedPreferences file. */
class PreferenceStore private constructor(context: Context) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences("app_cache", Context.MODE_PRIVATE)

    fun getString(key: String): String? = preferences.getString(key, null)

    fun putString(key: String, value: String) = preferences.edit().putString(key, value).apply()

    fun remove(key: String) = preferences.edit().remove(key).apply()

    companion object {
        @Volatile
        private var instance: PreferenceStore? = null

        fun getInstance(context: Context): PreferenceStore =
            instance ?: synchronized(this) {
                // Checked again under the lock so that two threads that both saw null build only
                // one store; it keeps the application context, not the caller's.
                instance ?: PreferenceStore(context.applicationContext).also { instance = it }
            }
    }
}
