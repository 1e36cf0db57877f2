/*
 * Envelope carrying the list of locales in obj, null until filled.
 */
package com.torleren.ferrari.net.service.model.response

import com.torleren.ferrari.net.service.model.data.LocaleModel

class LocalesResponse : BasicResponse() {
    var obj: List<LocaleModel>? = null
}
