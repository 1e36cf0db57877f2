/*
 * Pairs the current area plan with a list of recommended ones.
 */
package com.torleren.ferrari.net.service.model.data

class RcmdPlansObjModel : BaseModel() {

    var currentPackage: AreaPlanModel? = null

    var recommendedPackages: List<AreaPlanModel>? = null
}
