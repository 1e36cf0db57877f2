/*
 * Tracks connectivity as a state code and announces when it is regained. Each connectivity
 * broadcast sends a local "redtea.network_online" intent only if the stored state was offline,
 * then records wifi or mobile. updateNetworkState seeds the state without broadcasting.
 */
package com.torleren.ferrari.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import logging.Logger
import security.NetworkUtil

class NetworkChangedReceiver : BroadcastReceiver() {
    // 0 = offline, 1 = mobile, 2 = wifi
    private var networkState = 0

    companion object {
        private const val TAG = "NetworkChangedReceiver"
    }

    /**
     * Sets the state from current connectivity without sending anything. If connected by neither
     * wifi nor mobile, the previous value is kept.
     */
    fun updateNetworkState(context: Context) {
        if (NetworkUtil.isActiveNetworkConnected(context)) {
            if (NetworkUtil.isWifiConnected(context)) {
                networkState = 2
            } else if (NetworkUtil.isMobileConnected(context)) {
                networkState = 1
            }
        } else {
            networkState = 0
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Ignores every intent except the connectivity change action, including one with no
        // action.
        if (intent.action != null && intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
            if (NetworkUtil.isActiveNetworkConnected(context)) {// 网络可用
                // Only a transition from 0 fires the online broadcast. Repeated events while
                // connected, or a switch from wifi to mobile, send nothing.
                if (networkState == 0) {
                    LocalBroadcastManager.getInstance(context)
                        .sendBroadcast(Intent("redtea.network_online"))
                }
                // 网络已连接
                if (NetworkUtil.isWifiConnected(context)) {
                    networkState = 2
                } else if (NetworkUtil.isMobileConnected(context)) {
                    networkState = 1
                }
            } else {// 网络不可用
                if (networkState > 0) {
                    networkState = 0
                }
            }
            Logger.log(TAG, String.format("curNetworkState: %d", networkState))
        }
    }
}
