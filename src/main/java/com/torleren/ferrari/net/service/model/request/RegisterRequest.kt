/*
 * Callers pass the raw password; only its md5() result is kept, and codeType starts as REGISTER.
 */
package com.torleren.ferrari.net.service.model.request

import security.md5

class RegisterRequest(
        var email: String,
        password: String,
        var verifyCode: String
) : BasicRequest() {
    var password: String = password.md5()
    var codeType: String = "REGISTER"
}
