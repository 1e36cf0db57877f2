/*
 * Email-only construction yields codeType FINDPASSWORD and a null password.
 */
package com.torleren.ferrari.net.service.model.request

import security.md5

class VerificationCodeRequest(var email: String) : BasicRequest() {
    var codeType: String = "FINDPASSWORD"
    var password: String? = null

    /**
     * Supplying a password stores its md5() result and switches codeType to REGISTER.
     */
    constructor(email: String, password: String) : this(email) {
        this.password = password.md5()
        this.codeType = "REGISTER"
    }
}
