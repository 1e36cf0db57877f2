/*
 * Holds one order: package, timing, price, SIM identifiers, status strings and optional nested
 * models, filled from JSON by Gson and moved between Android components as a Parcelable.
 * writeToParcel emits a fixed sequence that the Parcel constructor replays field for field. Nested
 * AreaLogoModel and CdrInfoModel values are written as Parcelables and rebuilt with their own
 * class loaders. Nullable numbers go through writeValue so that null survives, and booleans travel
 * as single bytes. Any field added to one side must be added at the same position on the other.
 */
package com.torleren.ferrari.net.service.model.data

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList
import com.google.gson.annotations.SerializedName

class OrderModel() :BaseModel(), Parcelable {
    var areaName: String? = null
    var dataVolume: Int = 0
    var day: Int = 0
    var packageId: Int = 0
    var qrMsisdn: String? = null
    /**
     * Nullable with a default of 0. It is parcelled with writeValue, so a null set later comes
     * back as null rather than 0.
     */
    var startTime: Long? = 0
    var endTime: Long? = 0

    /**
     * Gson fills this from orderTime or OrderTime, not from a createTime key.
     */
    @SerializedName(value = "orderTime", alternate = ["OrderTime"])
    var createTime: Long = 0
    var installTime: Long = 0
    var validDay: Int = 0
    var orderId: String? = null
    var areaLogos: AreaLogoModel? = null
    var price: Int = 0
    var activationCode: String? = null
    var qrIccid: String? = null
    var qrConfirmCode: String? = null
    var deliveryStatus: String? = null
    /**
     * Defaults to 2001 until JSON or the parcel overwrites it.
     */
    var clientId: Int = 2001
    var resourceStatus: String? = null
    var payStatus: String? = null
    var orderStatus: String? = null
    var supportCdr: Int = 0
    var timeZoneFix: Int = 0
    var deviceId: String? = null
    var cdrInfo: CdrInfoModel? = null
    /**
     * Starts as an empty string rather than null.
     */
    var qrImsi: String?= ""
    var supportTopUp: Int?= 0
    var topUps: ArrayList<TopUpModel>? = null
    var packageDescription: PlanPackageDescriptionModel? = null
    var bundleTypeDescription: BundleTypeDescriptionModel? = null
    var isInUse: Boolean = false
    var canRefund: Boolean = false
    var bundleType: Int= 1
    var packageType: Int = 0
    var smsPackage: SmsPackageModel? = null
    var voicePackage: VoicePackageModel? = null
    var purchaseQuantity: Int = 0
    var dayPassType: Int = 0
    var networkMode: Int = 0
    var showOrderStatus: Int = 0
    var disableReason: String? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in a fixed order that does not follow declaration order. qrMsisdn, for
     * example, comes after purchaseQuantity here and in the constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(areaName)
        parcel.writeInt(dataVolume)
        parcel.writeInt(day)
        parcel.writeInt(packageId)
        parcel.writeValue(startTime)
        parcel.writeValue(endTime)
        parcel.writeLong(createTime)
        parcel.writeLong(installTime)
        parcel.writeInt(validDay)
        parcel.writeString(orderId)
        // writeParcelable stores the class name before the data, so a null value is recorded. The
        // reader needs a class loader that can find AreaLogoModel.
        parcel.writeParcelable(areaLogos, flags)
        parcel.writeInt(price)
        parcel.writeString(activationCode)
        parcel.writeString(qrIccid)
        parcel.writeString(qrConfirmCode)
        parcel.writeString(deliveryStatus)
        parcel.writeInt(clientId)
        parcel.writeString(resourceStatus)
        parcel.writeString(payStatus)
        parcel.writeString(orderStatus)
        parcel.writeInt(supportCdr)
        parcel.writeInt(timeZoneFix)
        parcel.writeString(deviceId)
        parcel.writeParcelable(cdrInfo, flags)
        parcel.writeString(qrImsi)
        parcel.writeValue(supportTopUp)
        // Each boolean becomes one byte, 1 for true and 0 for false.
        parcel.writeByte(if (isInUse) 1 else 0)
        parcel.writeByte(if (canRefund) 1 else 0)
        parcel.writeInt(bundleType)
        parcel.writeInt(packageType)
        parcel.writeInt(purchaseQuantity)
        parcel.writeString(qrMsisdn)
        parcel.writeInt(dayPassType)
        parcel.writeInt(networkMode)
        parcel.writeInt(showOrderStatus)
        parcel.writeString(disableReason)
    }

    constructor(parcel: Parcel) : this() {
        areaName = parcel.readString()
        dataVolume = parcel.readInt()
        day = parcel.readInt()
        packageId = parcel.readInt()
        // readValue returns a boxed value or null. The as? Long cast yields null instead of
        // throwing if the stored value is missing or not a Long.
        startTime = parcel.readValue(Long::class.java.classLoader) as? Long
        endTime = parcel.readValue(Long::class.java.classLoader) as? Long
        createTime = parcel.readLong()
        installTime = parcel.readLong()
        validDay = parcel.readInt()
        orderId = parcel.readString()
        areaLogos = parcel.readParcelable(AreaLogoModel::class.java.classLoader)
        price = parcel.readInt()
        activationCode = parcel.readString()
        qrIccid = parcel.readString()
        qrConfirmCode = parcel.readString()
        deliveryStatus = parcel.readString()
        clientId = parcel.readInt()
        resourceStatus = parcel.readString()
        payStatus = parcel.readString()
        orderStatus = parcel.readString()
        supportCdr = parcel.readInt()
        timeZoneFix = parcel.readInt()
        deviceId = parcel.readString()
        cdrInfo = parcel.readParcelable(CdrInfoModel::class.java.classLoader)
        qrImsi = parcel.readString()
        supportTopUp = parcel.readValue(Int::class.java.classLoader) as? Int
        // Any nonzero byte reads as true, matching the 1 and 0 written above.
        isInUse = parcel.readByte() != 0.toByte()
        canRefund = parcel.readByte() != 0.toByte()
        bundleType = parcel.readInt()
        packageType = parcel.readInt()
        purchaseQuantity = parcel.readInt()
        qrMsisdn = parcel.readString()
        dayPassType = parcel.readInt()
        networkMode = parcel.readInt()
        showOrderStatus = parcel.readInt()
        disableReason = parcel.readString()
    }

    /**
     * Named CREATOR so that the Parcelable framework finds it as the static CREATOR field when it
     * unparcels OrderModel instances.
     */
    companion object CREATOR : Parcelable.Creator<OrderModel> {
        override fun createFromParcel(parcel: Parcel): OrderModel {
            return OrderModel(parcel)
        }

        override fun newArray(size: Int): Array<OrderModel?> {
            return arrayOfNulls(size)
        }
    }


}
