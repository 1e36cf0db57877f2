/*
 * Pairs an email with an optional order status; the one-argument constructor leaves the status
 * null.
 */
package com.torleren.ferrari.net.service.model.request

class OrdersRequest(email: String, var orderStatus: String?) : BasicRequest() {
    var email: String = email

    constructor(email: String) : this(email, null)
}
