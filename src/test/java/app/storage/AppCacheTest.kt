/*
 * Exercises two stores on a Robolectric application context: AppCache, which holds the signed-in
 * session (token, account, user profile, valid orders and search history), and AppPreferences,
 * which holds flags, the saved password and the currency id. Each test writes values, reads them
 * back, then checks the state after clearing or overwriting. Robolectric gives each test a fresh
 * application with empty preferences, which is why the first-open flag reads false before it is
 * set.
 */
package app.storage

import app.esim.helper.AppPreferences
import com.torleren.ferrari.net.service.model.data.AreaModel
import com.torleren.ferrari.net.service.model.data.OrderModel
import com.torleren.ferrari.net.service.model.data.UserModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import security.md5

@RunWith(RobolectricTestRunner::class)
class AppCacheTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun sessionRoundTripAndClear() {
        AppCache.setToken(context, "tok-123")
        AppCache.setAccount(context, "ann@mail.example")
        AppCache.setUserInfo(context, UserModel("ann@mail.example", "Ann", "FR", "Europe", ""))
        AppCache.setValidOrders(context, listOf(OrderModel().apply { orderId = "o1" }))
        AppCache.setSearchHistory(context, arrayListOf(AreaModel().apply { name = "Japan" }))

        assertEquals("tok-123", AppCache.getToken(context))
        assertTrue(AppCache.hasToken(context))
        assertEquals("ann@mail.example", AppCache.getAccount(context))
        assertEquals("FR", AppCache.getUserInfo(context)!!.locale)
        assertEquals("o1", AppCache.getValidOrders(context)!!.single().orderId)
        assertEquals("Japan", AppCache.getSearchHistory(context)!!.single().name)

        // clearAll empties the session in one call. The checks below cover the token (through
        // hasToken), the account, the orders and the user info, and each reads back false or null
        // once cleared.
        AppCache.clearAll(context)
        assertFalse(AppCache.hasToken(context))
        assertNull(AppCache.getAccount(context))
        assertNull(AppCache.getValidOrders(context))
        assertNull(AppCache.getUserInfo(context))
    }

    @Test
    fun preferencesRoundTrip() {
        assertFalse(AppPreferences.getFirstOpen(context))
        AppPreferences.setFirstOpen(context)
        assertTrue(AppPreferences.getFirstOpen(context))
        AppPreferences.setUserPassword(context, "secret12")
        // kept as a salted hash, not as the bare MD5 that the server takes as the password
        assertNotEquals("secret12".md5(), AppPreferences.getUserPassword(context))
        assertTrue(AppPreferences.isUserPassword(context, "secret12"))
        assertFalse(AppPreferences.isUserPassword(context, "secret13"))
        // a password saved by an earlier version, as its MD5, still checks
        AppPreferences.getPreferences(context).edit().putString("user_psw", "secret12".md5()).apply()
        assertTrue(AppPreferences.isUserPassword(context, "secret12"))
        AppPreferences.setCurrencyId(context, 12)
        assertEquals(12, AppPreferences.getCurrencyId(context))
    }
}
