/*
 * Holds an area's identity, its logos and a list of plan volumes, parsed from JSON.
 */
package com.torleren.ferrari.net.service.model.data

import com.google.gson.annotations.SerializedName

class AreaPlanModel : BaseModel() {
    /**
     * Accepts both key spellings, like AreaModel.
     */
    @SerializedName(value = "areaId", alternate = ["AreaId"])
    var id: Int = 0
    @SerializedName(value = "areaName", alternate = ["AreaName"])
    var name: String? = null
    var areaLogos: AreaLogoModel? = null

    var volumes: List<PlanVolumeModel>? = null
}
