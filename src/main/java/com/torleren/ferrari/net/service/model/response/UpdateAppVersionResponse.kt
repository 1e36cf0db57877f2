/*
 * Envelope carrying the app version update details in obj.
 */
package com.torleren.ferrari.net.service.model.response

import com.torleren.ferrari.net.service.model.data.UpdateAppVersionModel

class UpdateAppVersionResponse : BasicResponse() {
    var obj: UpdateAppVersionModel? = null
}
