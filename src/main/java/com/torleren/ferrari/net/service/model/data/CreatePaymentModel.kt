package com.torleren.ferrari.net.service.model.data

/** A created payment; token is a card client token, a pay-page URL or a wallet URI. */
class CreatePaymentModel {
    var orderId: String? = null
    var payOrderNo: String? = null
    var token: String? = null
}
