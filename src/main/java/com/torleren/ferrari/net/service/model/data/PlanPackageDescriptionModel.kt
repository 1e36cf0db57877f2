/*
 * Carries a package's descriptive text, such as coverage, operator, activation and APN details,
 * plus per-area networks.
 */
package com.torleren.ferrari.net.service.model.data

class PlanPackageDescriptionModel : BaseModel() {
    var coverageArea: String? = null
    var localOperator: String? = null
    var useMethod: String? = null
    var activate: String? = null
    var apn: String? = null
    var network: String? = null
    var areaNetworkList: List<AreaNetwork>? = null
}
