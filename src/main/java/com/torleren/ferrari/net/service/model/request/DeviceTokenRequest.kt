/*
 * Links a device token, a channel-specific token and its channel code to a user id string, over
 * the inherited base fields.
 */
package com.torleren.ferrari.net.service.model.request

class DeviceTokenRequest(deviceToken: String, channelDeviceToken: String, channelCode: String, userId: String) : BasicRequest() {
    var deviceToken: String = deviceToken
    var channelDeviceToken: String = channelDeviceToken
    var channelCode: String = channelCode
    var userId: String = userId
}
