/*
 * Combines a currency code with an order number, plus the inherited base fields.
 */
package com.torleren.ferrari.net.service.model.request

class DataListRequest(currencyCode: String, orderNo: String) : BasicRequest() {
    var currencyCode: String = currencyCode
    var orderNo: String = orderNo
}
