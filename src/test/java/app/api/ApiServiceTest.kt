/*
 * Exercises the network layer from LocalBackend.network() against the stub server, and checks what
 * it leaves in AppCache. Calls run synchronously through blockingFirst, which rethrows a failed
 * call. runCatching can therefore catch the ApiException with the server's error code. Covered are
 * sign-up and session, the user record, a wrong password and an unknown token, the cached
 * catalogue, orders split into valid and invalid lists, and the activation-code check of
 * CheckAcClient.
 */
package app.api

import app.error.ApiException
import app.storage.AppCache
import com.torleren.ferrari.net.service.model.request.AreaRequest
import app.remote.CheckAcClient
import com.torleren.ferrari.net.service.model.request.CreatePaymentRequest
import com.torleren.ferrari.net.service.model.request.LoadResourceRequest
import com.torleren.ferrari.net.service.model.request.LoginRequest
import com.torleren.ferrari.net.service.model.request.OrdersRequest
import com.torleren.ferrari.net.service.model.request.RefundRequest
import com.torleren.ferrari.net.service.model.request.UserInfoRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.LocalBackend

@RunWith(RobolectricTestRunner::class)
class ApiServiceTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so every test gets its own network object.
     */
    private val network = LocalBackend.network()

    @Test
    fun signUpLogInAndReadTheUser() {
        // signUp returns the e-mail and leaves a token and the account in the cache.
        val email = LocalBackend.signUp("ann@mail.example")
        val token = AppCache.getToken(context)!!
        assertEquals(email, AppCache.getAccount(context))
        assertEquals(email, network.getUserInfo(UserInfoRequest(email)).blockingFirst().obj!!.email)
        assertEquals(email, AppCache.getUserInfo(context)!!.email)
        // Reading the user record leaves the session token unchanged.
        assertEquals(token, AppCache.getToken(context))
    }

    @Test
    fun wrongPasswordIsAnApiExceptionWithTheServersCode() {
        LocalBackend.signUp("bob@mail.example")
        val e = runCatching {
            network.login(LoginRequest("bob@mail.example", "wrong-pass1", "ACCOUNT_LOGIN")).blockingFirst()
        }.exceptionOrNull() as ApiException
        // The code arrives as the server's name string, the same name LoginActivity looks up as a
        // string resource.
        assertEquals("RT_NOBEL_ERROR_1002", e.errorCode)
        assertFalse(e.errorMessage.isNullOrEmpty())
    }

    @Test
    fun unknownTokenClearsTheSession() {
        val email = LocalBackend.signUp("cat@mail.example")
        // A token the server does not know.
        AppCache.setToken(context, "not-a-session")
        val e = runCatching { network.getUserInfo(UserInfoRequest(email)).blockingFirst() }.exceptionOrNull()
        assertEquals("RT_NOBEL_ERROR_1010", (e as ApiException).errorCode)
        // The 1010 answer also clears the token and the account from the cache.
        assertFalse(AppCache.hasToken(context))
        assertNull(AppCache.getAccount(context))
    }

    @Test
    fun catalogueAnswersAreCached() {
        // Clearing first means the cached values checked below can only come from these three
        // calls.
        AppCache.clearAll(context)
        val areas = network.getDefaultLocales().blockingFirst().obj!!
        val banners = network.getBanners().blockingFirst().obj!!
        val recommended = network.getRecommendAreas(AreaRequest()).blockingFirst().obj!!
        assertTrue(areas.isNotEmpty() && banners.isNotEmpty() && recommended.isNotEmpty())
        // Compared by name and id, so equality of the model classes plays no part.
        assertEquals(areas.map { it.name }, AppCache.getLocales(context)!!.obj!!.map { it.name })
        assertEquals(banners.size, AppCache.getBanner(context)!!.obj!!.size)
        assertEquals(recommended.map { it.id }, AppCache.getRecommendAreas(context)!!.obj!!.map { it.id })
    }

    @Test
    fun paidOrdersSplitIntoValidAndInvalid() {
        val email = LocalBackend.signUp("dan@mail.example")
        val orderIds = (1..2).map {
            // a card payment (channel 6) for the 1 GB plan, which stays unpaid until the bank pays it
            val payment = network.createPayment(
                CreatePaymentRequest(email, null, 45000, 1011, 10110, 6, 1002, null, null, 1)
            ).blockingFirst().obj!!
            // The order stays unpaid until markPaid, which acts as the bank's payment.
            LocalBackend.server.markPaid(payment.orderId)
            payment.orderId!!
        }
        // Only the second order is refunded, so each list must get exactly one.
        network.refund(RefundRequest(email, orderIds[1], "plans changed")).blockingFirst()

        // getOrders returns both orders and, as a side effect, fills the two cached lists.
        val orders = network.getOrders(OrdersRequest(email)).blockingFirst().obj!!
        assertEquals(2, orders.size)
        assertEquals(listOf(orderIds[0]), AppCache.getValidOrders(context)!!.map { it.orderId })
        assertEquals(listOf(orderIds[1]), AppCache.getInvalidOrders(context)!!.map { it.orderId })
    }

    @Test
    fun activationCodeCheckKnowsTheOrdersCode() {
        val email = LocalBackend.signUp("eve@mail.example")
        val payment = network.createPayment(
            CreatePaymentRequest(email, null, 45000, 1011, 10110, 6, 1002, null, null, 1)
        ).blockingFirst().obj!!
        LocalBackend.server.markPaid(payment.orderId)
        // The activation code is issued only for a paid order, hence markPaid first.
        val ac = network.loadResource(LoadResourceRequest(email, payment.orderId!!)).blockingFirst().obj!!.activationCode!!
        val client = CheckAcClient.getInstance().setContext(context)
        assertTrue(client.requestCheckAc(ac, payment.orderId).success)
        // The same code with a digit appended must fail for the same order.
        assertFalse(client.requestCheckAc(ac + "0", payment.orderId).success)
    }
}
