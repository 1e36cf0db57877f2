package com.torleren.ferrari.net.service.model.response

/** The envelope of every answer: success, the server's code and message. */
open class BasicResponse {
    var success: Boolean = false
    var code: String = ""
    var msg: String? = null
}
