/*
 * Describes a new order through five values (email, data plan id, start time, day count and source
 * type) on top of the inherited base fields.
 */
package com.torleren.ferrari.net.service.model.request

class CreateOrderRequest(
        email: String,
        dataPlanId: Int,
        startTime: Long,
        dayCount: Int,
        sourceType: Int) : BasicRequest() {
    var email: String = email
    var dataPlanId: Int = dataPlanId
    var startTime: Long = startTime
    var dayCount: Int = dayCount
    var sourceType: Int = sourceType
}
