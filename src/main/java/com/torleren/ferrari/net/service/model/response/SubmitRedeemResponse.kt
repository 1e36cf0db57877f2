/*
 * Envelope whose obj holds the redeem result, null when absent.
 */
package com.torleren.ferrari.net.service.model.response

class SubmitRedeemResponse : BasicResponse() {
    var obj: Redeem? = null
}
