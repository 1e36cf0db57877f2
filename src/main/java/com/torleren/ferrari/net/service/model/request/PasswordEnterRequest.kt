/*
 * Pairs email and verify code with a password that is kept only as its md5() result.
 */
package com.torleren.ferrari.net.service.model.request

import security.md5

class PasswordEnterRequest(
        email: String,
        password: String,
        verifyCode: String) : BasicRequest() {
    var email: String = email
    var password: String = password.md5()
    var verifyCode: String = verifyCode
}
