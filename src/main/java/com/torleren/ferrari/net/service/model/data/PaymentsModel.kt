/*
 * Holds one payment option, with an optional nested WalletModel, and carries it between Android
 * components as a Parcelable. The Parcel constructor must read fields in exactly the order that
 * writeToParcel writes them, or every later value is misread.
 */
package com.torleren.ferrari.net.service.model.data

import android.os.Parcel
import android.os.Parcelable

class PaymentsModel constructor() : BaseModel(), Parcelable {
    var id: Int = 0
    var name: String? = null
    var isChecked: Boolean = false
    var logoUrl: String? = null
    var notifyUrl: String? = null
    var title: String? = null
    var subTitle: String? = null
    var flag: String? = null
    var obj: WalletModel? = null

    /**
     * Reads id, then five strings, then flag, then the checked byte and the wallet. isChecked sits
     * after flag here, not where it is declared.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        name = parcel.readString()
        logoUrl = parcel.readString()
        notifyUrl = parcel.readString()
        title = parcel.readString()
        subTitle = parcel.readString()
        flag = parcel.readString()
        // Any nonzero byte means true; writeToParcel only writes 1 or 0.
        isChecked = parcel.readByte() != 0.toByte()
        // WalletModel's class loader lets the nested Parcelable be found, and a null obj reads
        // back as null.
        obj = parcel.readParcelable(WalletModel::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(logoUrl)
        parcel.writeString(notifyUrl)
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeString(flag)
        parcel.writeByte(if (isChecked) 1 else 0)
        parcel.writeParcelable(obj, flags)
    }

    /**
     * Android looks up this CREATOR to rebuild PaymentsModel instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<PaymentsModel> {
        override fun createFromParcel(parcel: Parcel): PaymentsModel {
            return PaymentsModel(parcel)
        }

        override fun newArray(size: Int): Array<PaymentsModel?> {
            return arrayOfNulls(size)
        }
    }
}
