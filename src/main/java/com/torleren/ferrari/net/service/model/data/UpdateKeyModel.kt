package com.torleren.ferrari.net.service.model.data

/** The decrypted answer of the key exchange. */
class UpdateKeyModel {
    var aesKey: String? = null
    var cid: String? = null
    var serverTime: Long = 0
    var expiredTime: Long = 0
}
