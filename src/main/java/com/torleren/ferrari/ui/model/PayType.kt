/*
 * Maps integer codes to payment kinds. get returns the matching entry, or UNKNOWN for null or for
 * a code such as 5 that matches none.
 */
package com.torleren.ferrari.ui.model

enum class PayType(var value: Int) {
    UNKNOWN(-1),
    PURCHASE_ORDER(0),
    RECHARGE_CREDIT(1),
    TOP_UP_DATA(2);

    companion object {
        fun get(integer: Int?): PayType {
            for (obj in PayType.entries) {
                if (integer == null)
                    return UNKNOWN
                else if (obj.value == integer)
                    return obj
            }
            return UNKNOWN
        }
    }
}
