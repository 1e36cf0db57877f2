/*
 * Caches session and catalog data in a PreferenceStore as JSON strings, one key per kind of value.
 * Each getter reads the string and parses it into its model type, returning null when the key is
 * absent. Each setter serializes through writeValue, which deletes the key for null. clearAll
 * removes account, token, cards, orders and user info. setPayments also starts preloading the
 * payment logos with Glide.
 */
package app.storage

import android.content.Context
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torleren.ferrari.net.service.model.data.AreaModel
import com.torleren.ferrari.net.service.model.data.OrderModel
import com.torleren.ferrari.net.service.model.data.UserModel
import com.torleren.ferrari.net.service.model.response.BannerResponse
import com.torleren.ferrari.net.service.model.response.CardsResponse
import com.torleren.ferrari.net.service.model.response.LocalesResponse
import com.torleren.ferrari.net.service.model.response.PaymentsResponse
import com.torleren.ferrari.net.service.model.response.RecommendAreasResponse
import preferences.PreferenceStore
import security.fromJson
import security.fromJsonList
import security.toJson

object AppCache {
    /**
     * The store is looked up on every access rather than held in a field.
     */
    fun getPreferences(context: Context): PreferenceStore = PreferenceStore.getInstance(context)

    /**
     * A named TypeToken subclass keeps the generic List<AreaModel> type at runtime, which Gson
     * needs because a plain class object cannot carry the element type.
     */
    private class AreaListType : TypeToken<List<AreaModel>>()

    /**
     * Returns false both for a missing token and for an empty one.
     */
    fun hasToken(context: Context) = !getToken(context).isNullOrEmpty()

    fun getToken(context: Context): String? = readValue(context, TOKEN, String::class.java)

    fun setToken(context: Context, token: String?) = writeValue(context, TOKEN, token)

    fun setCards(context: Context, response: CardsResponse?) = writeValue(context, CARDS, response)

    fun getInvalidOrders(context: Context): List<OrderModel>? {
        // Orders are read back through the array class Array<OrderModel>, since a List class alone
        // would lose its element type at runtime.
        return readList(context, INVALID_ORDERS, Array<OrderModel>::class.java)
    }

    fun setInvalidOrders(context: Context, orders: List<OrderModel>?) = writeValue(context, INVALID_ORDERS, orders)

    fun getValidOrders(context: Context): List<OrderModel>? {
        return readList(context, VALID_ORDERS, Array<OrderModel>::class.java)
    }

    fun setValidOrders(context: Context, orders: List<OrderModel>?) = writeValue(context, VALID_ORDERS, orders)

    fun getUserInfo(context: Context): UserModel? {
        return readValue(context, USER_INFO, UserModel::class.java)
    }

    fun setUserInfo(context: Context, info: UserModel?) = writeValue(context, USER_INFO, info)

    fun getRecommendAreas(context: Context): RecommendAreasResponse? {
        return readValue(context, KEY_RECOMMEND_AREA, RecommendAreasResponse::class.java)
    }

    fun setRecommendAreas(context: Context, text: RecommendAreasResponse) = writeValue(context, KEY_RECOMMEND_AREA, text)

    fun getSearchHistory(context: Context): ArrayList<AreaModel>? {
        val areas = readString(context, KEY_SEARCH_HISTORY)
        // When no history is stored, this returns null rather than an empty list.
        areas ?: return null
        val type = AreaListType().type
        return Gson().fromJson(areas, type)
    }

    fun setSearchHistory(context: Context, areas: ArrayList<AreaModel>?) = writeValue(context, KEY_SEARCH_HISTORY, areas)

    fun getLocales(context: Context): LocalesResponse? {
        return readValue(context, LOCALES, LocalesResponse::class.java)
    }

    fun setLocales(context: Context, locales: LocalesResponse?) = writeValue(context, LOCALES, locales)

    fun getBanner(context: Context): BannerResponse? {
        return readValue(context, BANNER, BannerResponse::class.java)
    }

    fun setBanner(context: Context, banner: BannerResponse?) = writeValue(context, BANNER, banner)

    fun getAccount(context: Context): String? = readValue(context, ACCOUNT, String::class.java)

    fun setAccount(context: Context, account: String?) = writeValue(context, ACCOUNT, account)

    fun setPayments(context: Context, payments: PaymentsResponse?) {
        writeValue(context, PAYMENTS, payments)
        // After the JSON is stored, each payment logo URL is preloaded into Glide's cache; a null
        // response or a null obj list preloads nothing.
        payments?.obj?.forEach {
            Glide.with(context)
                .load(it.logoUrl)
                .preload()
        }
    }

    /**
     * Only these six keys are removed; recommended areas, search history, locales, banner and
     * payments stay cached.
     */
    fun clearAll(context: Context) {
        setAccount(context, null)
        setToken(context, null)
        setCards(context, null)
        setValidOrders(context, null)
        setInvalidOrders(context, null)
        setUserInfo(context, null)
    }

    // Stores the JSON form; a null or blank value removes the key instead
    fun <T> writeValue(context: Context, key: String, value: T?) {
        val str = if (value == null) null else value.toJson()
        // Because the key is removed, a cleared value later reads back as null from readString,
        // not as an empty string.
        if (str.isNullOrBlank()) {
            getPreferences(context).remove(key)
        } else {
            getPreferences(context).putString(key, str)
        }
    }

    private fun readString(context: Context, key: String): String? {
        return getPreferences(context).getString(key)
    }

    private fun <T : Any?> readValue(context: Context, key: String, clazz: Class<T>): T? {
        val str = readString(context, key)
        // A missing key returns null without parsing; a stored string goes to the fromJson
        // extension together with the target class.
        return if (null == str) null else str.fromJson(clazz)
    }

    private fun <T : Any?> readList(context: Context, key: String, clazz: Class<Array<T>>): List<T>? {
        val str = readString(context, key)
        return if (null == str) null else str.fromJsonList(clazz)
    }

    /**
     * These strings are the stored preference keys; renaming one leaves data already saved under
     * the old name unreadable.
     */
    private const val TOKEN: String = "token"
    private const val CARDS = "cards"
    private const val ACCOUNT = "account"
    private const val INVALID_ORDERS = "invalid_orders"
    private const val VALID_ORDERS = "valid_orders"
    private const val USER_INFO = "userInfo"
    private const val KEY_RECOMMEND_AREA = "key_recommend_area"
    private const val KEY_SEARCH_HISTORY = "key_search_history"
    private const val LOCALES = "locales"
    private const val BANNER = "banner"
    private const val PAYMENTS = "payments"

}
