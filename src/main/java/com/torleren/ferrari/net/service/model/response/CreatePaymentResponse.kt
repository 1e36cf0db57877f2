/*
 * Envelope carrying the created payment's ids and token in obj.
 */
package com.torleren.ferrari.net.service.model.response

import com.torleren.ferrari.net.service.model.data.CreatePaymentModel

class CreatePaymentResponse : BasicResponse() {
    var obj: CreatePaymentModel? = null
}
