/*
 * Holds one country's currency fields, id and rate, all null until assigned.
 */
package com.torleren.ferrari.net.service.model.data

class CountryModel:BaseModel(){
    var country: String? = null
    var currCode: String? = null
    var currFlag: String? = null
    var currName: String? = null
    var id: Int? = null
    var rate: Float? = null
}
