/*
 * Envelope with a mutable ArrayList of data entries in obj.
 */
package com.torleren.ferrari.net.service.model.response

class DataListResponse : BasicResponse() {
    var obj: ArrayList<DataModel>? = null
}
