/*
 * Takes both passwords raw and keeps only their md5() results; assigning these vars later stores
 * values without md5().
 */
package com.torleren.ferrari.net.service.model.request

import security.md5

class ResetPwdRequest(
        var email: String,
        oldPassword: String,
        newPassword: String
) : BasicRequest() {

    var oldPassword: String = oldPassword.md5()

    var newPassword: String = newPassword.md5()
}
