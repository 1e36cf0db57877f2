/*
 * Carries an email and verify code, with codeType fixed to FINDPASSWORD.
 */
package com.torleren.ferrari.net.service.model.request

class PasswordVerifyRequest(
        email: String,
        verifyCode: String) : BasicRequest() {

    var email: String = email
    var verifyCode: String = verifyCode
    var codeType: String = "FINDPASSWORD"
}
