/*
 * Names one order by email and a string order id, plus the inherited base fields.
 */
package com.torleren.ferrari.net.service.model.request

class OrderRequest(email: String, orderId: String) : BasicRequest() {
    var email: String = email
    var orderId: String = orderId
}
