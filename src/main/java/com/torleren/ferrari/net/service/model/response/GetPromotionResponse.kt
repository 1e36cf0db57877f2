/*
 * Envelope whose obj holds one promotion, or null when absent.
 */
package com.torleren.ferrari.net.service.model.response

class GetPromotionResponse : BasicResponse() {
    var obj: Promotion? = null
}
