/*
 * Holds one data package entry with nullable price, currency, duration, volume, name and
 * recommendation fields, plus a non-null selection flag that starts false.
 */
package com.torleren.ferrari.net.service.model.response

class DataModel {
    var currencyCode: String? = null
    var packageId: Int? = null
    var price: Int? = null
    var dayCount: Int? = null
    var dataVolume: Int? = null
    var priceFormatter: String? = null
    var name: String? = null
    var recommend: Int? = null
    var recommendDesc: String? = null
    var isSelect = false
}
