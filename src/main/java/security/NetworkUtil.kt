/*
 * Answers connectivity questions through ConnectivityManager's NetworkInfo API and builds request
 * ids. Each check treats a null Context, or a missing NetworkInfo, as not connected.
 * generateRequestId appends a random six-digit number to the current time in milliseconds and
 * hashes the text with md5.
 */
package security

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import logging.Logger

object NetworkUtil {

    /**
     * Checks if there is any connectivity to a network
     *
     * @return true if connected, false otherwise.
     */
    fun isActiveNetworkConnected(context: Context?): Boolean {
        // Returns false before touching system services when there is no Context.
        context ?: return false
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo

        if (null == networkInfo) {
            Logger.error("NetworkUtil", "networkInfo is null")
            return false
        }

        // A null state also counts as disconnected, although the final answer does not depend on
        // the state.
        val state: NetworkInfo.State? = networkInfo.state ?: run {
            Logger.error("NetworkUtil", "networkInfo state is null")
            return false
        }

        // The state is logged at error level even when the network is connected.
        val log: String = String.format("networkInfo state is %s", state.toString())
        Logger.error("NetworkUtil", log)

        // The result comes from isConnected, so a connecting network reports false.
        return networkInfo.isConnected
    }

    /**
     * Checks if there is any connectivity to a mobile network
     */
    fun isMobileConnected(context: Context?): Boolean {
        context ?: return false
        // getNetworkInfo returns null when the device has no network of this type, which the elvis
        // turns into false.
        val networkInfo = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        return networkInfo?.isConnected ?: false
    }

    /**
     * Checks if there is any connectivity to a Wifi network
     */
    fun isWifiConnected(context: Context?): Boolean {
        context ?: return false
        val networkInfo = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        return networkInfo?.isConnected ?: false
    }

    fun generateRequestId(): String {
        // random*9+1 lies in [1,10), so times 100000 and truncated it is 100000 to 999999; for
        // example, 0.5 gives 550000. That is appended to the millisecond time, and the md5 of the
        // text is returned.
        return ("" + System.currentTimeMillis() + ((Math.random() * 9 + 1) * 100000).toLong()).md5()
    }
}
