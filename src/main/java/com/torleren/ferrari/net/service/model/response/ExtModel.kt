package com.torleren.ferrari.net.service.model.response

/** Extra detail of a transaction: its type ("SHARE", "SHARE_ORDER_ACTIVE", ...) and values. */
class ExtModel {
    var type: String? = null
    var values: ValuesModel? = null
}
