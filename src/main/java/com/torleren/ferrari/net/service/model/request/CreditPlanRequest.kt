/*
 * Asks for plans in one currency code, plus the inherited base fields.
 */
package com.torleren.ferrari.net.service.model.request

class CreditPlanRequest(currencyCode: String) : BasicRequest() {
    var currencyCode: String = currencyCode
}
