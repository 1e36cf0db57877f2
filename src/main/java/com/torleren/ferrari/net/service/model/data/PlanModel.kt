/*
 * Describes a data plan parsed by Gson. The SerializedName annotations accept each JSON key in
 * lowerCamel or capitalised form and map it onto a shorter Kotlin name.
 */
package com.torleren.ferrari.net.service.model.data

import com.google.gson.annotations.SerializedName

class PlanModel : BaseModel() {
    @SerializedName(value = "dayVolumeId", alternate = ["DayVolumeId"])
    var id = 0
    var network: String? = null

    //地理区域
    var coverageArea: String? = null
    var localOperator: String? = null
    //使用说明
    var useMethod: String? = null
    //激活方式
    var activate: String? = null
    //apn设置
    var apn: String? = null
    @SerializedName(value = "dataPlanVolume", alternate = ["DataPlanVolume"])
    var volume = 0
    @SerializedName(value = "backgroundImageUrl", alternate = ["BackgroundImageUrl"])
    var imageUrl: String? = null
    /**
     * Gson fills this from either dayVolumeprice spelling; it stays null when neither key is
     * present.
     */
    @SerializedName(value = "dayVolumeprice", alternate = ["DayVolumeprice"])
    var prices: List<PlanPriceModel>? = null

}
