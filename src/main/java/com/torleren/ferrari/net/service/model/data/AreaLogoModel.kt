/*
 * Holds the image URLs of an area's logos and passes them between components through Parcel.
 */
package com.torleren.ferrari.net.service.model.data

import android.os.Parcel
import android.os.Parcelable

/**
 * 地区logo
 */
class AreaLogoModel() : BaseModel(), Parcelable {

    var logoUrl: String? = null
    var iphoneLogoUrl: String? = null
    var pixelLogoUrl: String? = null
    var backgroundLogoUrl: String? = null

    /**
     * Reads the four strings in the same order writeToParcel writes them; changing either order
     * alone makes fields land in the wrong property.
     */
    constructor(parcel: Parcel) : this() {
        logoUrl = parcel.readString()
        iphoneLogoUrl = parcel.readString()
        pixelLogoUrl = parcel.readString()
        backgroundLogoUrl = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(logoUrl)
        dest.writeString(iphoneLogoUrl)
        dest.writeString(pixelLogoUrl)
        dest.writeString(backgroundLogoUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Creator that the Parcel machinery uses to rebuild instances and to allocate typed arrays.
     */
    companion object CREATOR : Parcelable.Creator<AreaLogoModel> {
        override fun createFromParcel(parcel: Parcel): AreaLogoModel {
            return AreaLogoModel(parcel)
        }

        override fun newArray(size: Int): Array<AreaLogoModel?> {
            return arrayOfNulls(size)
        }
    }
}
