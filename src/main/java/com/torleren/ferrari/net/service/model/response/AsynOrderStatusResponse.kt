/*
 * Envelope whose obj holds the order's payStatus, or null when absent.
 */
package com.torleren.ferrari.net.service.model.response

class AsynOrderStatusResponse : BasicResponse() {
    var obj: AsynOrderStatusModel? = null
}
