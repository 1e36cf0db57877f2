/*
 * Payment request: email and payMethod must be set, other fields may be null.
 */
package com.torleren.ferrari.net.service.model.request

class ExecutePaymentRequest(
    var email: String,
    var orderId: String?,
    var payerId: String?,
    var payMethod: Int,
    var paymentId: String?,
    var payOrderNo: String?,
    var amount: Int?
) : BasicRequest()
