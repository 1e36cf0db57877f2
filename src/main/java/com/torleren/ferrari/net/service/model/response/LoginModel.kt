/*
 * Payload of a login answer: the token, null if not sent.
 */
package com.torleren.ferrari.net.service.model.response

class LoginModel {
    var token: String? = null
}
