/*
 * Carries one integer dcrId alongside the inherited base fields.
 */
package com.torleren.ferrari.net.service.model.request

class NewUserObtainRequest(dcrId: Int) : BasicRequest() {
    var dcrId: Int = dcrId
}
