/*
 * Holds the inputs for creating a payment. Only amount and payMethod are required, and every other
 * constructor value may be null, so callers pass just the identifiers that apply to them.
 */
package com.torleren.ferrari.net.service.model.request

class CreatePaymentRequest(
        email: String?,
        imei: String?,
        amount: Int,
        dayVolumeId: Int?,
        dayId: Int?,
        payMethod: Int,
        packageId: Int?,
        promotionId: Int?,
        orderNo: String?,
        purchaseQuantity: Int?)
    : BasicRequest() {
    var email: String? = email
    var imei: String? = imei
    var amount: Int = amount
    var dayVolumeId: Int? = dayVolumeId
    var dayId: Int? = dayId
    var payMethod: Int = payMethod
    var packageId: Int? = packageId
    var promotionId: Int? = promotionId
    var orderNo: String? = orderNo
    var purchaseQuantity: Int? = purchaseQuantity
    /**
     * Neither URL is a constructor parameter, so both stay empty unless a caller assigns them
     * after construction.
     */
    var successUrl: String = ""
    var cancelUrl: String = ""
}
