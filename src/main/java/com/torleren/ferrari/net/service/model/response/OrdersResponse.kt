/*
 * Carries an optional list of orders on the shared response base.
 */
package com.torleren.ferrari.net.service.model.response

import com.torleren.ferrari.net.service.model.data.OrderModel

class OrdersResponse : BasicResponse() {
    var obj: List<OrderModel>? = null
}
