/*
 * Tests the eUICC layer: AccountManager's support check, its EID lookup, and the checks download
 * runs before starting; EuiccResultReceiver's translation of embedded-subscription broadcast
 * results into app codes; the user-consent path for resolvable errors; and SimStateReceiver's
 * report of a loaded embedded SIM. Callbacks append each reported code to codes, and reported()
 * takes exactly one, so each step must report a single code. Result broadcasts go to the app's own
 * package with action download_profile and are followed by idle() before results are read.
 */
package euicc

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.telephony.SubscriptionManager
import android.telephony.euicc.EuiccManager
import android.telephony.euicc.EuiccManager.*
import androidx.activity.ComponentActivity
import callback.DownloadCallback
import euicc.receiver.EuiccResultReceiver
import euicc.receiver.SimStateReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder
import testing.ScreenDriver

@RunWith(RobolectricTestRunner::class)
class EuiccTest : ScreenDriver() {
    /**
     * single() makes reported fail when a step reports no code or more than one, and clearing
     * keeps one step's codes out of the next check.
     */
    private val codes = mutableListOf<Int>()

    /** The one code reported since the last call. */
    private fun reported() = codes.single().also { codes.clear() }

    @Test
    fun supportCheckAndEid() {
        val manager = AccountManager.getInstance(app)
        // Support needs an eUICC: false before addEuicc, true after it, and false again once the
        // build model is set to one particular device model string, so the device model also
        // counts.
        assertFalse(manager.isSupported())
        addEuicc()
        assertTrue(manager.isSupported())
        ShadowBuild.setModel("Pixel 2 XL")
        assertFalse(manager.isSupported())

        shadowOf(app.getSystemService(EuiccManager::class.java)).setEid("89049032000000000000000000000042")
        // requestEid reports result 0 together with the EID the EuiccManager shadow returns.
        manager.requestEid { result, eid -> codes += result; assertEquals("89049032000000000000000000000042", eid) }
        assertEquals(listOf(0), codes)
    }

    @Test
    fun downloadPreconditionsReportTheFirstFailure() {
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        val manager = AccountManager.getInstance(activity)
        // Each attempt must report exactly one code through the callback before download returns,
        // since reported() runs right after with no idle().
        val download = { ac: String -> manager.download(activity, ac, true, DownloadCallback { codes += it }); reported() }
        // The first failing check decides the code. A code with only two $-separated fields, or
        // one whose first field is 2, gets 14005. LPA:1$smdp.example$MATCH gets past that check
        // and, with no eUICC added yet, yields 14001.
        assertEquals(14005, download("LPA:1\$smdp.example"))
        assertEquals(14005, download("2\$smdp.example\$MATCH"))
        assertEquals(14001, download("LPA:1\$smdp.example\$MATCH"))
        addEuicc()
        // With an eUICC added, a code with no LPA: prefix and an empty last field passes the
        // format check and yields 10003. Serving a card id then moves the result to 14003.
        assertEquals(10003, download("1\$smdp.example\$"))
        serveCardId(1)
        assertEquals(14003, download("1\$smdp.example\$"))
        assertTrue(codes.isEmpty())
    }

    /**
     * Sends an ordered broadcast with result as its initial result code, so the receiver reads it
     * as the broadcast's result code, then returns the one code the receiver reported. smdx is
     * split on "/" into subject and reason codes, so "8.1/4.8" gives subject 8.1 and reason 4.8,
     * and it must contain a slash.
     */
    private fun send(result: Int, detail: Int = 1, error: Int = 0,
                     operation: Int = 0, smdx: String? = null): Int {
        val intent = Intent("download_profile").setPackage(app.packageName)
            .putExtra(EXTRA_EMBEDDED_SUBSCRIPTION_DETAILED_CODE, detail)
            .putExtra(EXTRA_EMBEDDED_SUBSCRIPTION_ERROR_CODE, error)
            .putExtra(EXTRA_EMBEDDED_SUBSCRIPTION_OPERATION_CODE, operation)
        smdx?.split("/")?.let {
            intent.putExtra(EXTRA_EMBEDDED_SUBSCRIPTION_SMDX_SUBJECT_CODE, it[0])
                .putExtra(EXTRA_EMBEDDED_SUBSCRIPTION_SMDX_REASON_CODE, it[1])
        }
        app.sendOrderedBroadcast(intent, null, null, null, result, null, null)
        idle()
        return reported()
    }

    @Test
    fun resultCodesMapToAppCodes() {
        // init gets no activity and no callback intent here; only the code listener is set.
        EuiccResultReceiver().apply { init(null, null) { codes += it }; register(app) }
        assertEquals(0, send(EMBEDDED_SUBSCRIPTION_RESULT_OK))
        // A plain error with detail 0 maps to 13000. Every later case keeps detail at its default
        // of 1.
        assertEquals(13000, send(EMBEDDED_SUBSCRIPTION_RESULT_ERROR, detail = 0))
        mapOf(
            ERROR_CARRIER_LOCKED to 12000, ERROR_INVALID_ACTIVATION_CODE to 13002,
            ERROR_INVALID_CONFIRMATION_CODE to 13003, ERROR_INCOMPATIBLE_CARRIER to 13004,
            ERROR_EUICC_INSUFFICIENT_MEMORY to 10004, ERROR_TIME_OUT to 11000,
            ERROR_EUICC_MISSING to 12002, ERROR_UNSUPPORTED_VERSION to 12004,
            ERROR_SIM_MISSING to 12003, ERROR_INSTALL_PROFILE to 13005,
            ERROR_DISALLOWED_BY_PPR to 13006, ERROR_ADDRESS_MISSING to 13007,
            ERROR_CERTIFICATE_ERROR to 13008, ERROR_NO_PROFILES_AVAILABLE to 13009,
            ERROR_INVALID_RESPONSE to 13010, ERROR_OPERATION_BUSY to 11001, ERROR_INVALID_PORT to 11002,
        ).forEach { (error, code) ->
            assertEquals("error $error", code, send(EMBEDDED_SUBSCRIPTION_RESULT_ERROR, error = error))
        }
        // These pass error 1 and no SM-DX codes, so each expected code is tied to the operation
        // value.
        mapOf(OPERATION_SYSTEM to 11003, OPERATION_APDU to 11004, OPERATION_HTTP to 11005,
            OPERATION_DOWNLOAD to 13016).forEach { (operation, code) ->
            assertEquals("operation $operation", code,
                send(EMBEDDED_SUBSCRIPTION_RESULT_ERROR, error = 1, operation = operation))
        }
        // Subject codes match exactly, not by prefix: 8.1/3.8 gives 13015 while 8.1.1/3.8 gives
        // 13013. 8.1/4.8 gives 10004, the same code as the insufficient-memory error.
        mapOf("8.1/4.8" to 10004, "8.1.1/3.8" to 13013, "8.2/1.2" to 13011, "8.2.6/3.8" to 13012,
            "8.8.5/6.4" to 13014, "8.1/3.8" to 13015).forEach { (smdx, code) ->
            assertEquals("SM-DX $smdx", code, send(EMBEDDED_SUBSCRIPTION_RESULT_ERROR,
                operation = OPERATION_SMDX_SUBJECT_REASON_CODE, smdx = smdx))
        }
    }

    @Test
    fun resolutionOutcomeDecidesTheFinalCode() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).create().get()
        // FLAG_MUTABLE lets extras be filled in when this callback is fired. It targets the same
        // download_profile action the receiver listens to.
        val callbackIntent = PendingIntent.getBroadcast(app, 0,
            Intent("download_profile").setPackage(app.packageName), PendingIntent.FLAG_MUTABLE)
        EuiccResultReceiver().apply { init(activity, callbackIntent) { codes += it }; register(app) }
        val resolution = PendingIntent.getActivity(app, 0, Intent("resolve"), PendingIntent.FLAG_IMMUTABLE)
        // The LPA asks for the user's consent, the user answers, then the LPA reports the outcome.
        val resolve = { answer: Int ->
            app.sendOrderedBroadcast(Intent("download_profile").setPackage(app.packageName)
                .putExtra(EXTRA_EMBEDDED_SUBSCRIPTION_RESOLUTION_INTENT, resolution),
                null, null, null, EMBEDDED_SUBSCRIPTION_RESULT_RESOLVABLE_ERROR, null, null)
            idle()
            assertTrue(codes.isEmpty())
            val request = shadowOf(activity).lastIntentSenderRequest
            assertEquals(callbackIntent, request.fillInIntent!!
                .getParcelableExtra<PendingIntent>(EXTRA_EMBEDDED_SUBSCRIPTION_RESOLUTION_CALLBACK_INTENT))
            shadowOf(activity).callOnActivityResult(request.requestCode, answer, null)
            send(EMBEDDED_SUBSCRIPTION_RESULT_ERROR, error = ERROR_TIME_OUT)
        }
        // Each run sends a resolvable error with a resolution intent. The receiver reports nothing
        // yet and starts the intent sender from the activity, with the callback intent in its
        // fill-in extras. After the user answers, an ERROR_TIME_OUT result gives 11000 when the
        // user accepted, while a cancelled answer makes the receiver report -1 despite the later
        // error.
        assertEquals(11000, resolve(Activity.RESULT_OK))
        assertEquals(-1, resolve(Activity.RESULT_CANCELED))
    }

    @Test
    fun simLoadedReportsTheEmbeddedIccidOnce() {
        // The subscription is embedded, sits in slot 0 and has id 3, matching the phone and
        // subscription extras sent below.
        val iccid = "8944500000000000042"
        shadowOf(app.getSystemService(SubscriptionManager::class.java)).setActiveSubscriptionInfos(
            SubscriptionInfoBuilder.newBuilder().setId(3).setIccId(iccid).setSimSlotIndex(0)
                .setIsEmbedded(true).buildSubscriptionInfo())
        val loaded = mutableListOf<String>()
        // The listener gets the slot, the subscription id and the ICCID, joined here as
        // slot/subId/iccid.
        SimStateReceiver(app).apply { setListener { slot, subId, id -> loaded += "$slot/$subId/$id" }; register(app) }
        val send = { state: String ->
            app.sendBroadcast(Intent("android.intent.action.SIM_STATE_CHANGED")
                .putExtra("phone", 0).putExtra("subscription", 3).putExtra("ss", state))
            idle()
        }
        // Only the LOADED state reports. An IMSI state is ignored, and a second LOADED for the
        // same subscription is not reported again.
        send("IMSI")
        assertTrue(loaded.isEmpty())
        send("LOADED")
        send("LOADED")
        assertEquals(listOf("0/3/$iccid"), loaded)
    }
}
