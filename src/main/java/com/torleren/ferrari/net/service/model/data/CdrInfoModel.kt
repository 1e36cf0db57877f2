/*
 * Carries two long values, total and loadTime, both starting at -1, alongside optional SMS and
 * voice balance models. writeToParcel and the Parcel constructor handle total and then loadTime,
 * and that order must stay aligned.
 */
package com.torleren.ferrari.net.service.model.data

import android.os.Parcel
import android.os.Parcelable

class CdrInfoModel():BaseModel(),Parcelable {
    var total: Long = -1
    var loadTime: Long = -1
    var smsBalance:SmsPackageModel? = null
    var voiceBalance:VoicePackageModel? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(total)
        parcel.writeLong(loadTime)
    }

    constructor(parcel: Parcel) : this() {
        total = parcel.readLong()
        loadTime = parcel.readLong()
    }

    companion object CREATOR : Parcelable.Creator<CdrInfoModel> {
        override fun createFromParcel(parcel: Parcel): CdrInfoModel {
            return CdrInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<CdrInfoModel?> {
            return arrayOfNulls(size)
        }
    }


}
