/*
 * Envelope carrying the user's details in obj, null when absent.
 */
package com.torleren.ferrari.net.service.model.response

import com.torleren.ferrari.net.service.model.data.UserModel

class UserInfoResponse : BasicResponse() {
    var obj: UserModel? = null
}
