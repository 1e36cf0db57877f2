/*
 * Checks the RequestMultiplePermissions contract. It answers without launching anything when every
 * requested permission is already granted. Otherwise it builds a request intent whose permission
 * list comes back through parseResult, paired with the grant results. The action and extra keys it
 * uses are the AndroidX ones.
 */
package contract

import android.Manifest.permission.CAMERA
import android.Manifest.permission.INTERNET
import android.app.Activity
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RequestMultiplePermissionsTest {
    private val contract = RequestMultiplePermissions()
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun answersAtOnceOnlyWhenAllAreGranted() {
        // An empty request counts as fully granted and yields an empty map rather than null.
        assertEquals(emptyMap<String, Boolean>(), contract.getSynchronousResult(app, arrayOf())!!.value)
        shadowOf(app).grantPermissions(INTERNET)
        // With only one of the two permissions granted, the result is null, meaning the request
        // has to be launched.
        assertNull(contract.getSynchronousResult(app, arrayOf(INTERNET, CAMERA)))
        shadowOf(app).grantPermissions(CAMERA)
        assertEquals(mapOf(INTERNET to true, CAMERA to true),
            contract.getSynchronousResult(app, arrayOf(INTERNET, CAMERA))!!.value)
    }

    @Test
    fun requestIntentRoundTripsThroughTheResult() {
        val intent = contract.createIntent(app, arrayOf(INTERNET, CAMERA))
        assertEquals("androidx.activity.result.contract.action.REQUEST_PERMISSIONS", intent.action)
        assertArrayEquals(arrayOf(INTERNET, CAMERA),
            intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS"))

        // The result intent is the request intent with grant results added, so parseResult pairs
        // each name in the PERMISSIONS extra with the code at the same index: INTERNET with
        // GRANTED gives true, and CAMERA with DENIED gives false.
        intent.putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS",
            intArrayOf(PERMISSION_GRANTED, PERMISSION_DENIED))
        assertEquals(mapOf(INTERNET to true, CAMERA to false), contract.parseResult(Activity.RESULT_OK, intent))
        // A cancelled result and a missing intent both yield an empty map rather than null.
        assertEquals(emptyMap<String, Boolean>(), contract.parseResult(Activity.RESULT_CANCELED, intent))
        assertEquals(emptyMap<String, Boolean>(), contract.parseResult(Activity.RESULT_OK, null))
    }
}
