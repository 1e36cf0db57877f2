/*
 * Holds a user's profile, account type and balance, mapped from JSON by Gson. Profile strings
 * default to empty, while share code, enterprise and balance fields default to null.
 */
package com.torleren.ferrari.net.service.model.data

import com.google.gson.annotations.SerializedName

class UserModel : BaseModel {
    var email: String? = ""
    var nickName: String? = ""
    /**
     * Gson reads this from the JSON key "country" and also accepts "Country", but it always writes
     * "country".
     */
    @SerializedName(value = "country", alternate = ["Country"])
    var locale: String? = ""
    var continent: String? = ""
    var address: String? = ""

    var shareCode: String? = null

    /**
     * 企业用户名字
     */
    var enterpriseName: String? = null
    var userType: String? = null

    var balance: Int? = null
    var currencyCode: String? = null
    var balanceFormatter: String? = null

    constructor()

    /**
     * Sets only the five profile fields; the others keep their defaults.
     */
    constructor(
        email: String?,
        nickName: String?,
        locale: String?,
        continent: String?,
        address: String?
    ) : super() {
        this.email = email
        this.nickName = nickName
        this.locale = locale
        this.continent = continent
        this.address = address
    }
}
