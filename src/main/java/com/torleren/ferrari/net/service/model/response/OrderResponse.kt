/*
 * Envelope carrying a single order in obj, null when absent.
 */
package com.torleren.ferrari.net.service.model.response

import com.torleren.ferrari.net.service.model.data.OrderModel

class OrderResponse : BasicResponse() {
    var obj: OrderModel? = null
}
