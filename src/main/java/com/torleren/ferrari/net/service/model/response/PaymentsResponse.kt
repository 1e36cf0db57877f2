/*
 * Envelope with a mutable ArrayList of payment entries in obj.
 */
package com.torleren.ferrari.net.service.model.response

import com.torleren.ferrari.net.service.model.data.PaymentsModel

class PaymentsResponse : BasicResponse() {
    var obj: ArrayList<PaymentsModel>? = null
}
