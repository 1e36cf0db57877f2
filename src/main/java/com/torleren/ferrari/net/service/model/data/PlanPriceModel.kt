/*
 * Holds one purchasable price option of a plan, filled by Gson and passed between Android
 * components as a Parcelable. Only the scalar and string fields are parcelled. The Parcel
 * constructor must read them in exactly the order writeToParcel writes them, so adding or moving a
 * field means editing both in step.
 */
package com.torleren.ferrari.net.service.model.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class PlanPriceModel constructor() : BaseModel(), Parcelable {
    /**
     * Gson accepts either dayId or DayId for this field.
     */
    @SerializedName(value = "dayId", alternate = ["DayId"])
    var id = 0
    var promotionId = 0
    var day = 0
    var price = 0
    var originalPrice = 0
    /**
     * This is nullable, so it is parcelled with writeValue and readValue, which keep a null apart
     * from any number.
     */
    var packageId: Int? = null
    var promotionTag: String? = null
    var packageType: Int = 1
    var networkMode: Int = 1
    /**
     * The purchase-day bounds start at 1 and 15, and this class neither compares nor clamps them.
     */
    var minPurchaseDays: Int = 1
    var maxPurchaseDays: Int = 15
    var packageVolume: Int? = null
    /**
     * This is -1 until set, and a parcelled copy keeps that -1.
     */
    var areaId = -1
    var iphoneLogoUrl: String? = null
    var packageTagList: List<String>? = null
    var promotion: PromotionModel? = null
    var areaName: String? = null
    var packageDescription: PlanPackageDescriptionModel? = null
    var smsPackage: SmsPackageModel? = null
    var voicePackage: VoicePackageModel? = null
    var spType: Int = 0
    var dayPassType: Int = 0
    var supportTopUp: Int = 0//是否支持充值
    var obtainMethod: String? = null//获取方式
    var labelName: String? = null//标签名称


    // packageDescription, packageTagList, promotion, smsPackage and voicePackage are not parcelled
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        promotionId = parcel.readInt()
        day = parcel.readInt()
        price = parcel.readInt()
        originalPrice = parcel.readInt()
        // readValue returns a boxed Integer or null, and the safe cast passes a null through
        // unchanged.
        packageId = parcel.readValue(Int::class.java.classLoader) as? Int
        promotionTag = parcel.readString()
        packageType = parcel.readInt()
        networkMode = parcel.readInt()
        minPurchaseDays = parcel.readInt()
        maxPurchaseDays = parcel.readInt()
        packageVolume = parcel.readValue(Int::class.java.classLoader) as? Int
        areaId = parcel.readInt()
        iphoneLogoUrl = parcel.readString()
        // areaName follows iphoneLogoUrl here to match the write order, even though the two fields
        // are declared apart.
        areaName = parcel.readString()
        spType = parcel.readInt()
        dayPassType = parcel.readInt()
        supportTopUp = parcel.readInt()
        obtainMethod = parcel.readString()
        labelName = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(promotionId)
        parcel.writeInt(day)
        parcel.writeInt(price)
        parcel.writeInt(originalPrice)
        // writeValue puts a type tag before the number, so a null packageId survives the round
        // trip.
        parcel.writeValue(packageId)
        parcel.writeString(promotionTag)
        parcel.writeInt(packageType)
        parcel.writeInt(networkMode)
        parcel.writeInt(minPurchaseDays)
        parcel.writeInt(maxPurchaseDays)
        parcel.writeValue(packageVolume)
        parcel.writeInt(areaId)
        parcel.writeString(iphoneLogoUrl)
        parcel.writeString(areaName)
        parcel.writeInt(spType)
        parcel.writeInt(dayPassType)
        parcel.writeInt(supportTopUp)
        parcel.writeString(obtainMethod)
        parcel.writeString(labelName)
    }

    /**
     * Android looks up this CREATOR to rebuild PlanPriceModel instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<PlanPriceModel> {
        override fun createFromParcel(parcel: Parcel): PlanPriceModel {
            return PlanPriceModel(parcel)
        }

        override fun newArray(size: Int): Array<PlanPriceModel?> {
            return arrayOfNulls(size)
        }
    }


}
