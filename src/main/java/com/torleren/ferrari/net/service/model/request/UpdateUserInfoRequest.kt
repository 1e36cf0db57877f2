package com.torleren.ferrari.net.service.model.request

import com.google.gson.annotations.SerializedName

/**
 * Gson writes locale under the key country and also accepts Country when parsing.
 */
class UpdateUserInfoRequest(
    var email: String?,

    var nickName: String?,

    @SerializedName(value = "country", alternate = ["Country"])
    var locale: String?,

    var continent: String?,

    var address: String?,

    var balance: Int?,

    var balanceFormatter: String,

    var enterpriseName: String?,

    var userType: String? = null
) : BasicRequest()
