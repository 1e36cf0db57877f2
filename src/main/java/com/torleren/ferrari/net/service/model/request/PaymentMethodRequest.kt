/*
 * Carries an email, a currency code that defaults to USD, and a bizType.
 */
package com.torleren.ferrari.net.service.model.request

class PaymentMethodRequest(var email: String) : BasicRequest() {
    var currencyCode: String? = "USD"
    var bizType: String? = null
}
