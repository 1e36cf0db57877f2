/*
 * Holds login inputs. fbUserId, idToken and deviceToken start null, so callers set them after
 * construction when needed.
 */
package com.torleren.ferrari.net.service.model.request

import security.md5

class LoginRequest(email: String, password: String?, loginType: String) : BasicRequest() {
    var email: String = email
    /**
     * A null password stays null; otherwise the field keeps the md5() result rather than the text
     * that was passed in.
     */
    var password: String? = if (password != null) password.md5() else null
    var fbUserId: String? = null
    var idToken: String? = null
    var deviceToken: String? = null
    var loginType: String = loginType
}
