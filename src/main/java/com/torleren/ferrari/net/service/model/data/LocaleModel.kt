/*
 * Groups an id and a name, keyed in JSON as continentId and continentName, with an optional list
 * of AreaModel entries and a cross-regional flag. All of it is parcelled through CREATOR in the
 * same order it is read back.
 */
package com.torleren.ferrari.net.service.model.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class LocaleModel() :BaseModel(), Parcelable {
    @SerializedName(value = "continentId", alternate = ["ContinentId"])
    var id:Int = 0

    @SerializedName(value = "continentName", alternate = ["ContinentName"])
    var name:String? = null
    var crossRegional:Boolean? = null
    var areas:List<AreaModel>? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        // writeValue keeps null apart from false, so readValue with the as? cast restores a
        // missing flag as null.
        parcel.writeValue(crossRegional)
        // A null list is written as a marker, and createTypedArrayList turns it back into null.
        // Each AreaModel is rebuilt with AreaModel.CREATOR.
        parcel.writeTypedList(areas)
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        name = parcel.readString()
        crossRegional = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        areas = parcel.createTypedArrayList(AreaModel.CREATOR)
    }

    companion object CREATOR : Parcelable.Creator<LocaleModel> {
        override fun createFromParcel(parcel: Parcel): LocaleModel {
            return LocaleModel(parcel)
        }

        override fun newArray(size: Int): Array<LocaleModel?> {
            return arrayOfNulls(size)
        }
    }

}
