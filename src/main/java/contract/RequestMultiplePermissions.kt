/*
 * Requests several runtime permissions at once and yields a map from each permission name to
 * whether it was granted. getSynchronousResult answers without a dialog when every permission is
 * already held; otherwise createIntent builds the request Intent and parseResult turns its
 * returned extras into the map.
 */
package contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

/**
 * [ActivityResultContract] 用于请求多项权限.
 * <p>
 * 此合同的输入是要请求的 {@link String@Manifest.permission}s 数组。
 * <p>
 * 输出是一个 {@code Map} <{@link String@Manifest.permission}, {@link Boolean>}，其中键是权限请求的权限，值可以是 {@link true} 表示授予了权限，
 * 如果权限被拒绝，<code>false<code>.
 */
class RequestMultiplePermissions : ActivityResultContract<Array<String>, Map<String, Boolean>>() {

    override fun getSynchronousResult(
        context: Context,
        input: Array<String>
    ): ResultHolder<Map<String, Boolean>>? {
        // An empty request yields an empty map at once.
        if (input.isEmpty()) return ResultHolder(emptyMap())

        for (permission in input) {
            // One missing grant returns null, so the whole array goes through the request Intent,
            // including permissions already held.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return null
            }
        }

        // Every entry maps to true; duplicate names collapse, so [CAMERA, CAMERA] gives one entry.
        val grantState = input.associateBy({ it }, { true })
        return ResultHolder(grantState)
    }

    override fun createIntent(context: Context, input: Array<String>): Intent {
        return createRequestIntent(input)
    }

    override fun parseResult(
        resultCode: Int,
        intent: Intent?
    ): Map<String, Boolean> {
        // A cancelled request or missing Intent gives an empty map, which callers cannot tell from
        // an empty request.
        if (resultCode != Activity.RESULT_OK) return emptyMap()
        if (intent == null) return emptyMap()

        val permissions = intent.getStringArrayExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS)
        val grantResults = intent.getIntArrayExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS)

        if (grantResults == null || permissions == null) return emptyMap()

        val result = grantResults.map { it == PackageManager.PERMISSION_GRANTED }
        // zip pairs by position and stops at the shorter array: [A, B] with [GRANTED, DENIED]
        // gives {A=true, B=false}.
        return (permissions.toList() zip result).toMap()
    }

    companion object {
        fun createRequestIntent(input: Array<String>): Intent {
            return Intent(ActivityResultContracts.RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS)
                .putExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS, input)
        }
    }
}
