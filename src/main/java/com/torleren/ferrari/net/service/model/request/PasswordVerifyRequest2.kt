/*
 * Has the same fields as PasswordVerifyRequest, but codeType is fixed to DELETEUSER.
 */
package com.torleren.ferrari.net.service.model.request

class PasswordVerifyRequest2(
        email: String,
        verifyCode: String) : BasicRequest() {

    var email: String = email
    var verifyCode: String = verifyCode
    var codeType: String = "DELETEUSER"
}
