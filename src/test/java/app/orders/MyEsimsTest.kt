/*
 * Runs the My eSIMs tab of MainActivity against the stub backend. Accounts and paid orders are
 * made first through LocalBackend.network() and markPaid, and only then is the screen opened. The
 * device side is built from Robolectric shadows: an eUICC, subscription lists set by onDevice, and
 * a system service "econtroller" that records each request carrying a PendingIntent. The system's
 * answer is sent back through that PendingIntent. Tests wait on the server's log, row texts,
 * dialogs and toasts. The tall screen qualifier keeps rows laid out, and native graphics lets the
 * QR bitmaps be read.
 */
package app.orders

import android.Manifest
import android.app.Dialog
import android.app.PendingIntent
import android.content.Intent
import android.graphics.BitmapFactory
import android.telephony.SubscriptionManager
import android.telephony.euicc.DownloadableSubscription
import android.telephony.euicc.EuiccManager
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.adapter.OrderListAdapter
import app.esim.helper.EsimDialogs
import com.google.gson.Gson
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.torleren.ferrari.net.service.model.data.OrderModel
import com.torleren.ferrari.net.service.model.request.CreatePaymentRequest
import com.torleren.ferrari.net.service.model.request.LoadResourceRequest
import com.torleren.ferrari.net.service.model.request.RefundRequest
import com.torleren.ferrari.ui.account.PageStatusActivity
import com.torleren.ferrari.ui.data.TopUpDataActivity
import com.torleren.ferrari.ui.main.MainActivity
import com.torleren.ferrari.ui.view.NoCdrTipBottomSheet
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder
import org.robolectric.shadows.ShadowToast
import testing.LocalBackend
import testing.ScreenDriver
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The "My eSIMs" tab against the stub backend: the order lists, the row actions (install, refund,
 * top-up), the order details sheet with its QR code, and the eSIM result messages.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1600dp")
class MyEsimsTest : ScreenDriver() {
    @After
    fun close() = closeAll()

    /**
     * The latest dialog, which must still be showing.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }

    private fun dialogTexts() = texts(dialog().window!!.decorView)

    /** A new account, signed in, with paid card orders for the Japan 1 GB plan; returns the order ids. */
    private fun signedInWithPaidOrders(name: String, count: Int) = paidOrders(LocalBackend.signUp("$name@mail.example"), count)

    /**
     * For each of count orders: create the card payment, mark it paid, and keep its order id.
     */
    private fun paidOrders(email: String, count: Int): List<String> = List(count) {
        val payment = LocalBackend.network().createPayment(
            CreatePaymentRequest(email, null, 45000, 1011, 10110, 6, 1002, null, null, 1)
        ).blockingFirst().obj!!
        LocalBackend.server.markPaid(payment.orderId!!)
        payment.orderId!!
    }

    /** The order as the server issues its eSIM: activation code and ICCID. */
    private fun issuedEsim(email: String, orderId: String) =
        LocalBackend.network().loadResource(LoadResourceRequest(email, orderId)).blockingFirst().obj!!

    /** The eUICC operations that the app asked the system for: the method's name and arguments. */
    private val euiccRequests = CopyOnWriteArrayList<Pair<String, Array<Any?>>>()

    /** A device with a working eUICC, whose system service takes the app's download, switch and delete requests. */
    private fun workingEuicc() {
        // The order matters only in that all of this is set before the screen opens.
        addEuicc()
        serveCardId(1)
        shadowOf(app.getSystemService(EuiccManager::class.java)).setIsEnabled(true)
        // Answers every call with null, and records only the calls whose last argument is a
        // PendingIntent, the callback the answer is sent to.
        serveSystemService("econtroller", "com.android.internal.telephony.euicc.IEuiccController") { method, args ->
            if (args?.lastOrNull() is PendingIntent) euiccRequests += method to args
            null
        }
        // Grants the phone-state and notification permissions before the screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS)
    }

    /** The arguments of the app's request [method], once it reaches the system. */
    private fun euiccRequest(method: String): Array<Any?> {
        waitFor(method) { euiccRequests.any { it.first == method } }
        // The first recorded request of that method; later requests of the same name are ignored.
        return euiccRequests.first { it.first == method }.second
    }

    /** The system's answer to a request: OK, sent to the request's callback intent. */
    private fun answerOk(request: Array<Any?>) {
        (request.last() as PendingIntent).send(app, EuiccManager.EMBEDDED_SUBSCRIPTION_RESULT_OK, Intent())
        // Idle so the app handles the result before the test reads toasts.
        idle()
    }

    /** The eSIM profiles on the device (subscription ids 3, 4, ...), [active] the enabled one. */
    private fun onDevice(vararg iccids: String, active: String?) {
        // Subscription ids start at 3 in the given order, all embedded and in slot 0, so the first
        // ICCID is id 3 and the second id 4.
        val infos = iccids.mapIndexed { i, iccid ->
            SubscriptionInfoBuilder.newBuilder().setId(3 + i).setIccId(iccid).setSimSlotIndex(0)
                .setIsEmbedded(true).buildSubscriptionInfo()
        }
        val manager = shadowOf(app.getSystemService(SubscriptionManager::class.java))
        manager.setAccessibleSubscriptionInfoList(infos)
        // Only the profile whose ICCID equals active is active; with null, none is.
        manager.setActiveSubscriptionInfoList(infos.filter { it.iccId == active })
    }

    /** Opens the main screen and taps the "My eSIMs" tab; waits for the order request. */
    private fun openMyEsims(): MainActivity {
        val activity = open<MainActivity>(Intent(app, MainActivity::class.java))
        // Counts order requests before the tap, so the wait below needs a new one.
        val requests = LocalBackend.server.log().count { it.contains("v2/query/orders") }
        activity.findViewById<View>(R.id.navigation_card).performClick()
        idle()
        assertEquals(app.getString(R.string.title_card), activity.title)
        // The tab asks the server for the orders; the wait ends when that request shows in the
        // log.
        waitFor("the orders") { LocalBackend.server.log().count { it.contains("v2/query/orders") } > requests }
        return activity
    }

    /**
     * Fails unless exactly one OrdersFragment is attached.
     */
    private fun ordersPage(activity: MainActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<OrdersFragment>().single()

    private inline fun <reified T : Fragment> list(activity: MainActivity): RecyclerView =
        ordersPage(activity).childFragmentManager.fragments.filterIsInstance<T>().single()
            .requireView().findViewById(R.id.recyclerView)

    /** Taps the indicator's second tab; the list of invalid orders. */
    private fun invalidTab(activity: MainActivity): RecyclerView {
        // The indicator's first child holds the tabs. The tab at index 1 is the invalid list, and
        // its child at index 1 takes the click.
        val navigator = activity.findViewById<ViewGroup>(R.id.magicIndicator).getChildAt(0) as ViewGroup
        ((navigator.getChildAt(1) as ViewGroup).getChildAt(1)).performClick()
        idle()
        return list<InValidOrdersFragment>(activity)
    }

    /** The shown row of this order in the list. */
    private fun row(list: RecyclerView, orderId: String): View? =
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.isShown && orderId in texts(it) }

    @Test
    fun paidOrderIsValidAndRefundedOrderInvalid() {
        val email = LocalBackend.signUp("val@mail.example")
        val activity = openMyEsims()
        val valid = list<ValidOrdersFragment>(activity)
        // Empty before any order, so the tab shows the no-eSIM text.
        assertTrue(app.getString(R.string.no_esim_available) in texts(ordersPage(activity).requireView()))

        // two plans paid (one then refunded); the payment page tells the main screen, which loads
        // the orders, and the lists show them once the load is in
        val (kept, refunded) = paidOrders(email, 2)
        LocalBackend.network().refund(RefundRequest(email, refunded, "plans changed")).blockingFirst()
        // Sent by hand here, so the main screen reloads the orders as it would after a payment.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("PLAN_PAYMENT_SUCCESS"))
        waitFor("the valid row") { row(valid, kept) != null }
        // The row shows the plan's country, size and days, and the Install and Refund actions.
        assertTrue(texts(row(valid, kept)!!).containsAll(listOf("Japan", "1 GB", "7 days", "Install", "Refund")))
        assertNull(row(valid, refunded))

        // the indicator's second tab shows the invalid list
        val invalid = invalidTab(activity)
        // The tap moves the pager to its second page.
        assertEquals(1, ordersPage(activity).requireView().findViewById<ViewPager>(R.id.viewPager).currentItem)
        // An invalid row starts with the country and then the order id.
        assertEquals(listOf("Japan", refunded), texts(row(invalid, refunded)!!).take(2))
        assertTrue(app.getString(R.string.refunding) in texts(row(invalid, refunded)!!))
        assertNull(row(invalid, kept))
    }

    @Test
    fun voiceOrderWithoutUsageShowsNoMinutesOfTheRowBefore() {
        LocalBackend.network()  // sets the device id that the adapter reads
        // Themed, because the adapter here inflates rows outside any activity.
        val context = ContextThemeWrapper(app, R.style.AppTheme)
        val adapter = OrderListAdapter(context)
        val list = RecyclerView(context).also { it.layoutManager = LinearLayoutManager(context); it.adapter = adapter }
        // Binds a single order and lays the list out at 360×1600, so row 0 exists to read.
        fun callMinutes(usage: String): String {
            adapter.setItems(arrayListOf(Gson().fromJson("""{"orderStatus":"INUSE","cdrInfo":{$usage},
                "voicePackage":{"packageList":[{"subType":"LOCAL","initialBalance":100}]}}""", OrderModel::class.java)))
            list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 360, 1600)
            return list.getChildAt(0).findViewById<TextView>(R.id.tvCallLocal).text.toString()
        }
        // The row shows the voice balance's 60, not the package's initial 100.
        assertEquals("60 min", callMinutes(""""voiceBalance":{"packageList":[{"subType":"LOCAL","initialBalance":60}]}"""))
        // the same row, bound to an order with no call usage yet
        assertEquals("--", callMinutes(""))
    }

    @Test
    fun refundGoesToTheStatusPageAndASecondRefundShowsWhy() {
        val (first, second) = signedInWithPaidOrders("ref", 2)
        val activity = openMyEsims()
        val valid = list<ValidOrdersFragment>(activity)
        // Both rows must be on screen before the clicks.
        waitFor("both rows") { row(valid, first) != null && row(valid, second) != null }

        click(row(valid, first)!!, "Refund")
        val sheet = dialog().window!!.decorView
        // Submit stays disabled until a reason is chosen.
        assertFalse(sheet.findViewById<View>(R.id.btnSubmit).isEnabled)
        click(sheet, app.getString(R.string.select_reason_refund))
        click(sheet, app.getString(R.string.change_data_plan))
        click(sheet, app.getString(R.string.confirm))
        // Submitting starts the status page, which the test then opens itself.
        waitFor("the status page") { shadowOf(activity).peekNextStartedActivity() != null }
        val status = shadowOf(activity).nextStartedActivity
        // The status is handed over as its string value in the page_status extra.
        assertEquals(PageStatusActivity.PageStatus.SUBMITTED_SUCCESSFULLY.value, status.getStringExtra("page_status"))
        assertTrue(LocalBackend.server.log().any { it.startsWith("refund requested for order $first") })
        val page = open<PageStatusActivity>(status)
        assertTrue(texts(page.window.decorView).containsAll(listOf(
            app.getString(R.string.submit_success), app.getString(R.string.request_status_text_submitted_refund_detail))))

        // the status page asks for the orders again: the refunded one moves to the invalid list
        val invalid = list<InValidOrdersFragment>(activity)
        // The refunded order shows in the invalid list and no longer in the valid one.
        waitFor("the refunded row") { row(invalid, first) != null }
        assertNull(row(valid, first))

        // the other order was refunded elsewhere meanwhile; asking again here tells why not
        LocalBackend.network().refund(RefundRequest("ref@mail.example", second, "twice")).blockingFirst()
        // The row still offers Refund, since the list was not reloaded after the refund made
        // outside the screen.
        click(row(valid, second)!!, "Refund")
        val again = dialog().window!!.decorView
        click(again, app.getString(R.string.select_reason_refund))
        click(again, app.getString(R.string.not_need_esim))
        click(again, app.getString(R.string.confirm))
        // The server's refusal shows as the string of error 15001 in a dialog; the longer timeout
        // allows for the round trip.
        waitFor("the refusal", 12_000) { app.getString(R.string.RT_NOBEL_ERROR_15001) in dialogTexts() }
        // The refused request starts no status page.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun installDownloadsTheServersCodeAndTheRowThenOffersTopUp() {
        val (orderId) = signedInWithPaidOrders("ins", 1)
        // Loaded before the screen opens, so the test knows the activation code and ICCID to
        // expect.
        val order = issuedEsim("ins@mail.example", orderId)
        workingEuicc()
        val activity = openMyEsims()
        val valid = list<ValidOrdersFragment>(activity)
        waitFor("the row") { row(valid, orderId) != null }

        click(row(valid, orderId)!!, "Install")
        assertTrue(app.getString(R.string.alert_activate_start_arrive) in dialogTexts())
        // The first dialog asks to go ahead; OK sends the download to the system.
        click(dialog().window!!.decorView, app.getString(R.string.ok))
        // the code comes from the server and goes to the device's eUICC, switching to it after
        val download = euiccRequest("downloadSubscription")
        // Argument 1 carries the server's activation code.
        assertEquals(order.activationCode, (download[1] as DownloadableSubscription).encodedActivationCode)
        // Argument 2 is true: switch to the profile after download.
        assertEquals(true, download[2])
        // the profile is installed and enabled, the system answers OK, and the new SIM loads
        onDevice(order.qrIccid!!, active = order.qrIccid)
        answerOk(download)
        // SIM_STATE_CHANGED with ss LOADED for subscription 3, the id onDevice gave this profile.
        app.sendBroadcast(Intent("android.intent.action.SIM_STATE_CHANGED")
            .putExtra("phone", 0).putExtra("subscription", 3).putExtra("ss", "LOADED"))
        idle()
        assertEquals(app.getString(R.string.active_esim_success), ShadowToast.getTextOfLatestToast())
        // Once installed, the row offers Add data in place of Install.
        waitFor("the installed row") { row(valid, orderId)?.let { "Add data" in texts(it) } == true }
    }

    @Test
    fun switchEnablesAnInstalledDisabledEsim() {
        val (first, second) = signedInWithPaidOrders("swi", 2)
        val (enabled, disabled) = listOf(first, second).map { issuedEsim("swi@mail.example", it).qrIccid!! }
        workingEuicc()
        // The second order's profile is installed but inactive, with id 4.
        onDevice(enabled, disabled, active = enabled)
        val activity = openMyEsims()
        val valid = list<ValidOrdersFragment>(activity)
        waitFor("the disabled row") { row(valid, second)?.let { "Switch" in texts(it) } == true }
        // An installed but disabled profile offers Switch, not Install.
        assertTrue("Install" !in texts(row(valid, second)!!))

        click(row(valid, second)!!, "Switch")
        click(dialog().window!!.decorView, app.getString(R.string.ok))
        val switch = euiccRequest("switchToSubscription")
        // The switch asks for subscription 4, the second order's profile.
        assertEquals(4, switch[1])
        onDevice(enabled, disabled, active = disabled)
        answerOk(switch)
        assertEquals(app.getString(R.string.switch_esim_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deleteRemovesTheInstalledEsimOfARefundedOrder() {
        val (orderId) = signedInWithPaidOrders("del", 1)
        val iccid = issuedEsim("del@mail.example", orderId).qrIccid!!
        // Refunded before the screen opens, so the order shows only in the invalid list.
        LocalBackend.network().refund(RefundRequest("del@mail.example", orderId, "plans changed")).blockingFirst()
        workingEuicc()
        // Installed but inactive, with id 3.
        onDevice(iccid, active = null)
        val invalid = invalidTab(openMyEsims())
        val delete = app.getString(R.string.delete_esim)
        waitFor("the refunded row") { row(invalid, orderId)?.let { delete in texts(it) } == true }

        click(row(invalid, orderId)!!, delete)
        click(dialog().window!!.decorView, app.getString(R.string.ok))
        val request = euiccRequest("deleteSubscription")
        // The delete names subscription 3.
        assertEquals(3, request[1])
        // No ICCIDs at all: the profile is gone from the device.
        onDevice(active = null)
        answerOk(request)
        assertEquals(app.getString(R.string.delete_esim_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun topUpOfAnInstalledEsimOpensTheTopUpScreen() {
        val (orderId) = signedInWithPaidOrders("top", 1)
        val order = issuedEsim("top@mail.example", orderId)
        // Only the eUICC, without the econtroller service, since top-up sends no request to the
        // system.
        addEuicc()
        // The profile is active, so the row shows Add data.
        onDevice(order.qrIccid!!, active = order.qrIccid)
        val activity = openMyEsims()
        val valid = list<ValidOrdersFragment>(activity)
        waitFor("the installed row") { row(valid, orderId)?.let { "Add data" in texts(it) } == true }

        click(row(valid, orderId)!!, "Add data")
        val topUp = shadowOf(activity).nextStartedActivity
        assertEquals(TopUpDataActivity::class.java.name, topUp.component!!.className)
        assertEquals(orderId, topUp.getStringExtra("order_id"))
        // The top-up screen gets the order id and the plan's country as its title.
        assertEquals("Japan", topUp.getStringExtra("title"))
    }

    @Test
    fun orderDetailsShowThePlanAndSaveTheQrCode() {
        val (orderId) = signedInWithPaidOrders("qr", 1)
        // 1 GB more data for the order, paid
        val topUp = LocalBackend.network().createRenewalPayment(
            CreatePaymentRequest("qr@mail.example", null, 30000, null, null, 6, 7001, null, orderId, 1)
        ).blockingFirst().obj!!
        // markPaid is called with the order's id.
        LocalBackend.server.markPaid(orderId)
        val activity = openMyEsims()
        val valid = list<ValidOrdersFragment>(activity)
        waitFor("the row") { row(valid, orderId) != null }

        click(row(valid, orderId)!!, "Japan")
        val sheet = dialog().window!!.decorView
        // the plan, then its purchases: the order itself and the top-up
        waitFor("the purchases") { "$3.00" in texts(sheet) }
        // Plan, size and days, the order id twice, then the order's 45000 shown as $4.50.
        assertEquals(listOf("Japan", "1 GB, 7 days", orderId, orderId, "$4.50"), texts(sheet).take(5))
        // The top-up appears under its own pay order number.
        assertTrue(topUp.payOrderNo!! in texts(sheet))

        sheet.findViewById<View>(R.id.ivQrCode).performClick()
        idle()
        click(dialog().window!!.decorView, app.getString(R.string.confirm))
        // The QR image appears only after the confirm.
        waitFor("the QR code") { dialog().findViewById<ImageView>(R.id.iv_qr_code)?.drawable != null }
        click(dialog().window!!.decorView, app.getString(R.string.download_it))

        // The toast reads "Save to " followed by the saved file's path.
        val saved = File(ShadowToast.getTextOfLatestToast().toString().removePrefix("Save to "))
        val png = saved.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        val pixels = IntArray(png.width * png.height).also { png.getPixels(it, 0, png.width, 0, 0, png.width, png.height) }
        // The saved PNG is decoded back to text with ZXing.
        val code = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(png.width, png.height, pixels)))).text
        assertEquals("redtea-qrcode.png", saved.name)
        // The decoded text must be the first value the server logged for this order's resource.
        assertTrue(LocalBackend.server.log().any { it.startsWith("resource of order $orderId: $code,") })
    }

    @Test
    fun noUsageRecordSheetHighlightsTheNumberToDial() {
        // Sets the device id before MainActivity opens.
        LocalBackend.network()
        val activity = open<MainActivity>(Intent(app, MainActivity::class.java))
        NoCdrTipBottomSheet.getNoCdrTipBottomSheet().show(activity.supportFragmentManager, "tip")
        idle()
        val sheet = dialog()
        val detail = sheet.findViewById<TextView>(R.id.tvDetail).text as android.text.Spanned
        val phone = app.getString(R.string.no_cdr_phone_ais)
        // Exactly one bold span is expected, and it must cover the phone number.
        val bold = detail.getSpans(0, detail.length, android.text.style.StyleSpan::class.java).single()
        assertEquals(phone, detail.subSequence(detail.getSpanStart(bold), detail.getSpanEnd(bold)).toString())
        click(sheet.window!!.decorView, app.getString(R.string.got_it))
        // Got it closes the sheet.
        assertFalse(sheet.isShowing)
    }

    @Test
    fun esimResultCodesMapToTheirMessages() {
        val activity = host()
        fun s(id: Int) = app.getString(id)
        // Codes that show only a toast, each with its expected text.
        val toasts = mapOf(
            10000 to s(R.string.download_profile_no_net), 10002 to s(R.string.download_profile_no_net),
            10005 to s(R.string.esim_has_erased), 11000 to s(R.string.request_failed),
            11005 to s(R.string.request_failed), 14008 to s(R.string.msg_request_failed),
        )
        // Codes that open a dialog; 13002 gets the generic download-failure text with the code put
        // into it.
        val dialogs = mapOf(
            10003 to s(R.string.esim_fail_details_disabled), 10004 to s(R.string.esim_fail_details_memory_full),
            12000 to s(R.string.esim_fail_details_carrier_locked), 12001 to s(R.string.esim_fail_details_euicc_error),
            12004 to s(R.string.esim_fail_details_euicc_error), 13000 to s(R.string.no_carrier_privilege),
            13001 to s(R.string.esim_fail_details_ac_address_wrong), 13005 to s(R.string.esim_fail_details_installed),
            13013 to s(R.string.esim_fail_details_installed_other), 13016 to s(R.string.esim_fail_details_unknown),
            14001 to s(R.string.msg_sim_not_support), 13002 to app.getString(R.string.esim_download_fail, 13002),
        )
        for ((code, text) in toasts) {
            // Reset before each code, so the latest toast comes from this one.
            ShadowToast.reset()
            EsimDialogs.showDownloadError(activity, code)
            idle()
            assertEquals("code $code", text, ShadowToast.getTextOfLatestToast())
        }
        for ((code, text) in dialogs) {
            EsimDialogs.showDownloadError(activity, code)
            idle()
            assertTrue("code $code: ${dialogTexts()}", text in dialogTexts())
            // Dismissed, so the next code's dialog is the latest one.
            dialog().dismiss()
        }
        // a cancelled operation shows nothing
        ShadowToast.reset()
        EsimDialogs.showDownloadError(activity, -1)
        idle()
        assertNull(ShadowToast.getLatestToast())
        // The latest dialog is the one dismissed last, so -1 opened no new dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
