/*
 * Names one order by email and integer order id, plus the inherited base fields.
 */
package com.torleren.ferrari.net.service.model.request

class CardRequest(email: String, orderId: Int) : BasicRequest() {
    var email: String = email
    var orderId: Int = orderId
}
