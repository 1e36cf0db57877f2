/*
 * Network service kinds as codes 1 to 3: data, SMS, SMS and phone.
 */
package com.torleren.ferrari.net.service.model.enums

enum class NetworkType(var type: Int) {
    ONLY_DATA(1), ONLY_SMS(2), SMS_AND_PHONE(3)
}
