/*
 * Envelope listing the recommended areas in obj, null when absent.
 */
package com.torleren.ferrari.net.service.model.response

import com.torleren.ferrari.net.service.model.data.AreaModel

class RecommendAreasResponse : BasicResponse() {
    var obj: List<AreaModel>? = null
}
