/*
 * Holds optional package attributes such as data volume, day count, area, purchase quantity and
 * sharing details; every field starts null.
 */
package com.torleren.ferrari.net.service.model.response

class ValuesModel {
    var dataVolume: Int? = null
    var day: Int? = null
    var packageType: Int? = null
    var areaName: String? = null
    var purchaseQuantity: Int? = null
    var shareUser: Boolean? = null
    var shareCode: String? = null

    var extContent: String? = null

}
