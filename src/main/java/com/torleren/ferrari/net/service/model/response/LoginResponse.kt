/*
 * Envelope whose obj carries the login token model, possibly null.
 */
package com.torleren.ferrari.net.service.model.response

class LoginResponse : BasicResponse() {
    var obj: LoginModel? = null
}
