/*
 * Records one top-up order and carries it as a Parcelable; unlike the other models here, it does
 * not extend BaseModel. Every numeric field is nullable, so all of them go through writeValue and
 * readValue.
 */
package com.torleren.ferrari.net.service.model.data

import android.os.Parcel
import android.os.Parcelable

class TopUpModel constructor() : Parcelable {
    var orderNo: String? = null
    var dataVolume: Int? = null
    var dayCount: Int? = null
    var dataPlanType: Int? = null
    var price: Int? = null//amount
    var createTime: Long? = null
    var priceFormatter: String? = null
    var currencyCode: String? = null
    var type: String? = null

    constructor(parcel: Parcel) : this() {
        orderNo = parcel.readString()
        dataVolume = parcel.readValue(Int::class.java.classLoader) as? Int
        dayCount = parcel.readValue(Int::class.java.classLoader) as? Int
        dataPlanType = parcel.readValue(Int::class.java.classLoader) as? Int
        price = parcel.readValue(Int::class.java.classLoader) as? Int
        // The safe cast must match the written type, because a Long read back with as? Int would
        // become null.
        createTime = parcel.readValue(Long::class.java.classLoader) as? Long
        priceFormatter = parcel.readString()
        currencyCode = parcel.readString()
        type = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order is the wire format the Parcel constructor mirrors: orderNo, then five nullable
     * numbers, then three strings.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderNo)
        parcel.writeValue(dataVolume)
        parcel.writeValue(dayCount)
        parcel.writeValue(dataPlanType)
        parcel.writeValue(price)
        parcel.writeValue(createTime)
        parcel.writeString(priceFormatter)
        parcel.writeString(currencyCode)
        parcel.writeString(type)
    }

    companion object CREATOR : Parcelable.Creator<TopUpModel> {
        override fun createFromParcel(parcel: Parcel): TopUpModel {
            return TopUpModel(parcel)
        }

        override fun newArray(size: Int): Array<TopUpModel?> {
            return arrayOfNulls(size)
        }
    }
}
