/*
 * Carries device identifiers and tokens as an optional payload on the shared response base.
 */
package com.torleren.ferrari.net.service.model.response

class DeviceTokenResponse : BasicResponse() {
    var obj: DeviceTokenModel? = null

    class DeviceTokenModel {
        val deviceId = ""
        val deviceToken = ""
        val channelDeviceToken = ""
    }
}
