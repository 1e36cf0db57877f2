/*
 * Envelope listing transactions in obj, null when the answer has none.
 */
package com.torleren.ferrari.net.service.model.response

class TransactionsResponse : BasicResponse() {
    var obj: List<Transaction>? = null
}
