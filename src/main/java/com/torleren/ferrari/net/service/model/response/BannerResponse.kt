/*
 * Envelope carrying banners in obj; obj is null unless filled.
 */
package com.torleren.ferrari.net.service.model.response

import com.torleren.ferrari.net.service.model.data.BannerModel

class BannerResponse : BasicResponse() {
    var obj: List<BannerModel>? = null
}
