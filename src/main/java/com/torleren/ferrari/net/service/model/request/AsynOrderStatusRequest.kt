/*
 * Names an order by email and orderNo; payOrderNo is set separately.
 */
package com.torleren.ferrari.net.service.model.request

class AsynOrderStatusRequest(var email: String?, var orderNo: String?) : BasicRequest() {
    var payOrderNo: String? = null
}
