/*
 * Holds one card's activation and order details, filled from JSON by Gson and passed between
 * Android components as a Parcelable. writeToParcel flattens the fields into a fixed sequence.
 * CREATOR rebuilds an object through the Parcel constructor, which must read that same sequence.
 */
package com.torleren.ferrari.net.service.model.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class CardModel():BaseModel(), Parcelable{
    /**
     * Starts at -1 until set. It is parcelled last, after orderStatus, not in declaration order.
     */
    var sourceType: Int = -1
    var activationCode: String? = null

    /**
     * This property is keyed by the names in SerializedName, not by its own name.
     */
    @SerializedName(value = "qrConfirmCode", alternate = ["QrConfirmCode"])
    var confirmationCode: String? = null

    /**
     * Gson writes this field as qrIccid and accepts either qrIccid or QrIccid when reading. The
     * other two SerializedName fields work the same way with their own pair of keys.
     */
    @SerializedName(value = "qrIccid", alternate = ["QrIccid"])
    var iccid: String? = null
    var areaName: String? = null
    var dataVolume: Int = 0
    var day: Int = 0
    var startTime: String? = null
    var orderTime: String? = null
    var orderNo: String? = null
    var endTime: String? = null
    var orderId: Int = 0
    var orderName: String? = null

    @SerializedName(value = "resourceStatus", alternate = ["ResourceStatus"])
    var status: String? = null
    var orderStatus: String? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Strings go through writeString, so null values survive the trip. Each call here must match
     * the read at the same position in the Parcel constructor, or every later field receives
     * shifted data.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(activationCode)
        parcel.writeString(confirmationCode)
        parcel.writeString(iccid)
        parcel.writeString(areaName)
        parcel.writeInt(dataVolume)
        parcel.writeInt(day)
        parcel.writeString(startTime)
        parcel.writeString(orderTime)
        parcel.writeString(orderNo)
        parcel.writeString(endTime)
        parcel.writeInt(orderId)
        parcel.writeString(orderName)
        parcel.writeString(status)
        parcel.writeString(orderStatus)
        parcel.writeInt(sourceType)
    }

    constructor(parcel: Parcel) : this() {
        activationCode = parcel.readString()
        confirmationCode = parcel.readString()
        iccid = parcel.readString()
        areaName = parcel.readString()
        dataVolume = parcel.readInt()
        day = parcel.readInt()
        startTime = parcel.readString()
        orderTime = parcel.readString()
        orderNo = parcel.readString()
        endTime = parcel.readString()
        orderId = parcel.readInt()
        orderName = parcel.readString()
        status = parcel.readString()
        orderStatus = parcel.readString()
        sourceType = parcel.readInt()
    }

    companion object CREATOR : Parcelable.Creator<CardModel> {
        override fun createFromParcel(parcel: Parcel): CardModel {
            return CardModel(parcel)
        }

        override fun newArray(size: Int): Array<CardModel?> {
            return arrayOfNulls(size)
        }
    }
}
