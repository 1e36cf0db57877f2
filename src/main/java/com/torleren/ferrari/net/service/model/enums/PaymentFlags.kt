/*
 * Two payment flags, RECOMMEND and EVERY, which carry no numeric code.
 */
package com.torleren.ferrari.net.service.model.enums

enum class PaymentFlags {
    RECOMMEND, EVERY
}
