/*
 * Gathers the inputs for deleting an account: email, verify code, deletion reason and a
 * third-party code, over the inherited base fields.
 */
package com.torleren.ferrari.net.service.model.request

class DeleteUserRequest(
        email: String,
        verifyCode: String,
        deleteReason: String,
        thirdPartCode: String) : BasicRequest() {
    var email: String = email
    var verifyCode: String = verifyCode
    /**
     * Always starts at 1 and cannot be set through the constructor.
     */
    var verifyCodeType: Int = 1
    var deleteReason: String = deleteReason
    var thirdPartCode: String = thirdPartCode
}
