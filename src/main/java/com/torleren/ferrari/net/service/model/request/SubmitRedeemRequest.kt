/*
 * Request body carrying one code, null until the caller sets it.
 */
package com.torleren.ferrari.net.service.model.request

class SubmitRedeemRequest : BasicRequest() {
    var code: String? = null
}
