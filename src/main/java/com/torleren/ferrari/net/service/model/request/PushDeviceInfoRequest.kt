/*
 * Request body describing the device and app; only uuid and supportEsim may be null, and every
 * other field is a required string.
 */
package com.torleren.ferrari.net.service.model.request

class PushDeviceInfoRequest(
        var email: String,
        var modelName: String,
        var model: String,
        var systemVersion: String,
        var appVersion: String,
        var eid: String,
        var uuid: String?,
        var supportEsim: String?
) : BasicRequest()
