/*
 * Robolectric tests that drive the plan screens against LocalBackend. They cover the area screen's
 * lists of free, bought, day-pass and regional plans; the plan details sheet and its tabs; the
 * once-per-account free plan; and the day-pass day picker through to a credit checkout. Each test
 * opens screens through Screens, reads the texts they show, and checks the backend's log or the
 * account's orders.
 */
package purchase

import app.adapter.PlanPriceAdapter
import app.storage.AppCache
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.torleren.ferrari.net.service.model.request.OrdersRequest
import com.torleren.ferrari.ui.account.SelectLoginMethodActivity
import com.torleren.ferrari.ui.arl.ArleneWebViewActivity
import com.torleren.ferrari.ui.data.DataDetailsActivity
import com.torleren.ferrari.ui.data.PaymentActivity
import com.torleren.ferrari.ui.data.SelectDayActivity
import com.torleren.ferrari.ui.view.CustomDialog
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
import purchase.Screens.app
import purchase.Screens.texts
import testing.LocalBackend

@RunWith(RobolectricTestRunner::class)
class PlanScreensTest {
    /**
     * network() runs while the field is initialised, before any test body, and its result is
     * dropped. Only the server is kept, for its log.
     */
    private val backend = LocalBackend.server.also { LocalBackend.network() }

    /**
     * Runs after every test, pass or fail, handing the screens it opened to Screens.closeAll
     * before the next test starts.
     */
    @After
    fun close() = Screens.closeAll()

    /**
     * Only attached children are read, so a row scrolled out of view would be missing from the
     * result.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { texts(list.getChildAt(it)) }

    @Test
    fun areaRowShowsThePlansOfTheArea() {
        val japan = Screens.openArea(101, "Japan")
        var b = japan.viewBind
        assertEquals("Japan", b.areaNameText.text.toString())
        // the name is on screen, below the app bar
        val name = Rect().also { b.areaNameText.getGlobalVisibleRect(it) }
        val bar = Rect().also { b.appBar.root.getGlobalVisibleRect(it) }
        // The message prints both rectangles so a failure shows where they lay. A positive height
        // rules out a name clipped to nothing, and top >= bottom requires it to start at or below
        // the bar's lower edge.
        assertTrue("name at $name, bar at $bar", b.areaNameText.isShown && name.height() > 0 && name.top >= bar.bottom)
        // the free new-user plan, the bought plans and the day pass each in their own list
        assertEquals(listOf(listOf("New user gift", "500 MB", "3 day", "New user gift", "$0.00", "Get")), rows(b.newUserList))
        // the free plan's row, bound again to a bought plan, no longer offers it free
        val recycled = b.newUserList.findViewHolderForAdapterPosition(0)!!
        (b.dataPackageList.adapter as PlanPriceAdapter).onBindViewHolder(recycled, 0)
        // The label must switch to Buy and the gift background must be null, so binding resets the
        // free-plan styling instead of keeping it from the earlier bind.
        assertEquals("Buy", texts(recycled.itemView).last())
        assertNull(recycled.itemView.findViewById<View>(R.id.newUserBg).background)
        // The first text ending in " GB" in each row is its volume, so this checks the plans'
        // order as well as their sizes.
        assertEquals(listOf("1 GB", "1 GB", "3 GB"), rows(b.dataPackageList).map { r -> r.first { it.endsWith(" GB") } })
        assertTrue("$4.50" in rows(b.dataPackageList)[0] && "Buy" in rows(b.dataPackageList)[0])
        assertEquals(listOf(listOf("Unlimited Data", "Basic Unlimited", "$1.50/day", "Buy")), rows(b.dayPassList))
        // Unlike France below, Japan is listed with no regional plan, so the more section stays
        // hidden.
        assertFalse(b.moreInfoTitle.isShown)

        // France is covered by a regional plan: "more" lists it and opens its plans
        val france = Screens.openArea(201, "France")
        b = france.viewBind
        // France has no free plan: its list gets no adapter at all, and the day-pass section is
        // not shown.
        assertNull(b.newUserList.adapter)
        assertFalse(b.payByDayLayout.isShown)
        assertEquals(2, b.dataPackageList.childCount)
        assertEquals(listOf(listOf("Europe 3 countries")), rows(b.morePackageList))
        // The tap goes to the row's ivLL view, which starts the region's plan screen with that
        // region's areaId, 901.
        b.morePackageList.getChildAt(0).findViewById<View>(R.id.ivLL).performClick()
        val region = Screens.next(france) as DataDetailsActivity
        assertEquals(901, region.intent.getIntExtra("areaId", 0))
        // The regional plans load after the screen opens, so the test waits for the data layout
        // before reading the name.
        Screens.waitFor("regional plans") { region.viewBind.dataLayout.isShown }
        assertEquals("Europe 3 countries", region.viewBind.areaNameText.text.toString())

        // an area the server doesn't know closes the screen
        val unknown = Screens.openArea(999, "Atlantis", wait = false)
        Screens.waitFor("the unknown area to close") { unknown.isFinishing }
    }

    @Test
    fun planDetailsShowTheDataInfoAndCoverageTabs() {
        val japan = Screens.openArea(101, "Japan")
        // Tapping the row itself, not its Buy button, opens the details sheet as a dialog, and
        // idle() lets it appear.
        japan.viewBind.dataPackageList.getChildAt(0).performClick()
        Screens.idle()
        var sheet = Screens.dialog()!!
        val info = texts(sheet)
        assertTrue(info.containsAll(listOf("Japan", "1 GB", "7 days", "Plan Details", "Coverage & Networks")))
        // the plan can be topped up, which its first instruction line says
        assertEquals(listOf("Top-up available", "Install the eSIM before you travel and turn it on when you arrive."), info.takeLast(2))
        // Item 1 is the second tab, coverage and networks, where operator names appear among the
        // sheet's texts.
        sheet.findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        Screens.idle()
        assertTrue(texts(sheet).any { it.startsWith("Sakura Mobile") })

        // a day pass has no fixed volume or validity to show, but the same tabs
        sheet.dismiss()
        japan.viewBind.dayPassList.getChildAt(0).performClick()
        Screens.idle()
        sheet = Screens.dialog()!!
        // A day pass lists no volume or day count, only the area and a data-only note, before the
        // same tabs.
        assertEquals(listOf("Japan", "Data only: no phone number, calls or SMS.", "Plan Details", "Coverage & Networks",
            "Top-up available", "Install the eSIM before you travel and turn it on when you arrive."), texts(sheet))

        // the free plan can't be topped up
        sheet.dismiss()
        japan.viewBind.newUserList.getChildAt(0).performClick()
        Screens.idle()
        assertEquals("Install the eSIM before you travel and turn it on when you arrive.", texts(Screens.dialog()!!).last())
    }

    @Test
    fun freePlanIsClaimedOncePerAccount() {
        // clearAll drops any user left signed in by an earlier test, so the first Get sees a
        // signed-out app.
        AppCache.clearAll(app)
        var japan = Screens.openArea(101, "Japan")
        fun tapGet() = Screens.click(japan.viewBind.newUserList, "Get")
        // signed out, "Get" asks for a sign-in
        tapGet()
        // Only the class of the started screen is checked; it is consumed from the queue, not
        // opened.
        assertEquals(SelectLoginMethodActivity::class.java.name, shadowOf(japan).nextStartedActivity.component!!.className)

        val email = LocalBackend.signUp("free@mail.example")
        japan = Screens.openArea(101, "Japan")
        tapGet()
        Screens.waitFor("the claim") { shadowOf(japan).peekNextStartedActivity() != null }
        val gift = Screens.next(japan) as ArleneWebViewActivity
        val page = gift.viewBind.contentView.getChildAt(0) as android.webkit.WebView
        // A successful claim opens the bundled asset page in the web view screen.
        assertEquals("file:///android_asset/dist/index2.html", shadowOf(page).lastLoadedUrl)
        assertTrue(backend.log().any { it.startsWith("order ") && it.contains("for $email: Japan 500 MB, 3 days, package 1001") })

        // a second claim is refused (6034) and the app says so in its own dialog
        japan = Screens.openArea(101, "Japan")
        tapGet()
        Screens.waitFor("the refusal") { Screens.dialog() is CustomDialog }
        // The newest log entry for the free-claim endpoint carries the refusal code, so the dialog
        // follows a server answer, not a check made in the app.
        assertTrue(backend.log().last { "receive/free" in it }.contains("RT_NOBEL_ERROR_6034"))
        assertEquals(listOf(app.getString(R.string.new_user_not_get_content), "Got it"), texts(Screens.dialog()!!))
        // The refusal starts no screen.
        assertNull(shadowOf(japan).nextStartedActivity)
    }

    @Test
    fun dayPassDaysStayWithinBoundsAndCheckOut() {
        val email = "days@mail.example"
        // WELCOME5 is redeemed at sign-in for credit, which pays for the checkout at the end.
        Screens.signIn(email, "WELCOME5")
        val japan = Screens.openArea(101, "Japan")
        Screens.click(japan.viewBind.dayPassList, "Buy")
        val days = Screens.next(japan) as SelectDayActivity
        val b = days.viewBind
        assertEquals(listOf("Japan", "$1.50/day", "Basic Unlimited Data", "Maximum 30 days", "1",
            "$1.50/day × 1 day = $1.50", "≈ $1.50", "$1.50", "Checkout"), texts(days))
        // One day is the lower bound, so decrease starts disabled.
        assertFalse(b.dayDecrease.isEnabled)
        b.dayAdd.performClick(); b.dayAdd.performClick()
        // Two taps take the count from 1 to 3, and $1.50 × 3 = $4.50.
        assertEquals("$1.50/day × 3 days = $4.50", b.priceCalculate.text.toString())
        assertEquals("$4.50", b.totalPrice.text.toString())
        b.evDay.setText("99")
        // Typing 99 is clamped to the 30-day maximum, and at the maximum add is disabled.
        assertEquals("30", b.evDay.text.toString())
        assertFalse(b.dayAdd.isEnabled)
        b.evDay.setText("")
        // An empty day field leaves no count to buy, so checkout turns off.
        assertFalse(b.btnCheckout.isEnabled)

        b.evDay.setText("3")
        b.btnCheckout.performClick()
        Screens.idle()
        // this device has no eSIM: the app says so, and the purchase goes on
        Screens.click(Screens.dialog()!!.window!!.decorView, "Got it")
        val pay = Screens.next(days) as PaymentActivity
        // The chosen day count reaches the payment screen as the buyday extra.
        assertEquals(3, pay.intent.getIntExtra("buyday", 0))
        Screens.waitFor("payment methods") { pay.viewBind.listView.childCount == 4 }
        val shown = texts(pay)
        assertTrue(shown.containsAll(listOf("Japan", "Basic Unlimited Data, 3 days", "$4.50", "$1.50/day × 3 days = $4.50")))
        // The first text after the price is Bank card, so it leads the four methods.
        assertEquals("Bank card", shown[shown.indexOf("$4.50") + 1])

        // paid with credit, the order is for the days chosen
        Screens.click(pay.viewBind.listView, "Account credit")
        pay.viewBind.btBuy.performClick()
        Screens.waitFor("the success page") { shadowOf(pay).peekNextStartedActivity() != null }
        assertEquals("Payment Successful", texts(Screens.next(pay))[0])
        // single() holds because this account was just signed up, so the credit payment is its
        // only order.
        val order = LocalBackend.network().getOrders(OrdersRequest(email)).blockingFirst().obj!!.single()
        // 45000 matches $4.50 (3 days × $1.50), so amounts are counted as 10,000 units to the
        // dollar.
        assertEquals(listOf(3, 45000), listOf(order.day, order.price))
    }
}
