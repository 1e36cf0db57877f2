/*
 * Holds the fields every request subclass inherits: a new MetaObject per instance, a fixed client
 * id and the Android device id.
 */
package com.torleren.ferrari.net.service.model.request

import app.helper.SystemInfoUtil

open class BasicRequest {
    var meta: MetaObject = MetaObject()
    var clientId: Int = 2001
    var deviceId: String = SystemInfoUtil.getAndroidId()
}
