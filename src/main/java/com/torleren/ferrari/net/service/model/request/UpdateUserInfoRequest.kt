package com.torleren.ferrari.net.service.model.request

import serialization.FieldAlias

class UpdateUserInfoRequest(
    var email: String?,

    var nickName: String?,

    @FieldAlias(value = "country", alternate = ["Country"])
    var locale: String?,

    var continent: String?,

    var address: String?,

    var balance: Int?,

    var balanceFormatter: String,

    var enterpriseName: String?,

    var userType: String? = null
) : BasicRequest()
