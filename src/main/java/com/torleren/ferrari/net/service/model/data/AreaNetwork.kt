package com.torleren.ferrari.net.service.model.data

/** One covered area of a plan and the operators serving it. */
class AreaNetwork : BaseModel() {
    var areaLogo: String? = null
    var areaName: String? = null
    var operatorList: List<Operator>? = null

    class Operator : BaseModel() {
        var operatorName: String? = null
        var networkType: String? = null
    }
}
