/*
 * Receives raw passwords and stores their md5() results in vals, so they cannot be reassigned
 * afterwards.
 */
package com.torleren.ferrari.net.service.model.request

import security.md5

class UpdatePwdRequest(
     var email: String,
     oldPassword: String,
     newPassword: String
) : BasicRequest() {

    val oldPassword: String = oldPassword.md5()

    val newPassword: String = newPassword.md5()
}
