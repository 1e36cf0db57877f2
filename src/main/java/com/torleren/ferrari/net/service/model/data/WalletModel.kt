/*
 * Carries a user's wallet (currency, balance, display formatting and a credit-payment flag)
 * between Android components as a Parcelable. writeToParcel writes the seven fields in a fixed
 * order, and the Parcel constructor reads them back in that same order, so the two must change
 * together.
 */
package com.torleren.ferrari.net.service.model.data

import android.os.Parcel
import android.os.Parcelable

class WalletModel() : Parcelable {
    var currencyCode: String? = null
    var balance: Int? = null
    var currencyId: Int? = null
    var symbol: String? = null
    var balanceFormatter: String? = null
    var userId: Int? = null
    var rightUserCreditPayment: Boolean? = null

    /**
     * It is named CREATOR so that Android's Parcelable machinery can find it.
     */
    companion object CREATOR : Parcelable.Creator<WalletModel> {
        override fun createFromParcel(parcel: Parcel): WalletModel {
            return WalletModel(parcel)
        }

        override fun newArray(size: Int): Array<WalletModel?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        currencyCode = parcel.readString()
        // readValue gives back null when null was written, so nullable values survive the round
        // trip, and as? yields null for any other type.
        balance = parcel.readValue(Int::class.java.classLoader) as? Int
        currencyId = parcel.readValue(Int::class.java.classLoader) as? Int
        symbol = parcel.readString()
        balanceFormatter = parcel.readString()
        userId = parcel.readValue(Int::class.java.classLoader) as? Int
        rightUserCreditPayment = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(currencyCode)
        parcel.writeValue(balance)
        parcel.writeValue(currencyId)
        parcel.writeString(symbol)
        parcel.writeString(balanceFormatter)
        parcel.writeValue(userId)
        parcel.writeValue(rightUserCreditPayment)
    }

    override fun describeContents(): Int {
        return 0
    }
}
