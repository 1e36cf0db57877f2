/*
 * Holds SMS balances; balanceRemaining copies initialBalance only once, at construction, where
 * both are 0.
 */
package com.torleren.ferrari.net.service.model.data

class SmsPackageModel : BaseModel() {
    var initialBalance: Number = 0
    var balanceRemaining: Number = initialBalance
    var description: String? = null
}
