/*
 * Day pass tiers, mapped to the integer codes 1 and 2.
 */
package com.torleren.ferrari.net.service.model.enums

enum class DayPassType(var type: Int) {
    BASIC_UNLIMITED(1),
    PREMIUM_UNLIMITED(2)
}
