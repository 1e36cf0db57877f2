/*
 * Describes one redemption by bizId, redeemType and an integer redeemValue, all optional.
 */
package com.torleren.ferrari.net.service.model.response

class Redeem(
    var bizId: String? = null,
    var redeemType: String? = null,
    var redeemValue: Int? = null
)
