/*
 * Carries only an email, in addition to the inherited base fields.
 */
package com.torleren.ferrari.net.service.model.request

class CheckRegisterRequest(email: String) : BasicRequest() {
    var email: String = email
}
