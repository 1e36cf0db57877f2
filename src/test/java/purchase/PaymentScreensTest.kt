package purchase

import app.esim.helper.PaymentManager
import app.storage.AppCache
import com.torleren.ferrari.net.service.model.request.CreatePaymentRequest
import com.torleren.ferrari.net.service.model.request.NewUserObtainRequest
import com.torleren.ferrari.net.service.model.request.OrdersRequest
import com.torleren.ferrari.ui.account.PageStatusActivity
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import com.torleren.ferrari.ui.arl.ArleneWebViewActivity
import com.torleren.ferrari.ui.data.PaymentActivity
import com.torleren.ferrari.ui.data.RechargeActivity
import com.torleren.ferrari.ui.data.StripeActivity
import com.torleren.ferrari.ui.data.TopUpDataActivity
import com.torleren.ferrari.ui.data.WebPayActivity
import com.torleren.ferrari.ui.view.LoadingDialog
import com.torleren.ferrari.ui.model.PayType
import com.torleren.redteago.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import purchase.Screens.app
import purchase.Screens.texts
import testing.LocalBackend
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class PaymentScreensTest {
    private val backend = LocalBackend.server
    private val network = LocalBackend.network()

    @After
    fun close() = Screens.closeAll()

    /** Taps Buy on Japan's plan row that shows [days] and opens the payment screen with its methods. */
    private fun buy(days: String): PaymentActivity {
        val japan = Screens.openArea(101, "Japan")
        Screens.click(Screens.row(japan.viewBind.dataPackageList, days), "Buy")
        Screens.click(Screens.dialog()!!.window!!.decorView, "Got it")
        val pay = Screens.next(japan) as PaymentActivity
        Screens.waitFor("payment methods") { pay.viewBind.listView.childCount > 0 }
        return pay
    }

    private fun pay(screen: PaymentActivity, method: String) {
        Screens.click(screen.viewBind.listView, method)
        screen.viewBind.btBuy.performClick()
        Screens.idle()
    }

    /** The method whose row is checked on [screen]. */
    private fun checkedMethod(screen: PaymentActivity): String {
        val list = screen.viewBind.listView
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<CheckBox>(R.id.cb).isChecked }
        return row.findViewById<TextView>(R.id.tvPayment).text.toString()
    }

    private fun orders(email: String) = network.getOrders(OrdersRequest(email)).blockingFirst().obj!!

    /** The pay page (or the site it sends the user to) asks the web view to open [url]. */
    private fun navigate(page: WebPayActivity, url: String) {
        val view = page.viewBind.webView
        shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, Screens.linkRequest(url))
        Screens.idle()
    }

    /** The address of the link [text] on the pay page that [page] loaded, as its web view shows it. */
    private fun payPageLink(page: WebPayActivity, text: String): String {
        val html = URL(shadowOf(page.viewBind.webView).lastLoadedUrl).readText()
        return Regex("<a href=\"([^\"]+)\">$text</a>").find(html)!!.groupValues[1]
    }

    @Test
    fun cardAndWebPaymentsStayUnpaid() {
        Screens.signIn("unpaid@mail.example")
        val pay = buy("7 day")
        val shown = texts(pay)
        assertTrue(shown.containsAll(listOf("Japan", "1 GB - 7 days", "$4.50", "10% off", "Terms of Use", "≈ $4.50", "Buy now")))
        val methods = listOf("Bank card", "Web wallet", "Crypto pay", "Account credit")
        assertEquals(methods, shown.filter { it in methods })
        // the terms must stay accepted to buy
        pay.viewBind.payCheck.performClick()
        assertFalse(pay.viewBind.btBuy.isEnabled)
        pay.viewBind.payCheck.performClick()

        // the card page is a stand-in that never pays: the failed page, and the payment stays unpaid
        pay(pay, "Bank card")
        Screens.waitFor("the card page") { shadowOf(pay).peekNextStartedActivity() != null }
        val card = Screens.next(pay) as StripeActivity
        assertTrue(card.intent.getStringExtra("orderNo")!!.startsWith("ORD"))
        Screens.click(card.window.decorView, "Confirm")
        val failed = Screens.next(card) as PageStatusActivity
        assertEquals(listOf("Payment Failed", "Try Again", "Back to Home"), texts(failed))
        assertTrue(card.isFinishing)
        assertTrue(backend.log().any { it.startsWith("payment ") && it.endsWith("order ${card.intent.getStringExtra("orderNo")}) opened: NONPAY") })

        // the web wallet opens the server's pay page; leaving it by its cancel link ends the page
        pay(pay, "Web wallet")
        Screens.waitFor("the pay page") { shadowOf(pay).peekNextStartedActivity() != null }
        val web = Screens.next(pay) as WebPayActivity
        val orderId = web.intent.getStringExtra("orderId")!!
        assertTrue(shadowOf(web.viewBind.webView).lastLoadedUrl.startsWith(backend.url() + "pay/PAY"))
        navigate(web, payPageLink(web, "Cancel"))
        assertTrue(web.isFinishing)
        assertEquals(-99, shadowOf(web).resultCode)
        assertEquals(orderId, shadowOf(web).resultIntent.getStringExtra("orderId"))
        assertTrue(orders("unpaid@mail.example").isEmpty())
    }

    @Test
    fun webPayReturnCompletesOnlyAPaidPayment() {
        Screens.signIn("web@mail.example")
        val pay = buy("15 day")
        pay(pay, "Web wallet")
        Screens.waitFor("the pay page") { shadowOf(pay).peekNextStartedActivity() != null }
        val web = Screens.next(pay) as WebPayActivity
        val orderId = web.intent.getStringExtra("orderId")!!

        // back from the page by its link while the payment is unpaid: the server refuses (6010), the page stays
        val back = payPageLink(web, "Back to the app")
        navigate(web, back)
        Screens.waitFor("the refusal") { ShadowToast.getTextOfLatestToast()?.endsWith(" is unpaid") == true }
        assertTrue(backend.log().last { "execute" in it || "confirm" in it }.contains("RT_NOBEL_ERROR_6010"))
        assertFalse(web.isFinishing)
        assertNull(shadowOf(web).peekNextStartedActivity())

        // once the bank has paid it, the same return completes the purchase
        backend.markPaid(orderId)
        navigate(web, back)
        Screens.waitFor("the success page") { shadowOf(web).peekNextStartedActivity() != null }
        val done = Screens.next(web) as PageStatusActivity
        assertEquals(listOf("Payment Successful", "Check My eSIM"), texts(done))
        assertTrue(web.isFinishing)
        assertEquals(listOf(orderId), orders("web@mail.example").map { it.orderId })
    }

    private fun balance() = AppCache.getUserInfo(app)?.balance

    @Test
    fun creditPaysAtOnceAndTooLittleCreditLeadsToARecharge() {
        val email = "credit@mail.example"
        Screens.signIn(email, "WELCOME5")
        var pay = buy("7 day")
        pay(pay, "Account credit")
        Screens.waitFor("the success page") { shadowOf(pay).peekNextStartedActivity() != null }
        assertEquals(listOf("Payment Successful", "Check My eSIM"), texts(Screens.next(pay)))
        assertTrue(pay.isFinishing)
        assertEquals(listOf("Japan 1024 MB 7 days"), orders(email).map { "${it.areaName} ${it.dataVolume} MB ${it.day} days" })
        Screens.waitFor("the balance to be read again") { balance() == 5000 }

        // $0.50 left is too little for the 3 GB plan ($9.90): the app offers a credit top-up
        pay = buy("30 day")
        pay(pay, "Account credit")
        val offer = Screens.dialog()!!
        assertTrue(app.getString(R.string.balance_insufficient_view_title) in texts(offer))
        Screens.click(offer.window!!.decorView, "OK")
        val recharge = Screens.next(pay) as RechargeActivity
        Screens.waitFor("credit plans and methods") {
            recharge.viewBind.listView.childCount == 3 && recharge.viewBind.recyclerView.childCount == 3
        }
        val shown = texts(recharge)
        assertTrue(shown.containsAll(listOf("Top Up Credit", "$10 credit", "$50 credit + $5 bonus", "Bank card", "Web wallet", "Buy now")))
        assertFalse("Account credit" in shown)
        Screens.click(recharge.window.decorView, "How credit works")
        val guide = Screens.next(recharge) as ArleneWebViewActivity
        assertEquals("file:///android_asset/dist/index4.html", shadowOf(guide.viewBind.contentView.getChildAt(0) as WebView).lastLoadedUrl)

        // a poll without an order number has nothing to wait for, and leaves no loading dialog up
        PaymentManager.pollOrderStatus(recharge, null, PayType.RECHARGE_CREDIT, "plan_credit", 100000)
        assertFalse(Screens.dialog() is LoadingDialog)

        // by card it stays unpaid; the status poll says so until the payment is marked paid
        recharge.viewBind.btBuy.performClick()
        Screens.waitFor("the card page") { shadowOf(recharge).peekNextStartedActivity() != null }
        val topUp = (Screens.next(recharge) as StripeActivity).intent.getStringExtra("orderNo")!!
        PaymentManager.pollOrderStatus(recharge, topUp, PayType.RECHARGE_CREDIT, "plan_credit", 100000)
        Screens.waitFor("the unpaid answer") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.recharge_failure) }
        assertNull(shadowOf(recharge).peekNextStartedActivity())
        assertEquals(5000, balance())

        backend.markPaid(topUp)
        PaymentManager.pollOrderStatus(recharge, topUp, PayType.RECHARGE_CREDIT, "plan_credit", 100000)
        Screens.waitFor("the success page") { shadowOf(recharge).peekNextStartedActivity() != null }
        val done = Screens.next(recharge) as PageStatusActivity
        assertEquals(listOf("Top-Up Successful", "View Balance"), texts(done))
        Screens.waitFor("the new balance") { balance() == 105000 }

        // back to the plan's payment screen, whose credit row now shows the new balance
        done.viewBind.btnBottom.performClick()
        assertTrue(recharge.isFinishing)
        Screens.deliver(shadowOf(done).nextStartedActivity)
        Screens.waitFor("the methods to be read again") { "Balance: $10.50" in texts(pay) }
        assertEquals("Account credit", checkedMethod(pay))  // the method chosen before stays chosen
    }

    @Test
    fun topUpListsTheDataPlansOfAnOrder() {
        val email = "topup@mail.example"
        Screens.signIn(email)
        // a paid 1 GB plan, and the free plan, which can't be topped up
        val order = network.createPayment(CreatePaymentRequest(email, null, 45000, 1011, 10110, 6, 1002, null, null, 1))
            .blockingFirst().obj!!.orderId!!
        backend.markPaid(order)
        network.obtainNewUser(NewUserObtainRequest(1001)).blockingFirst()
        val free = orders(email).first { it.orderId != order }.orderId

        val host = Screens.host()
        TopUpDataActivity.start(host, null, order, "Japan")
        val topUp = Screens.next(host) as TopUpDataActivity
        Screens.waitFor("data plans and methods") {
            topUp.viewBind.recyclerView.childCount == 2 && topUp.viewBind.listView.childCount == 4
        }
        val shown = texts(topUp)
        assertTrue(shown.containsAll(listOf("Japan", "1 GB - 7 days", "$3.00", "3 GB - 15 days", "$7.00", "Bank card", "Account credit")))

        // no credit: the app offers a credit top-up first
        Screens.click(topUp.viewBind.listView, "Account credit")
        topUp.viewBind.btBuy.performClick()
        Screens.click(Screens.dialog()!!.window!!.decorView, "OK")
        assertEquals("plan_credit_top_up", Screens.next(topUp).intent.getStringExtra("from_type"))

        // by card the top-up stays unpaid until it is marked paid; then the poll reports success
        Screens.click(topUp.viewBind.listView, "Bank card")
        topUp.viewBind.btBuy.performClick()
        Screens.waitFor("the card page") { shadowOf(topUp).peekNextStartedActivity() != null }
        val payOrderNo = (Screens.next(topUp) as StripeActivity).intent.getStringExtra("orderNo")!!
        backend.markPaid(payOrderNo)
        PaymentManager.pollOrderStatus(topUp, payOrderNo, PayType.TOP_UP_DATA, null, -1000)
        Screens.waitFor("the success page") { shadowOf(topUp).peekNextStartedActivity() != null }
        assertEquals(listOf("Payment Successful", "Check My eSIM"), texts(Screens.next(topUp)))
        // the order's own purchase, then the data top-up
        assertEquals(2, orders(email).first { it.orderId == order }.topUps!!.size)

        // the free plan has no top-ups: the screen says so and closes
        TopUpDataActivity.start(host, null, free, "Japan")
        val none = Screens.next(host)
        Screens.waitFor("the screen to close") { none.isFinishing }
        assertEquals(app.getString(R.string.topop_no_data_plan), ShadowToast.getTextOfLatestToast())
    }
}
