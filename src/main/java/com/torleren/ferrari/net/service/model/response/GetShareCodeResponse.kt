/*
 * Envelope whose obj wraps the share code, possibly null.
 */
package com.torleren.ferrari.net.service.model.response

class GetShareCodeResponse : BasicResponse() {
    var obj: ShareCode? = null
}
