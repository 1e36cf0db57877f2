/*
 * Groups price options under one data volume; Gson reads its id from dayVolumeId or DayVolumeId.
 */
package com.torleren.ferrari.net.service.model.data

import com.google.gson.annotations.SerializedName

class PlanVolumeModel : BaseModel() {
    @SerializedName(value = "dayVolumeId", alternate = ["DayVolumeId"])
    var id: Int? = null
    var packageVolume: Int? = null
    var packages: List<PlanPriceModel>? = null
}
