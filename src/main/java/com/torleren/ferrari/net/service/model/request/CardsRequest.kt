/*
 * Pairs an email with an imei string, on top of the inherited base fields.
 */
package com.torleren.ferrari.net.service.model.request

class CardsRequest(email: String, imei: String) : BasicRequest() {
    var email: String = email
    var imei: String = imei
}
