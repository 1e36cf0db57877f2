package com.torleren.ferrari.net.service.model.response

/** A credit top-up plan; isSelect is the list's own selection, not sent by the server. */
class CreditPlanModel {
    var ruleName: String? = null
    var price: Int? = null
    var packageId: Int? = null
    var isSelect: Boolean = false
}
