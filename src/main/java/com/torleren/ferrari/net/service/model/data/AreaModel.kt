/*
 * Models an area as parsed by Gson from JSON and made Parcelable to move between components. The
 * Parcel constructor and writeToParcel must handle the same fields in the same order.
 */
package com.torleren.ferrari.net.service.model.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class AreaModel() : BaseModel(), Parcelable {
    /**
     * Gson takes the value from either key spelling; if both appear, the last one read wins.
     */
    @SerializedName(value = "areaId", alternate = ["AreaId"])
    var id: Int = 0
    @SerializedName(value = "areaName", alternate = ["AreaName"])
    var name: String? = null
    @SerializedName(value = "top", alternate = ["Top"])
    var isTop: Boolean = false
    var floorPrice: Int = 0
    var crossRegional: Boolean? = null

    // 地区logo
    var areaLogo: AreaLogoModel? = null
    // 国家
    var multiAreaCountry: String? = null
    // 是否帽子国家
    var hat: Boolean = false

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        name = parcel.readString()
        // Booleans go through Parcel as single bytes: 1 for true, 0 for false.
        isTop = parcel.readByte() != 0.toByte()
        floorPrice = parcel.readInt()
        // writeValue tags the value's type, so a null crossRegional reads back as null, not false.
        crossRegional = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        // The nested logo is rebuilt through its own CREATOR; a null logo reads back as null.
        areaLogo = parcel.readParcelable(AreaLogoModel::class.java.classLoader)
        multiAreaCountry = parcel.readString()
        hat = parcel.readByte() != 0.toByte()
    }

    /**
     * Writing order here fixes the read order in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeByte(if (isTop) 1 else 0)
        parcel.writeInt(floorPrice)
        parcel.writeValue(crossRegional)
        parcel.writeParcelable(areaLogo, flags)
        parcel.writeString(multiAreaCountry)
        parcel.writeByte(if (hat) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AreaModel> {
        override fun createFromParcel(parcel: Parcel): AreaModel {
            return AreaModel(parcel)
        }

        override fun newArray(size: Int): Array<AreaModel?> {
            return arrayOfNulls(size)
        }
    }
}
