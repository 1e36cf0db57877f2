/*
 * Request body naming an order by string id; refundReason is null when the caller omits it.
 */
package com.torleren.ferrari.net.service.model.request

class RefundRequest(
        var email: String,
        var orderId: String,
        var refundReason: String? = null
) : BasicRequest()
