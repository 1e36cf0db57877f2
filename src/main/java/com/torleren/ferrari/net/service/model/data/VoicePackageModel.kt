/*
 * Groups voice package entries under a description, and both balances start at 0.
 */
package com.torleren.ferrari.net.service.model.data

class VoicePackageModel: BaseModel() {

    var description: String? = null

    var packageList: List<VoicePackageItemModel>? = null

    var initialBalance: Number = 0

    var balanceRemaining: Number = initialBalance
}
