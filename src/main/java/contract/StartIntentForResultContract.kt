/*
 * Launches a caller-built Intent as it is and wraps the raw result code and data in
 * ActivityResult, leaving the result code for the caller to interpret.
 */
package contract

import android.content.Context
import android.content.Intent

import androidx.activity.result.ActivityResult

/**
 * [ActivityResultContract] 用于获取带有所需[Intent] 的结果。
 */
class StartIntentForResultContract : ActivityResultContract<Intent, ActivityResult>() {

    override fun createIntent(context: Context, input: Intent): Intent {
        return input
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        return ActivityResult(resultCode, intent)
    }

    companion object
}
