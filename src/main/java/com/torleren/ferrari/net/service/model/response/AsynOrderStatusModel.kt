package com.torleren.ferrari.net.service.model.response

/** payStatus: "NONPAY" or "NO_PAY" until paid, then "PAID". */
class AsynOrderStatusModel {
    var payStatus: String? = null
}
