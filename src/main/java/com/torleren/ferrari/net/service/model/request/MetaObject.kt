/*
 * Records client and process details when an instance is created. Every field gets its value from
 * its initializer, so each BasicRequest carries the time, request id, app version, signature, OS
 * details and process ids taken at its own construction, not at send time.
 */
package com.torleren.ferrari.net.service.model.request

import android.os.Build
import app.helper.AppInfo
import com.torleren.ferrari.App
import security.NetworkUtil

class MetaObject {
    /**
     * 系统本地时间UNIX时间戳
     */
    var currentTime = System.currentTimeMillis()
    /**
     * 请求序列号
     */
    var requestId: String = NetworkUtil.generateRequestId()
    /**
     * 客户端版本
     */
    var appVersion: String = AppInfo.getAppVersion()
    /**
     * 客户端程序版本号
     */
    var appVersionCode: Long = AppInfo.getVersionCode(App.context)
    /**
     * 客户端签名信息
     */
    var appSign: String = AppInfo.getCurrentSignatureSha1(App.context)
    /**
     * 客户端系统类型
     */
    var os: String = "android"
    /**
     * 客户端系统版本
     */
    var osVersion: String = Build.VERSION.RELEASE
    /**
     * Both ids are read from whichever process builds the object, so they describe the
     * constructing process.
     */
    var uid: Int = android.os.Process.myUid()
    var pid: Int = android.os.Process.myPid()
}
