/*
 * Reports whether any installed activity can handle a view intent for the alipays: scheme, by
 * asking the package manager to resolve one.
 */
package app.helper

import android.content.Context
import android.content.Intent
import android.net.Uri

object AlipayHelper {

    fun isAlipayInstalled(context: Context): Boolean {
        var uri = Uri.parse("alipays://platformapi/startApp")
        var intent = Intent(Intent.ACTION_VIEW, uri)
        var component = intent.resolveActivity(context.packageManager)
        return component != null
    }
}
